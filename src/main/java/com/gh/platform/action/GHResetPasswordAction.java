/*
 * Sends a password change for the stored user. resetPassword reads the session from GHAppInfo,
 * signs the request with an MD5 digest and passes it to the inherited jsonRequest. The reply
 * arrives in jsonRequestHandle, which only stores the response code in the map from getMap();
 * failed requests are ignored.
 */
package com.gh.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.GHInfoUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GHResetPasswordAction extends GHAction {

	public GHResetPasswordAction(Context context) {
		super(context);
	}

	/**
	 * 重置密码
	 * 
	 * @param oldPwd
	 *            原密码
	 * @param newPwd
	 *            新密码
	 */
	public void resetPassword(String oldPwd, String newPwd) {
		GHInfoUser userInfo = GHAppInfo.getInstance().getUserInfo(context);
		// With no stored user nothing is sent and no callback follows, so no response code is ever
		// recorded.
		if (userInfo == null)
			return;

		String sessionid = userInfo.getSessionid();
		String token = userInfo.getToken();
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String timestamp = GHTimeUtil.getTimestamp();
		StringBuffer buffer = new StringBuffer();
		// The digest covers session id, token, game code, both passwords and the timestamp in
		// exactly this order, then the constant key. Language, comefrom and platform are sent but
		// not signed.
		buffer.append(sessionid).append(token).append(gamecode);
		buffer.append(oldPwd).append(newPwd).append(timestamp);
		buffer.append("SIGN_KEY_PLACEHOLDER");
		String mD5 = MD5.getMD5(buffer.toString());
		HashMap<String, String> mapBody = new HashMap<String, String>();
		mapBody.put("sessionid", sessionid);
		mapBody.put("token", token);
		mapBody.put("oldPwd", oldPwd);
		mapBody.put("newPwd", newPwd);
		mapBody.put("gamecode", gamecode);
		mapBody.put("timestamp", timestamp);
		mapBody.put("language", GHAppInfo.getInstance().getLanguage(context));
		mapBody.put("comefrom", "android");
		mapBody.put("platform", GHAppInfo.getInstance().getPlatform(context));
		mapBody.put("signature", mD5);

		GHPostBean bean = new GHPostBean("https://user.platform.example/user/changePwd",
				GHRequestCode.GH_REQUEST_CODE_GH_RESET_PASSWORD, mapBody);

		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject obj, int reuqestType, int code,
								  GHPostBean bean) {
		// Only the numeric code is recorded; the JSON body of the reply is not read.
		Map<String, Object> map = getMap();

		map.put("code", code);

	}

	@Override
	public void requestFailed(VolleyError error, int reuqestType,
			GHPostBean bean) {
	}
}
