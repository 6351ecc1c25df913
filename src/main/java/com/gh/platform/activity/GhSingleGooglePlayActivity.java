/*
 * Buys one in-app product through Google Play billing, chosen by the "proItemid" intent parameter.
 * init checks that the item id, server and role exist and that Play Services are available, then
 * creates an IabHelper, hands it to the action and starts setup; a successful setup queries the
 * inventory. Responses reach requestSuccess by request type: 405 narrows the server's item list to
 * the wanted item, 406 finds its index and starts the purchase, 704 reports the payment result,
 * and 707 resends a stored pending purchase. When the item cannot be matched, a dialog offers
 * retry, which fetches the item list again, or OK, which closes.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gh.adUtils.GHEventUtil;
import com.gh.core.GHData;
import com.gh.platform.action.GHGooglePayAction;
import com.gh.platform.adapter.GHGooglePlayAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHGooglePayDialog;
import com.gh.platform.dialog.GHLoadingTips;
import com.gh.platform.dto.GHCoinStatus;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.pay.gp.GooglePayBuyCallBack;
import com.gh.platform.pay.gp.IabHelper;
import com.gh.platform.pay.gp.IabResult;
import com.gh.platform.pay.gp.Purchase;
import com.gh.platform.util.GHCoinUtil;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.util.ActivityCode;
import com.gh.sdk.util.GHDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class GhSingleGooglePlayActivity extends GHBaseActivity implements
        GooglePayBuyCallBack, GHGooglePayDialog.GHGooglePayDialogListener, GHGooglePayAction.GetGpItemListener {

    private GHGooglePlayAdapter adapter;
    private List<GHGpPayItem> items;
    private GHLoadingTips load;

    private IabHelper mHelper;

    private GHGooglePayDialog dialog;

    private GHRoleIdInfo role;
    private GHServerInfo server;
    private GHGooglePayAction action;

    /**
     * Game item id requested by the caller, compared against the item lists in both the 405 and
     * the 406 responses.
     */
    private String proItemid;

    private boolean isGoogleAvailable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData data) {
        int type = data.getRequestType();
        switch (type) {
            case 704:
                int code = (int) data.getData().get("code");
                String result = (String) data.getData().get("result");
                // A pay result without isShowToast does nothing here: no callback is sent and the
                // screen does not finish.
                boolean isShowToast = (boolean) data.getData().get("isShowToast");
                if (isShowToast) {
                    if (code == 1000) {
                        showToast("gh_gp_pay_success");

                        // The result is JSON with a "state" flag and a "point" amount; only a true
                        // state fires the ad, Firebase and AppsFlyer purchase events with that
                        // amount.
                        boolean state = JSON.parseObject(result).getBoolean("state");
                        int point = JSON.parseObject(result).getIntValue("point");

                        //google_play 支付成功后上报购买统计
                        if (state) {
                            GHEventUtil.getInstance().adPurchaseEvent(this, point);
                            handlerFirebasePayEvent(point);
                            handlerAppsFlyerPurchaseEvent(point);
                        }
                    } else {
                        showToast("gh_gp_pay_failed");
                    }
                    // The raw result goes to both callbacks before the screen closes.
                    handlerCallback(3, result);
                    handlerReCallback(ActivityCode.RESULT_CODE_PAY, result);
                    finish();
                }
                break;
            case 405:
                List<GHGpPayItem> items = (List<GHGpPayItem>) data.getData().get("items");
                if (items != null && items.size() > 0) {
                    if (mHelper != null) {
                        List<GHGpPayItem> gpPayItemList = new ArrayList<>();
                        for (GHGpPayItem payItem :
                                items) {
                            // Matching here ignores case and stops at the first hit, so at most
                            // one item is passed on; showPayItem later looks the id up as an exact
                            // map key.
                            if (payItem.getGameItemId().equalsIgnoreCase(proItemid)) {
                                gpPayItemList.add(payItem);
                                break;
                            }
                        }
                        // No matching item, like an empty list below, shows the retry dialog
                        // instead of querying Google Play.
                        if (gpPayItemList.size() == 0) {
                            dialog.show();
                            break;
                        }
                        action.getGPItemList(gpPayItemList, mHelper);
                    } else {
                        showParamsError("mHelper", 312);
                    }

                } else {
                    dialog.show();
                }
                break;
            case 406:
                showPayItem(data);
                break;
            case 707:
                Purchase purchase = (Purchase) data.getData().get("purchase");
                String purchaseOrderId = purchase.getOrderId();
                if (purchaseOrderId != null) {
                    // Pending purchases are looked up by Google order id in the local coin-status
                    // store; without an order id or a stored entry, nothing is sent.
                    GHCoinStatus efunfunCoinStatus = GHCoinUtil.get(getActivity(), purchaseOrderId);
                    if (efunfunCoinStatus != null) {
                        try {
                            JSONObject json = new JSONObject(efunfunCoinStatus.getStatusData());
                            // Stored data with a platform order id is paid again with that id and
                            // its "sv"; otherwise the purchase is resent with the stored "Sku".
                            // Parse errors are only printed.
                            if (json.has("ghOrderId")) {
                                String GHOrderId = json.getString("ghOrderId");
                                String sv = json.getString("sv");
                                action.pay(purchase.getOriginalJson(), 1,
                                        purchaseOrderId, sv, GHOrderId, false);
                            } else {
                                action.reSendCoinRequest(purchase.getPurchaseState(),
                                        purchase.getOriginalJson(), json.getString("Sku"),
                                        purchaseOrderId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void requestFail(GHData data) {
        int type = data.getRequestType();
        switch (type) {
            // A failed 707 resend is ignored and the screen stays open; a 703 failure shows a
            // toast before closing; any other failure just closes.
            case 707:
                break;
            case 703:
                showToast("gh_gp_get_order_failed");
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void init() {
        // The loading tip is created first so that finish, which cancels it, works on every early
        // return below.
        load = new GHLoadingTips(getActivity());
        load.show();

        HashMap<String, String> mapIntent = (HashMap<String, String>) this.getIntent()
                .getExtras().getSerializable("PROXY_INTENT_DATA");

        // Read before the presence check; if the key is missing this is null, and init stops just
        // below with error 314.
        proItemid = mapIntent.get("proItemid");

        GHDebug.debug(getActivity(), "proItemid:" + proItemid);

        if (!mapIntent.containsKey("proItemid")) {
            showParamsError("proItemid is null", 314);
            return;
        }
        server = GHAppInfo.getInstance().getServer(getActivity());
        if (server == null) {
            showParamsError("server is null", 310);
            return;
        }

        role = GHAppInfo.getInstance().getRoleInfo(getActivity());
        if (role == null) {
            showParamsError("role is null", 311);
            return;
        }

        isGoogleAvailable = action.isGooglePlayServiceAvailable(getActivity());
        if (!isGoogleAvailable) {
            GHToast.showToast(getActivity(), "GooglePlayServices is unavailable");
            finish();
            return;
        }

        // The helper is shared with the action, which runs the inventory query and the purchase
        // flow on it.
        mHelper = new IabHelper(getActivity());
        action.setActivity(this);
        action.setOnCancelLoadingListener(this);
        action.setmHelper(mHelper);

        dialog = new GHGooglePayDialog(getActivity(), this);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

            @Override
            public void onIabSetupFinished(IabResult result) {
                GHLog.log("setup IabResult:" + result);
                if (result.isSuccess()) {// 成功
                    GHLog.log("setup");
                    // Setup goes on only when no other billing operation is running; otherwise the
                    // user is asked to try later and the screen closes.
                    if (mHelper.getAsyncInProgress()) {
                        GHToast.showToast(getActivity(), "Google Play Operating,please try again later！");
                        getActivity().finish();
                    } else {
                        action.queryInventoryAsync(true);
                    }
                } else {
                    showToast("gh_gp_init_failed");
                    finish();
                }
            }
        });
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void onClick(View v) {
    }

    //直接购买调用的接口
    public void showPayItem(GHData data) {
        items = (List<GHGpPayItem>) data.getData().get("gpitems");
        if (items != null && items.size() > 0) {
            // Maps each game item id to its position; a repeated id keeps its last position, e.g.
            // ids A, B, A give A → 2.
            HashMap<String, Integer> itemMap = new HashMap<String, Integer>();
            for (int i = 0; i < items.size(); i++) {
                itemMap.put(items.get(i).getGameItemId(), i);
            }
            Set<String> ikey = itemMap.keySet();
            if (ikey.contains(proItemid)) {
                int index = itemMap.get(proItemid);
                // The position indexes the same list the action was given, through buy and
                // launchPurchaseFlow.
                buy(index);
            } else {
                dialog.show();
            }
        } else {
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is created only after Play Services proved available, and dispose runs only
        // in that case; clearing the field makes later activity results return early.
        if (mHelper != null && isGoogleAvailable) {
            mHelper.dispose();
        }
        mHelper = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (mHelper == null) {
            return;
        }
        // Results that the billing helper recognizes complete the purchase there; any other
        // request goes to the default handling.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            GHLog.log("onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void buy(int position) {
        // The purchase uses the server code and role id captured in init.
        action.launchPurchaseFlow(position, server.getServercode(), role.getRoleId(), true);
    }

    @Override
    public void onRetry() {
        // Retry closes the dialog and asks the server for the item list again.
        dialog.cancel();
        action.getGHItemList(server.getServercode(), role.getRoleId());
    }

    @Override
    public void onOK() {
        finish();
    }

    @Override
    public int getScreenOrientation() {
        return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationPay();
    }

    @Override
    public void finish() {
        if (load.isShowing()) {
            load.cancel();
        }
        super.finish();
    }

    @Override
    public void onGetItem() {
        action.getGHItemList(server.getServercode(), role.getRoleId());
    }

}
