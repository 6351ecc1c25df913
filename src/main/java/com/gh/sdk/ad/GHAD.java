package com.gh.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.gh.platform.util.GHLog;
import com.gh.sdk.util.GHADCode;

import java.util.Map;

/**
 * The plugin's ad channel, created by the host by name (GHControler.initAD). The host sends it
 * what 6 with a map {activity, event, mapEvent} for a game event, and what 7 / 8 with the activity
 * when a role is created / saved; game events go to Facebook app events.
 */
public class GHAD {
	private Handler handlerAD;

	public GHAD(Activity activity) {
		handlerAD = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				GHLog.log("GHAD what:" + msg.what);
				// Game events that arrive before Facebook is initialized are dropped. Other what
				// values are only logged.
				if (msg.what == GHADCode.onGameEvent && FacebookSdk.isInitialized()) {
					// The host must send a Map with "activity" and "event" keys. "mapEvent" is not
					// read here.
					Map<String, Object> map = (Map<String, Object>) msg.obj;
					AppEventsLogger.newLogger((Activity) map.get("activity")).logEvent((String) map.get("event"));
				}
			}
		};
	}

	public Handler getHandlerAD() {
		return handlerAD;
	}

	/** The ad channel takes no back press. */
	public Boolean onBackPressed() {
		return false;
	}
}
