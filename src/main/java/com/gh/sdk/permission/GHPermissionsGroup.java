/*
 * Maps an Android dangerous-permission name to one of nine numeric group codes, 1 through 9, such
 * as calendar, camera, contacts, location and storage.
 */
package com.gh.sdk.permission;

import android.Manifest;

public class GHPermissionsGroup {
	public static int CALENDAR = 1;
	public static int CAMERA = 2;
	public static int CONTACTS = 3;
	public static int LOCATION = 4;
	public static int MICROPHONE = 5;
	public static int PHONE = 6;
	public static int SENSORS = 7;
	public static int SMS = 8;
	public static int STORAGE = 9;

	/**
	 * Compares against Manifest.permission constants in order and returns the first group that
	 * matches, e.g. ACCESS_COARSE_LOCATION gives LOCATION (4); any name outside these lists,
	 * including custom permissions, returns -1. permissionName must not be null, because every
	 * test calls equals on it.
	 */
	public static int getCheckType(String permissionName) {
		if (permissionName.equals(Manifest.permission.READ_CALENDAR)
				|| permissionName
						.equals(Manifest.permission.WRITE_CALENDAR)) {
			return CALENDAR;
		}

		if (permissionName.equals(Manifest.permission.CAMERA)) {
			return CAMERA;
		}

		if (permissionName.equals(Manifest.permission.READ_CONTACTS)
				|| permissionName
						.equals(Manifest.permission.WRITE_CONTACTS)
				|| permissionName
						.equals(Manifest.permission.GET_ACCOUNTS)) {
			return CONTACTS;
		}

		if (permissionName
				.equals(Manifest.permission.ACCESS_FINE_LOCATION)
				|| permissionName
						.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
			return LOCATION;
		}

		if (permissionName.equals(Manifest.permission.RECORD_AUDIO)) {
			return MICROPHONE;
		}

		if (permissionName.equals(Manifest.permission.READ_PHONE_STATE)
				|| permissionName
						.equals(Manifest.permission.CALL_PHONE)
				|| permissionName
						.equals(Manifest.permission.READ_CALL_LOG)
				|| permissionName
						.equals(Manifest.permission.WRITE_CALL_LOG)
				|| permissionName
						.equals(Manifest.permission.ADD_VOICEMAIL)
				|| permissionName.equals(Manifest.permission.USE_SIP)
				|| permissionName
						.equals(Manifest.permission.PROCESS_OUTGOING_CALLS)) {
			return PHONE;
		}

		if (permissionName.equals(Manifest.permission.BODY_SENSORS)) {
			return SENSORS;
		}

		if (permissionName.equals(Manifest.permission.SEND_SMS)
				|| permissionName
						.equals(Manifest.permission.RECEIVE_SMS)
				|| permissionName
						.equals(Manifest.permission.READ_SMS)
				|| permissionName
						.equals(Manifest.permission.RECEIVE_WAP_PUSH)
				|| permissionName
						.equals(Manifest.permission.RECEIVE_MMS)) {
			return SMS;
		}

		if (permissionName
				.equals(Manifest.permission.READ_EXTERNAL_STORAGE)
				|| permissionName
						.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			return STORAGE;
		}
		return -1;
	}
}
