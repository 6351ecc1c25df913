package com.gh.sdk.listener;

/**
 * Callback for a Facebook app invite, reporting a result code and an info string.
 */
public interface FacebookAppInviteListener {

	/**
	 * @param resultCode
	 *            操作結果Code
	 * @param info
	 *            說明，成功則為empty
	 */
	void onResult(int resultCode, String info);
}
