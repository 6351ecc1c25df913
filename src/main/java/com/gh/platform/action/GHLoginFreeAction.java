/*
 * Signs a user in with a stored session on the quick-login path, saves the resulting session
 * locally, and passes an invalid-token report to a registered listener. freeLogin posts a signed
 * request and keeps the user id and name on the request bean as extra data. On code 1000,
 * jsonRequestHandle reads that data back to build the saved user info, the saved login record and
 * the User placed in the result map. When handlerFreeLoginTokenInvaild is called for this request
 * code, the map goes on to the listener set through setOnLoginFreeTokenInvalidListener, and
 * deleteUserRecord can remove the matching saved record.
 */
package com.gh.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dto.GHFreeLogin;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.listener.GHLoginFreeTokenInvalidListener;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GHLoginFreeAction extends GHAction {
    private GHLoginFreeTokenInvalidListener freeTokenInvalidListener;

    public GHLoginFreeAction(Context context) {
        super(context);
    }

    /**
     * Reads the quick-login flag from the SDK's stored configuration; nothing here changes that
     * flag.
     */
    public boolean isFreeLogin() {
        return GHLib.getInstance().getConfigSP(context).isLoginFree();
    }

    /*
     * 闪电登陆获取用户名
     */
    public String getLoginName() {
        // Returns the show name only when both it and the session id are set. A missing user, or
        // either field being null, gives null.
        GHInfoUser user = GHLib.getInstance().getUserInfo(context);
        String sessionid;
        String showName;
        if (user != null) {
            sessionid = user.getSessionid();
            showName = user.getShowname();
            if (sessionid == null || showName == null) {
                return null;
            }
            return showName;
        }
        return null;
    }


    /*
     * 获取free token登录
     */
    public void freeLogin(String sessionid, String type, String userName, String userId,
            boolean showLoading) {
        String machineId = GHAppInfo.getInstance().getMachineID(context);
        String gameCode = GHAppInfo.getInstance().getGameCode(context);
        String timestamp = GHTimeUtil.getTimestamp();
        // The signature order is session id, game code, machine id, type, timestamp, then the key.
        // The user name and user id are not signed.
        String signature = MD5.getMD5(sessionid +
                gameCode +
                machineId +
                type +
                timestamp +
                "YOUR_SIGN_KEY");

        HashMap<String, String> mapBody = new HashMap<String, String>();
        mapBody.put("machineid", machineId);
        mapBody.put("sessionid", sessionid);
        mapBody.put("gamecode", gameCode);
        mapBody.put("type", type);
        mapBody.put("timestamp", timestamp);
        mapBody.put("language", GHAppInfo.getInstance().getLanguage(context));
        mapBody.put("comefrom", "android");
        mapBody.put("platform", GHAppInfo.getInstance().getPlatform(context));
        mapBody.put("signature", signature);

        // These values are kept on the bean rather than in the body map, and the success handler
        // takes the show name from here.
        HashMap<String, Object> mapData = new HashMap<String, Object>();
        mapData.put("userId", userId);
        mapData.put("username", userName);

        GHPostBean ghPostBean = new GHPostBean("https://user.platform.example/user/freeLogin", GHRequestCode.GH_REQUEST_CODE_LOGIN_FREE);
        ghPostBean.setBodyMap(mapBody);
        ghPostBean.setData(mapData);
        // Tells the request layer which class to build from the response. jsonRequestHandle casts
        // getObj() to GHFreeLogin, so the two must match.
        ghPostBean.setClazz(GHFreeLogin.class);
        // The single showLoading flag drives both setHandlerService and setShowLoading.
        ghPostBean.setHandlerService(showLoading);
        ghPostBean.setShowLoading(showLoading);
        jsonRequest(ghPostBean);
    }

    @Override
    public void jsonRequestHandle(
            JSONObject response,
            int requestType,
            int code,
            GHPostBean ghPostBean
    ) {
        Map map = getMap();
        map.put("code", code);
        if (requestType == GHRequestCode.GH_REQUEST_CODE_LOGIN_FREE) { // 闪电登录
            if (code == 1000) {
                // The same user id, session id and login type are copied into three objects: the
                // stored user info, the stored login record and the User returned in the map. Only
                // the first and last of these also carry the token.
                GHFreeLogin freeLogin = (GHFreeLogin) ghPostBean.getObj();
                GHInfoUser ghInfoUser = new GHInfoUser();
                ghInfoUser.setUserid(freeLogin.getUserid());
                ghInfoUser.setShowname((String) ghPostBean.getData().get("username"));
                ghInfoUser.setLoginType(freeLogin.getCurrentType());
                ghInfoUser.setSessionid(freeLogin.getSessionid());
                ghInfoUser.setToken(freeLogin.getToken());
                GHAppInfo.getInstance().saveUserInfo(context, ghInfoUser);
                GHUserRecordInfo ghUserRecordInfo = new GHUserRecordInfo();
                ghUserRecordInfo.setUserId(freeLogin.getUserid());
                ghUserRecordInfo.setUserName((String) ghPostBean.getData().get("username"));
                ghUserRecordInfo.setUserLoginType(freeLogin.getCurrentType());
                ghUserRecordInfo.setUserSessionid(freeLogin.getSessionid());
                GHAppInfo.getInstance().saveUserRecord(context, ghUserRecordInfo);
                User user = new User();
                user.setUserId(freeLogin.getUserid());
                user.setSessionId(freeLogin.getSessionid());
                user.setToken(freeLogin.getToken());
                user.setLoginType(freeLogin.getCurrentType());
                map.put("user", user);
                handlerLogEvent(GHEventType.GH_EVENT_TYPE_ACCOUNT_LOGIN, null);
            }
        }

    }

    @Override
    public void requestFailed(VolleyError error, int reuqestType, GHPostBean ghPostBean) {

    }

    /*
           *删除本地保存的闪电登录信息
           */
    public void deleteUserRecord(HashMap<String, Object> map) {
        // Expects the same "userId" and "username" keys that freeLogin puts in its data map; a
        // missing key passes null.
        GHAppInfo.getInstance().deleteUserRecord(context, (String) map.get("userId"),
                (String) map.get("username"));

    }

    /**
     * Only one listener is held. A later call replaces the earlier one, and passing null turns the
     * callback off.
     */
    public void setOnLoginFreeTokenInvalidListener(
            GHLoginFreeTokenInvalidListener freeTokenInvalidListener) {
        this.freeTokenInvalidListener = freeTokenInvalidListener;
    }

    @Override
    public void handlerFreeLoginTokenInvaild(int requestType, HashMap<String, Object> map) {
        // The base handling runs first. The listener is then called only for the quick-login
        // request code, and only if one is set.
        super.handlerFreeLoginTokenInvaild(requestType, map);
        if (requestType == GHRequestCode.GH_REQUEST_CODE_LOGIN_FREE) {
            if (freeTokenInvalidListener != null) {
                freeTokenInvalidListener.onLoginFreeTokenInvalidListener(map);
            }
        }
    }
}
