/*
 * Holds one custom permission name as a string constant, prefixed with the application ID.
 */
package com.ixderia.yxwd;

public final class Manifest {
    
    public static final class permission {
        public static final String C2D_MESSAGE = "com.heyyogame.cqcqdwg.permission.C2D_MESSAGE";
    }
}
