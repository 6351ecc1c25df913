/*
 * Holds the SDK version string constant for 2.0.0.
 */
package com.gh.sdk.util;

public class SDKVersionUtil {

    /**
     *SDK 2.0.0 版本
     */
    public static String SDK_VERSION_2_0_0 = "2.0.0";


}
