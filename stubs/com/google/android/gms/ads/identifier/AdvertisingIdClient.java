// Stand-in for Google Play services' AdvertisingIdClient: the device's one advertising id, at once.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {
	/** The advertising id of this device. */
	public static final String LOCAL_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

	/**
	 * Unlike Google's, this never refuses a call on the main thread.
	 */
	public static Info getAdvertisingIdInfo(Context context)
			throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		return new Info(LOCAL_ID);
	}

	public static final class Info {
		private final String id;

		public Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
