/*
 * Declares the contract between the game and a platform SDK delegate. It covers setup, plus login,
 * account and payment calls that report back through CallFunctionInterface callbacks. It also
 * forwards Activity lifecycle and intent events and answers queries for channel, push and display
 * settings. SDKDelegateAbstract implements every method with an empty or default body.
 */
package com.peltetro.sdkInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public interface  SDKDelegateInterface {
	boolean isDelegateInited();
	String getSDKName();
	void initDelegate(Activity activity);
	void initSDK();

	void onCreate();
	void sdkDestroy();
	void doSdkSwitchAccount(CallFunctionInterface luaCallFunc);

	void initUserInfo(String _userName);
	void buy(GoodItemInfo itemInfo, CallFunctionInterface luaCallFun);
	void showUserCenter(CallFunctionInterface luaCallFunc);
	void initPaymentSdk(CallFunctionInterface luaCallFunc);
	void getGooglePlayProductsInfo(CallFunctionInterface luaCallFunc);
	void bindLoginCallback(CallFunctionInterface luaCallFunc);
	void setLogoutCallBack(CallFunctionInterface luaCallFunc);
	void gameExit(CallFunctionInterface luaCallFunc);


	void showMenu();
	void hideMenu();
	void trackEvent(String event,Map map);
	Map<Integer,String> getElvaRegiestKey();

	void setRoleData(RoleInfo roleInfo);

	public SdkUserInfo getUserInfo();

	/**
	 * Mirror the Activity lifecycle callbacks of the same names; SDKDelegateAbstract leaves all of
	 * them empty.
	 */
	void onResume();
	void onPause();
	void onStop();
	void onRestart();
	void onStart();
	void onDestroy();
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void handleIntent(Intent intent);
	void setLogoutCallBackFunc(CallFunctionInterface luaCallFun);
	void onNewIntent(Intent intent);
	void realgameExit(CallFunctionInterface luaCallFunc);
	/**
	 * Returns a boxed Boolean; the SDKDelegateAbstract version never returns null.
	 */
	Boolean checkLoginJson(org.json.JSONObject json);
	/**
	 * loginModel and forceLogin arrive as floats; the base implementation ignores both.
	 */
	void doSdkLogin(CallFunctionInterface luaCallFunc, float loginModel, float forceLogin);

	/*code:"0" 成功 "1" 失败 "2" 取消 "3" 处理中 "4" token过期 "5" 登录超时 "6" 信息不全 "7" 放弃(一般与登录等前置任务连续使用，由于外部原因无法进行) "8" 已经购买 "9" 参数缺失错误"10"异常*/
	String getPayCodeDes(String code);
	public boolean isPlatformInstalled(int platform);

	public boolean isAnySDK();
	public boolean isTencentYYB();

	public String getGameChannel();
	public String getPushId();
	public String getReyunADKey();
	public String getGameName(Context mContext);

	void chooseServer(String serverId);//选服
	void facebookShare(CallFunctionInterface luaCallFun, String title, String description, String pictureUrl, String webUrl);

	void showServiceCenter(String serverId);//联系客服
	void reLogin();//撤销登录到游戏重新登录
	void switchLanguage(String lan);//切换游戏语言
	void checkPurchase();
}
