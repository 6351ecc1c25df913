/*
 * Signs a user in with an email address or phone number and a password, then saves the session and
 * the accounts bound to that user. loginMember posts the signed credentials and names
 * GHMemberLogin as the response class. On code 1000, jsonRequestHandle copies the parsed result
 * into the saved user info, the saved login record and, when a binding list is present, the saved
 * binding record. It then puts a User into the result map and logs a login event.
 */
package com.gh.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dto.GHBindingUserAccountInfo;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHMemberLogin;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHLoginMembeAction extends GHAction {
    public GHLoginMembeAction(Context context) {
        super(context);
    }

    /*
      * email/手机号登录
      */
    public void loginMember(String email, String password) {
        String machineId = GHAppInfo.getInstance().getMachineID(context);
        String gameCode = GHAppInfo.getInstance().getGameCode(context);
        String comefrom = "android";
        String timestamp = GHTimeUtil.getTimestamp();
        // Unlike the binding requests, this signature includes the password: email, password, game
        // code, "android", machine id and timestamp in that order, then the key.
        String signature = MD5.getMD5(email +
                password +
                gameCode +
                comefrom +
                machineId +
                timestamp +
                "YOUR_SIGN_KEY");
        HashMap<String, String> mapBody = new HashMap<String, String>();
        mapBody.put("machineid", machineId);
        mapBody.put("gamecode", gameCode);
        mapBody.put("comefrom", comefrom);
        mapBody.put("username", email);
        mapBody.put("password", password);
        mapBody.put("timestamp", timestamp);
        mapBody.put("language", GHAppInfo.getInstance().getLanguage(context));
        mapBody.put("platform", GHAppInfo.getInstance().getPlatform(context));
        mapBody.put("signature", signature);
        // This constructor takes the body map directly instead of a later setBodyMap call.
        GHPostBean ghPostBean = new GHPostBean("https://user.platform.example/user/phEmailLogin", GHRequestCode.GH_REQUEST_CODE_LOGIN_MEMBER, mapBody);
        ghPostBean.setClazz(GHMemberLogin.class);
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
        // The code is recorded before the type check, so a failed login still reports it.
        map.put("code", code);
        if (requestType == GHRequestCode.GH_REQUEST_CODE_LOGIN_MEMBER) { // email/ph登录
            if (code == 1000) {
                GHMemberLogin memberLogin = (GHMemberLogin) ghPostBean.getObj();
                GHInfoUser ghInfoUser = new GHInfoUser();
                ghInfoUser.setUserid(memberLogin.getUserid());
                // The show name is the email or phone number the user typed, read back from the
                // request body rather than from the response.
                ghInfoUser.setShowname(ghPostBean.getBodyMap().get("username"));
                // currentType arrives as a string and is parsed four times below. A non-numeric
                // value throws NumberFormatException here, before anything has been saved.
                ghInfoUser.setLoginType(Integer.parseInt(memberLogin.getCurrentType()));
                ghInfoUser.setSessionid(memberLogin.getSessionid());
                ghInfoUser.setToken(memberLogin.getToken());
                GHAppInfo.getInstance().saveUserInfo(context, ghInfoUser);
                GHUserRecordInfo ghUserRecordInfo = new GHUserRecordInfo();
                ghUserRecordInfo.setUserId(memberLogin.getUserid());
                ghUserRecordInfo.setUserName(ghPostBean.getBodyMap().get("username"));
                ghUserRecordInfo.setUserLoginType(Integer.parseInt(memberLogin.getCurrentType()));
                ghUserRecordInfo.setUserSessionid(memberLogin.getSessionid());
                GHAppInfo.getInstance().saveUserRecord(context, ghUserRecordInfo);

                // A null binding list skips saving binding accounts, but the login itself is still
                // stored and reported.
                List<GHBindingUserAccountInfo> lists = memberLogin.getData();
                if (lists != null) {
                    GHBindingUserRecord userRecord = new GHBindingUserRecord();
                    userRecord.setUserId(memberLogin.getUserid());
                    for (GHBindingUserAccountInfo info : lists) {
                        int type = info.getType();
                        // Uses the same type mapping as the binding response: 4 is phone, 3 is
                        // email and 5 is Facebook, other types are ignored, and a repeated type
                        // keeps the last entry.
                        if (type == 4) {
                            userRecord.setUserTypePhone(type);
                            userRecord.setUserPhoneName(info.getUsername());
                        } else if (type == 3) {
                            userRecord.setUserTypeEmail(type);
                            userRecord.setUserEmailName(info.getUsername());
                        } else if (type == 5) {
                            userRecord.setUserTypeFacebook(type);
                            userRecord.setUserFacebookName(info.getUsername());
                        }
                    }
                    GHAppInfo.getInstance().saveUserBindingAccount(context,
                            Integer.parseInt(memberLogin.getCurrentType()), userRecord);
                }
                User user = new User();
                user.setUserId(memberLogin.getUserid());
                user.setSessionId(memberLogin.getSessionid());
                user.setToken(memberLogin.getToken());
                user.setLoginType(Integer.parseInt(memberLogin.getCurrentType()));
                map.put("user", user);
                handlerLogEvent(GHEventType.GH_EVENT_TYPE_ACCOUNT_LOGIN, null);
            }

        }


    }

    @Override
    public void requestFailed(VolleyError error, int reuqestType, GHPostBean ghPostBean) {

    }
}
