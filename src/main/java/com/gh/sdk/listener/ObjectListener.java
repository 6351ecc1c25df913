package com.gh.sdk.listener;

/**
 * Callback that receives an object ID as a string.
 */
public interface ObjectListener {
	/**
	 * @param objectId
	 *            对象ID
	 */
	public void onObject(String objectId);
}
