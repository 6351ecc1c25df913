/*
 * Connects the game's SDK interface to HYSDK. initSDK builds one Handler per operation on the main
 * looper. Each public entry point stores its arguments in fields, then posts a message, so the
 * HYSDK call runs later on the main thread and reads those fields. Results from HYSDK listeners,
 * or from onActivityResult, go through loginCallFunc, payCallFunc and facebookCallFunc to the
 * CallFunctionInterface the game supplied. initDelegate and then initSDK must run before any other
 * method, because the handlers stay null until initSDK creates them.
 */
package com.peltetro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gh.sdk.GHLib;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.listener.CheckServerControlByGameListener;
import com.gh.sdk.listener.FacebookShareListener;
import com.gh.sdk.listener.LoginListener;
import com.gh.sdk.listener.MemberListener;
import com.gh.sdk.listener.PayListener;
import com.gh.sdk.listener.ServerListListener;
import com.gh.sdk.listener.StartListener;
import com.gh.sdk.share.ShareFacebookContent;
import com.gh.sdk.util.ActivityCode;
import com.gh.sdk.util.GHToast;
import com.hy.sdk.HYSDK;
import com.peltetro.sdkInterface.CallFunctionInterface;
import com.peltetro.sdkInterface.GoodItemInfo;
import com.peltetro.sdkInterface.RoleInfo;
import com.peltetro.sdkInterface.SDKDelegateAbstract;
import com.peltetro.sdkInterface.SdkUserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKDelegate extends SDKDelegateAbstract {

	protected final static String TAG = "SDKDelegate";

	/**
	 * Set by initDelegate; getInstance returns null until then.
	 */
	private static SDKDelegate _instance;

	public static boolean isBackKeyEnable = true;

	private boolean isLoging = false;
	private boolean isForce = false;
	private boolean isLoginSuccess = false;
	private boolean showFloatWindow = false;
	
	private int loginFlag ;
	
	/**
	 * Shared by chooseServer and showServiceCenter, so it holds whichever kingdom id was passed
	 * last; the handlers read it when their message runs, not when it was posted.
	 */
	private String chooseServerKindomId = "";
	
	/**
	 * Written by facebookShare just before it posts to shareFBHandler, which copies them into the
	 * share content.
	 */
	private String fbImgUrl = "",fbGoUrl = "",fbTitle = "",fbContent = "";
	
	/**
	 * All are created in initSDK; calling a method that posts to one of them before then hits a
	 * null handler.
	 */
	private Handler initHandler,loginHandler,buyHandler,trackEventCenterHandler,checkPurchaseHandler,
	chooseServerHandler,saveRoleHandler,shareFBHandler,showUserCenterHandler,showServiceCenterHandler,initHander;
	
	/**
	 * loginJsData caches the last successful login result; doSdkLogin replays it instead of
	 * opening the login UI again.
	 */
	private JSONObject loginJsData,oldLoginJsData,roleInfo;
	
	private RoleInfo roleData;
	
	/**
	 * Fired with an empty string when the member center reports logout and when reLogin runs.
	 */
	private CallFunctionInterface mAccountSwitchCallBackObj;
	
	private CallFunctionInterface mLoginCallBackObj;
	
	private CallFunctionInterface mPayBackFuncObj;
	
	private CallFunctionInterface fbShareFuncObj;
	
	/**
	 * Stays null until the first successful login; chooseServerHandler does nothing while it is
	 * null.
	 */
	private SdkUserInfo sdkUserInfo;
	
	private GoodItemInfo goodItemInfo;
	

	/**
	 * Registers this object as the singleton and as GameReceiver's target, so session broadcasts
	 * reach reLogin.
	 */
	@Override
	public void initDelegate(Activity activity) {
		super.initDelegate(activity);
		_instance = this;
		GameReceiver.sdkDelegate = this;
	}

	public static SDKDelegate getInstance() {
		return _instance;
	}

	@Override
	public void initSDK() {
		
		 // Runs HYSDK.start on the main thread; the only visible reaction to failure is the toast
		 // in onExit.
		 initHandler = new Handler(mainActivity.getMainLooper()) 
			{  
			    @Override  
			    public void handleMessage(Message msg) {   
			        	HYSDK.start(mainActivity, new StartListener() {
							
							@Override
							public void onSuccess() {
								
							}
							
							@Override
							public void onExit() {
								GHToast.showToast(mainActivity, "初始化失败");
								
							}
						});
			    }   
			};  
			
		// start the SDK shortly after init, on the main looper
		Thread t=new Thread(new Runnable(){  
            @Override  
            public void run() {  
                    try {  
                        // The wait runs on a worker thread so the caller is not blocked; if the
                        // thread is interrupted, no message is sent and HYSDK.start never runs.
                        Thread.sleep(500);  
                        initHandler.sendEmptyMessage(1);
                    } catch (InterruptedException e) {  
                        e.printStackTrace();  
                    }  
                       
                }  
            });  
        t.start();  
		
		
		// Opens the SDK login; a successful user/server pair is handled by loginCallFunc.
		loginHandler = new Handler(mainActivity.getMainLooper())
		{
			@Override
			public void handleMessage(Message m) {
				 Log.d("**JQLogin", "info1");
						Log.d("**JQLogin", "info2");
						HYSDK.login(mainActivity, new LoginListener() {
							
							@Override
							public void onLogin(User user, Server server) {
								loginCallFunc(user,server);
							}
						});
						
					}
		};
		
		buyHandler = new Handler(mainActivity.getMainLooper())
		{
			@Override
			public void handleMessage(Message m) {
				HashMap<String, String> requestParams = new HashMap<String, String>();
				// Joins three product fields with semicolons, e.g. position 3, bag 1, lay 2 give
				// "3;1;2".
				requestParams.put("proItemid", goodItemInfo.getProductPos()+";"+goodItemInfo.getProductBag()+";"+goodItemInfo.getProductLay());
				
				// The pay result goes to payCallFunc; the order id passed along there is not used
				// to pick the outcome.
				HYSDK.singlePay(mainActivity,requestParams, new PayListener() {
					
					@Override
					public void onPayResult(boolean isSuccess, int cpOrderId) {
						payCallFunc(isSuccess,cpOrderId);
						
					}
				});
				
			}
		};
		
		chooseServerHandler = new Handler(mainActivity.getMainLooper())
		{
			@Override
			public void handleMessage(Message m) {
				
				// The userId comes from the logged-in user, so the server check is skipped before
				// any login.
				if (sdkUserInfo!=null) {
					HashMap<String, String> prameMap = new HashMap<String, String>();
					prameMap.put("userId", sdkUserInfo.getSdkUid());
					prameMap.put("serverCode", chooseServerKindomId);
					
					Log.d("JQLOG", prameMap.toString());
					
					
					// Both outcomes are only logged; nothing is reported back to the game.
					HYSDK.checkServer(mainActivity, prameMap, new CheckServerControlByGameListener() {
					
						@Override
						public void onCheckServerSuccess(Server server) {
							Log.d("JQLOG", "检测伺服器成功");
						}
						
						@Override
						public void onCheckServerFail(String failMsg) {
							Log.d("JQLOG", "检测伺服器失败");
						}
					});
					
				}
				
			}
		};
		
		saveRoleHandler = new Handler(mainActivity.getMainLooper())
		{
			@Override
			public void handleMessage(Message m) {
				
				if (roleData!=null) {
					Log.d("saveRole", roleData.getPid()+"&"+roleData.getPlayerName()+"&"+roleData.getPlayerLevel()+"&"+roleData.getIsNew());
					try {
						// isNew "1" registers a new role name; any other value, including null,
						// saves name and level. Exceptions from either call are caught and
						// dropped.
						if ("1".equals(roleData.getIsNew())) {
							Log.d("saveRole", " newRoleName interface");
							HYSDK.newRoleName(mainActivity,roleData.getPid(),roleData.getPlayerName());
						}else {
							HYSDK.saveRoleName(mainActivity,roleData.getPid(),roleData.getPlayerName(),roleData.getPlayerLevel());
						}
						
						
					} catch (Exception e) {
					}
				}
				
				
				
		  }
		};
		
		shareFBHandler =  new Handler(mainActivity.getMainLooper())
		{
			@Override
			public void handleMessage(Message m) {
				// Built from the fb fields at the moment the message runs, so a second
				// facebookShare posted before then overwrites the first one's text and links.
				ShareFacebookContent content=new ShareFacebookContent();
       	        content.setTitle(fbTitle);
       	        content.setDescription(fbContent);
       	        content.setImageURL(fbImgUrl);
       	        content.setLinkUrl(fbGoUrl);
       	        HYSDK.facebookShare(mainActivity, content, new FacebookShareListener() {
						
						@Override
						public void onFacebookShare(int code) {
							facebookCallFunc(code);
						}
					});
		  }
		};
		
		
		showUserCenterHandler = new Handler(mainActivity.getMainLooper())
		{
			@Override
			public void handleMessage(Message m) {
				
				// A logout inside the member center is passed to the game through the
				// account-switch callback.
				HYSDK.memberCenter(mainActivity,new MemberListener() {
					
					@Override
					public void onLogout() {
						Log.d("JQLOG", " logout");
						if (mAccountSwitchCallBackObj != null) 
							mAccountSwitchCallBackObj.callBack("");
					}
				});
			}
		};
		
		showServiceCenterHandler = new Handler(mainActivity.getMainLooper())
		{
			@Override
			public void handleMessage(Message m) {
				// The service center is opened with the last kingdom id stored by chooseServer or
				// showServiceCenter.
				HashMap<String, String> prameMap = new HashMap<String, String>();
				prameMap.put("serverCode", chooseServerKindomId);
				
				HYSDK.cs(mainActivity).setParmas(prameMap).show();
			}
		};
		
		
		 trackEventCenterHandler = new Handler(mainActivity.getMainLooper())
		 {
			 @Override
			 public void handleMessage(Message msg)
			 {
				 // Each message carries its own event name and parameters, so quick calls each send
				 // their own event. The parameters must not be null here.
				 Object[] event = (Object[]) msg.obj;
				 Log.e("JQLOG", "trackEvent:eventName="+event[0]+" "+event[1].toString());
				 HYSDK.event(mainActivity, (String) event[0], (Map) event[1]);
			 }
		 };
		
		
		 // Asks HYSDK to check purchases; no result reaches the game from here.
		 checkPurchaseHandler = new Handler(mainActivity.getMainLooper())
		 {
			 @Override
			public void handleMessage(Message m)
			 {
				Log.e("JQLOG", "checkPurchase");
				 HYSDK.checkPurchase(mainActivity);
			 }
		 };
	}

	@Override
	public void sdkDestroy() {

		if (mainActivity.isTaskRoot()) {
		}
	}

	@Override
	public void doSdkLogin(CallFunctionInterface pFunc, float loginModel,
			float forceLogin) {
		
		mLoginCallBackObj = pFunc;
		// Only the exact value 1 forces login; 0 or 2 do not.
		isForce = forceLogin == 1;
		
		// Goes to the SDK when login is forced, when nothing is cached, or when the cached JSON
		// fails checkLoginJson. For example, forceLogin 0 with a valid cache answers at once with
		// the cached string and shows no login UI.
		if (forceLogin==1 ||loginJsData == null ||  !checkLoginJson(loginJsData) ) {
			
			
			
			Log.d("**JQLogin", "info3");
			loginHandler.sendEmptyMessage(1);
			
		}else {
			if (loginJsData!=null) {
				mLoginCallBackObj.callBack(loginJsData.toString());
			}
		}
	}

	
	@Override
	public void checkPurchase()
	{
		// The actual HYSDK call happens later on the main thread.
		this.checkPurchaseHandler.sendEmptyMessage(1);
	}
	
	
	@Override
	public void showServiceCenter(String kingdomId) {
		chooseServerKindomId = kingdomId;
		showServiceCenterHandler.sendEmptyMessage(1);
	}
	
	@Override
	public void facebookShare(CallFunctionInterface pFunc,String title,String content,String imgUrl,String goUrl) {
		
		// The fields must be set before the message is posted so the handler sees this call's
		// values.
		fbImgUrl = imgUrl;
		fbGoUrl = goUrl;
		
		fbTitle = title;
		fbContent = content;
		
		fbShareFuncObj = pFunc;
		shareFBHandler.sendEmptyMessage(1);
	}
	
	@Override
	public void chooseServer(String kingdomId) {
		chooseServerKindomId = kingdomId;
		chooseServerHandler.sendEmptyMessage(1);
	}
	
	@Override
	public void switchLanguage(String lancode) {

		// "en" maps to en_US and "zh-Hans" to zh_CN; anything else, including null or "ko", falls
		// through to zh_TW.
		if ("en".equals(lancode)) {
			GHLib.getInstance().getConfigSP(mainActivity).setLanguage("en_US");
		}else if ("zh-Hans".equals(lancode)) {
			GHLib.getInstance().getConfigSP(mainActivity).setLanguage("zh_CN");
		}else {
			GHLib.getInstance().getConfigSP(mainActivity).setLanguage("zh_TW");
		}
	}
	
	@Override
	public void trackEvent(String eventName_,Map params) {
		// The name and parameters travel inside the message itself as a two-element array, in that
		// order, which the handler unpacks by index.
		this.trackEventCenterHandler.obtainMessage(1, new Object[] { eventName_, params }).sendToTarget();
	}
	
	private void handleError(String errorMsg) {
	}

	@Override
	public void gameExit(CallFunctionInterface mBackFuncObj) {
		// Exit is confirmed at once with an empty string; no SDK exit dialog is shown.
		mBackFuncObj.callBack("");
	}


	@Override
	public String getSDKName() {
		return "Jq";
	}

	@Override
	public SdkUserInfo getUserInfo() {
		return sdkUserInfo;
	}

	@Override
	public void setRoleData(RoleInfo roleData) {
		this.roleData = roleData;
		// A kingdom of "0" only stores the role; any other value, including null, also posts the
		// save to HYSDK.
		if (!"0".equals(this.roleData.getKingdom())) {
			addPlayerInfo();
		}
	}
	
	private void addPlayerInfo() {
	    this.saveRoleHandler.sendEmptyMessage(1);
	}

	@Override
	public void showUserCenter(CallFunctionInterface mExitFuncObj) {
		showUserCenterHandler.sendEmptyMessage(1);
	}

	@Override
	public void initPaymentSdk(CallFunctionInterface p0) {

	}

	@Override
	public void getGooglePlayProductsInfo(CallFunctionInterface pJsFunc) {
	}

	@Override
	public void bindLoginCallback(CallFunctionInterface pFunc) {

	}

	@Override
	public void setLogoutCallBackFunc(CallFunctionInterface pFunc) {
		// Only the first callback registered is kept; later calls leave it unchanged.
		if (mAccountSwitchCallBackObj == null)
			mAccountSwitchCallBackObj = pFunc;
	}

	@Override
	public void reLogin() {
		// Reached from GameReceiver on a session broadcast; the game is told through the same
		// callback as a logout.
		if (mAccountSwitchCallBackObj!=null) {
			mAccountSwitchCallBackObj.callBack("");
		}
	}

	@Override
	public void onResume() {
		
		if (isLoginSuccess) {
			mainActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
				}
			});
		}
		
	}

	@Override
	public void onPause() {
		
		if (isLoginSuccess) {
			mainActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
				}
			});
			
		}
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onRestart() {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are handled only for the SDK's request code and are dispatched by result code.
		// Login, pay and share results reach the same callFunc methods as the handler listeners.
		// The start, server-list and check-server listeners take no action.
		if (requestCode  == ActivityCode.REQUEST_CODE) {
			
			if (resultCode == ActivityCode.RESULT_CODE_START) {
				HYSDK.handlerStart(requestCode, resultCode, data, startListener);
			}else if(resultCode == ActivityCode.RESULT_CODE_LOGIN) {
				HYSDK.handlerLogin(requestCode, resultCode, data, loginListener);
			}else if(resultCode == ActivityCode.RESULT_CODE_SERVER_LIST) {
				HYSDK.handlerServerList(requestCode, resultCode, data, serverListListener);
			}else if(resultCode == ActivityCode.RESULT_CODE_CHECK_SERVER_BY_GAME) {
				HYSDK.handlerCheckServer(requestCode, resultCode, data, checkServerControlByGameListener);
			}else if(resultCode == ActivityCode.RESULT_CODE_PAY) {
				HYSDK.handlerPay(requestCode, resultCode, data, payListener);
			}
			//GHSDK facebook 分享結果回調
			else if(resultCode == ActivityCode.RESULT_CODE_FACEBOOK_SHARE) {
				HYSDK.handlerFacebookShare(requestCode, resultCode, data, facebookShareListener);
			}
			
		}
	}
	
	
	/**
	 * These listener fields serve only onActivityResult; the handlers in initSDK pass their own
	 * anonymous listeners.
	 */
	private StartListener startListener = new StartListener() {
		
		@Override
		public void onSuccess() {
			
		}
		
		@Override
		public void onExit() {
			
		}
	};
	
	private LoginListener loginListener = new LoginListener() {

		@Override
		public void onLogin(User user, Server server) {
			
			loginCallFunc(user,server);
		}
	};
	
	private PayListener payListener = new PayListener() {

		@Override
		public void onPayResult(boolean isPaySuccess, int notifyCode) {
			
			payCallFunc(isPaySuccess,notifyCode);
		}
	};
	
	private FacebookShareListener facebookShareListener = new FacebookShareListener() {

		@Override
		public void onFacebookShare(int shareCode) {
			
			facebookCallFunc(shareCode);
		}
	};
	
	
	private ServerListListener serverListListener = new ServerListListener() {

		@Override
		public void onServerList(Server server) {
			
			//在SERVER_LIST界面返回
			
		}
	};
	
	private CheckServerControlByGameListener  checkServerControlByGameListener = new CheckServerControlByGameListener() {
		
		@Override
		public void onCheckServerSuccess(Server server) {
			
		}
		
		@Override
		public void onCheckServerFail(String failMsg) {
			
		}
	};
	
	private void loginCallFunc(User user,Server server) {
		
		// A null server counts as failure: a toast is shown, and both the earlier cached login and
		// sdkUserInfo are left as they were.
		if (server == null) {
			GHToast.showToast(mainActivity, "登录失败！");
			return;
		}
		
		JSONObject joRes = new JSONObject();
		
		// The result has the form
		// {"data":{"platform":"Jq","uid":...,"accessToken":...,"sessionId":...,"userType":...}};
		// it is turned into a string only after joRes is filled.
		loginJsData = new JSONObject();
		
		try {
			loginJsData.put("data", joRes);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		// Replaced on every successful login; the user name is always set empty.
		sdkUserInfo = new SdkUserInfo();
		sdkUserInfo.setSdkUid(user.getUserId());
		sdkUserInfo.setSdkUserName("");
		
		try {

			joRes.put("platform", getSDKName());
			joRes.put("uid", user.getUserId());
			joRes.put("accessToken", user.getToken());
			joRes.put("sessionId", user.getSessionId());
			joRes.put("userType",user.getLoginType());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Log.d("**JQLogin", "info2");
		
		// The login result is still cached when no callback is set, so a later doSdkLogin can
		// replay it.
		if (mLoginCallBackObj!=null) {
			mLoginCallBackObj.callBack(loginJsData.toString());
		}
	}
	
	
	
	
	private void payCallFunc(boolean isSuccess,int code) {
		
		// Only the boolean picks PAY_SUCCESS or PAY_FAILED; the code argument is ignored.
		if (isSuccess) {
			
			mPayBackFuncObj.callBack(PAY_SUCCESS);
			
		}else {
			
			mPayBackFuncObj.callBack(PAY_FAILED);
			
		}
	}
	
	private void facebookCallFunc(int facebookShareCode) {
		
		// Code 1 reports PAY_SUCCESS; any other code, e.g. 0 or -1, reports PAY_FAILED.
		if (facebookShareCode == 1) {
			
			fbShareFuncObj.callBack(PAY_SUCCESS);
			
		}else {
			
			fbShareFuncObj.callBack(PAY_FAILED);
			
		}
	}

	@Override
	public void handleIntent(Intent intent) {
		
	}
	
	@Override
	public void buy(GoodItemInfo goodsItemInfo, CallFunctionInterface mPayBackFuncObj_) {
		// The callback and the item are stored before posting, because buyHandler reads
		// goodItemInfo when it runs.
		mPayBackFuncObj = mPayBackFuncObj_;
		goodItemInfo = goodsItemInfo;
		this.buyHandler.sendEmptyMessage(1);

	}
	
	@Override
	public String getGameChannel() {
		return "13";
	}
	

	@Override
	public Map<Integer, String> getElvaRegiestKey() {
		
		// A new map with keys 1, 2 and 3 is built on every call.
		Map<Integer, String> map = new HashMap<Integer, String>();
		
		map.put(1, "YOUR_APP_KEY");
		map.put(2, "account@domain.example");
		map.put(3, "YOUR_PLATFORM_ID");
		
		return  map;
	}
	
	@Override
	public String getGameName(Context mContext) {
		
		// Reads app_name from the resource class in com.heyyogame.cqcqdwg, not from the R class in
		// this package.
		return mContext.getString(com.heyyogame.cqcqdwg.R.string.app_name);
	}

}
