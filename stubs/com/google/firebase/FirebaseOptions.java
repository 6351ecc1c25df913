// Stand-in for Firebase's FirebaseOptions: only the members this project calls.
package com.google.firebase;

import android.content.Context;
import android.content.res.Resources;

public final class FirebaseOptions {

	private final String applicationId;

	private FirebaseOptions(String applicationId) {
		this.applicationId = applicationId;
	}

	/** Reads the "google_app_id" string resource; null when it is absent or empty. */
	public static FirebaseOptions fromResource(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("google_app_id", "string", context.getPackageName());
		if (id == 0) {
			return null;
		}
		String appId = res.getString(id);
		if (appId == null || appId.trim().isEmpty()) {
			return null;
		}
		return new FirebaseOptions(appId);
	}
}
