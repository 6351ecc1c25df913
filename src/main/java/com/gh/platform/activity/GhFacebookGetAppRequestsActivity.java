/*
 * Gathers the senders of the current Facebook user's app requests and reports them through
 * handlerCallback under FACEBOOK_GET_APPREQUESTS. init uses the cached access token when one
 * exists, and otherwise logs in with read permissions; a successful login then runs the same Graph
 * fetch. Login results come back through onActivityResult to the callback manager. The Graph
 * request for /me/apprequests runs asynchronously. It reports 300 on a Graph error, 302 on login
 * cancel, 301 on login error, and 200 with the user id and the sender set on success. Each of
 * these paths finishes the activity after reporting.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gh.core.GHData;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.DataBean;
import com.gh.sdk.invite.FaceBookGetAppRequestsResult;
import com.gh.sdk.util.GHResultCode;
import com.gh.utils.LogUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * 用于获取Facebook的应用请求(apprequests)，并回调发送者信息
 */
public class GhFacebookGetAppRequestsActivity extends GHBaseActivity {

	private static final String TAG = "GhFacebookGetAppRequest";
//	FB账户的访问令牌
	private AccessToken mToken;
//	facebook账户登录时的回调管理
	private CallbackManager callbackManager;
	/**
	 * Taken from the cached token or from the login result, and copied into the result. The login
	 * cancel and error results pass null instead.
	 */
	private String mFbUserId;

	@Override
	public void requestSuccess(GHData data) {
		
	}

	@Override
	public void requestFail(GHData data) {
		
	}
	@Override
	public void init() {
		if(!FacebookSdk.isInitialized()){
			FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
		}
		mToken = AccessToken.getCurrentAccessToken();

    	// With a cached token no login is started, so callbackManager is never created on this
    	// path.
    	if(mToken != null){
    		mFbUserId = mToken.getUserId();
			graphReuestForAppRequests(mToken);
    	}else {
			fbLogin();
		}
	}
	
	/**
	 * 发送GraphRequest请求，获取/me/apprequests中的信息
	 * @param token
     */
	private void graphReuestForAppRequests(AccessToken token){
       GraphRequest requests=GraphRequest.newGraphPathRequest(token, "/me/apprequests", new GraphRequest.Callback() {
		@Override
		public void onCompleted(GraphResponse response) {
//			获得请求结果
			FacebookRequestError error=response.getError();
			if(error !=null){
				LogUtil.e("FacebookGraphRequest/apprequests,onError: "+error.getErrorMessage());
				FaceBookGetAppRequestsResult result = new FaceBookGetAppRequestsResult(300,error.getErrorMessage(),mFbUserId,null);
				handlerCallback(GHResultCode.FACEBOOK_GET_APPREQUESTS,GHUtil.toExtraJson(result));
				getActivity().finish();
			}else{
				// optJSONArray returns null when data is missing or not an array.
				// setAppRequestsData then reports 200 with an empty set.
				JSONArray jsonData=response.getJSONObject().optJSONArray("data");
				setAppRequestsData(jsonData);
			  }
		  }
		});
      requests.executeAsync();
	}

	/**
	 * 使用facebookpermissions，登录facebook账号
	 */
	private void fbLogin() {
		LogUtil.e("fbLoginBegin");
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				mFbUserId = loginResult.getAccessToken().getUserId();
				LogUtil.e("fbLogin,mFbUserId: " + mFbUserId);
				mToken = AccessToken.getCurrentAccessToken();
				graphReuestForAppRequests(mToken);
			}

			@Override
			public void onCancel() {
				LogUtil.e("fbLogin,onCancel()");
				FaceBookGetAppRequestsResult result = new FaceBookGetAppRequestsResult(302,"user fblogin cancel.",null,null);
				handlerCallback(GHResultCode.FACEBOOK_GET_APPREQUESTS,GHUtil.toExtraJson(result));
				getActivity().finish();
			}

			@Override
			public void onError(FacebookException exception) {
				LogUtil.e("fbLogin,onError: " + exception.getMessage());
				FaceBookGetAppRequestsResult result = new FaceBookGetAppRequestsResult(301,"user fblogin error with:"+exception.getMessage(),null,null);
				handlerCallback(GHResultCode.FACEBOOK_GET_APPREQUESTS,GHUtil.toExtraJson(result));
				getActivity().finish();
			}
		});

		// Asks for user_friends and public_profile. The outcome reaches the callback registered
		// above through onActivityResult.
		LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("user_friends", "public_profile"));
   }
	
	/**
	 * 利用阿里巴巴json解析reponse中的jsonArray结果，并回调
	 * @param jsonData：JOSNArray "data":[]
     */
	private void setAppRequestsData(JSONArray jsonData) {
		// Senders are collected in a HashSet, so a sender equal to one already added is stored
		// once.
		Set<DataBean.FromBean> fromBeanSet = new HashSet<>();
		if(jsonData !=null && jsonData.length() !=0 ){
			for (int i=0;i<jsonData.length();i++){
				// An entry that fails to read or parse is skipped, and the loop goes on. The
				// remaining senders are still reported with code 200.
				try {
					String appRequestJson = jsonData.getString(i);
					DataBean dataBean = JSON.parseObject(appRequestJson, DataBean.class);
					fromBeanSet.add(dataBean.getFrom());
					Log.d(TAG, "setAppRequestsData: "+fromBeanSet.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		handlerCallback(GHResultCode.FACEBOOK_GET_APPREQUESTS,GHUtil.toExtraJson(new FaceBookGetAppRequestsResult(200,"success",mFbUserId,fromBeanSet)));
		finish();
	}

	@Override
	public void bindListener() {
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * 将facebook登录的结果交给CallbackManager处理
	 * @param requestCode
	 * @param resultCode
	 * @param data
     */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the login activity's result to the manager created in fbLogin, which then calls
		// onSuccess, onCancel or onError.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
