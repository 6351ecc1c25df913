/*
 * Loads system messages for the signed-in user, tags each one with its locally stored read state
 * and counts the unread ones. getMessage signs and posts the request. jsonRequestHandle takes the
 * parsed GHGameSystemMessage, saves each message id through GHAppInfo and asks whether that id has
 * been read. It then puts the tagged list and the unread count into the shared result map. Read
 * state therefore lives in local storage keyed by message id, not in the server response.
 */
package com.gh.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.db.GHSystemMessageRecordDb;
import com.gh.platform.dto.GHGameSystemMessage;
import com.gh.platform.dto.GHGameSystemMessageData;
import com.gh.platform.dto.GHSystemMessageRecord;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.GHInfoUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHGameSystemMessageAction extends GHAction
{
    public GHGameSystemMessageAction(Context context)
    {
        super(context);
    }

    public void getMessage()
    {
        GHInfoUser userInfo = GHAppInfo.getInstance().getUserInfo(context);
        // Without a stored user, no request is made and no result is produced.
        if (userInfo != null)
        {
            String sessionid = userInfo.getSessionid();
            String token = userInfo.getToken();
            String gamecode = GHAppInfo.getInstance().getGameCode(context);
            String language = GHAppInfo.getInstance().getLanguage(context);
            String timestamp = GHTimeUtil.getTimestamp();
            // The signed fields are sessionid, token, gamecode, language and timestamp. Platform
            // and comefrom are sent but not signed.
            String signature = MD5.getMD5(sessionid + token + gamecode + language + timestamp + "SIGNATURE_SALT_PLACEHOLDER");

            HashMap<String, String> mapBody = new HashMap<>();
            mapBody.put("sessionid", sessionid);
            mapBody.put("token", token);
            mapBody.put("gamecode", gamecode);
            mapBody.put("language", language);
            mapBody.put("timestamp", timestamp);
            mapBody.put("comefrom", "android");
            mapBody.put("platform", GHAppInfo.getInstance().getPlatform(context));
            mapBody.put("signature", signature);

            GHPostBean bean = new GHPostBean("https://data.gameplatform.example/data/getGameMessage",
                    GHRequestCode.GH_REQUEST_CODE_SYSTEM_MESSAGE);

            bean.setBodyMap(mapBody);
            // The parsed object read in jsonRequestHandle has this class, so the cast there
            // depends on this line.
            bean.setClazz(GHGameSystemMessage.class);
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
        if (requestType == GHRequestCode.GH_REQUEST_CODE_SYSTEM_MESSAGE && code == 1000)
        {
            GHGameSystemMessage message = (GHGameSystemMessage) bean.getObj();
            List<GHGameSystemMessageData> data = message.getData();
            List<GHGameSystemMessageData> dataList = new ArrayList<>();
            int count = 0;
            // Null or empty data still yields count 0 and an empty list, so any code-1000 response
            // sets both keys.
            if (data != null && data.size() > 0)
            {
                for (GHGameSystemMessageData d : data)
                {
                    GHSystemMessageRecord messageRecord = new GHSystemMessageRecord();
                    messageRecord.setId(d.getId());
                    // The id is saved before its read state is looked up, so every returned
                    // message gets a local record. The record holds only the id.
                    GHAppInfo.getInstance().saveSystemMessage(context, messageRecord);//保存消息id

                    int isRead = GHAppInfo.getInstance().isSystemMessageRead(context, d.getId());
                    d.setIsRead(isRead);
                    // For example, three messages of which one is NOTREAD give a count of 1.
                    if (isRead == GHSystemMessageRecordDb.NOTREAD)
                    {
                        count++;
                    }
                    // Every message is added whatever its read state; only the count is filtered.
                    dataList.add(d);
                }
            }
            map.put("count", count);
            map.put("data", dataList);
        }
    }
}
