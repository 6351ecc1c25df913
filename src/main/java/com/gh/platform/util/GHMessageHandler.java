package com.gh.platform.util;

import android.os.Handler;

/**
 * Holds the member center's handler (what 1, obj the index of a message just read) while that
 * screen is open.
 */
public class GHMessageHandler {
	private static GHMessageHandler instance;
	private Handler handler;

	public static synchronized GHMessageHandler getInstance() {
		if (instance == null) {
			instance = new GHMessageHandler();
		}
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		// Null before any setHandler call, so senders must check it before posting.
		return handler;
	}
}
