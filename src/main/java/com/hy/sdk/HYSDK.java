/*
 * Static entry point to a game SDK on Android. Each feature call records its listener and the
 * caller's context in the GHControler singleton, and most then run a GHPluginCheck whose
 * onSDKCheck callback launches a platform activity named by a class-name string, with parameters
 * passed as extras or JSON. Results come back to the host Activity's onActivityResult, which must
 * hand them to the matching handler method. A handler acts only when requestCode is
 * ActivityCode.REQUEST_CODE and resultCode names its own flow. It then decodes the
 * ActivityCode.RESULT_DATA extra, mostly with fastjson, and calls the listener it was given. A
 * separate group of methods forwards role and analytics events to the ad helpers.
 */
package com.hy.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.gh.sdk.activity.GhCheckVersionActivity;
import com.gh.sdk.dto.GHLoginInfo;
import com.gh.sdk.dto.Server;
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
import com.gh.sdk.listener.ObjectListener;
import com.gh.sdk.listener.PayListener;
import com.gh.sdk.listener.ServerListListener;
import com.gh.sdk.listener.StartListener;
import com.gh.sdk.plugin.GHPluginActivityHelper;
import com.gh.sdk.plugin.GHPluginCheck;
import com.gh.sdk.plugin.GHSDKCheckListener;
import com.gh.sdk.share.ShareFacebookContent;
import com.gh.sdk.util.ADUtil;
import com.gh.sdk.util.GHADCode;
import com.gh.sdk.util.ActivityCode;
import com.gh.sdk.util.BuglyUtil;
import com.gh.sdk.util.GHCSUitl;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHDebug;
import com.gh.sdk.util.GHLog;
import com.gh.sdk.util.GHUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class HYSDK {
    public static final String SESSION_ID_ACTION = "com.hy.session.action";

    /**
     * Log tag, also used as the prefix of the version log line written in start.
     */
    private static final String TAG               = "GHSDK";

    /**
     * Launches the version-check activity for a result and stores the StartListener first. The
     * context is cast to Activity, so passing an application or service context throws
     * ClassCastException. The outcome must be fed back through handlerStart.
     */
    public static void start(Context context,
                             StartListener startListener) {
        GHLog.log(TAG + " HYSDKVersion:" + getSDKVersion());
        
        GHControler.getInstance().setStartListener(startListener);
        GHControler.getInstance().setCurrentContext(context);

        // Unlike the other flows, this launch is not wrapped in a GHPluginCheck, so the version
        // check runs straight away.
        Intent intent = new Intent(context,GhCheckVersionActivity.class);
        ((Activity) context).startActivityForResult(intent,ActivityCode.REQUEST_CODE);
    }

    /**
     * Starts the login activity for a result once the plugin check passes. The host's
     * onActivityResult must pass the reply to handlerLogin, which reacts to RESULT_CODE_LOGIN.
     */
    public static void login(final Context context,
                             LoginListener loginListener) {
        GHControler.getInstance().setLoginListener(loginListener);
        GHControler.getInstance().setCurrentContext(context);
        // The launch sits inside onSDKCheck, so the activity opens only if GHPluginCheck, started
        // by show(), calls back; otherwise nothing is launched.
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GHPluginActivityHelper.startActivityForResult(context,"com.gh.platform.activity.GhSdkLoginActivity",ActivityCode.REQUEST_CODE);
            }
        }).show();
    }

    /**
     * Overloads of checkServer are chosen by listener type. This one stores a CheckServerListener
     * and opens the server-check activity with paramsMap as extras, and its reply is read by the
     * handlerCheckServer overload taking the same listener type.
     */
    public static void checkServer(final Context context,
                                   final HashMap<String, String> paramsMap,
                                   CheckServerListener checkServerListener) {
        GHDebug.debugs(context,"ghCheckServer",new Object[][]{new Object[]{"paramsMap",paramsMap}});
        GHControler.getInstance().setCheckServerListener(checkServerListener);
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GHPluginActivityHelper.startActivity(context,"com.gh.platform.activity.GhCheckUserServerActivity",paramsMap);
            }
        }).show();
    }

    /**
     * Opens the same server-check activity as the other overload but stores a
     * CheckServerControlByGameListener. Its reply is decoded by the handlerCheckServer overload
     * that expects RESULT_CODE_CHECK_SERVER_BY_GAME and reports success or failure separately.
     */
    public static void checkServer(final Context context,
                                   final HashMap<String, String> paramsMap,
                                   CheckServerControlByGameListener checkServerListener) {
        GHDebug.debugs(context,"ghCheckServer",new Object[][]{new Object[]{"paramsMap",paramsMap}});
        GHControler.getInstance().setCheckServerControByGameListener(checkServerListener);
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                // Writes into the caller's map, so paramsMap must be non-null and mutable. The
                // entry is added only after the plugin check passes and is what sets this request
                // apart from the plain overload.
                paramsMap.put("isControlByGame","true");
                GHPluginActivityHelper.startActivity(context,"com.gh.platform.activity.GhCheckUserServerActivity",paramsMap);
            }
        }).show();
    }

    /**
     * Stores the ServerListListener and opens the server activity with paramsMap as extras. The
     * chosen server is decoded later by handlerServerList.
     */
    public static void serverList(final Context context,
                                  final HashMap<String, String> paramsMap,
                                  ServerListListener serverListListener) {
        GHDebug.debugs(context,"ghServerList",new Object[][]{new Object[]{"paramsMap",paramsMap}});
        GHControler.getInstance().setServerListListener(serverListListener);
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GHPluginActivityHelper.startActivity(context,"com.gh.platform.activity.GhServerActivity",paramsMap);
            }
        }).show();
    }

    /**
     * Needs no plugin check or listener. It updates the current context and returns a fresh
     * GHCSUitl bound to that context on every call.
     */
    public static GHCSUitl cs(Context context) {
        GHControler.getInstance().setCurrentContext(context);
        return new GHCSUitl(context);
    }

    /**
     * Stores the MemberListener and opens the member-center activity with no extras once the
     * plugin check passes.
     */
    public static void memberCenter(final Context context,
                                    MemberListener memberListener) {
        GHControler.getInstance().setMemberListener(memberListener);
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GHPluginActivityHelper.startActivity(context,"com.gh.platform.activity.GhMemberCenterActivity");
            }
        }).show();
    }

    /**
     * Registers no listener, only the current context. It opens the purchase-check activity after
     * the plugin check.
     */
    public static void checkPurchase(final Context context) {
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GHPluginActivityHelper.startActivity(context,"com.gh.platform.activity.GhCheckPurchaseActivity");
            }
        }).show();
    }

    /**
     * Starts the pay activity for a result with paramsMap as extras. The reply must be forwarded
     * to handlerPay, which reads the state and point fields.
     */
    public static void pay(final Context context,
                           final HashMap<String, String> paramsMap,
                           PayListener payListener) {
        GHDebug.debugs(context,"ghPay",new Object[][]{new Object[]{"paramsMap",paramsMap}});
        GHControler.getInstance().setPayListener(payListener);
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GHPluginActivityHelper.startActivityForResult(context, "com.gh.platform.activity.GhPayActivity",ActivityCode.REQUEST_CODE, paramsMap);
            }
        }).show();
    }

    /**
     * Uses the same PayListener setter as pay but opens the single-purchase activity. Calling pay
     * and singlePay close together therefore hands both listeners to the same setter.
     */
    public static void singlePay(final Context context,
                                 final HashMap<String, String> paramsMap,
                                 PayListener payListener) {
        GHDebug.debugs(context,"ghSinglePay",new Object[][]{new Object[]{"paramsMap",paramsMap}});
        GHControler.getInstance().setPayListener(payListener);
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GHPluginActivityHelper.startActivityForResult(context,"com.gh.platform.activity.GhSingleGooglePlayActivity", ActivityCode.REQUEST_CODE, paramsMap);
            }
        }).show();
    }

    /**
     * Serializes the share content to a JSON extra with GHUtil.toExtraJson and starts the share
     * activity for a result. handlerFacebookShare turns the reply into an integer code.
     */
    public static void facebookShare(final Context context,
                                     final ShareFacebookContent content,
                                     FacebookShareListener facebookShareListener) {
        GHDebug.debugs(context,"ghFacebookShare",new Object[][]{new Object[]{"GHShareFacebookContent",content}});
        GHControler.getInstance().setFacebookShareListener(facebookShareListener);
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GHPluginActivityHelper.startActivityForResult(context,"com.gh.platform.activity.GhFacebookShareActivity",ActivityCode.REQUEST_CODE,GHUtil.toExtraJson(content));
            }
        }).show();
    }

    /**
     * Opens the same friend-list activity and uses the same listener setter as facebookGetFriList,
     * but sends no mode extra.
     */
    @Deprecated
    public static void facebookInvitableFriendList(final Context context,
                                                   FacebookGetInvitableFriListener facebookGetInvitableFriListener) {
        GHControler.getInstance().setFacebookGetInvitableFriListener(facebookGetInvitableFriListener);
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GHPluginActivityHelper.startActivity(context,"com.gh.platform.activity.GhFacebookGetInvitableFriActivity");
            }
        }).show();
    }

    /**
     * Requests a Facebook friend list in the mode given by getFriendMode, with results going to
     * the invitable-friends listener slot.
     */
    public static void facebookGetFriList(final Context context,
                                          final GetFBFriendsMode getFriendMode,
                                          FacebookGetInvitableFriListener listener) {
        GHDebug.debugs(context,"gamedemaerFBGetFriList",new Object[][]{new Object[]{"GetFBFriendsMode",getFriendMode}});

        GHControler.getInstance().setFacebookGetInvitableFriListener(listener);
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                // The mode enum is converted by GHUtil.toExtraJsonWithEnumToString, so the
                // activity receives it in string form rather than as a serialized object.
                GHPluginActivityHelper.startActivity(context,"com.gh.platform.activity.GhFacebookGetInvitableFriActivity",GHUtil.toExtraJsonWithEnumToString(getFriendMode));
            }
        }).show();
    }

    /**
     * Stores the invite listener and opens the invite-friends activity with the content as a JSON
     * extra after the plugin check.
     */
    public static void facebookInviteWithFriends(final Context context,
                                                 final FacebookInviteFrisContent content,
                                                 FacebookInviteFriendsListener facebookInviteFriendsListener) {
        GHDebug.debugs(context,"facebookInviteWithFriends",new Object[][]{new Object[]{"FacebookInviteFrisContent",content}});
        GHControler.getInstance().setFacebookInviteFriendsListener(facebookInviteFriendsListener);
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GHPluginActivityHelper.startActivity(context,"com.gh.platform.activity.GhFacebookInviteFriendsActivity",GHUtil.toExtraJson(content));
            }
        }).show();
    }

    /**
     * Same pattern for app invites: the listener is stored, then the app-invite activity is opened
     * with the content serialized by GHUtil.toExtraJson.
     */
    public static void faceBookAppInvite(final Context context,
                                         final FacebookAppInviteContent content,
                                         FacebookAppInviteListener listener) {
        GHDebug.debugs(context,"gamedreamerFBAppInvite",new Object[][]{new Object[]{"FacebookAppInviteContent",content}});

        GHControler.getInstance().setFacebookAppInviteListener(listener);
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GHPluginActivityHelper.startActivity(context,"com.gh.platform.activity.GhFacebookAppInviteActivity",GHUtil.toExtraJson(content));
            }
        }).show();
    }

    /**
     * Skips both the plugin check and the context update. It initializes the Facebook SDK if
     * needed and then fetches deferred app-link data asynchronously. The listener fires only when
     * app-link data exists and carries a non-null promotion code; in every other case no callback
     * is made, so callers must not wait for one.
     */
    public static void facebookGetPromotionDetailsCode(final Context context, FacebookGetPromotionDetailsCodeListener listener) {
        GHControler.getInstance().setFacebookGetPromotionDetailsCodeListener(listener);
        if(!FacebookSdk.isInitialized()){
            FacebookSdk.sdkInitialize(context);
        }
        AppLinkData.fetchDeferredAppLinkData(context, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                if(appLinkData != null){
                    String promoCode = appLinkData.getPromotionCode();
                    if(promoCode != null){
                        Log.i(TAG, "onDeferredAppLinkDataFetched: " + promoCode);
                        // Reads the listener back from the singleton when the fetch completes
                        // instead of using the parameter. Whatever listener is stored at that
                        // moment receives the code.
                        GHControler.getInstance().getFacebookGetPromotionDetailsCodeListener().onResult(promoCode);
                    }
                }
            }
        });
    }

    /**
     * Stores the app-requests listener and opens the activity that fetches Facebook app requests,
     * with no extras.
     */
    public static void faceBookGetAppRequests(final Context context,
                                              FacebookGetAppRequestsFromBeanListener listener) {
        GHControler.getInstance().setFacebookGetAppRequestsFromBeanListener(listener);
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GHPluginActivityHelper.startActivity(context,"com.gh.platform.activity.GhFacebookGetAppRequestsActivity");
            }
        }).show();
    }

    /**
     * Generic launcher: className is passed straight to GHPluginActivityHelper as the activity to
     * start, with paramsMap as extras. Any platform activity can be opened through this method,
     * and replies go to the stored ObjectListener.
     */
    public static void object(final Context context,
                              final String className,
                              final HashMap<String, String> paramsMap,
                              ObjectListener objectListener) {
        GHDebug.debugs(context,"ghObject",new Object[]{"className",className},new Object[]{"paramsMap",paramsMap});
        GHControler.getInstance().setObjectListener(objectListener);
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GHPluginActivityHelper.startActivity(context,className,paramsMap);
            }
        }).show();
    }


    /**
     * Registers no listener. After the plugin check it delegates to GHControler.Logout with the
     * same context.
     */
    public static void logout(final Context context) {
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GHControler.getInstance().Logout(context);
            }
        }).show();
    }

    /**
     * Reports a newly created role. The level is fixed to "1" and the code is onGameCreateRole, so
     * the caller cannot set the level here.
     */
    public static void newRoleName(Activity activity, String roleId, String roleName) {
        GHControler.getInstance().ghSaveRoleInfo(activity, roleId, roleName, "1", GHADCode.onGameCreateRole);
    }

    /**
     * Reports the role the player selected, with the caller's level and the onGameSelectRole code.
     */
    public static void saveRoleName(Activity activity, String roleId, String roleName, String roleLevel) {
        GHControler.getInstance().ghSaveRoleInfo(activity, roleId, roleName, roleLevel, GHADCode.onGameSelectRole);
    }

    /**
     * Sends a game event two ways. First it packs the activity, event name and value map into a
     * map passed to handlerAD under onGameEvent. Then it passes the event name alone to
     * ADUtil.afEvent.
     */
    public static void event(Activity activity, String event,
                             Map<String, Object> mapEvent) {
        GHDebug.debugs(activity,"event",new Object[]{"eventType",event},new Object[]{"mapEvent",mapEvent});

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("activity", activity);
        map.put("event", event);
        map.put("mapEvent", mapEvent);
        GHControler.getInstance().handlerAD(activity, GHADCode.onGameEvent, map);
        // Value map is null here, so ADUtil receives only the event name; the values travel only
        // through the handlerAD path above.
        ADUtil.getADUtil(activity).afEvent(activity, event, null);
    }

    /**
     * Sends the event with its values only to ADUtil.afEvent and bypasses handlerAD, unlike event.
     */
    public static void appsFlyerEvent(Activity activity, String event, Map<String, Object> eventValue) {
        GHDebug.debugs(activity,"event",new Object[]{"eventName",event},new Object[]{"eventValue",eventValue});
        ADUtil.getADUtil(activity).afEvent(activity, event, eventValue);
    }

    /**
     * @return sdk版本号
     */
    public static String getSDKVersion() {
        // Stays null when any step below throws, so callers such as start may log "null" as the
        // version.
        String version = null;
        try {
            // Loads the version class by name at run time and creates an instance through its
            // no-argument constructor so an instance field can be read.
            Class<?> versionClass = Class
                    .forName("com.gh.sdk.util.SDKVersionUtil");
            Object versionUtil = versionClass.newInstance();
            // the version is read from the last declared field
            Field[] fields = versionClass.getDeclaredFields();
            // Several inputs end in the catch below and leave version null: a missing class, no
            // fields (index -1 throws), an inaccessible field, or a non-String value
            // (ClassCastException).
            version = (String) fields[fields.length - 1].get(versionUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Acts only on the start flow's result code; other codes are ignored, so the same
     * onActivityResult data can be offered to every handler in turn.
     */
    public static void handlerStart(int requestCode,int resultCode,Intent data,StartListener startListener){
        if(requestCode == ActivityCode.REQUEST_CODE){
            if(resultCode == ActivityCode.RESULT_CODE_START){
                // Missing extra defaults to false, so a reply without RESULT_DATA is reported as
                // onExit. A null data intent would throw before this point.
                boolean result = data.getBooleanExtra(ActivityCode.RESULT_DATA,false);
                if (result) {
                    startListener.onSuccess();
                } else {
                    startListener.onExit();
                }
            }
        }
    }
    /**
     * Decodes the JSON reply into GHLoginInfo, hands its user and server to the listener, and then
     * tags the crash reporter with the user id through the stored current context.
     */
    public static void handlerLogin(int requestCode,int resultCode,Intent data,LoginListener loginListener){
        if(requestCode == ActivityCode.REQUEST_CODE){
            if(resultCode == ActivityCode.RESULT_CODE_LOGIN){
                String result = data.getStringExtra(ActivityCode.RESULT_DATA);
                GHLoginInfo login = JSON.parseObject(result,GHLoginInfo.class);
                loginListener.onLogin(login.getUser(),login.getServer());
                // Runs after the listener returns, so an exception thrown inside onLogin prevents
                // the user id from being recorded.
                BuglyUtil.putUserId(GHControler.getInstance().getCurrentContext(),login.getUser().getUserId());
            }
        }
    }
    /**
     * Converts the JSON reply straight into a Server object and passes it to the listener, without
     * checking for null.
     */
    public static void handlerServerList(int requestCode,int resultCode,Intent data,ServerListListener serverListListener){
        if(requestCode == ActivityCode.REQUEST_CODE){
            if(resultCode == ActivityCode.RESULT_CODE_SERVER_LIST){
                String result = data.getStringExtra(ActivityCode.RESULT_DATA);
                Server server = JSON.parseObject(result,Server.class);
                serverListListener.onServerList(server);
            }
        }
    }
    /**
     * Plain check-server reply: the RESULT_DATA JSON is converted to a Server and passed to
     * onCheckServer.
     */
    public static void handlerCheckServer(int requestCode,int resultCode,Intent data,CheckServerListener checkServerListener){
        if(requestCode == ActivityCode.REQUEST_CODE){
            if(resultCode == ActivityCode.RESULT_CODE_CHECK_SERVER){
                String result = data.getStringExtra(ActivityCode.RESULT_DATA);
                checkServerListener.onCheckServer(JSON.parseObject(result,Server.class));
            }
        }
    }
    /**
     * Reply is a JSON object with isControByGame, isSuccess, server and, on failure, failMsg. Each
     * read re-parses the same string.
     */
    public static void handlerCheckServer(int requestCode,int resultCode,Intent data,CheckServerControlByGameListener checkServerControlByGameListener){
        if(requestCode == ActivityCode.REQUEST_CODE){
            if(resultCode == ActivityCode.RESULT_CODE_CHECK_SERVER_BY_GAME){
                String result = data.getStringExtra(ActivityCode.RESULT_DATA);
                // The value is discarded, but unboxing means the key must be present or a
                // NullPointerException is thrown.
                JSON.parseObject(result).getBoolean("isControByGame").booleanValue();
                // Unboxed from Boolean, so a missing isSuccess also throws.
                boolean isSuccess = JSON.parseObject(result).getBoolean("isSuccess");
                String serverStr = JSON.parseObject(result).getString("server");
                // Parsed before the branch, so a server field is decoded even on failure and may
                // be null there.
                Server server = JSON.parseObject(serverStr,Server.class);
                if(isSuccess){
                    checkServerControlByGameListener.onCheckServerSuccess(server);
                }else {
                    // Only the failure path reads failMsg. For example,
                    // {"isControByGame":true,"isSuccess":false,"failMsg":"x"} leads to
                    // onCheckServerFail("x").
                    String failmsg = JSON.parseObject(result).getString("failMsg");
                    checkServerControlByGameListener.onCheckServerFail(failmsg);
                }
            }
        }
    }
    /**
     * Share reply carries a numeric string as its result code. A non-numeric or null value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static void handlerFacebookShare(int requestCode,int resultCode,Intent data,FacebookShareListener facebookShareListener){
        if(requestCode == ActivityCode.REQUEST_CODE){
            if(resultCode == ActivityCode.RESULT_CODE_FACEBOOK_SHARE){
                String result = data.getStringExtra(ActivityCode.RESULT_DATA);
                facebookShareListener.onFacebookShare(Integer.parseInt(result));
            }
        }
    }
    /**
     * Pay reply JSON supplies state and point. For example, {"state":true,"point":100} leads to
     * onPayResult(true, 100).
     */
    public static void handlerPay(int requestCode, int resultCode, Intent data, PayListener payListener){
        if(requestCode == ActivityCode.REQUEST_CODE){
            if(resultCode == ActivityCode.RESULT_CODE_PAY){
                String result = data.getStringExtra(ActivityCode.RESULT_DATA);
                // Unboxed, so the state key must be present. point, by contrast, is read with
                // fastjson's getIntValue, which gives 0 when the key is absent.
                boolean state = JSON.parseObject(result).getBoolean("state");
                int point = JSON.parseObject(result).getIntValue("point");
                payListener.onPayResult(state,point);
            }
        }
    }
}
