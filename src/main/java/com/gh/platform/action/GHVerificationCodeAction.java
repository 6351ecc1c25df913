/*
 * Sends the signed requests of the SMS and email verification flows. These cover recovery codes, a
 * code for binding a phone to the logged-in user, and checks of received SMS or email codes. Each
 * method builds a body, signs a short field sequence with MD5 plus a constant key, and sends it
 * through jsonRequest. jsonRequestHandle stores only the response code, with no per-request
 * handling.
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

import org.json.JSONObject;

public class GHVerificationCodeAction extends GHAction {

	public GHVerificationCodeAction(Context context) {
		super(context);
	}

	/**
	 * 获取短信验证码
	 * 
	 * @param mobile
	 *            手机号码
	 * @param areacode
	 *            区号
	 */
	public void sendForgetSms(String mobile, String areacode) {
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String timestamp = GHTimeUtil.getTimestamp();
		StringBuffer buffer = new StringBuffer();
		// Only mobile, game code and timestamp are signed, followed by the key. areacode and the
		// client fields are sent unsigned.
		buffer.append(mobile).append(gamecode);
		buffer.append(timestamp).append("SIGN_KEY_PLACEHOLDER");
		String mD5 = MD5.getMD5(buffer.toString());
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("mobile", mobile);
		bodyMap.put("areacode", areacode);
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("signature", mD5);
		bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
		GHPostBean bean = new GHPostBean("https://user.platform.example/user/forgetPwdSMS",
				GHRequestCode.GH_FORGET_SMS);
		bean.setBodyMap(bodyMap);
		jsonRequest(bean);
	}

	/**
	 * 执行发送绑定短信验证码 mobile 手机号 areacode 区号
	 */
	public void sendBindSms(String mobile, String areacode) {
		GHInfoUser userInfo = GHAppInfo.getInstance().getUserInfo(context);
		// Without a stored user the method returns without sending anything.
		if (userInfo == null)
			return;
		String sessionid = userInfo.getSessionid();
		String token = userInfo.getToken();
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String timestamp = GHTimeUtil.getTimestamp();
		StringBuffer buffer = new StringBuffer();
		// The digest is the same as in sendForgetSms; session id and token are sent but are not
		// part of it.
		buffer.append(mobile).append(gamecode);
		buffer.append(timestamp).append("SIGN_KEY_PLACEHOLDER");
		String mD5 = MD5.getMD5(buffer.toString());
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("mobile", mobile);
		bodyMap.put("areacode", areacode);
		bodyMap.put("sessionid", sessionid);
		bodyMap.put("token", token);
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("signature", mD5);
		bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
		GHPostBean bean = new GHPostBean("https://user.platform.example/user/userBindSMS",
				GHRequestCode.GH_BIND_SMS);
		bean.setBodyMap(bodyMap);
		jsonRequest(bean);
	}

	/**
	 * 执行验证码验证 mobile 手机号 areacode 区号 smscode 验证码
	 */
	public void validSms(String mobile, String areacode, String smscode) {
		String timestamp = GHTimeUtil.getTimestamp();
		StringBuffer buffer = new StringBuffer();
		// Signs mobile, smscode and timestamp. Unlike the send methods, no game code is signed or
		// sent.
		buffer.append(mobile).append(smscode);
		buffer.append(timestamp).append("SIGN_KEY_PLACEHOLDER");
		String mD5 = MD5.getMD5(buffer.toString());
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("mobile", mobile);
		bodyMap.put("areacode", areacode);
		bodyMap.put("smscode", smscode);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("signature", mD5);
		bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
		GHPostBean bean = new GHPostBean("https://user.platform.example/user/validsms",
				GHRequestCode.GH_VALID_SMS);
		bean.setBodyMap(bodyMap);
		jsonRequest(bean);
	}

	/**
	 * 执行发送找回密码的邮箱验证 email 邮箱
	 */
	public void sendEmail(String email) {
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String timestamp = GHTimeUtil.getTimestamp();
		StringBuffer buffer = new StringBuffer();
		// Signs email, game code and timestamp, then the key, mirroring sendForgetSms with email
		// in place of mobile.
		buffer.append(email).append(gamecode);
		buffer.append(timestamp).append("SIGN_KEY_PLACEHOLDER");
		String mD5 = MD5.getMD5(buffer.toString());
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("email", email);
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("signature", mD5);
		bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
		GHPostBean bean = new GHPostBean("https://user.platform.example/user/forgetPwdMail",
				GHRequestCode.GH_REQUEST_CODE_SEND_EMAIL);
		bean.setBodyMap(bodyMap);
		jsonRequest(bean);
	}

	/**
	 * 执行邮箱验证码验证 email 邮箱 mailcode 邮箱验证随机码
	 */
	public void validEmail(String email, String mailcode) {
		String timestamp = GHTimeUtil.getTimestamp();
		StringBuffer buffer = new StringBuffer();
		// Signs email, mailcode and timestamp. No game code is sent, matching validSms.
		buffer.append(email).append(mailcode);
		buffer.append(timestamp).append("SIGN_KEY_PLACEHOLDER");
		String mD5 = MD5.getMD5(buffer.toString());
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("email", email);
		bodyMap.put("mailcode", mailcode);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("signature", mD5);
		bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
		GHPostBean bean = new GHPostBean("https://user.platform.example/user/validmail",
				GHRequestCode.GH_REQUEST_CODE_VALID_EMAIL);
		bean.setBodyMap(bodyMap);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject obj, int reuqestType, int code,
			GHPostBean bean) {
		// Writes into the inherited map field directly rather than through getMap(). Every request
		// type from this class records just the code.
		map.put("code", code);
	}

	/**
	 * Failures are ignored, and the map is not written.
	 */
	@Override
	public void requestFailed(VolleyError error, int reuqestType,
			GHPostBean bean) {
	}

}
