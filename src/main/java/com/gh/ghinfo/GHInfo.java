package com.gh.ghinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's machine id: a random id made on first use and kept in the app's preferences.
 */
public class GHInfo {
	private static GHInfo instance;

	/**
	 * Synchronized so two threads never create two instances.
	 */
	public static synchronized GHInfo getInstance() {
		if (instance == null) {
			instance = new GHInfo();
		}
		return instance;
	}

	public String getMachineID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("gh_info", Context.MODE_PRIVATE);
		String id = sp.getString("machineid", null);
		// Made only on first use and reused after; clearing the app's data gives a new id.
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("machineid", id).apply();
		}
		return id;
	}
}
