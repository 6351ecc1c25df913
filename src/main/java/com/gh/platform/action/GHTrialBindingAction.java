/*
 * Sends signed requests that attach an email or a mobile number, with a password, to the account
 * named by showid on this machine. Both methods sign a fixed field order with MD5 and the constant
 * key, then send through jsonRequest. jsonRequestHandle reads the email or mobile back from the
 * bean's body map to report it as username, and logs a guest-find event on success.
 */
package com.gh.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GHTrialBindingAction extends GHAction {

	public GHTrialBindingAction(Context context) {
		super(context);
	}

	/**
	 * 绑定邮箱
	 * 
	 * @param showid
	 *            用户id
	 * @param email
	 *            邮箱
	 * @param password
	 *            密码
	 * @param randPwd
	 *            随机密码
	 */
	public void trialBindingEmail(String showid, String email,
			String password, String randPwd) {
		String machineid = GHAppInfo.getInstance().getMachineID(context);
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String sitecode = GHConfig.GH_VALUE_GAMEDREAMER;
		String timestamp = GHTimeUtil.getTimestamp();
		// The signed string is showid, machine id, game code, site code, email, randPwd,
		// timestamp, then the key. Password, language, comefrom and platform are sent but not
		// signed.
		StringBuffer buffer = new StringBuffer();
		buffer.append(showid).append(machineid).append(gamecode);
		buffer.append(sitecode).append(email).append(randPwd);
		buffer.append(timestamp).append("SIGN_KEY_PLACEHOLDER");
		String mD5 = MD5.getMD5(buffer.toString());
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("showid", showid);
		bodyMap.put("machineid", machineid);
		bodyMap.put("gamecode", gamecode);
		bodyMap.put(GHConfig.GH_PARAMS_SITECODE, sitecode);
		bodyMap.put("email", email);
		bodyMap.put("password", password);
		bodyMap.put("randPwd", randPwd);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
		bodyMap.put("signature", mD5);

		GHPostBean bean = new GHPostBean("https://user.platform.example/user/forgotNEmailBind",
				GHRequestCode.GH_REQUEST_CODE_FIND_UID_BINDING_EMAIL);
		// The body is attached after construction; jsonRequestHandle later reads the email back
		// from this same map.
		bean.setBodyMap(bodyMap);
		jsonRequest(bean);
	}

	/**
	 * 绑定手机号
	 * 
	 * @param showid
	 *            用户id
	 * @param mobile
	 *            手机号
	 * @param password
	 *            密码
	 * @param randPwd
	 *            随机密码
	 * @param smscode
	 *            短信验证码
	 */
	public void trialBindingPhone(String showid, String mobile,
			String password, String randPwd, String smscode) {

		String machineid = GHAppInfo.getInstance().getMachineID(context);
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String sitecode = GHConfig.GH_VALUE_GAMEDREAMER;
		String timestamp = GHTimeUtil.getTimestamp();
		// Same as the email digest, with mobile in place of email and smscode added after randPwd,
		// before the timestamp.
		StringBuffer buffer = new StringBuffer();
		buffer.append(showid).append(machineid).append(gamecode);
		buffer.append(sitecode).append(mobile).append(randPwd)
				.append(smscode);
		buffer.append(timestamp).append("SIGN_KEY_PLACEHOLDER");
		String mD5 = MD5.getMD5(buffer.toString());
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("showid", showid);
		bodyMap.put("machineid", machineid);
		bodyMap.put("gamecode", gamecode);
		bodyMap.put(GHConfig.GH_PARAMS_SITECODE, sitecode);
		bodyMap.put("mobile", mobile);
		bodyMap.put("password", password);
		bodyMap.put("randPwd", randPwd);
		bodyMap.put("smscode", smscode);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
		bodyMap.put("signature", mD5);

		GHPostBean bean = new GHPostBean("https://user.platform.example/user/forgotNMobileBind",
				GHRequestCode.GH_REQUEST_CODE_FIND_UID_BINDING_MOBILE);
		bean.setBodyMap(bodyMap);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject obj, int reuqestType, int code,
			GHPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);

		// Request types other than the two binding codes have no branch and record only the code.
		switch (reuqestType) {
		case GHRequestCode.GH_REQUEST_CODE_FIND_UID_BINDING_EMAIL:// 绑定邮箱
			if (code == 1000) {
				// The username is taken from the request body, not from the response, so it is the
				// value the caller passed in.
				map.put("username", bean.getBodyMap().get("email"));
				// Only code 1000 logs the guest-find event; code 2009 sets the username without
				// logging.
				handlerLogEvent(GHEventType.GH_EVENT_TYPE_GUEST_FIND, null);

			} else if (code == 2009) {
                map.put("username", bean.getBodyMap().get("email"));
            }
			break;
		case GHRequestCode.GH_REQUEST_CODE_FIND_UID_BINDING_MOBILE:// 绑定手机号
			if (code == 1000) {
				// Handled like the email case, but keyed by mobile.
				map.put("username", bean.getBodyMap().get("mobile"));
				handlerLogEvent(GHEventType.GH_EVENT_TYPE_GUEST_FIND, null);
			} else if (code == 2009) {
                map.put("username", bean.getBodyMap().get("mobile"));
            }
			break;
		}
	}

	/**
	 * Failures are dropped, and nothing is written to the map.
	 */
	@Override
	public void requestFailed(VolleyError error, int reuqestType,
			GHPostBean bean) {
	}

}
