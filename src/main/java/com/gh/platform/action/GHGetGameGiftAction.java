/*
 * Claims a given game gift package for the signed-in user on a server, optionally for a role.
 * getGameGift signs and posts the request and asks the request layer to parse the response into
 * GHGetGameGift. jsonRequestHandle puts that object into the shared result map for codes 1000 and
 * 5001.
 */
package com.gh.platform.action;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dto.GHGetGameGift;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.GHInfoUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GHGetGameGiftAction extends GHAction
{
    public GHGetGameGiftAction(Context context)
    {
        super(context);
    }

    public void getGameGift(String servercode, String id, String roleid)
    {
        GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
        // Without a stored user no claim is sent and no result is produced.
        if (user != null)
        {
            String sessionid = user.getSessionid();
            String token = user.getToken();
            String gamecode = GHAppInfo.getInstance().getGameCode(context);
            String language = GHAppInfo.getInstance().getLanguage(context);
            String timestamp = GHTimeUtil.getTimestamp();
            // The signed fields are sessionid, token, gamecode, servercode, id and timestamp.
            // roleid and language are not signed, so leaving out roleid does not change the
            // signature.
            String signature = MD5.getMD5(sessionid + token + gamecode + servercode + id + timestamp + "SIGNATURE_SALT_PLACEHOLDER");

            HashMap<String, String> mapBody = new HashMap<>();
            mapBody.put("sessionid", sessionid);
            mapBody.put("token", token);
            mapBody.put("gamecode", gamecode);
            mapBody.put("servercode", servercode);
            mapBody.put("language", language);
            mapBody.put("id", id);
            mapBody.put("comefrom", "android");
            mapBody.put("platform", GHAppInfo.getInstance().getPlatform(context));
            // roleid is sent only when it is neither null nor empty.
            if (!TextUtils.isEmpty(roleid))
            {
                mapBody.put("roleid", roleid);
            }
            mapBody.put("timestamp", timestamp);
            mapBody.put("signature", signature);

            GHPostBean bean = new GHPostBean("https://activity.gameplatform.example/active/getGamePackageNum", GHRequestCode.GH_REQUEST_CODE_GET_GAME_GIFT);
            bean.setBodyMap(mapBody);
            bean.setClazz(GHGetGameGift.class);
            bean.setShowLoading(false);
            jsonRequest(bean);
        }
    }

    @Override
    public void requestFailed(VolleyError error, int reuqestType, GHPostBean bean)
    {

    }

    @Override
    public void jsonRequestHandle(JSONObject response, int requestType, int code, GHPostBean bean)
    {
        Map<String, Object> map = getMap();
        map.put("code", code);
        // Both 1000 and 5001 expose the parsed body under "data". Any other code leaves only
        // "code".
        if (requestType == GHRequestCode.GH_REQUEST_CODE_GET_GAME_GIFT
                && (code == 1000 || code == 5001))
        {
            // This cast relies on setClazz(GHGetGameGift.class) in getGameGift.
            GHGetGameGift ghGetGameGift = (GHGetGameGift) bean.getObj();
            map.put("data", ghGetGameGift);
        }
    }

}
