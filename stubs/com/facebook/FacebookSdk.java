// Stand-in for the Facebook SDK's FacebookSdk: only the members this project calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private static volatile boolean initialized;
	private static volatile boolean debugEnabled;

	public static boolean isInitialized() {
		return initialized;
	}

	public static synchronized void sdkInitialize(Context context) {
		if (context == null) {
			throw new NullPointerException("context");
		}
		initialized = true;
	}

	public static void setIsDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	/** Logging goes nowhere here, so the behaviour is not kept. */
	public static void addLoggingBehavior(LoggingBehavior behavior) {
	}
}
