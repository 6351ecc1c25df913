/*
 * Runs the Google Play purchase screen. init checks the role and Play services, creates an
 * IabHelper, hands it to the pay action and starts setup, which on success queries the inventory.
 * Action results return to requestSuccess by request type: 405 carries server items looked up
 * through the helper, 406 the items to list, 704 a payment result and 707 a purchase to resend. An
 * empty item list opens a dialog whose retry refetches the list and whose OK closes the screen.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.adUtils.GHEventUtil;
import com.gh.core.GHData;
import com.gh.platform.action.GHGooglePayAction;
import com.gh.platform.adapter.GHGooglePlayAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHGooglePayDialog;
import com.gh.platform.dto.GHCoinStatus;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.dto.MessageEvent;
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
import com.gh.utils.ResLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * These callbacks let the item adapter start a purchase through buy, the dialog report retry or
 * OK, and the action trigger a refetch through onGetItem.
 */
public class GhGooglePlayActivity extends GHBaseActivity
implements GooglePayBuyCallBack ,GHGooglePayDialog.GHGooglePayDialogListener
,com.gh.platform.action.GHGooglePayAction.GetGpItemListener{

	private GHGooglePayAction action;
	private Button gh_header_back,gh_header_close;
	private TextView gh_header_title;
	private ListView gh_gp_list;
	private List<GHGpPayItem> items;
	// The helper object
	private IabHelper mHelper;
	private GHServerInfo server;
	private GHRoleIdInfo role;
	/**
	 * Recorded so onDestroy disposes the helper only when Play services were available and the
	 * helper was created.
	 */
	private boolean isGoogleAvailable;
	private GHGooglePlayAdapter adapter;

	private GHGooglePayDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(GHData data) {
		switch (data.getRequestType()) {
		// 405: a non-empty items list needs the helper to fetch the matching Play items, so a null
		// helper reports parameter error 312; an empty list opens the dialog.
		case 405:

			List<GHGpPayItem> items = (List<GHGpPayItem>)data.getData().get("items");

			if(items!=null&&items.size()>0){
				if(mHelper==null){
					showParamsError("mHelper",312);
				}else{
					action.handlerShowLoading();
					action.getGPItemList(items, this.mHelper);
				}
			}else{
				dialog.show();
			}

			break;
		// 406: the loading shown for the 405 lookup is cancelled before the items are listed.
		case 406:
			action.handlerCancelLoading();

			this.showPayItem(data);

			break;
		// 704: the item list is always refetched, even when no toast is to be shown.
		case 704:
			action.getGHItemList(server.getServercode(),role.getRoleId());

			boolean isShowToast = (Boolean)data.getData().get("isShowToast");

			if(isShowToast){
				int code = (Integer)data.getData().get("code");
				String result = (String)data.getData().get("result");
				if(code == 1000){
					this.showToast("gh_gp_pay_success");
					// Ad, Firebase and AppsFlyer purchase events are sent only when the result
					// JSON's state is true, each with its point value.
					boolean state = JSON.parseObject(result).getBoolean("state");

					int point = JSON.parseObject(result).getIntValue("point");
					if(state){

						GHEventUtil.getInstance().adPurchaseEvent(this, point);
						this.handlerFirebasePayEvent(point);
						this.handlerAppsFlyerPurchaseEvent(point);
					}
				}else{
					this.showToast("gh_gp_pay_failed");
				}


				// The result goes to handlerCallback with 3; when isReCallback returns false for
				// the pay result code, it is posted on the default EventBus as a MessageEvent
				// instead.
				this.handlerCallback(3, result);
				boolean isCallback = isReCallback(ActivityCode.RESULT_CODE_PAY);
				if (!isCallback) {
					MessageEvent messageEvent=new MessageEvent(ActivityCode.RESULT_CODE_PAY,result);
					EventBus.getDefault().post(messageEvent);
				}

			}
			break;
		case 707:
			Purchase info = (Purchase) data.getData().get("purchase");
			// 707: the order id keys a locally stored coin status; if its JSON has ghOrderId the
			// payment is resent with that id and sv, otherwise the coin request is resent with the
			// stored Sku. JSON errors are printed and the purchase is left as is.
			String purchaseOrderId = info.getOrderId();

			if (purchaseOrderId != null) {

				GHCoinStatus efunfunCoinStatus = GHCoinUtil
						.get(this, purchaseOrderId);
				if (efunfunCoinStatus != null) {

					JSONObject json;
					try {
						json = new JSONObject(efunfunCoinStatus.getStatusData());

						if (json.has("ghOrderId")) {
							String ghOrderId = json.getString("ghOrderId");

							String sv = json.getString("sv");
							action.pay(info.getOriginalJson(), 1, purchaseOrderId, sv, ghOrderId, false);
						}else {
							action.reSendCoinRequest(info.getPurchaseState(), info.getOriginalJson(), json.getString("Sku"), purchaseOrderId);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void requestFail(GHData data) {
		// Only 704 and 703 give feedback on failure; other types are ignored.
		int requstCode = data.getRequestType();
		switch (requstCode) {
		case 704:
			this.showToast("gh_gp_pay_failed");
			break;
		case 703:
			this.showToast("gh_gp_get_order_failed");
			break;
		default:
			break;
		}
	}

	@Override
	public void init() {
		// This screen shows a close button instead of back and wires its listener here, since
		// bindListener is empty.
		gh_header_back.setVisibility(View.GONE);
		gh_header_close.setVisibility(View.VISIBLE);
		gh_header_close.setOnClickListener(this);
		gh_header_title.setText(ResLoader.getString(this, "gh_gp_title"));

		server = GHAppInfo.getInstance().getServer(getActivity());
		role = GHAppInfo.getInstance().getRoleInfo(getActivity());

		if (role == null) {
			this.showParamsError("role is null", 311);
			return;
		}

		//判断是否安装了google play
		isGoogleAvailable = action.isGooglePlayServiceAvailable(getActivity());

		// Without Play services the screen finishes before any helper exists.
		if(!isGoogleAvailable){
			GHToast.showToast(getActivity(),"GooglePlayServices is unavailable");
			getActivity().finish();
		}else{

			//获取Helper
			mHelper = new IabHelper(getActivity());

			// The action gets this activity and the helper before setup starts, since the
			// inventory query after setup goes through the action.
			action.setOnCancelLoadingListener(this);
			action.setActivity(this);
			action.setmHelper(mHelper);

			dialog = new GHGooglePayDialog(getActivity(), this);

			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					GHDebug.debug(getActivity(), result);
					if (!result.isSuccess()) {
						// Oh noes, there was a problem.
						showToast("gh_gp_init_failed");
						finish();
						return;
					} else {

						GHLog.log("setup");
						action.queryInventoryAsync(true);
					}

				}

			});
		}

		
	}

	@Override
	public void bindListener() {
	}

	@Override
	public void onClick(View view) {
		if(view == gh_header_close){
			getActivity().finish();
		}
	}

	/**
	 * The adapter is created on the first non-empty list and reused afterwards with the new items;
	 * an empty or missing list opens the dialog.
	 */
	public void showPayItem(GHData data) {
		this.items = (List<GHGpPayItem>)data.getData().get("gpitems");
		if(items!=null&&items.size()>0){
			if(adapter==null){
				adapter = new GHGooglePlayAdapter(this,items,action,this);
				gh_gp_list.setAdapter(adapter);
			}else{
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
			}
			adapter.notifyDataSetChanged();
		}else{
			dialog.show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mHelper != null&&isGoogleAvailable)
			mHelper.dispose();
		// Clearing the helper stops onActivityResult from forwarding results to a disposed helper.
		mHelper = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Pass on the activity result to the helper for handling
		if (mHelper != null){
			// Results go to the helper first; only results it does not handle reach the
			// superclass.
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves (here's where you'd
				// perform any handling of activity results not related to in-app
				// billing...
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				GHLog.log("onActivityResult handled by IABUtil.");
			}
		}
	}


	@Override
	public int getScreenOrientation() {
		return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationPay();
	}


	@Override
	public void onGetItem() {
		action.getGHItemList(server.getServercode(), role.getRoleId());
	}


	@Override
	public void buy(int index) {
		action.launchPurchaseFlow(index,server.getServercode(), role.getRoleId(), true);
	}

	@Override
	public void onRetry() {
		// The dialog is closed before the item list is requested again.
		dialog.cancel();
		action.getGHItemList(server.getServercode(), role.getRoleId());
	}

	@Override
	public void onOK() {
		finish();
	}

}
