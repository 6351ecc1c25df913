/*
 * Fetches the signed-in user's orders for a status and time range, and returns either the list or
 * an error text through the shared result map. getStoreList builds a signed body from the stored
 * session and sends it without a loading indicator. On code 1000, jsonRequestHandle parses the
 * data field into GHOrderInfo objects; on any other code it builds a message from string
 * resources. requestFailed puts a network-failure message into the map instead, and getString
 * resolves those resource names through ResLoader.
 */
package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dto.GHOrderInfo;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHOrderAction extends GHAction {
    public GHOrderAction(Context context) {
        super(context);
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int requestType,
            int code, GHPostBean ghPostBean) {
        final Map map = getMap();
        map.put("code", code);
        if (requestType == GHRequestCode.GH_REQUEST_CODE_GET_STORES) {
            if (code == 1000) {
                String servers = response.optString("data");
                // The data field is read as raw JSON text and parsed by fastjson into GHOrderInfo
                // objects.
                List<GHOrderInfo> ghOrderInfoLists = JSON.parseArray(servers, GHOrderInfo.class);
                List<GHOrderInfo> listOrder = new ArrayList<GHOrderInfo>();
                if (ghOrderInfoLists != null && ghOrderInfoLists.size() > 0) {
                    for (GHOrderInfo order : ghOrderInfoLists) {
                        if (order.getStatus() != 0) {
                            listOrder.add(order);
                        }
                    }
                }
                map.put("list", ghOrderInfoLists);
            } else {
                // For example, code 2001 gives the gh_request_fail text, then the gh_error_code
                // text, then 2001, with no separators added.
                map.put("msg", getString("gh_request_fail") + getString("gh_error_code") + code);
            }
        }
    }

    @Override
    public void requestFailed(VolleyError error, int reuqestType,
            GHPostBean ghPostBean) {
        Map map = getMap();
        map.put("msg", getString("gh_network_fail"));
    }

    /**
     * 获取订单列表
     */
    public void getStoreList(
            Activity activity, String type, String startTime, String endTime
    ) {
        HashMap<String, String> mapBody = new HashMap<String, String>();
        // The stored user info is read twice and used without a null check, so a user must be
        // saved before this method is called.
        String sessionId = GHAppInfo.getInstance().getUserInfo(activity).getSessionid();
        String token = GHAppInfo.getInstance().getUserInfo(activity).getToken();
        String gameCode = GHAppInfo.getInstance().getGameCode(context);
        String platform = GHAppInfo.getInstance().getPlatform(context);
        String comeFrom = "android";
        String timestamp = GHTimeUtil.getTimestamp();
        mapBody.put("gamecode", gameCode);
        mapBody.put("sessionid", sessionId);
        mapBody.put("token", token);
        mapBody.put("platform", platform);
        mapBody.put("comefrom", comeFrom);
        mapBody.put("timestamp", timestamp);
        // Paging is fixed to the first page of up to 100 orders, and nothing here requests later
        // pages.
        mapBody.put("pageId", "0"); // 起始页
        mapBody.put("pageSize", "100"); // 每页条数
        mapBody.put("status", type); // 订单状态
        mapBody.put("startTime", startTime); // 开始时间
        mapBody.put("endTime", endTime); // 结束时间
        // Only session id, token, game code, platform, come-from and timestamp are signed, with
        // GHConfig.LOGIN_KEY appended. Status, paging and the time range are sent unsigned.
        String signature = MD5.getMD5(new StringBuffer(sessionId)
                .append(token)
                .append(gameCode)
                .append(platform)
                .append(comeFrom)
                .append(timestamp)
                .append(GHConfig.LOGIN_KEY)
                .toString());
        mapBody.put("signature", signature);
        GHPostBean ghPostBean = new GHPostBean(GHConfig.GET_STORES, GHRequestCode.GH_REQUEST_CODE_GET_STORES, mapBody);
        ghPostBean.setShowLoading(false);
        jsonRequest(ghPostBean);
    }

    public String getString(String name) {
        return ResLoader.getString(context, name);
    }
}
