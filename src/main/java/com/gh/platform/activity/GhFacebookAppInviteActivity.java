/*
 * Shows the Facebook app invite dialog for content passed as JSON in the PROXY_INTENT_DATA extra,
 * then finishes. Each outcome is reported once through handlerCallback under FACEBOOK_APP_INVITE,
 * as a JSON map with msg and code keys. init stops with code 400 when the app link is null and 303
 * when the dialog cannot be shown. Otherwise it registers a callback that reports 200 on success,
 * 302 on cancel, and 300 or 301 on error. The dialog's result returns through onActivityResult,
 * which hands it to the callback manager.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.gh.core.GHData;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.invite.FacebookAppInviteContent;
import com.gh.sdk.util.GHResultCode;

import java.util.HashMap;

/**
 * 此类用于Facebook应用邀请
 */
public class GhFacebookAppInviteActivity extends GHBaseActivity{

	private static final String TAG="FBAppInviteActivity";
	private static final String MSG = "msg";
	private static final String CODE = "code";		
	
	//Facebook回调管理器
	private CallbackManager mCallbackManager;

	@Override
	public void requestSuccess(GHData data) {
	}

	@Override
	public void requestFail(GHData data) {
	}

	@Override
	public void init() {
		// The SDK is initialized with the application context before any dialog or callback class
		// is used.
		if(!FacebookSdk.isInitialized()){
			FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
		}
		String json = getIntent().getStringExtra("PROXY_INTENT_DATA");
		FacebookAppInviteContent ghFacebookAppInviteContent = JSON.parseObject(json,  FacebookAppInviteContent.class);
		String appLinkUrl = ghFacebookAppInviteContent.getAppLinkUrl();
		String previewImageUrl = ghFacebookAppInviteContent.getPreviewImageUrl();
		String promotionDetailsMsg = ghFacebookAppInviteContent.getPromotionDetailsMsg();
		String promotionDetailsCode = ghFacebookAppInviteContent.getPromotionDetailsCode();
		// Only the app link is checked here; the preview image and promotion fields go to the
		// builder even when null.
		if(appLinkUrl==null){
			HashMap<String,Object>  resultMap=new HashMap<>();
			resultMap.put(MSG,"appLinkUrl\u4e0d\u80fd\u7232\u7a7a");
			resultMap.put(CODE,400);
			handlerCallback(GHResultCode.FACEBOOK_APP_INVITE,JSON.toJSONString(resultMap));
			getActivity().finish();
			return;
		}
		if(!AppInviteDialog.canShow()){
			HashMap<String,Object>  resultMap=new HashMap<>();
			resultMap.put(CODE,303);
			resultMap.put(MSG,"App Invite Dialog Can Not Show,Please Retry Or Update Facebook APP.");
			handlerCallback(GHResultCode.FACEBOOK_APP_INVITE,JSON.toJSONString(resultMap));
			getActivity().finish();
			return;
		}
//		AppInviteContent (this need to use the class constructor and builder mode)
		AppInviteContent content = new AppInviteContent.Builder()
				.setApplinkUrl(appLinkUrl)	//必填项
				.setPreviewImageUrl(previewImageUrl) //选填项
				.setPromotionDetails(promotionDetailsMsg,promotionDetailsCode) //选填项
				.build();
		AppInviteDialog appInviteDialog = new AppInviteDialog(getActivity());
		// The callback manager is created only on this path, after both early returns.
		mCallbackManager = CallbackManager.Factory.create();
		appInviteDialog.registerCallback(mCallbackManager, new FacebookCallback<AppInviteDialog.Result>() {
			@Override
			public void onSuccess(AppInviteDialog.Result result) {
				Log.d(TAG, "onSuccess: "+result.getData());
				HashMap<String,Object> resultMap=new HashMap<>();
				resultMap.put(MSG,"Success");
				resultMap.put(CODE,200);
				handlerCallback(GHResultCode.FACEBOOK_APP_INVITE,JSON.toJSONString(resultMap));
				getActivity().finish();

			}
			@Override
			public void onCancel() {
				Log.d(TAG, "onCancel: ");
				HashMap<String,Object> resultMap=new HashMap<>();
				resultMap.put(MSG,"User Cancel");
				resultMap.put(CODE,302);
				handlerCallback(GHResultCode.FACEBOOK_APP_INVITE,JSON.toJSONString(resultMap));
				getActivity().finish();
			}
			
			@Override
			public void onError(FacebookException error) {
				showToastForStr("Facebook Error,Please Retry Or Update Facebook APP.");
				HashMap<String,Object> resultMap=new HashMap<>();
				// An error object gives code 300 with its message appended. A null error gives 301
				// with fixed text.
				if(error!=null){
					error.printStackTrace();
					Log.d(TAG, "onError: "+error);
					resultMap.put(MSG,"facebook Error"+error.getMessage());
					resultMap.put(CODE,300);
				}else{
					resultMap.put(CODE,301);
					resultMap.put(MSG,"facebook Error without error message");
				}
				handlerCallback(GHResultCode.FACEBOOK_APP_INVITE,JSON.toJSONString(resultMap));
				getActivity().finish();
			}
		});
		AppInviteDialog.show(getActivity(),content);
	}

	@Override
	public void bindListener() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarding the result here is what lets the registered dialog callback run.
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
