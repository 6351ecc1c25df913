package com.gh.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue all actions share, built on the application context.
 */
public class GlobalUtil {
	private static RequestQueue requestQueue;

	/**
	 * synchronized, so concurrent first calls build only one queue; the context passed on later
	 * calls is ignored.
	 */
	public static synchronized RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}
}
