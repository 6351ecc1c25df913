/*
 * Fetches the list of game gift packages for the signed-in user. getGameGift reads the session and
 * token from the stored user info, signs them and posts a bean whose response class is GHGameGift,
 * so the request layer can attach a parsed object to the bean. jsonRequestHandle then copies that
 * object's data list into the shared result map. Nothing is sent when no user is stored.
 */
package com.gh.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dto.GHGameGift;
import com.gh.platform.dto.GHGameGiftData;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.GHInfoUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHGameGiftAction extends GHAction
{
    public GHGameGiftAction(Context context)
    {
        super(context);
    }

    public void getGameGift()
    {
        GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
        // With no stored user there is no session or token to sign, so the method returns without
        // sending anything and no result is produced.
        if (user != null)
        {
            String sessionid = user.getSessionid();
            String token = user.getToken();
            String gamecode = GHAppInfo.getInstance().getGameCode(context);
            String version = GHAppInfo.getInstance().getVersion(context);
            String language = GHAppInfo.getInstance().getLanguage(context);
            String timestamp = GHTimeUtil.getTimestamp();
            // The signed fields are sessionid, token, gamecode, version and timestamp. Language,
            // platform and comefrom are sent but not signed.
            String signature = MD5.getMD5(sessionid + token + gamecode + version + timestamp + "SIGNATURE_SALT_PLACEHOLDER");
            String platform = GHAppInfo.getInstance().getPlatform(context);
            String comfrom = "android";

            HashMap<String, String> mapBody = new HashMap<>();
            mapBody.put("sessionid", sessionid);
            mapBody.put("token", token);
            mapBody.put("gamecode", gamecode);
            mapBody.put("version", version);
            mapBody.put("language", language);
            mapBody.put("timestamp", timestamp);
            mapBody.put("signature", signature);
            mapBody.put("platform", platform);
            mapBody.put("comefrom", comfrom);

            GHPostBean bean = new GHPostBean("https://activity.gameplatform.example/active/getGamePackage", GHRequestCode.GH_REQUEST_CODE_GAME_GIFT_LIST);
            bean.setBodyMap(mapBody);
            // This tells the request layer which type to parse the response into.
            // jsonRequestHandle casts bean.getObj() to the same type, so both places must change
            // together.
            bean.setClazz(GHGameGift.class);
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
        if (requestType == GHRequestCode.GH_REQUEST_CODE_GAME_GIFT_LIST && code == 1000)
        {
            GHGameGift gameGift = (GHGameGift) bean.getObj();
            List<GHGameGiftData> listData = gameGift.getData();

            // Only code 1000 adds "data". For any other code the map holds just "code".
            map.put("data", listData);
        }
    }
}
