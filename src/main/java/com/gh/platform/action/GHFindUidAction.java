/*
 * Sends a signed request that looks up the usernames linked to a show id and a random password,
 * then records the outcome for the caller. checkUid builds the request body and passes a
 * GHPostBean to the inherited jsonRequest. The response arrives later through jsonRequestHandle,
 * which writes into the result map shared with the base class. Failures reported to requestFailed
 * are ignored.
 */
package com.gh.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GHFindUidAction extends GHAction
{
    public GHFindUidAction(Context context)
    {
        super(context);
    }

    /**
     * 通过showid和随机密码查询对应的用户名列表
     */
    public void checkUid(String showid, String randPwd)
    {
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        String sitecode = GHConfig.GH_VALUE_GAMEDREAMER;
        String timestamp = GHTimeUtil.getTimestamp();
        // The signature is the MD5 of showid, gamecode, sitecode, randPwd and timestamp joined in
        // that order, plus a fixed suffix. The server can verify it only if the body below carries
        // these same values, including the same timestamp.
        String signature = MD5.getMD5(showid + gamecode + sitecode + randPwd + timestamp + "SIGNATURE_SALT_PLACEHOLDER");
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("showid", showid);
        bodyMap.put("gamecode", gamecode);
        bodyMap.put(GHConfig.GH_PARAMS_SITECODE, sitecode);
        bodyMap.put("randPwd", randPwd);
        bodyMap.put("timestamp", timestamp);
        bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
        bodyMap.put("signature", signature);
        GHPostBean bean = new GHPostBean("https://user.gameplatform.example/user/checkTouristPwd", GHRequestCode.GH_REQUEST_CODE_CHECK_UID);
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
        // The code is stored for every response, so the caller can tell failures apart even when
        // no usernames are added.
        map.put("code", code);
        // Only code 2009 carries the list. For example, data [{"username":"a"},{"username":"b"}]
        // yields ["a","b"] under "username".
        if (requestType == GHRequestCode.GH_REQUEST_CODE_CHECK_UID && code == 2009)
        {
            try
            {
                List<String> list = new ArrayList<>();
                JSONArray data = response.getJSONArray("data");
                for (int i = 0; i < data.length(); i++)
                {
                    JSONObject json = data.getJSONObject(i);
                    String username = json.getString("username");
                    list.add(username);
                }
                map.put("username", list);
            } catch (JSONException e)
            {
                // If any entry lacks "username", the exception ends the loop before the put, so
                // "username" is left unset.
                e.printStackTrace();
            }
        }
    }

}
