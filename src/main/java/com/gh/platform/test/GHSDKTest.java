/*
 * Acts as a singleton bridge between a game client and the SDK's screens. Each public gamedreamer
 * method stores the caller's listener in a field, packs its parameters into the PROXY_INTENT_DATA
 * extra, and starts the matching activity; that activity later reports back by calling
 * handlerResult with a result code and a string payload. handlerResult parses the payload with
 * fastjson and hands it to the listener stored for that code, so a launch method has to run before
 * its result arrives. Only the promotion code lookup skips the activity step and calls its
 * listener directly from a Facebook callback.
 */
package com.gh.platform.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.gh.platform.activity.GhCheckPurchaseActivity;
import com.gh.platform.activity.GhCheckUserServerActivity;
import com.gh.platform.activity.GhCsCenterActivity;
import com.gh.platform.activity.GhFacebookAppInviteActivity;
import com.gh.platform.activity.GhFacebookGetAppRequestsActivity;
import com.gh.platform.activity.GhFacebookGetInvitableFriActivity;
import com.gh.platform.activity.GhFacebookInviteFriendsActivity;
import com.gh.platform.activity.GhFacebookShareActivity;
import com.gh.platform.activity.GhMemberCenterActivity;
import com.gh.platform.activity.GhPayActivity;
import com.gh.platform.activity.GhSdkLoginActivity;
import com.gh.platform.activity.GhServerActivity;
import com.gh.platform.activity.GhSingleGooglePlayActivity;
import com.gh.platform.util.GHUtil;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.dto.GHLoginInfo;
import com.gh.sdk.dto.Server;
import com.gh.sdk.invite.FaceBookGetAppRequestsResult;
import com.gh.sdk.invite.FaceBookInviteFrisResult;
import com.gh.sdk.invite.FacebookAppInviteContent;
import com.gh.sdk.invite.FacebookInviteFrisContent;
import com.gh.sdk.invite.GetFBFriendsMode;
import com.gh.sdk.listener.CheckServerControlByGameListener;
import com.gh.sdk.listener.CheckServerListener;
import com.gh.sdk.listener.FacebookAppInviteListener;
import com.gh.sdk.listener.FacebookGetAppRequestsFromBeanListener;
import com.gh.sdk.listener.FacebookGetInvitableFriListener;
import com.gh.sdk.listener.FacebookGetPromotionDetailsCodeListener;
import com.gh.sdk.listener.FacebookInviteFriendsListener;
import com.gh.sdk.listener.FacebookShareListener;
import com.gh.sdk.listener.LoginListener;
import com.gh.sdk.listener.MemberListener;
import com.gh.sdk.listener.PayListener;
import com.gh.sdk.listener.ServerListListener;
import com.gh.sdk.share.ShareFacebookContent;
import com.gh.sdk.util.GHResultCode;

import java.util.HashMap;
import java.util.List;

public class GHSDKTest {
	/**
	 * Created lazily on the first getIntance call. handlerResult reads every listener from this
	 * instance, while several launch methods store theirs on this, so callers are expected to use
	 * the object returned by getIntance.
	 */
	private static  GHSDKTest intance;
	public static GHSDKTest getIntance(){
		if(intance==null){
			intance=new GHSDKTest();
		}
		return intance;
	}
	
	
	/**
	 * Each listener field is set by its launch method and read back by handlerResult; it holds
	 * only the latest caller's listener, so a second launch of the same kind replaces the first.
	 */
	private LoginListener ghLoginListener; 

	private CheckServerListener checkUserServerListener;

	private CheckServerControlByGameListener checkServerControByGameListener;
	
	private ServerListListener serverListListener;

	private FacebookShareListener facebookShareListener;

	private PayListener ghPayListener;
	
	private MemberListener ghMemberListener;
	private FacebookGetInvitableFriListener mFacebookGetInvitableFriListener;
	private FacebookInviteFriendsListener mFacebookInviteFriendsListener;
	private FacebookAppInviteListener mFacebookAppInviteListener;
	private FacebookGetPromotionDetailsCodeListener mFacebookGetPromotionDetailsCodeListener;

	private FacebookGetAppRequestsFromBeanListener mFacebookGetAppRequestsFromBeanListener;
	


	/**
	 * 登录方法
	 * @param context
	 * @param ghLoginListener
	 */
	public void gamedreamerLogin(Context context,LoginListener ghLoginListener){
		// getIntance is static, so the listener is stored on the singleton even when this method
		// runs on another instance.
		this.getIntance().setGHLoginListener(ghLoginListener);
		Intent intent =new Intent(context,GhSdkLoginActivity.class);
		context.startActivity(intent);
	}




	/***
	 * 会员中心
	 * @param context
	 * @param param
	 * @param ghMemberListener
	 */
	public void gamedreamerGameCenter(Context context,HashMap<String,String> param,MemberListener ghMemberListener){
		this.getIntance().setGHMemberListener(ghMemberListener);
		Intent intent =new Intent(context,GhMemberCenterActivity.class);
		Bundle mbundle = new Bundle();                         
		// The caller's map goes into the extras as a Serializable under PROXY_INTENT_DATA, the key
		// each launch method with parameters uses.
		mbundle.putSerializable("PROXY_INTENT_DATA", param);
		intent.putExtras(mbundle);
		context.startActivity(intent);
	}


	public void gamedreamerServer(Context context,HashMap<String,String> param,ServerListListener serverListListener){
		this.setServerListListener(serverListListener);
		Intent intent =new Intent(context,GhServerActivity.class);
		Bundle mbundle = new Bundle();                         
		mbundle.putSerializable("PROXY_INTENT_DATA", param);
		intent.putExtras(mbundle);
		context.startActivity(intent);
	}
	/**
	 * Plain server check; its result reaches checkUserServerListener through the else branch of
	 * the CHECK_SERVER case in handlerResult.
	 */
	public void gamedreamerCheckServer(Activity context,HashMap<String,String> param,CheckServerListener checkUserServerListener){
		this.setCheckUserServerListener(checkUserServerListener);
		Intent intent =new Intent(context,GhCheckUserServerActivity.class);
		Bundle mbundle = new Bundle();                         
		mbundle.putSerializable("PROXY_INTENT_DATA", param);
		intent.putExtras(mbundle);
		context.startActivity(intent);
	}
	public void gamedreamerCheckServer(Activity context,HashMap<String,String> param,CheckServerControlByGameListener checkServerListener){
		this.setCheckServerControByGameListener(checkServerListener);
		Intent intent =new Intent(context,GhCheckUserServerActivity.class);
		// Writes the flag into the caller's own map before it is serialized, so the map passed in
		// keeps this entry afterwards; param must not be null here.
		param.put("isControlByGame", "true");
		Bundle mbundle = new Bundle();                         
		mbundle.putSerializable("PROXY_INTENT_DATA", param);
		intent.putExtras(mbundle);
		context.startActivity(intent);
	}
	
	/**
	 * Opens customer service with parameters, whereas gamddreamerCSCenter below opens the same
	 * activity with no extras.
	 */
	public void gamedreamerCs(Activity context,HashMap<String,String> param){
		Intent intent =new Intent(context,GhCsCenterActivity.class);
		Bundle mbundle = new Bundle();                         
		mbundle.putSerializable("PROXY_INTENT_DATA", param);
		intent.putExtras(mbundle);
		context.startActivity(intent);
	}

	public void gamddreamerCSCenter(Context context){
		Intent intent = new Intent(context, GhCsCenterActivity.class);
		context.startActivity(intent);
	}


	/**facebook分享插件***/
	public void gamedreamerFacebookShare(Context context,ShareFacebookContent shareFacebookContent,FacebookShareListener ghFacebookShareListener){
		this.setFacebookShareListener(ghFacebookShareListener);
		Intent intent =new Intent(context,GhFacebookShareActivity.class);
		// Unlike the map-based launches, the share content is turned into a JSON string by GHUtil
		// and stored directly as a string extra.
		intent.putExtra("PROXY_INTENT_DATA",GHUtil.toExtraJson(shareFacebookContent));
		context.startActivity(intent);
	}
	
	/***gamedreamer支付中心***/
	public void gamedreamerPay(Context context,PayListener ghPayListener,HashMap<String,String> map){
		// Pay and single pay share ghPayListener, so whichever was launched last receives the PAY
		// result.
		this.setGHPayListener(ghPayListener);
		Intent intent =new Intent(context,GhPayActivity.class);
		Bundle mbundle = new Bundle();                         
		mbundle.putSerializable("PROXY_INTENT_DATA", map);
		intent.putExtras(mbundle);
		context.startActivity(intent);
	}

	/***gamedreamer单独支付中心***/
	public void gamedreamerSinglePay(Context context,PayListener ghPayListener,HashMap<String,String> map){
		this.setGHPayListener(ghPayListener);
		Intent intent =new Intent(context,GhSingleGooglePlayActivity.class);
		Bundle mbundle = new Bundle();
		mbundle.putSerializable("PROXY_INTENT_DATA", map);
		intent.putExtras(mbundle);
		context.startActivity(intent);
	}


	/**
	 * Starts the purchase check without a listener, and no branch of handlerResult reports its
	 * outcome.
	 */
	public void gamedreamerCheckPurchase(Context context){
		Intent intent = new Intent(context,GhCheckPurchaseActivity.class);
		context.startActivity(intent);
	}



	/***
	 * facebook获取可邀请好友列表
	 * @param context
	 * @param facebookGetInvitableFriListener
	 */
	public void gamedreamerFBGetInvitableFriList(Context context,FacebookGetInvitableFriListener facebookGetInvitableFriListener){
		// Uses the same listener field as gamedemaerFBGetFriList, so whichever of the two ran
		// later receives the FACEBOOK_FRI_LIST result.
		this.setFacebookGetInvitableFriListener(facebookGetInvitableFriListener);
		Intent intent = new Intent(context, GhFacebookGetInvitableFriActivity.class);
		context.startActivity(intent);
	}

	/***
	 * facebook邀请好友
	 * @param context
	 * @param facebookInviteFriendsListener
	 */
	public void gamedreamerFBInviteFriends(Context context,FacebookInviteFrisContent mFacebookInviteFrisContent,FacebookInviteFriendsListener facebookInviteFriendsListener){
		// This method and gamedreamerFBInviteFromView start the same activity with the same
		// payload and the same listener field.
		this.setFacebookInviteFriendsListener(facebookInviteFriendsListener);
		Intent intent =new Intent(context,GhFacebookInviteFriendsActivity.class);
		Bundle mbundle = new Bundle();
		mbundle.putSerializable("PROXY_INTENT_DATA",GHUtil.toExtraJson(mFacebookInviteFrisContent));
		intent.putExtras(mbundle);
		context.startActivity(intent);
	}

	/***
	 * facebook邀请好友面板
	 * @param context
	 * @param mFacebookInviteFrisContent
     * @param listener
     */
	public void gamedreamerFBInviteFromView(Context context,FacebookInviteFrisContent mFacebookInviteFrisContent,FacebookInviteFriendsListener listener){
		setFacebookInviteFriendsListener(listener);
		Intent intent = new Intent(context,GhFacebookInviteFriendsActivity.class);
		Bundle mbundle = new Bundle();
		mbundle.putSerializable("PROXY_INTENT_DATA",GHUtil.toExtraJson(mFacebookInviteFrisContent));
		intent.putExtras(mbundle);
		context.startActivity(intent);
	}

	/***
	 * facebook获取好友列表
	 *
	 * @param context
	 * @param mGetFBFriendsMode
	 * @param listener
	 */
	public void gamedemaerFBGetFriList(Context context, GetFBFriendsMode mGetFBFriendsMode,FacebookGetInvitableFriListener listener){
		setFacebookGetInvitableFriListener(listener);
		Intent intent = new Intent(context,GhFacebookGetInvitableFriActivity.class);
		Bundle mbundle = new Bundle();
		// The mode goes through GHUtil's enum-to-string JSON conversion before it is stored as the
		// extra.
		mbundle.putSerializable("PROXY_INTENT_DATA",GHUtil.toExtraJsonWithEnumToString(mGetFBFriendsMode));
		intent.putExtras(mbundle);
		context.startActivity(intent);
	}

	/***
	 * facebook 跨应用邀请
	 * @param context
	 * @param mFacebookAppInviteContent
     * @param listener
     */
	public void gamedreamerFBAppInvite(Context context,FacebookAppInviteContent mFacebookAppInviteContent,FacebookAppInviteListener listener){
		setFacebookAppInviteListener(listener);
		Intent intent = new Intent(context,GhFacebookAppInviteActivity.class);
		Bundle mbundle = new Bundle();
		mbundle.putSerializable("PROXY_INTENT_DATA",GHUtil.toExtraJson(mFacebookAppInviteContent));
		intent.putExtras(mbundle);
		context.startActivity(intent);
	}

	public void gamedreamerFbGetPromotionDetailsCode(Context context,FacebookGetPromotionDetailsCodeListener listener){
		setFacebookGetPromotionDetailsCodeListener(listener);
		// The SDK is initialized only when it is not already, because the deferred link fetch
		// below depends on it.
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(context);
		}
		// The fetch is asynchronous and the listener is read only when the callback fires, so a
		// later call to this method changes which listener gets the code.
		AppLinkData.fetchDeferredAppLinkData(context,
				new AppLinkData.CompletionHandler() {
					@Override
					public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
						// When there is no deferred link or no promotion code, the listener is
						// never called, so callers get no result at all rather than null.
						if (appLinkData != null) {
							String promoCode = appLinkData.getPromotionCode();
							if (promoCode != null) {
								Log.i("GifHeaderParser", "onDeferredAppLinkDataFetched: " + promoCode);
								getFacebookGetPromotionDetailsCodeListener().onResult(promoCode);
							}
						}
					}
				}
		);
	}

	public void gamedreamerFbGetAppRequests(Context context,FacebookGetAppRequestsFromBeanListener listener){
		setFacebookGetAppRequestsFromBeanListener(listener);
		Intent intent = new Intent(context,GhFacebookGetAppRequestsActivity.class);
		context.startActivity(intent);
	}


	/**
	 * sdk与客户端交互时
	 * @param code
	 * @param data
	 */
	public void handlerResult(int code,String data){
		// Dispatches by result code, and a code that matches no branch is ignored. The listener
		// for a matched code must already have been stored by its launch method, or the call on it
		// throws NullPointerException.
		if(code==GHResultCode.LOGIN){
			GHLoginInfo info=JSON.parseObject(data, GHLoginInfo.class);
			this.getIntance().getGHLoginListener().onLogin(info.getUser(),info.getServer());
		}else if(code==GHResultCode.CHECK_SERVER){
			boolean mIsControByGame = false;
			boolean isSuccess = false;
			String serverStr = "";
			String failMsg = "";

			// The presence of isControByGame in the payload, not the overload used to launch,
			// selects the listener. For example, a payload with isControByGame true, isSuccess
			// false and failMsg x calls onCheckServerFail with x.
			if(JSON.parseObject(data).containsKey("isControByGame")){
				mIsControByGame = JSON.parseObject(data).getBoolean("isControByGame");
				// isSuccess must be present, because the Boolean from getBoolean is unboxed into a
				// primitive.
				isSuccess = JSON.parseObject(data).getBoolean("isSuccess");
				serverStr = JSON.parseObject(data).getString("server");
				Server mServer = JSON.parseObject(serverStr, Server.class);
				if(isSuccess){
					this.getIntance().getCheckServerControByGameListener().onCheckServerSuccess(mServer);
				}else{
					failMsg = JSON.parseObject(data).getString("failMsg");
					this.getIntance().getCheckServerControByGameListener().onCheckServerFail(failMsg);
				}
  			}else{
				this.getIntance().getCheckUserServerListener().onCheckServer(JSON.parseObject(data, Server.class));
			}

		}else if(code==GHResultCode.LOGOUT){
			this.getIntance().getGHMemberListener().onLogout();
		}else if(code==GHResultCode.CHANGE_SERVER){
				Server server=JSON.parseObject(data, Server.class);
				this.getIntance().getServerListListener().onServerList(server);
		}else if(code==GHResultCode.FACEBOOK_SHARE){
			// The payload is the share status as a decimal string, such as 1, parsed to an int; a
			// non-numeric payload throws NumberFormatException.
			this.getIntance().getFacebookShareListener().onFacebookShare(Integer.parseInt(data));
		}else if(code==GHResultCode.PAY){
			// state must be present because it is unboxed, while getIntValue yields 0 for a
			// missing point; a payload holding only state true gives onPayResult(true, 0).
			boolean state=JSON.parseObject(data).getBoolean("state");
			int point=JSON.parseObject(data).getIntValue("point");
			this.getIntance().getGHPayListener().onPayResult(state,point);
		}else if (code == GHResultCode.FACEBOOK_FRI_LIST) {
			// The payload must be a JSON array, with each element mapped to a GHFBFriend.
			List<GHFBFriend> mGHFriends = JSON.parseArray(data, GHFBFriend.class);
			this.getIntance().getFacebookGetInvitableFriListener().onResult(mGHFriends);
		} else if (code == GHResultCode.FACEBOOK_INVITE) {
			FaceBookInviteFrisResult mFaceBookInviteFrisResult = JSON.parseObject(data, FaceBookInviteFrisResult.class);
			this.getIntance().getFacebookInviteFriendsListener().onFaceBookInviteFriendResult(mFaceBookInviteFrisResult);

		} else if (code == GHResultCode.FACEBOOK_APP_INVITE) {
			String msg = JSON.parseObject(data).getString("msg");
			// code is unboxed from getInteger, so a payload without it throws
			// NullPointerException.
			int callbackCode = JSON.parseObject(data).getInteger("code");
			this.getIntance().getFacebookAppInviteListener().onResult(callbackCode,msg);
		} else if (code == GHResultCode.FACEBOOK_GET_APPREQUESTS) {
			FaceBookGetAppRequestsResult result = JSON.parseObject(data,FaceBookGetAppRequestsResult.class);
			getIntance().getFacebookGetAppRequestsFromBeanListener().onResult(result);
		}
	}
	
	
	private LoginListener getGHLoginListener() {
		return ghLoginListener;
	}


	private void setGHLoginListener(LoginListener ghLoginListener) {
		this.ghLoginListener = ghLoginListener;
	}


	private CheckServerListener getCheckUserServerListener() {
		return checkUserServerListener;
	}


	private void setCheckUserServerListener(
			CheckServerListener checkUserServerListener) {
		this.checkUserServerListener = checkUserServerListener;
	}

	private ServerListListener getServerListListener() {
		return serverListListener;
	}


	private void setServerListListener(ServerListListener serverListListener) {
		this.serverListListener = serverListListener;
	}


	private FacebookShareListener getFacebookShareListener() {
		return facebookShareListener;
	}


	private void setFacebookShareListener(
			FacebookShareListener facebookShareListener) {
		this.facebookShareListener = facebookShareListener;
	}


	private PayListener getGHPayListener() {
		return ghPayListener;
	}


	private void setGHPayListener(PayListener ghPayListener) {
		this.ghPayListener = ghPayListener;
	}


	public MemberListener getGHMemberListener() {
		return ghMemberListener;
	}


	private void setGHMemberListener(MemberListener ghMemberListener) {
		this.ghMemberListener = ghMemberListener;
	}



	private FacebookGetInvitableFriListener getFacebookGetInvitableFriListener() {
		return mFacebookGetInvitableFriListener;
	}



	private void setFacebookGetInvitableFriListener(FacebookGetInvitableFriListener facebookGetInvitableFriListener) {
		this.mFacebookGetInvitableFriListener = facebookGetInvitableFriListener;
	}



	private FacebookInviteFriendsListener getFacebookInviteFriendsListener() {
		return mFacebookInviteFriendsListener;
	}



	private void setFacebookInviteFriendsListener(FacebookInviteFriendsListener facebookInviteFriendsListener) {
		this.mFacebookInviteFriendsListener = facebookInviteFriendsListener;
	}

	private CheckServerControlByGameListener getCheckServerControByGameListener() {
		return this.checkServerControByGameListener;
	}


	private void setCheckServerControByGameListener(CheckServerControlByGameListener checkServerControByGameListener) {
		this.checkServerControByGameListener = checkServerControByGameListener;
	}

	private FacebookAppInviteListener getFacebookAppInviteListener() {
		return mFacebookAppInviteListener;
	}

	private void setFacebookAppInviteListener(FacebookAppInviteListener facebookAppInviteListener) {
		this.mFacebookAppInviteListener = facebookAppInviteListener;
	}

	private FacebookGetPromotionDetailsCodeListener getFacebookGetPromotionDetailsCodeListener() {
		return mFacebookGetPromotionDetailsCodeListener;
	}

	private void setFacebookGetPromotionDetailsCodeListener(FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener) {
		this.mFacebookGetPromotionDetailsCodeListener = facebookGetPromotionDetailsCodeListener;
	}


	public FacebookGetAppRequestsFromBeanListener getFacebookGetAppRequestsFromBeanListener() {
		return mFacebookGetAppRequestsFromBeanListener;
	}

	public void setFacebookGetAppRequestsFromBeanListener(FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener) {
		this.mFacebookGetAppRequestsFromBeanListener = facebookGetAppRequestsFromBeanListener;
	}
}
