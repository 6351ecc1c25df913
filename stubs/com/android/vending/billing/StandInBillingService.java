// Stand-in for the Play Store's in-app billing service (API version 3), which can't be had here. It knows the app's
// in-app products (those of the pay server's stand-in, stubs/server/Pay.java), keeps what the device owns until it is
// consumed, and answers a purchase flow as the Play purchase screen would: unpaid (the buyer backed out) unless a
// test has called setNextPurchasePaid for that product. Tests bind it in-process, e.g. with Robolectric's
// ShadowApplication.setComponentNameAndServiceForBindService, and deliver the purchase screen's answer (answer) to
// the screen that started the flow. Its methods are synchronized: IabHelper calls them from worker threads.
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class StandInBillingService extends IInAppBillingService.Stub {

	static final int OK = 0;
	static final int USER_CANCELED = 1;
	static final int BILLING_UNAVAILABLE = 3;
	static final int ITEM_UNAVAILABLE = 4;
	static final int ITEM_ALREADY_OWNED = 7;
	static final int ITEM_NOT_OWNED = 8;

	/** The app's in-app products: SKU, title, price, price in micros, currency. */
	static final String[][] PRODUCTS = {
		{"com.heyyogame.cqcqdwg.gem60", "60 Gems", "US$0.99", "990000", "USD"},
		{"com.heyyogame.cqcqdwg.gem300", "300 Gems", "US$4.99", "4990000", "USD"},
		{"com.heyyogame.cqcqdwg.gem680", "680 Gems", "US$9.99", "9990000", "USD"},
		{"com.heyyogame.cqcqdwg.c60", "60 Coins", "US$0.99", "990000", "USD"},
	};

	private final Context context;
	private final Map<String, String> owned = new LinkedHashMap<>(); // SKU -> purchase data (JSON)
	private final Set<String> paidNext = new HashSet<>();
	private int nextOrder = 1;

	public StandInBillingService(Context context) {
		this.context = context;
	}

	/** Test only: the next purchase flow for this SKU is paid. */
	public synchronized void setNextPurchasePaid(String sku) {
		paidNext.add(sku);
	}

	/**
	 * What the Play purchase screen of a buy intent (getBuyIntent's) answers: RESULT_OK with the purchase, which
	 * the device then owns, if the purchase was set paid; RESULT_CANCELED otherwise.
	 */
	public synchronized Instrumentation.ActivityResult answer(Intent buyIntent) {
		String sku = buyIntent.getStringExtra("sku");
		if (!paidNext.remove(sku)) {
			return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", USER_CANCELED));
		}
		int n = nextOrder++;
		JSONObject purchase = new JSONObject();
		try {
			purchase.put("orderId", String.format("GPA.3300-0000-0000-%05d", n));
			purchase.put("packageName", buyIntent.getStringExtra("packageName"));
			purchase.put("productId", sku);
			purchase.put("purchaseTime", System.currentTimeMillis());
			purchase.put("purchaseState", 0);
			purchase.put("developerPayload", buyIntent.getStringExtra("developerPayload"));
			purchase.put("purchaseToken", "token-" + n + "-" + sku);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		owned.put(sku, purchase.toString());
		// The signature is empty here; the Play Store signs purchase data with the app's key.
		return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent()
				.putExtra("RESPONSE_CODE", OK)
				.putExtra("INAPP_PURCHASE_DATA", purchase.toString())
				.putExtra("INAPP_DATA_SIGNATURE", ""));
	}

	@Override
	public synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
		// Subscriptions ("subs") are reported unavailable here, though the Play Store supports
		// them too.
		return apiVersion >= 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
	}

	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			String[] p = product(sku);
			if (p != null) {
				try {
					details.add(new JSONObject().put("productId", p[0]).put("type", "inapp").put("title", p[1])
							.put("description", p[1]).put("price", p[2]).put("price_amount_micros", Long.parseLong(p[3]))
							.put("price_currency_code", p[4]).toString());
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		Bundle b = response(OK);
		b.putStringArrayList("DETAILS_LIST", details);
		return b;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (product(sku) == null) {
			return response(ITEM_UNAVAILABLE);
		}
		if (owned.containsKey(sku)) {
			return response(ITEM_ALREADY_OWNED);
		}
		Intent intent = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
				.putExtra("packageName", packageName).putExtra("sku", sku).putExtra("developerPayload", developerPayload);
		Bundle b = response(OK);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, nextOrder, intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return b;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle b = response(OK);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned.keySet()));
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
		ArrayList<String> signatures = new ArrayList<>();
		for (int i = 0; i < owned.size(); i++) {
			signatures.add("");
		}
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return b;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (Map.Entry<String, String> e : owned.entrySet()) {
			try {
				if (new JSONObject(e.getValue()).getString("purchaseToken").equals(purchaseToken)) {
					owned.remove(e.getKey());
					return OK;
				}
			} catch (JSONException x) {
				throw new IllegalStateException(x);
			}
		}
		return ITEM_NOT_OWNED;
	}

	static String[] product(String sku) {
		for (String[] p : PRODUCTS) {
			if (p[0].equals(sku)) {
				return p;
			}
		}
		return null;
	}

	static Bundle response(int code) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", code);
		return b;
	}
}
