/*
 * Re-checks Google Play purchases on behalf of GHGooglePayAction. init validates the stored server
 * and role, builds an IabHelper, shares it with the action, and once setup succeeds asks the
 * action to query the inventory. Results return through requestSuccess with request type 707
 * carrying a Purchase. Its order ID is looked up in locally stored coin status, and the purchase
 * is either paid again against a stored ghOrderId or has its coin request re-sent. Setup failure,
 * request failure, other request types and onGetItem all finish the activity.
 */
package com.gh.platform.activity;

import android.os.Bundle;
import android.view.View;

import com.gh.core.GHData;
import com.gh.platform.action.GHGooglePayAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHLoadingTips;
import com.gh.platform.dto.GHCoinStatus;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.pay.gp.IabHelper;
import com.gh.platform.pay.gp.IabResult;
import com.gh.platform.pay.gp.Purchase;
import com.gh.platform.util.GHCoinUtil;
import com.gh.platform.util.GHLog;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHRoleIdInfo;

import org.json.JSONObject;

public class GhCheckPurchaseActivity extends GHBaseActivity implements GHGooglePayAction.GetGpItemListener {
    private GHServerInfo server;
    private GHRoleIdInfo role;

    private boolean isGoogleAvailable;
    private IabHelper mHelper;
    private GHGooglePayAction action;
    private GHLoadingTips load;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData data) {
        switch (data.getRequestType()) {
            case 707:

                Purchase purchase = (Purchase) data.getData().get("purchase");
                String purchaseOrderId = purchase.getOrderId();

                // A purchase with no order ID is skipped entirely and, unlike the other paths, the
                // activity is not finished here.
                if (purchaseOrderId != null) {
                    // Coin status is keyed by the Play order ID; when none is stored nothing is
                    // re-sent and the activity simply finishes below.
                    GHCoinStatus efunfunCoinStatus = GHCoinUtil.get(getActivity(), purchaseOrderId);
                    if (efunfunCoinStatus != null) {
                        JSONObject json;
                        try {
                            json = new JSONObject(efunfunCoinStatus.getStatusData());
                            // With a ghOrderId the platform order is known, so pay is called with
                            // state 1, the stored sv and that ID; getString also requires sv to
                            // exist. Without it, only the SKU stored under Sku is used, and
                            // reSendCoinRequest gets the purchase's own state.
                            if (json.has("ghOrderId")) {
                                String ghOrderId = json.getString("ghOrderId");
                                String sv = json.getString("sv");
                                action.pay(purchase.getOriginalJson(), 1, purchaseOrderId,
                                        sv, ghOrderId, false);
                            } else {
                                action.reSendCoinRequest(purchase.getPurchaseState(), purchase.getOriginalJson(), json.getString("Sku"),
                                        purchaseOrderId);
                            }
                        } catch (Exception e) {
                            finish();
                            e.printStackTrace();
                        }
                    }
                    // Reached right after pay or reSendCoinRequest returns, so the activity closes
                    // without waiting for any later reply.
                    finish();
                }

                break;

            default:
                finish();
                break;
        }
    }

    @Override
    public void requestFail(GHData data) {
        finish();

    }

    @Override
    public void init() {
        load = new GHLoadingTips(getActivity());
        load.show();
        server = GHAppInfo.getInstance().getServer(getActivity());
        role = GHAppInfo.getInstance().getRoleInfo(getActivity());
        // Server is checked before role, with codes 310 and 311 telling which was missing; in
        // either case the billing helper is never set up.
        if (server == null) {
            showParamsError("server is null", 310);
        } else if (role == null) {
            showParamsError("role is null", 311);
        } else {
            isGoogleAvailable = action.isGooglePlayServiceAvailable(getActivity());
            if (!isGoogleAvailable) {
                GHLog.log("GooglePlayServices is unavailable");
                finish();
            } else {
                // The helper and this activity are handed to the action before startSetup, so
                // queryInventoryAsync can use them once setup reports success.
                mHelper = new IabHelper(getActivity());
                action.setActivity(this);
                action.setOnCancelLoadingListener(this);
                action.setmHelper(mHelper);

                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

                    @Override
                    public void onIabSetupFinished(IabResult result) {
                        if (result.isSuccess()) {
                            GHLog.log("setup");
                            action.queryInventoryAsync(true);
                        } else {
                            finish();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onGetItem() {
        finish();
    }

}
