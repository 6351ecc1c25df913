/*
 * Lazily created shared instance whose onNull receives a context and an error code when a lookup
 * finds nothing.
 */
package com.gh.platform.app;

import android.content.Context;

public class GHAppError {
    private static GHAppError instance;

    public static GHAppError getInstance() {
        if (instance == null) {
            instance = new GHAppError();
        }
        return instance;
    }

    public void onNull(Context c, int errorCode) {
    }
}
