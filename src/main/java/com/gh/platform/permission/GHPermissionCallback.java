package com.gh.platform.permission;

/**
 * The outcome of GHPermissions.requestPermissions for one request code.
 */
public interface GHPermissionCallback {
	/**
	 * requestCode is the one the request was made with, so one callback can serve several
	 * requests.
	 */
	void onPermissionCallback(int requestCode, int result);
}
