/*
 * Supplies a do-nothing base for SDKDelegateInterface that a platform-specific delegate can
 * extend, overriding only the calls its SDK needs. Most methods are empty or return fixed
 * defaults, so calling them without an override has no effect. Only a few members hold state or
 * logic. initDelegate stores the activity and marks the delegate ready, and setLogoutCallBackFunc
 * keeps the logout callback in a public field. realgameExit answers its callback at once,
 * checkLoginJson validates a login reply, and getPayCodeDes names a payment code.
 */
package com.peltetro.sdkInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class SDKDelegateAbstract implements SDKDelegateInterface {

	/**
	 * Stays null until initDelegate assigns it, so subclass code that uses it must run after that
	 * call.
	 */
	protected Activity mainActivity;
	/**
	 * Set by setLogoutCallBackFunc; public, so code outside the class can read it.
	 */
	public CallFunctionInterface mLogoutCallBackFuncObj;

	/**
	 * Payment result codes as numeric strings 0 to 13; getPayCodeDes maps the same numbers back to
	 * these names, so a new code has to be added in both places.
	 */
	public String PAY_SUCCESS = "0";
	public String PAY_FAILED = "1";
	public String PAY_CANCELED = "2";
	public String PAY_DEALING = "3";
	public String PAY_TOKEN_TIMEOUT = "4";
	public String PAY_LOGIN_TIMEOUT = "5";
	public String PAY_INFO_NOT_ENOUGH = "6";
	public String PAY_PROCESS = "7";
	public String PAY_ALREADY_BUY = "8";
	public String PAY_ARGU_ERROR = "9";
	public String PAY_EXCEPTION = "10";
	public String PAY_UPGRADE = "11";
	public String PAY_CHECK_FAIL = "12";
	public String PAY_CHECK_TIME_OUT = "13";

	/**
	 * Becomes true only in initDelegate; a subclass that overrides initDelegate without calling
	 * super leaves it false.
	 */
	protected boolean isDelegateInited=false;
	public boolean isDelegateInited(){return isDelegateInited;}

	public void initDelegate(Activity activity)
	{
		this.mainActivity = activity;
		isDelegateInited=true;
	}
	public void initSDK() {
	}

	public void onCreate()
	{
	}

	@Override
	public void sdkDestroy() {

	}

	@Override
	public void doSdkSwitchAccount(CallFunctionInterface luaCallFunc) {

	}

	public void initUserInfo(String _userName) {
	}

	public void buy(GoodItemInfo itemInfo, CallFunctionInterface luaCallFun) {
	}

	public void showUserCenter(CallFunctionInterface luaCallFunc) {

	}

	public void initPaymentSdk(CallFunctionInterface luaCallFunc) {

	}

	public void getGooglePlayProductsInfo(CallFunctionInterface luaCallFunc){

	}
	@Override
	public void bindLoginCallback(CallFunctionInterface luaCallFunc) {

	}

	@Override
	public void setLogoutCallBack(CallFunctionInterface luaCallFunc) {

	}

	@Override
	public void gameExit(CallFunctionInterface luaCallFunc) {

	}

	@Override
	public String getSDKName() {
		return null;
	}

	@Override
	public void showMenu() {

	}

	@Override
	public void hideMenu() {

	}

	@Override
	public void trackEvent(String event, Map map) {

	}

	/**
	 * Builds a fresh map on each call with entries under integer keys 1, 2 and 3; callers look
	 * values up by those keys.
	 */
	@Override
	public Map<Integer, String> getElvaRegiestKey() {
		Map<Integer, String> map = new HashMap<>();
		map.put(1, "ELVA_APP_KEY_PLACEHOLDER");
		map.put(2, "support@mail.example");
		map.put(3, "ELVA_PLATFORM_ID_PLACEHOLDER");
		return map;
	}

	@Override
	public void setRoleData(RoleInfo roleInfo) {

	}

	@Override
	public SdkUserInfo getUserInfo() {
		return null;
	}

	public void onResume() {

	}

	public void onPause() {

	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void handleIntent(Intent intent) {

	}

	@Override
	public void setLogoutCallBackFunc(CallFunctionInterface luaCallFun) {
		mLogoutCallBackFuncObj = luaCallFun;
	}

	public void onNewIntent(Intent intent){}

	/**
	 * Invokes the callback synchronously with an empty string, so the caller's exit path continues
	 * at once; a null callback is ignored.
	 */
	@Override
	public void realgameExit(CallFunctionInterface luaCallFunc)
	{
		if(luaCallFunc!=null) {
			luaCallFunc.callBack("");
		}
	}
	/**
	 * Returns true when the object under "data" holds at least one of accessToken, sessionId or
	 * uid as a non-empty string. Each lookup has its own try block, so a missing key only skips
	 * that key. If json is null or "data" is absent or not an object, data stays null, every
	 * lookup throws and is swallowed, and the result is false. Example: {"data":{"uid":"42"}}
	 * counts 1 and returns true.
	 */
	@Override
	public Boolean checkLoginJson(org.json.JSONObject json) {
		org.json.JSONObject data = null;
		try {
			data = (org.json.JSONObject) json.get("data");
		} catch (Exception e) {
		}
		int iLoginok =0;
		try {
			String accessToken = data.getString("accessToken");
			iLoginok += (!"".equals(accessToken) & accessToken != null) ? 1 : 0;
		} catch (Exception e) {
		}
		try {
			String sessionId = data.getString("sessionId");
			iLoginok += (!"".equals(sessionId) & sessionId != null) ? 1 : 0;
		} catch (Exception e) {
		}
		try {
			String uid = data.getString("uid");
			iLoginok += (!"".equals(uid) & uid != null) ? 1 : 0;
		} catch (Exception e) {
		}
		if(iLoginok==0){return false;}
		else{return true;}
	}

	@Override
	public void doSdkLogin(CallFunctionInterface luaCallFunc, float loginModel, float forceLogin) {

	}
	@Override
	public String getPayCodeDes(String code) {
		// Starts at -1 so a code that fails to parse, null included, reaches the default branch;
		// for example "3" gives "PAY_DEALING" while "abc" gives "unkowncodeabc".
		int icode = -1;
		try {
			icode = Integer.valueOf(code);
		} catch (Exception e) {
		}
		switch (icode) {
			case 0:
				return "PAY_SUCCESS";
			case 1:
				return "PAY_FAILED";
			case 2:
				return "PAY_CANCELED";
			case 3:
				return "PAY_DEALING";
			case 4:
				return "PAY_TOKEN_TIMEOUT";
			case 5:
				return "PAY_LOGIN_TIMEOUT";
			case 6:
				return "PAY_INFO_NOT_ENOUGH";
			case 7:
				return "PAY_PROCESS";
			case 8:
				return "PAY_ALREADY_BUY";
			case 9:
				return "PAY_ARGU_ERROR";
			case 10:
				return "PAY_EXCEPTION";
			case 11:
				return "PAY_UPGRADE";
			case 12:
				return "PAY_CHECK_FAIL";
			case 13:
				return "PAY_CHECK_TIME_OUT";
			default:
				return "unkowncode" + code;
		}
	}
	@Override
	public boolean isPlatformInstalled(int platform) {
		return true;
	}

	@Override
	public boolean isAnySDK() {
		return false;
	}

	@Override
	public boolean isTencentYYB() {
		return  false;
	}
	@Override
	public String getGameChannel() {
		return "7";//渠道
	}

	@Override
	public String getPushId() {
		return "4001";
	}
	@Override
	public String getReyunADKey() {
		return "";
	}
	@Override
	public String getGameName(Context mContext) {
		return "";
	}

	@Override
	public void chooseServer(String serverId) {
	}

	@Override
	public void facebookShare(CallFunctionInterface luaCallFun, String title, String description, String pictureUrl, String webUrl) {

	}

	@Override
	public void showServiceCenter(String serverId) {
	}

	@Override
	public void reLogin() {
	}

	@Override
	public void switchLanguage(String lan) {

	}

	@Override
	public void checkPurchase() {

	}
}
