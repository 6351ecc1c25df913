/*
 * Loads the pay channels offered for a server and player level, and arranges them into pages for a
 * payment menu. getPayList posts the stored session together with the server code and level.
 * jsonRequestHandle parses the data field into GHPayItem objects, pages them with getAllList, and
 * puts the pages and the request bean into the result map. getAllList can put a GP entry first,
 * marks every fetched item as a web item, and gives each overflowing page a "more" entry.
 */
package com.gh.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.gh.core.GHApplication;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dto.GHPayItem;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHTimeUtil;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GHPayAction extends GHAction {
    public GHPayAction(Context context) {
        super(context);
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int requestType,
            int code, GHPostBean ghPostBean) {
        // The response code is not consulted; whatever the data field holds is parsed and paged.
        if (requestType == GHRequestCode.GH_REQUEST_CODE_GH_PAY_GET_ITEM_LIST) {
            List<GHPayItem> payItems = JSON
                    .parseArray(response.optString("data"), GHPayItem.class);
            List<List> list = getAllList(payItems);
            map.put("items", list);
            map.put("bean", ghPostBean);
        }
        GHLog.log("");
    }

    @Override
    public void requestFailed(VolleyError error, int reuqestType,
            GHPostBean ghPostBean) {
        GHLog.log("");
    }

    public void getPayList(String serverCode, String level) {
        GHInfoUser ghInfoUser = GHAppInfo.getInstance().getUserInfo(context);
        // Without stored user info no request is sent. Unlike the login and binding calls, this
        // body carries no signature.
        if (ghInfoUser != null) {
            HashMap<String, String> mapBody = new HashMap<String, String>();
            String gameCode = GHAppInfo.getInstance().getGameCode(context);
            String language = GHAppInfo.getInstance().getLanguage(context);
            String platform = GHAppInfo.getInstance().getPlatform(context);
            String comeform = "android";
            String session = ghInfoUser.getSessionid();
            String token = ghInfoUser.getToken();
            GHApplication.getInstance().getPackageName();
            String timestamp = GHTimeUtil.getTimestamp();
            mapBody.put("gamecode", gameCode);
            mapBody.put("language", language);
            mapBody.put("platform", platform);
            mapBody.put("comefrom", comeform);
            mapBody.put("sessionid", session);
            mapBody.put("token", token);
            mapBody.put("servercode", serverCode);
            mapBody.put("timestamp", timestamp);
            mapBody.put("level", level);
            GHPostBean ghPostBean = new GHPostBean("https://data.platform.example/payChannel/getGamePayChannel", GHRequestCode.GH_REQUEST_CODE_GH_PAY_GET_ITEM_LIST, mapBody);
            // The value 30000 is passed to setTime for this request only.
            ghPostBean.setTime(30000);
            jsonRequest(ghPostBean);
        }
    }

    /**
     * 把支付项分成每页最多 4 项的若干组，每页满时最后一项换成"更多"项
     */
    public List<List> getAllList(List<GHPayItem> items) {
        // With GP pay on and five items a to e, the pages come out as [GP, a, b, more] and [c, d,
        // e]. When a fifth entry would join a full page, that page's last entry (c) moves to the
        // next page and "more" takes its place.
        List<List> allItems = new ArrayList<List>();
        List<GHPayItem> list = new ArrayList<GHPayItem>();
        boolean gpPayEnable = GHLib.getInstance().getConfigSP(context).getGPPayEnable();
        if (gpPayEnable) {
            GHPayItem item = new GHPayItem();
            item.setType(GHConfig.GH_PAY_GP);
            item.setName(ResLoader.getString(context, "gh_gp_title"));
            list.add(item);
        }
        // One "more" instance is shared by every full page.
        GHPayItem moreItem = new GHPayItem();
        moreItem.setType(GHConfig.GH_PAY_MORE);
        moreItem.setName(ResLoader.getString(context, "gh_pay_more"));
        int i = 0;
        if (items != null && !items.isEmpty()) {
            for (GHPayItem item : items) {
                // A page is closed only when another item still has to go on it, so a final page
                // of exactly four gets no "more" entry. For example, GP off with four items gives
                // the single page [a, b, c, d].
                if (list.size() >= 4) {
                    GHPayItem lastItem = list.remove(list.size() - 1);
                    list.add(moreItem);
                    allItems.add(list);
                    list = new ArrayList<GHPayItem>();
                    list.add(lastItem);
                }
                // Each incoming item is retyped in place, so the caller's objects change as well.
                item.setType(GHConfig.GH_PAY_WEB);
                list.add(item);
                i += 1;
                // The final page is added only after the last item.
                if (i == items.size()) {
                    allItems.add(list);
                }
            }
        } else {
            // A null or empty list yields one page holding just the GP entry, or an empty page if
            // GP pay is off.
            allItems.add(list);
        }
        return allItems;
    }
}
