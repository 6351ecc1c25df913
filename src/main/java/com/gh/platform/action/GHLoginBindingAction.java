/*
 * Binds an extra sign-in account (email, phone number or Facebook) to the user stored on the
 * device and saves the server's answer. Each binding call reads the stored user and builds a form
 * body. The body carries an MD5 signature over selected fields followed by a fixed key string, and
 * it goes to jsonRequest with its own request code. Responses return through jsonRequestHandle,
 * which uses that code to choose the event to log and, on code 1000, saves the returned list of
 * bound accounts through paraseJson. The Facebook path takes three steps: turn2Facebook starts the
 * sign-in, the host activity forwards results to onActivityResult, and the delivered user id
 * triggers bindFacebook.
 */
package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.login.GHFacebookLogin;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.GHInfoUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GHLoginBindingAction extends GHAction {

    /**
     * Holds the sign-in helper from the last turn2Facebook call so that onActivityResult can pass
     * activity results to it. It is null until then, and each new call replaces it.
     */
    GHFacebookLogin ghFacebookLogin;

    public GHLoginBindingAction(Context context) {
        super(context);
    }

    /**
     * 邮箱绑定
     *
     * @param email 邮箱
     * @param password 密码
     */
    public void bindingEmail(String email, String password) {
        // With no stored user, the method returns without sending any request.
        GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
        if (user != null) {
            String sessionId = user.getSessionid();
            String token = user.getToken();
            String machineId = GHAppInfo.getInstance().getMachineID(context);
            String gamecode = GHAppInfo.getInstance().getGameCode(context);
            String sitecode = GHAppInfo.getInstance().getSitecode(user);
            String comefrom = "android";
            String showName = user.getShowname();
            String timestamp = GHTimeUtil.getTimestamp();
            // The signature joins session id, token, machine id, game code, site code, "android",
            // email, show name and timestamp in that order, then the key. The password is sent but
            // not signed. A null field joins as the text "null" under Java string concatenation,
            // and any change to the order or the fields changes the digest.
            String signature = MD5.getMD5(sessionId +
                    token +
                    machineId +
                    gamecode +
                    sitecode +
                    comefrom +
                    email +
                    showName +
                    timestamp +
                    "YOUR_SIGN_KEY");


            HashMap<String, String> bodyMap = new HashMap<String, String>();
            bodyMap.put("sessionid", sessionId);
            bodyMap.put("token", token);
            bodyMap.put("machineid", machineId);
            bodyMap.put("gamecode", gamecode);
            bodyMap.put(GHConfig.GH_PARAMS_SITECODE, sitecode);
            bodyMap.put("comefrom", comefrom);
            bodyMap.put("username", email);
            // A null password leaves the "password" key out of the body entirely instead of
            // sending an empty value.
            if (password != null) {
                bodyMap.put("password", password);
            }
            bodyMap.put("showname", showName);
            bodyMap.put("timestamp", timestamp);
            bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
            bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
            bodyMap.put("signature", signature);

            // The request code tags the response so that jsonRequestHandle can tell an email
            // binding from the phone and Facebook ones.
            GHPostBean ghPostBean = new GHPostBean("https://user.platform.example/user/emailBind", GHRequestCode.GH_REQUEST_CODE_LOGIN_BINDING_EMAIL);
            ghPostBean.setBodyMap(bodyMap);
            jsonRequest(ghPostBean);
        }
    }

    /**
     * 手机绑定
     *
     * @param phone 手机号
     * @param password 密码
     * @param smscode 验证码
     */
    public void bindingPhone(String phone, String password, String smscode) {
        GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
        if (user != null) {
            String sessionId = user.getSessionid();
            String token = user.getToken();
            String machineId = GHAppInfo.getInstance().getMachineID(context);
            String gamecode = GHAppInfo.getInstance().getGameCode(context);
            String sitecode = GHAppInfo.getInstance().getSitecode(user);
            String comefrom = "android";
            String showName = user.getShowname();
            String timestamp = GHTimeUtil.getTimestamp();
            // Uses the same fields as the email signature, with the phone number in place of the
            // email and the SMS code placed between show name and timestamp. The password again
            // stays unsigned.
            String signature = MD5.getMD5(sessionId +
                    token +
                    machineId +
                    gamecode +
                    sitecode +
                    comefrom +
                    phone +
                    showName +
                    smscode +
                    timestamp +
                    "YOUR_SIGN_KEY");


            HashMap<String, String> bodyMap = new HashMap<>();
            bodyMap.put("sessionid", sessionId);
            bodyMap.put("token", token);
            bodyMap.put("machineid", machineId);
            bodyMap.put("gamecode", gamecode);
            bodyMap.put(GHConfig.GH_PARAMS_SITECODE, sitecode);
            bodyMap.put("comefrom", comefrom);
            // The phone number goes under "mobile", not "username" as in the email binding.
            bodyMap.put("mobile", phone);
            if (password != null) {
                bodyMap.put("password", password);
            }
            bodyMap.put("showname", showName);
            bodyMap.put("smscode", smscode);
            bodyMap.put("timestamp", timestamp);
            bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
            bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
            bodyMap.put("signature", signature);

            GHPostBean ghPostBean = new GHPostBean("https://user.platform.example/user/mobileBind", GHRequestCode.GH_REQUEST_CODE_LOGIN_BINDING_PHONE);
            ghPostBean.setBodyMap(bodyMap);
            jsonRequest(ghPostBean);
        }
    }

    /*
     * facebook绑定
     */
    private void bindFacebook(String fbUserId) {
        // Unlike the email and phone bindings, this body carries no machine id, site code or show
        // name. The signature covers only session id, token, game code, Facebook id and timestamp.
        GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
        if (user != null) {
            String sessionId = user.getSessionid();
            String token = user.getToken();
            String gamecode = GHAppInfo.getInstance().getGameCode(context);
            String timestamp = GHTimeUtil.getTimestamp();
            String signature = MD5.getMD5(sessionId + token + gamecode + fbUserId + timestamp +
                    "YOUR_SIGN_KEY");

            HashMap<String, String> bodyMap = new HashMap<String, String>();
            bodyMap.put("sessionid", sessionId);
            bodyMap.put("token", token);
            bodyMap.put("gamecode", gamecode);
            bodyMap.put("timestamp", timestamp);
            // The Facebook user id is sent under the key "fbid" and is also part of the
            // signature.
            bodyMap.put("fbid", fbUserId);
            bodyMap.put("signature", signature);
            bodyMap.put("comefrom", "android");
            bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
            bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));

            GHPostBean ghPostBean = new GHPostBean("https://user.platform.example/user/tourBindFB", GHRequestCode.GH_REQUEST_CODE_LOGIN_BINDING_FACEBOOK);
            ghPostBean.setBodyMap(bodyMap);
            jsonRequest(ghPostBean);
        }
    }

    /**
     * Starts the Facebook sign-in flow. The bind request is sent only after the listener delivers
     * the Facebook user id.
     */
    public void turn2Facebook(Activity activity) {
        // The helper is created here, not in the constructor, because it needs the Activity that
        // will receive the sign-in result.
        ghFacebookLogin = new GHFacebookLogin(activity);
        ghFacebookLogin.loginFacebbok(new GHFacebookLogin.LoginFacebookLitener() {
            @Override
            public void onFacebook(String fbUserId) {
                bindFacebook(fbUserId);
            }
        });
    }

    @Override
    public void jsonRequestHandle(
            JSONObject response,
            int requestType,
            int code,
            GHPostBean ghPostBean
    ) {
        // The response code goes into the result map for every request type before the type check,
        // so it is recorded even when a binding fails.
        Map map = getMap();
        map.put("code", code);
        // Only code 1000 counts as success. Any other code leaves the stored binding record
        // untouched and logs no event.
        if (requestType == GHRequestCode.GH_REQUEST_CODE_LOGIN_BINDING_EMAIL) { // 邮箱绑定请求成功
            if (code == 1000) {
                paraseJson(response.toString());
                handlerLogEvent(GHEventType.GH_EVENT_TYPE_EMAIL_BIND, null);
            }
        } else if (requestType == GHRequestCode.GH_REQUEST_CODE_LOGIN_BINDING_PHONE) { // 手机绑定请求成功
            if (code == 1000) {
                paraseJson(response.toString());
                handlerLogEvent(GHEventType.GH_EVENT_TYPE_PHONE_BIND, null);
            }

        } else if (requestType == GHRequestCode.GH_REQUEST_CODE_LOGIN_BINDING_FACEBOOK) { // facebook绑定
            if (code == 1000) {
                paraseJson(response.toString());
                handlerLogEvent(GHEventType.GH_EVENT_TYPE_FACEBOOK_BIND, null);
            }
        }

    }

    @Override
    public void requestFailed(VolleyError error, int reuqestType, GHPostBean ghPostBean) {

    }

    /**
     * Expects userid, currentType and a data array of objects holding username and type. A missing
     * or mistyped field throws JSONException, which is caught and printed, and then nothing is
     * saved.
     */
    private void paraseJson(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String userId = jsonObject.getString("userid");
            int currentType = jsonObject.getInt("currentType");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            GHBindingUserRecord userRecord = new GHBindingUserRecord();
            userRecord.setUserId(userId);
            // Entries are applied in array order, so when two entries share a type the later one
            // wins. For example, data holding type 3 "a" then type 3 "b" stores "b" as the email.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String userName = object.getString("username");
                int type = object.getInt("type");
                // Types 4, 3 and 5 are stored as phone, email and Facebook, each with its type. Any
                // other type is ignored.
                if (type == 4) {
                    userRecord.setUserTypePhone(type);
                    userRecord.setUserPhoneName(userName);
                } else if (type == 3) {
                    userRecord.setUserTypeEmail(type);
                    userRecord.setUserEmailName(userName);
                } else if (type == 5) {
                    userRecord.setUserTypeFacebook(type);
                    userRecord.setUserFacebookName(userName);
                }
            }

            // The whole record replaces the saved binding accounts together with the current login
            // type. A type missing from the array simply leaves its setters uncalled on the fresh
            // record.
            GHAppInfo.getInstance().saveUserBindingAccount(context, currentType, userRecord);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Must be called from the host activity's onActivityResult for the Facebook sign-in to
     * complete. Before turn2Facebook has run, results are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ghFacebookLogin != null) {
            ghFacebookLogin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
