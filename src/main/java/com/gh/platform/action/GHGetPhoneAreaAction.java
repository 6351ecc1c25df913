/*
 * Retrieves the phone area codes for the current language and caches them. getPhoneArea posts an
 * unsigned request that carries no user data. jsonRequestHandle parses the "data" array by hand
 * into GHPhoneAreaCodeInfo objects, puts them into the shared result map and saves them through
 * GHAppInfo.
 */
package com.gh.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.util.GHTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GHGetPhoneAreaAction extends GHAction
{
    public GHGetPhoneAreaAction(Context context)
    {
        super(context);
    }

    public void getPhoneArea()
    {
        String language = GHAppInfo.getInstance().getLanguage(context);

        HashMap<String, String> mapBody = new HashMap<>();
        mapBody.put("language", language);
        mapBody.put("comefrom", "android");
        mapBody.put("platform", GHAppInfo.getInstance().getPlatform(context));
        // No signature is computed here; the timestamp is sent as a plain field.
        mapBody.put("timestamp", GHTimeUtil.getTimestamp());

        GHPostBean bean = new GHPostBean("https://data.gameplatform.example/enum/getPhoneArea", GHRequestCode.GH_REQUEST_CODE_GET_PHONE_AREA);
        bean.setShowLoading(false);
        bean.setBodyMap(mapBody);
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
        map.put("code", code);
        if (requestType == GHRequestCode.GH_REQUEST_CODE_GET_PHONE_AREA && code == 1000)
        {
            GHPhoneAreaCodeInfo ghPhoneAreaCodeInfo = null;
            try
            {
                List<GHPhoneAreaCodeInfo> listData = new ArrayList<>();
                // The response is parsed directly, because this bean never sets a class for the
                // request layer to parse into.
                JSONArray dataArray = response.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++)
                {
                    // A new object is made for each item, so every list entry is distinct.
                    ghPhoneAreaCodeInfo = new GHPhoneAreaCodeInfo();
                    JSONObject json = dataArray.getJSONObject(i);
                    ghPhoneAreaCodeInfo.setName(json.getString("name"));
                    ghPhoneAreaCodeInfo.setValue(json.getString("value"));
                    // Each item must have name, value and comments. A missing key throws before
                    // the put and the save, so neither happens.
                    ghPhoneAreaCodeInfo.setComments(json.getString("comments"));
                    listData.add(ghPhoneAreaCodeInfo);
                }

                map.put("data", listData);
                // The list goes into the map before it is cached, so if saving throws, "data" is
                // already set.
                GHAppInfo.getInstance().savePhoneAreaCode(context, listData);
            } catch (Exception e)
            {
                // Any Exception is caught, including one from saving, and is only printed.
                e.printStackTrace();
            }
        }
    }
}
