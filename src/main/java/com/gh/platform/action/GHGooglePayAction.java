/*
 * Runs an in-app purchase through a platform server and Google Play billing, then reports the
 * purchase back so the server can deliver it. A caller fetches the server item list (request 405)
 * and filters it against Play with getGPItemList. launchPurchaseFlow creates a server order (703),
 * and the native response to that order opens the IabHelper purchase dialog. A finished purchase
 * is saved locally through GHCoinUtil, consumed, and sent with pay (704); if 704 or the resend
 * request 706 fails, GHCoinAction resends the saved purchases. setmHelper, setActivity and init
 * must run first, because the callbacks share serverCode, odrerId, isPayNormal and isShowToast
 * between requests.
 */
package com.gh.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.pay.gp.IabHelper;
import com.gh.platform.pay.gp.IabResult;
import com.gh.platform.pay.gp.Inventory;
import com.gh.platform.pay.gp.Purchase;
import com.gh.platform.util.GHCoinUtil;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHDataSharedPreferences;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHGooglePayAction extends GHAction {

    /**
     * Billing helper injected through setmHelper; the 703 handler, consumeAsync, consumeAllAsync
     * and queryInventoryAsync use it directly, so it must be set before any of them runs.
     */
    private IabHelper mHelper;
    private GHBaseActivity activity;
    /**
     * Holds the server items; the inventory listener replaces it with the subset Play knows, and
     * launchPurchaseFlow picks an element by index from it.
     */
    private List<GHGpPayItem> gpitems;
    /**
     * When true, both an inventory query failure and the end of a batch consume notify
     * getGpItemListener.
     */
    private boolean isStartConsume;
    private GetGpItemListener getGpItemListener;
    private String serverCode;
    private GHDataSharedPreferences efunfunDataSharedPreferences;
    /**
     * Written by pay and read when the 704 request answers or fails, so it decides whether a
     * point/state result is built for that call.
     */
    private boolean isShowToast;
    /**
     * Set only by getSingleGHItem and kept afterwards, so later getGHItemList calls still send the
     * same proItemid.
     */
    private String proItemid;
    private int index = 0;
    /**
     * Server order id taken from the 703 response; mConsumeFinishedListener sends it back with
     * pay.
     */
    private String odrerId = "";
    /**
     * When false, purchases are not saved through GHCoinUtil and already-owned purchases are not
     * reported as 707.
     */
    private boolean isPayNormal = true;


    public GHGooglePayAction(Context context) {
        super(context);
    }

    @Override
    public void init() {
        super.init();
        // This store holds the order id and server code saved at 703; the consume listeners read
        // them back and pass them to GHCoinUtil.save.
        this.efunfunDataSharedPreferences = new GHDataSharedPreferences(context);
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int requestType, int code, GHPostBean bean) {
        GHLog.log(requestType);
        map.put("code", code);
        switch (requestType) {
            case 405: {
                if (code == default_code) {
                    List<GHGpPayItem> ghitems = JSON.parseArray(response
                            .optString("data"), GHGpPayItem.class);
                    map.put("items", ghitems);
                }
                break;
            }
            case 704:
                // The saved purchase, keyed by its Play order id, is removed whether or not the
                // server accepted it. For example, with default_code the result is {"point":
                // epoint, "state": true}; any other code gives point 0 and state false.
                GHCoinUtil.remove(context, (String) bean.getData().get("gpOrderId"));
                map.put("isShowToast", isShowToast);
                if (isShowToast) {
                    HashMap<String, Object> resultMap = new HashMap<>();
                    if (code == default_code) {
                        resultMap.put("point", response.optInt("epoint"));
                        resultMap.put("state", true);
                    } else {
                        resultMap.put("point", 0);
                        resultMap.put("state", false);
                    }
                    String result = JSON.toJSONString(resultMap);
                    map.put("result", result);
                }
                break;
            case 706:
                GHCoinUtil.remove(context, (String) bean.getData().get("gpOrderId"));
                break;
        }
        GHLog.log("");
    }

    @Override
    public void nativeJsonRequestHandler(JSONObject response, int requestType, int code, GHPostBean bean) {
        GHLog.log("native" + requestType);
        if (code == default_code) {

            switch (requestType) {
                case 703:
                    GHGpPayItem item = (GHGpPayItem) bean.getData().get("item");
                    odrerId = response.optString("gdOrderid");
                    Map<String, String> map = new HashMap<>();
                    map.put("ghOrderId", odrerId);
                    map.put("sv", serverCode);
                    JSONObject dataMapJson = new JSONObject(map);
                    // Stores JSON of the form {"ghOrderId": ..., "sv": ...}.
                    // mConsumeFinishedListener later reads it through
                    // efunfunDataSharedPreferences.get() and attaches it to the saved purchase.
                    saveDataMap(dataMapJson.toString());
                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("ghOrderId", odrerId);
                    handlerLogEvent(GHEventType.GH_EVEVT_TYPE_GET_GH_ORDER_SUCCESS, eventMap);
                    // The purchase flow starts only when IabHelper has no async operation running.
                    // Otherwise no purchase dialog appears and the order is reported as failed.
                    if (!this.mHelper.getAsyncInProgress()) {
                        this.mHelper.launchPurchaseFlow(activity.getActivity(),
                                item.getProductid(), 1000, mPurchaseFinishedListener);
                    } else {
                        handlerCancelLoading();
                        changedNativeData(703, false);
                    }
                    break;
            }
        } else {
            changedNativeData(703, false);
        }
    }

    @Override
    public void requestFailed(VolleyError error, int requestType, GHPostBean bean) {
        GHLog.log(requestType);
        if (requestType == 704) {
            this.map.put("isShowToast", isShowToast);
            handlerReSendCoin();
        } else if (requestType == 706) {
            handlerReSendCoin();
        }
    }

    @Override
    public void nativeHandle(HashMap<String, Object> mData) {
        GHLog.log("");
    }


    /**
     * Works like getGHItemList but narrows the request to a single item through proItemid.
     */
    public void getSingleGHItem(String servercode, String roleid, String proItemid) {
        this.proItemid = proItemid;
        getGHItemList(servercode, roleid);
    }

    public void getGHItemList(String servercode, String roleid) {
        // When no user is logged in, the body builder returns null and no request is sent.
        HashMap<String, String> mapBody = getGHItemBodyMap(servercode, roleid, proItemid);
        if (mapBody != null) {
            GHPostBean bean = new GHPostBean("https://data.gamesdk.example/item/get/itemList", 405, mapBody);
            jsonRequest(bean);
        }
    }

    private HashMap<String, String> getGHItemBodyMap(String servercode, String roleid, String proItemid) {
        GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
        String sessionid, token, gamecode, language, timestamp, version, platform;
        if (user == null) {
            return null;
        } else {
            sessionid = user.getSessionid();
            token = user.getToken();
            gamecode = GHAppInfo.getInstance().getGameCode(context);
            language = GHAppInfo.getInstance().getLanguage(context);
            timestamp = GHTimeUtil.getTimestamp();
            version = GHAppInfo.getInstance().getVersion(context);
            platform = GHAppInfo.getInstance().getPlatform(context);
            String comefrom = "android";
            String channel = "android";
            // The signature is the MD5 of the fields joined in this fixed order plus LOGIN_KEY.
            // roleid and proItemid are sent in the body but are not signed.
            String signature = MD5.getMD5(sessionid + token + gamecode + servercode
                    + version + language + platform + comefrom + channel
                    + timestamp + GHConfig.LOGIN_KEY);
            HashMap<String, String> mapBody = new HashMap<>();
            mapBody.put("gamecode", gamecode);
            mapBody.put("sessionid", sessionid);
            mapBody.put("token", token);
            mapBody.put("language", language);
            mapBody.put("version", version);
            mapBody.put("servercode", servercode);
            mapBody.put("roleid", roleid);
            mapBody.put("platform", platform);
            mapBody.put("comefrom", comefrom);
            mapBody.put("channel", channel);
            mapBody.put("timestamp", timestamp);
            mapBody.put("signature", signature);
            if (proItemid != null) {
                mapBody.put("proItemid", proItemid);
            }
            return mapBody;
        }
    }


    /**
     * Stores the server items and asks Play for details of each productid; mQueryFinishedListener
     * then keeps only the items Play returns details for.
     */
    public void getGPItemList(List<GHGpPayItem> items, IabHelper mHelper) {
        this.gpitems = items;
        ArrayList<String> skuList = new ArrayList<>();
        for (GHGpPayItem item : gpitems) {
            skuList.add(item.getProductid());
        }
        mHelper.queryInventoryAsync(true, skuList, mQueryFinishedListener);
    }

    /**
     * Queries without a SKU list, yet the listener still filters the current gpitems, so gpitems
     * must already be set.
     */
    public void getGPItemSingle(IabHelper mHelper) {
        mHelper.queryInventoryAsync(mQueryFinishedListener);
    }

    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            GHLog.log(result);
            GHLog.log(result.isFailure());
            if (result.isFailure()) {
                // Even on failure, 406 is reported with true, so the caller always gets a
                // completion signal.
                changedNativeData(406, true);
                return;
            } else {
                List<GHGpPayItem> tempitems = new ArrayList<>();
                for (GHGpPayItem item : gpitems) {
                    if (inventory.getSkuDetails(item.getProductid()) != null) {
                        tempitems.add(item);
                    }
                }
                gpitems = tempitems;
                // "gpitems" is put in the map only when something survives the filter. For
                // example, 3 server items of which Play knows 2 puts those 2 in the map.
                if (gpitems.size() > 0) {
                    map.put("gpitems", gpitems);
                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("gpitems", gpitems);
                    handlerLogEvent(GHEventType.GH_EVEVT_TYPE_GET_GP_ITEM_LIST_SUCCESS, eventMap);
                }
                changedNativeData(406, true);
            }

        }
    };

    /**
     * Shows loading, then posts a native order request (703). The chosen item travels in the
     * bean's data so that nativeJsonRequestHandler can start the Play dialog for it. index must be
     * valid for gpitems.
     */
    public void launchPurchaseFlow(int index, String servercode, String roleid, boolean isPayNormal) {
        this.serverCode = servercode;
        this.isPayNormal = isPayNormal;
        handlerShowLoading();
        GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
        if (user == null) {
            changedNativeData(703, false);
            return;
        }
        GHGpPayItem item = this.gpitems.get(index);
        String machineid = GHInfo.getInstance().getMachineID(context);
        String sessionid = user.getSessionid();
        String token = user.getToken();
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        // payType is added to the body only when the item has a non-empty game item id.
        String payType = item.getGameItemId() == null ? "" : item.getGameItemId();
        String itemid = item.getId();
        String comefrom = "android";
        String timestamp = GHTimeUtil.getTimestamp();
        // Signs machine, session, token, item, game and server fields; roleid and payType are not
        // part of the signature.
        String signature = MD5.getMD5(machineid + sessionid + token + itemid
                + gamecode + servercode + comefrom + timestamp + GHConfig.LOGIN_KEY);
        HashMap<String, String> body = new HashMap<>();
        body.put("machineid", machineid);
        body.put("sessionid", sessionid);
        body.put("token", token);
        body.put("gamecode", gamecode);
        body.put("itemid", itemid);
        body.put("comefrom", comefrom);
        body.put("platform", GHAppInfo.getInstance().getPlatform(context));
        body.put("timestamp", timestamp);
        body.put("signature", signature);
        body.put("servercode", servercode);
        body.put("roleid", roleid);
        if (!payType.isEmpty()) {
            body.put("payType", payType);
        }
        GHPostBean bean = new GHPostBean("https://pay.gamesdk.example/google/order", 703, body);

        HashMap<String, Object> data = new HashMap<>();
        data.put("item", item);
        bean.setNative(true);
        bean.setData(data);
        jsonRequest(bean);

    }

    public void pay(String sdkToken, int status, String gpOrderId, String serverCode, String ghOdrerId, boolean isShowToast) {
        this.isShowToast = isShowToast;
        // authorization is Base64 of "gamecode:serverCode:version:android:platform", for example
        // "g1:s2:1.0:android:p". The purchase JSON is Base64-encoded in the same way as
        // sdkOriginal.
        String auth = GHAppInfo.getInstance().getGameCode(context) + ":" + serverCode + ":"
                + GHAppInfo.getInstance().getVersion(context) + ":"
                + "android" + ":" + GHAppInfo.getInstance().getPlatform(context);
        String authorization = com.gh.platform.pay.gp.Base64.encode(auth.getBytes());
        HashMap<String, String> body = new HashMap<>();
        body.put("authorization", authorization);
        body.put("sdkOriginal", com.gh.platform.pay.gp.Base64.encode(sdkToken.getBytes()));
        body.put("sdkStatus", status + "");
        body.put("gdOrderid", ghOdrerId);
        GHPostBean bean = new GHPostBean("https://pay.gamesdk.example/google/pay", 704, body);
        // Built-in error handling, service handling and retry are turned off, so failures reach
        // requestFailed. The timeout is 120000 ms.
        bean.setHandlerError(false);
        bean.setHandlerService(false);
        bean.setShowRetry(false);
        bean.setTime(120000);
        HashMap<String, Object> dataMap = new HashMap<>();
        // gpOrderId travels only in the bean data, not in the body, so the 704 handler can remove
        // the matching saved purchase.
        dataMap.put("gpOrderId", gpOrderId);
        bean.setData(dataMap);
        jsonRequest(bean);
    }


    public void consumeAsync(Purchase purchase) {
        this.mHelper.consumeAsync(purchase, mConsumeFinishedListener);
    }

    /**
     * 消耗指定Purchase消耗信息，需要在调取时以注册mConsumeMultiFinishedListener消耗监听
     *
     * @param purchases
     */
    public void consumeAllAsync(List<Purchase> purchases) {
        this.mHelper.consumeAsync(purchases, mConsumeMultiFinishedListener);
    }

    /**
     * 查询complete-done且未消耗的订单
     *
     * @param isStartConsume 由于需要在查询完成之后做其他时间请，因此在此处做查询成功之后是否需要做二次操作的标志位
     */
    public void queryInventoryAsync(boolean isStartConsume) {
        this.isStartConsume = isStartConsume;
        this.mHelper.queryInventoryAsync(mGotInventoryListener);
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            //1.当系统弹窗结束之后,系统会告知购买信息
            //2.本文封装会将系统返回的购买信息保存在本地以防购买成功而游戏网络支付失败的请看--->先保存在发货
            if (purchase != null && isPayNormal) {
                // The purchase is saved before the result is checked, with the flag true, so a
                // paid purchase survives even if the later steps fail.
                GHCoinUtil.save(context, purchase, true, null);
            }
            if (result.isAlready()) {
                //5.购买失败,且原因为已经购买
                handlerShowLoading();
                // With isStartConsume false, the query consumes the owned purchases and reports
                // each one as 707, without notifying getGpItemListener.
                queryInventoryAsync(false);
            } else if (result.isSuccess()) {
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("gpOrderid", purchase.getOrderId());
                handlerLogEvent(GHEventType.GH_EVENT_TYPE_PURCHASE_SUCCESS, eventMap);
                handlerShowLoading();
                consumeAsync(purchase);
            } else {
                handlerCancelLoading();
                // Any other outcome, including a user cancel, cancels loading and reports 708 as
                // failed.
                changedNativeData(708, false);
            }
        }
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            if (purchase != null && isPayNormal) {
                // Saves the purchase again with the flag false, together with the order map stored
                // at 703.
                GHCoinUtil.save(context, purchase, false, efunfunDataSharedPreferences.get());
            }
            if (result.isSuccess()) {
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("gpOrderid", purchase.getOrderId());
                handlerLogEvent(GHEventType.GH_EVEVT_TYPE_GH_CONSUME_SUCCESS, eventMap);
                // Status 1 plus the serverCode and odrerId kept from the launch; isShowToast true
                // makes the 704 answer produce a result.
                pay(purchase.getOriginalJson(),
                        1, purchase.getOrderId(),
                        serverCode, odrerId, true);
            } else {
                handlerCancelLoading();
                // On consume failure the helper's message is shown and pay is not called, so the
                // saved purchase stays for a later resend.
                activity.showToastForStr(result.getMessage());
            }

        }

    };

    IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {

            // Loading is cancelled and the listener notified before the purchases are processed,
            // whatever the batch results were.
            handlerCancelLoading();
            if (isStartConsume && getGpItemListener != null) {
                getGpItemListener.onGetItem();
            }
            if (isPayNormal) {
                // An empty batch starts a resend and reports 707 as failed.
                if (purchases.size() == 0) {
                    handlerReSendCoin();
                    changedNativeData(707, false);
                }
                Map<String, String> cacheDataMap = efunfunDataSharedPreferences.get();
                for (Purchase purchase : purchases) {
                    if (purchase != null) {
                        GHCoinUtil.save(context, purchase, false, cacheDataMap);
                    }
                    // Each purchase goes into the map under "purchase" before its own 707 report.
                    // For example, 3 purchases give three reports about 1 s apart.
                    map.put("purchase", purchase);
                    // Reported at once (this listener runs on the main thread), so each report carries its purchase.
                    requestAfter(707, true);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            // On failure, loading is cancelled and the listener notified; on success, every owned
            // purchase is consumed in one batch.
            if (result.isFailure()) {
                handlerCancelLoading();
                if (isStartConsume && getGpItemListener != null) {
                    getGpItemListener.onGetItem();
                }
            } else {
                consumeAllAsync(inventory.getAllPurchase());
            }
        }
    };


    /**
     * Play purchaseState 0 maps to sdkStatus "1"; any other state gives "0". The server code comes
     * from the stored server info, not from a parameter.
     */
    public void reSendCoinRequest(int purchaseState, String purchaseOriginalJson, String sku, String gpOrderId) {
        int status = 0;
        if (purchaseState == 0) {
            status = 1;
        }
        try {
            GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
            GHServerInfo serverInfo = GHAppInfo.getInstance().getServer(context);
            // With no stored user or role, this throws; the catch below prints it and nothing is
            // sent.
            GHRoleIdInfo roleIdInfo = GHAppInfo.getInstance().getRoleInfo(context, user.getUserid());
            String auth = GHAppInfo.getInstance().getGameCode(context) + ":" + serverInfo.getServercode() + ":"
                    + GHAppInfo.getInstance().getVersion(context) + ":"
                    + "android" + ":" + GHAppInfo.getInstance().getPlatform(context);
            String authorization = com.gh.platform.pay.gp.Base64.encode(auth.getBytes());
            HashMap<String, String> body = new HashMap<>();
            body.put("authorization", authorization);
            body.put("sdkOriginal", com.gh.platform.pay.gp.Base64.encode(purchaseOriginalJson.getBytes()));
            body.put("sdkStatus", status + "");
            body.put("machineid", GHAppInfo.getInstance().getMachineID(context));
            body.put("sessionid", user.getSessionid());
            body.put("token", user.getToken());
            body.put("roleid", roleIdInfo.getRoleId());
            body.put("productid", sku);
            body.put("timestamp", GHTimeUtil.getTimestamp());
            GHPostBean bean = new GHPostBean("https://pay.gamesdk.example/google/pay4miss", 706, body);
            // No loading is shown. Failures reach requestFailed, which starts GHCoinAction again.
            bean.setShowLoading(false);
            bean.setHandlerError(false);
            bean.setHandlerService(false);
            bean.setShowRetry(false);
            bean.setTime(120000);
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("gpOrderId", gpOrderId);
            bean.setData(dataMap);
            jsonRequest(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after a batch consume finishes or an owned-purchase query fails, but only while
     * isStartConsume is true.
     */
    public interface GetGpItemListener {
        void onGetItem();
    }

    public void setActivity(GHBaseActivity activity) {
        this.activity = activity;
    }

    public void setmHelper(IabHelper mHelper) {
        this.mHelper = mHelper;
    }

    /**
     * Registers the GetGpItemListener that the consume and query listeners call.
     */
    public void setOnCancelLoadingListener(GetGpItemListener getGpItemListener) {
        this.getGpItemListener = getGpItemListener;
    }

    public boolean isStartConsume() {
        return isStartConsume;
    }

    public void setStartConsume(boolean startConsume) {
        isStartConsume = startConsume;
    }

    public void saveDataMap(String dataMap) {
        // Overwrites the single saved JSON string, so only the latest order's id and server code
        // are kept.
        efunfunDataSharedPreferences.save(dataMap);
    }

    public void handlerReSendCoin() {
        // Each call builds a new GHCoinAction that resends the purchases saved by GHCoinUtil.
        GHCoinAction efunfunCoinAction = new GHCoinAction(context);
        efunfunCoinAction.setContext(context);
        efunfunCoinAction.start();
    }

    public boolean isGooglePlayServiceAvailable(Context context) {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS counts as unavailable.
        return status == ConnectionResult.SUCCESS;
    }


}
