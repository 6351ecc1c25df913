package com.ixderia.yxwd;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.heyyogame.cqcqdwg";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "libjq";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.13.125";
}
