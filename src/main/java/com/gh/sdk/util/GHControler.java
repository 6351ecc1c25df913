/*
 * Keeps one shared instance that holds the game's callback listeners and the current context, and
 * turns result codes plus JSON strings from the loaded plugin into calls on those listeners.
 * handlerResult is the single dispatch point: it switches on the code, parses the JSON with
 * fastjson into the matching DTO, and hands it to a listener or to a helper such as handlerLogin
 * or handlerCheckServerStatus. Plugin code is reached by reflection through GHPluginLoader's class
 * loader. initPlugin calls the plugin's static init, and initAD builds the ad object whose Handler
 * then receives events from handlerAD and ghSaveRoleInfo. Several branches call their listener
 * without a null check, so those listeners must be set before their result arrives.
 */
package com.gh.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.FireBaseEvent;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.dto.GHLoginInfo;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.Server;
import com.gh.sdk.invite.FaceBookGetAppRequestsResult;
import com.gh.sdk.invite.FaceBookInviteFrisResult;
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
import com.gh.sdk.listener.ObjectListener;
import com.gh.sdk.listener.PayListener;
import com.gh.sdk.listener.ServerListListener;
import com.gh.sdk.listener.StartListener;
import com.gh.sdk.plugin.GHPluginLoadErrorCallback;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.plugin.GHPluginReflect;
import com.gh.sdk.sp.SharedPreferencesUtil;
import com.gh.sdk.util.dto.GHResInfo;

import java.util.List;
import java.util.Map;

public class GHControler {
	private static final String TAG = "GHSDK";

	/**
	 * Created on first use by getInstance; internal code always goes through getInstance(), so the
	 * listeners and context set here are shared process-wide.
	 */
	private static GHControler instance;
	private StartListener startListener;
	private LoginListener loginListener;
	private CheckServerListener checkServerListener;

	/**
	 * Used instead of checkServerListener when a CHECK_SERVER result carries the isControByGame
	 * key; see handlerCheckServerStatus.
	 */
	private CheckServerControlByGameListener checkServerControByGameListener;

	private ServerListListener serverListListener;
	private MemberListener memberListener;
	private FacebookShareListener facebookShareListener;
	
	private FacebookGetInvitableFriListener facebookGetInvitableFriListener;
	private FacebookInviteFriendsListener facebookInviteFriendsListener;
	
	private FacebookAppInviteListener facebookAppInviteListener;
	private FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener;

	private FacebookGetAppRequestsFromBeanListener  facebookGetAppRequestsFromBeanListener;
	
	private ObjectListener objectListener;
	private PayListener payListener;

	/**
	 * Set by the game or by ghSaveRoleInfo, and read by handlerSessionIdInvalid, firebaseEvent,
	 * the debug log in handlerResult and the BuglyUtil calls; it stays null until something sets
	 * it.
	 */
	private Context currentContext;

	/**
	 * The ad plugin object and the Handler it exposes both stay null until initAD succeeds; until
	 * then handlerAD and onBackPressed only log.
	 */
	private Handler handlerAD;
	private Object objAD;
	
	/**
	 * Holds the result of the latest initPlugin call; the plugin error callback clears it.
	 */
	private boolean isInit = true;

	private GHControler() {
	}
	
	public FacebookAppInviteListener getFacebookAppInviteListener() {
		return facebookAppInviteListener;
	}

	public void setFacebookAppInviteListener(FacebookAppInviteListener facebookAppInviteListener) {
		this.facebookAppInviteListener = facebookAppInviteListener;
	}

	public FacebookGetPromotionDetailsCodeListener getFacebookGetPromotionDetailsCodeListener() {
		return facebookGetPromotionDetailsCodeListener;
	}

	public void setFacebookGetPromotionDetailsCodeListener(FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener) {
		this.facebookGetPromotionDetailsCodeListener = facebookGetPromotionDetailsCodeListener;
	}

	public FacebookGetAppRequestsFromBeanListener getFacebookGetAppRequestsFromBeanListener() {
		return facebookGetAppRequestsFromBeanListener;
	}

	public void setFacebookGetAppRequestsFromBeanListener(FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener) {
		this.facebookGetAppRequestsFromBeanListener = facebookGetAppRequestsFromBeanListener;
	}

	/**
	 * Creates the shared instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static GHControler getInstance() {
		if (instance == null) {
			instance = new GHControler();
		}
		return instance;
	}
	
	public StartListener getStartListener() {
		return startListener;
	}

	public void setStartListener(StartListener startListener) {
		this.startListener = startListener;
	}

	public LoginListener getLoginListener() {
		return loginListener;
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public CheckServerListener getCheckServerListener() {
		return checkServerListener;
	}

	public void setCheckServerListener(CheckServerListener checkServerListener) {
		this.checkServerListener = checkServerListener;
	}

	public ServerListListener getServerListListener() {
		return serverListListener;
	}

	public void setServerListListener(ServerListListener serverListListener) {
		this.serverListListener = serverListListener;
	}

	public MemberListener getMemberListener() {
		return memberListener;
	}

	public void setMemberListener(MemberListener memberListener) {
		this.memberListener = memberListener;
	}

	public FacebookShareListener getFacebookShareListener() {
		return facebookShareListener;
	}

	public void setFacebookShareListener(FacebookShareListener facebookShareListener) {
		this.facebookShareListener = facebookShareListener;
	}

	public ObjectListener getObjectListener() {
		return objectListener;
	}

	public void setObjectListener(ObjectListener objectListener) {
		this.objectListener = objectListener;
	}

	public PayListener getPayListener() {
		return payListener;
	}

	public void setPayListener(PayListener payListener) {
		this.payListener = payListener;
	}

	public CheckServerControlByGameListener getCheckServerControByGameListener() {
		return checkServerControByGameListener;
	}

	public void setCheckServerControByGameListener(
			CheckServerControlByGameListener checkServerControByGameListener) {
		this.checkServerControByGameListener = checkServerControByGameListener;
	}

	public FacebookGetInvitableFriListener getFacebookGetInvitableFriListener() {
		return facebookGetInvitableFriListener;
	}

	public void setFacebookGetInvitableFriListener(FacebookGetInvitableFriListener facebookGetInvitableFriListener) {
		this.facebookGetInvitableFriListener = facebookGetInvitableFriListener;
	}

	public FacebookInviteFriendsListener getFacebookInviteFriendsListener() {
		return facebookInviteFriendsListener;
	}

	public void setFacebookInviteFriendsListener(FacebookInviteFriendsListener facebookInviteFriendsListener) {
		this.facebookInviteFriendsListener = facebookInviteFriendsListener;
	}

	public Context getCurrentContext() {
		return currentContext;
	}

	public void setCurrentContext(Context currentContext) {
		this.currentContext = currentContext;
	}

	/**
	 * Parses the login JSON into user and server and passes both to the login listener if one is
	 * set. It then records the user id with BuglyUtil, which runs even with no listener and needs
	 * getUser() to be non-null.
	 */
	private void handlerLogin(String json) {
		GHLoginInfo loginInfo = JSON.parseObject(json, GHLoginInfo.class);
		if (getInstance().getLoginListener() != null) {
			getInstance().getLoginListener().onLogin(loginInfo.getUser(), loginInfo.getServer());
		}

		BuglyUtil.putUserId(getCurrentContext(), loginInfo.getUser().getUserId());
	}

	/**
	 * The server list listener is called directly, so it must be set before a CHANGE_SERVER result
	 * arrives.
	 */
	private void handlerServerList(String json) {
		Server server = JSON.parseObject(json, Server.class);
		getInstance().getServerListListener().onServerList(server);
	}

	/**
	 * Broadcasts a session-invalid notice addressed to this app's own package so a receiver can
	 * react; with no current context it only logs an error.
	 */
	public void handlerSessionIdInvalid() {
		if (currentContext == null) {
			Log.e(TAG, "currentContext is null");
		} else {
			Intent intent = new Intent();
			intent.setAction("com.hy.session.action");
			// explicit to this app, so the manifest's receiver gets it on Android 8+
			intent.setPackage(currentContext.getPackageName());
			intent.putExtra("msg", "session id invalid");
			currentContext.sendBroadcast(intent);
		}

	}

	/**
	 * Resets isInit, then calls the plugin's static init through its class loader with error code
	 * 305. isInit is read right after that call, so the return value reflects a failure only if
	 * the error callback ran before loadStaticMethod returned.
	 */
	public boolean initPlugin(final Context context) {
		isInit = true;

		GHPluginReflect.loadStaticMethod(GHPluginLoader.getInstance().getDexClassLoader(), "com.gh.platform.app.GHApp", "init",
				new Class[] { Context.class }, new Object[] { context }, GHErrorCode.LOAD_PLUGIN_INIT_ERROR, new GHPluginLoadErrorCallback() {
					@Override
					public void onPluginLoadError(int ver) {
						String okMsg = "ok";
						String msg = "sdk error code:" + ver;
						GHResInfo resInfo = GHPluginLoader.getInstance().getResInfo(context);
						if (resInfo != null) {
							msg = resInfo.getGHSdkError() + ver;
							okMsg = resInfo.getGHOk();
						}
						new GHTip(context).setMessage(msg).setOnSingleListener(okMsg, new GHTip.SingleListener() {

							@Override
							public void onPositive() {
								getInstance().getStartListener().onExit();
								((Activity)context).finish();
							}
						}).show();
						isInit = false;
						
					}
				});
		return isInit;

	}

	/**
	 * Builds the ad plugin object by reflection and fetches its Handler only when an object comes
	 * back, so a missing ad class leaves both fields null.
	 */
	public void initAD(final Activity context) {
		objAD = GHPluginReflect.loadClassCtor(GHPluginLoader.getInstance().getDexClassLoader(), "com.gh.sdk.ad.GHAD", new Class[] { Activity.class }, new Object[] { context });
		if (objAD != null) {
			handlerAD = (Handler) GHPluginReflect.loadMethod(objAD, "getHandlerAD");
		}
	}

	/**
	 * The message's what is the event code, and its obj is the map when one is given, otherwise
	 * the activity. For example, handlerAD(act, 5, null) sends what=5 with obj=act.
	 */
	public void handlerAD(Activity activity, int what, Map<String, Object> map) {
		if (handlerAD != null) {
			Message message;
			if (map != null) {
				message = handlerAD.obtainMessage(what, map);
			} else {
				message = handlerAD.obtainMessage(what, activity);
			}
			handlerAD.sendMessage(message);
		} else {
			Log.e(TAG, "handlerAD is null");
		}
	}

	/**
	 * Asks the ad plugin whether it consumed the back press. It returns false when there is no ad
	 * object or when the reflective call returns null.
	 */
	public boolean onBackPressed() {
		boolean flag = false;
		if (objAD != null) {
			Object object = GHPluginReflect.loadMethod(objAD, "onBackPressed");
			if (object != null) {
				flag = (Boolean) object;
			}
		} else {
			Log.e(TAG, "handlerAD is null");
		}

		return flag;
	}

	/**
	 * Checks roleId, roleName and roleLevel in that order and shows a tip for the first empty one,
	 * whose button calls the start listener's onExit; nothing is saved in that case. When all
	 * three are present, it saves the role under the current user id, forwards eventType to the ad
	 * handler with no map, and records the role with BuglyUtil.
	 */
	public void ghSaveRoleInfo(final Activity activity, String roleId, String roleName, String roleLevel, int eventType) {
		GHDebug.debugs(activity, "ghSaveRoleInfo", new Object[] { "roleId", roleId }, new Object[] { "roleName", roleName });
		// Set before the checks so the later BuglyUtil call and other readers of the current
		// context see this activity.
		getInstance().setCurrentContext(activity);

		String okMsg = "ok";
		GHResInfo resInfo = GHPluginLoader.getInstance().getResInfo(activity);
		if (resInfo != null) {
			okMsg = resInfo.getGHOk();
		}

		if (TextUtils.isEmpty(roleId)) {
			String msg = "roleId is null";
			new GHTip(activity).setMessage(msg).setOnSingleListener(okMsg, new GHTip.SingleListener() {

				@Override
				public void onPositive() {
					getInstance().getStartListener().onExit();

				}
			}).show();
		} else if (TextUtils.isEmpty(roleName)) {
			String msg = "roleName is null";
			new GHTip(activity).setMessage(msg).setOnSingleListener(okMsg, new GHTip.SingleListener() {

				@Override
				public void onPositive() {
					getInstance().getStartListener().onExit();

				}
			}).show();
		} else if (TextUtils.isEmpty(roleLevel)) {
			String msg = "roleLevel is null";
			new GHTip(activity).setMessage(msg).setOnSingleListener(okMsg, new GHTip.SingleListener() {

				@Override
				public void onPositive() {
					getInstance().getStartListener().onExit();

				}
			}).show();
		} else {
			GHRoleIdInfo roleIdInfo = new GHRoleIdInfo();
			roleIdInfo.setUserId(GHLib.getInstance().getUserInfo(activity).getUserid());
			roleIdInfo.setRoleId(roleId);
			roleIdInfo.setRoleName(roleName);
			roleIdInfo.setLevel(roleLevel);
			GHLib.getInstance().saveRoleInfo(activity, roleIdInfo);

			getInstance().handlerAD(activity, eventType, null);
			
			BuglyUtil.putRoleData(getCurrentContext(), roleId, roleName);
		}
	}

	/**
	 * Hands logout to the plugin's static logoutSdk through the same class loader that initPlugin
	 * uses.
	 */
	public void Logout(Context context) {
		GHPluginReflect.loadStaticMethod(GHPluginLoader.getInstance().getDexClassLoader(), "com.gh.platform.app.GHApp", "logoutSdk", new Class[] { Context.class }, new Object[] { context });
	}


	/**
	 * When the isControByGame key is present, the nested server field is parsed and isSuccess
	 * chooses between the game-controlled listener's success call and its failure call with
	 * failMsg. When the key is absent, the whole JSON is parsed as a Server for
	 * checkServerListener. isSuccess must be present, since its boxed Boolean is unboxed.
	 */
	public void handlerCheckServerStatus(String json) {

		if (JSON.parseObject(json).containsKey("isControByGame")) {
			boolean isSdkControByGame = JSON.parseObject(json).getBoolean("isControByGame");
			boolean isSuccess = JSON.parseObject(json).getBoolean("isSuccess");
            String serverJson = JSON.parseObject(json).getString("server");

			Server server = JSON.parseObject(serverJson,
					Server.class);
			if (isSuccess) {
				getInstance().checkServerControByGameListener.onCheckServerSuccess(server);
			} else {
                String failMsg = JSON.parseObject(json).getString("failMsg");
				getInstance().checkServerControByGameListener.onCheckServerFail(failMsg);
			}

		} else {
			getInstance().checkServerListener.onCheckServer(JSON.parseObject(json, Server.class));
		}

	}
	
	/**
	 * Receives every plugin result and dispatches on resultCode; a code matching no case passes
	 * through the switch with no effect. The activity argument is used only for AD_EVENT.
	 */
	public void handlerResult(int resultCode, String json, Activity activity) {
		GHDebug.debug(currentContext, "GHControler handlerResult code:" + resultCode + "  json:" + json);

		switch (resultCode) {
		case GHResultCode.LOGIN:
			handlerLogin(json);
			break;
		case GHResultCode.CHANGE_SERVER:
			handlerServerList(json);
			break;
		case GHResultCode.LOGOUT:
			getInstance().getMemberListener().onLogout();
			break;
		case GHResultCode.CHECK_SERVER:
			handlerCheckServerStatus(json);
			break;
		case GHResultCode.PAY:
			// A missing state fails when its Boolean is unboxed, while a missing point reads as 0
			// through getIntValue.
			boolean payResult = JSON.parseObject(json).getBoolean("state");
			int point = JSON.parseObject(json).getIntValue("point");
			if (getInstance().getPayListener()!=null) {
				getInstance().getPayListener().onPayResult(payResult, point);
			}
			break;
		case GHResultCode.FACEBOOK_SHARE:
            if (getInstance().getFacebookShareListener() != null) {
                // For shares the JSON is a bare integer string, so "1" becomes 1; a non-numeric
                // value throws NumberFormatException.
                getInstance().getFacebookShareListener().onFacebookShare(Integer.parseInt(json));
            }
			break;
		case GHResultCode.OBJECT:
			getInstance().getObjectListener().onObject(json);
			break;
		case GHResultCode.TOKEN_INVALID:
			handlerSessionIdInvalid();
			break;
		case GHResultCode.EXIT:
			getInstance().startListener.onExit();
			break;
		case GHResultCode.FACEBOOK_FRI_LIST:
			// The anonymous TypeReference keeps the generic element type, so fastjson builds a
			// List of GHFBFriend rather than plain JSON objects.
			getInstance().getFacebookGetInvitableFriListener().onResult(JSON.parseObject(json, new TypeReference<List<GHFBFriend>>() {
			}));
			break;
		case GHResultCode.FACEBOOK_INVITE:
			
			getInstance().getFacebookInviteFriendsListener().onFaceBookInviteFriendResult(JSON.parseObject(json, FaceBookInviteFrisResult.class));
			
			break;
			
		case GHResultCode.FACEBOOK_APP_INVITE:
			// code comes from getInteger and is unboxed into an int, so the JSON must include it.
			int code = JSON.parseObject(json).getInteger("code");
			String msg = JSON.parseObject(json).getString("msg");
			getInstance().getFacebookAppInviteListener().onResult(code,msg);
			break;
		case GHResultCode.FACEBOOK_GET_APPREQUESTS:
			FaceBookGetAppRequestsResult faceBookGetAppRequestsResult = JSON.parseObject(json, FaceBookGetAppRequestsResult.class);
			getInstance().getFacebookGetAppRequestsFromBeanListener().onResult(faceBookGetAppRequestsResult);
			break;
		case GHResultCode.FIREBASE_EVENT:
			FireBaseEvent fireBaseEvent = JSON.parseObject(json, FireBaseEvent.class);
			firebaseEvent(fireBaseEvent);
			break;
        case GHResultCode.AD_EVENT:
			ADEvent adEvent = JSON.parseObject(json, ADEvent.class);
			adEvent(activity,adEvent);
			break;
		}
	}
	/**
	 * Passes the event's name and map to ADUtil's afEvent for this activity.
	 */
	public void adEvent(Activity activity,ADEvent adEvent){
		ADUtil adUtil = ADUtil.getADUtil(activity);
		adUtil.afEvent(activity,adEvent.getEventName(),adEvent.getEventMap());
	}

	/**
	 * Does nothing without a current context or when the stored preferences say Firebase is
	 * absent. Otherwise type 601 calls fireBaseLoginEvent and type 602 calls fireBasePayEvent with
	 * the point, both by reflection, and any other type is ignored.
	 */
	private void firebaseEvent(FireBaseEvent fireBaseEvent) {
		if (currentContext==null) {
			return;
		}
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(currentContext);
		if (!sharedPreferencesUtil.isHasFirebase()) {
			return;
		}
			if (fireBaseEvent.getEventType()==601) {
				GHUtil.loadStaticMethod("com.firebase.core.FireBase", "fireBaseLoginEvent", new Class[] { Context.class }, new Object[] { currentContext });
			}else if (fireBaseEvent.getEventType()==602) {
				GHUtil.loadStaticMethod("com.firebase.core.FireBase", "fireBasePayEvent", new Class[] { Context.class , Integer.class}, new Object[] { currentContext,fireBaseEvent.getPoint() });
			}
	}
}
