/*
 * Submits a password reset for a username, with the new password and a validation code, and
 * reports the result through the base class's shared map. forgetPassword signs and posts the
 * request, and jsonRequestHandle receives the parsed response later.
 */
package com.gh.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GHForgetPasswordAction extends GHAction
{
    public GHForgetPasswordAction(Context context)
    {
        super(context);
    }

    public void forgetPassword(String username, String password, String validCode)
    {
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        String timestamp = GHTimeUtil.getTimestamp();
        // The signature covers username, password, validCode, gamecode and timestamp in that
        // order, plus a suffix. Reordering these or sending different values in the body would
        // make server verification fail.
        String signature = MD5.getMD5(username + password + validCode + gamecode + timestamp + "SIGNATURE_SALT_PLACEHOLDER");

        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("username", username);
        bodyMap.put("password", password);
        bodyMap.put("validCode", validCode);
        bodyMap.put("gamecode", gamecode);
        bodyMap.put("timestamp", timestamp);
        bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
        bodyMap.put("signature", signature);

        GHPostBean bean = new GHPostBean("https://user.gameplatform.example/user/forgotPwd", GHRequestCode.GH_REQUEST_CODE_FORGET_PASSWORD);
        bean.setBodyMap(bodyMap);
        jsonRequest(bean);
    }

    @Override
    public void requestFailed(VolleyError error, int reuqestType, GHPostBean bean)
    {
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int requestType, int code, GHPostBean bean)
    {
        Map<String, Object> map = getMap();
        // The code is recorded for every response, whether or not the reset succeeded.
        map.put("code", code);
        if (requestType == GHRequestCode.GH_REQUEST_CODE_FORGET_PASSWORD && code == 1000)
        {
            // On code 1000 the username is echoed from the request bean's body map rather than
            // from the response, so the caller learns which account was reset.
            map.put("username", bean.getBodyMap().get("username"));
        }
    }
}
