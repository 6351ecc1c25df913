/*
 * Wraps the Play billing binder so the pay screens can buy, list and consume in-app products.
 * startSetup must report success before any other call, because checkSetupDone throws otherwise.
 * Each operation sets asyncInProgress in flagStartAsync and clears it in flagEndAsync, when its
 * worker thread finishes or, for a purchase, when handleActivityResult takes the answer or
 * launching fails. Results reach listeners through post on the main looper, which drops them once
 * dispose has run.
 */
package com.gh.platform.pay.gp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Google Play in-app billing (API version 3) for the pay screens: binds to the Play Store's
 * billing service. Inventory queries and consumes run on a worker thread and report on the main
 * thread; a purchase flow opens Play's purchase screen, whose answer the screen hands back through
 * handleActivityResult. One such operation runs at a time (getAsyncInProgress); starting another
 * meanwhile throws. Purchases are not checked against the app's public key here: the pay server
 * checks them when it credits them.
 */
public class IabHelper {
	// Play billing response codes
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	// the helper's own results
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	/**
	 * Negative, so they stay apart from Play's codes, which are zero or above; IabResult.isSuccess
	 * is false for each.
	 */
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_MISSING_TOKEN = -1007;

	public static final String ITEM_TYPE_INAPP = "inapp";

	private static final int API_VERSION = 3;
	// Play answers at most this many products per details query
	private static final int SKU_DETAILS_BATCH = 20;

	/**
	 * Application context, so the binding is not tied to one activity and dispose unbinds through
	 * the same context.
	 */
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * volatile because worker threads read it and onServiceDisconnected clears it; operations copy
	 * it to a local before starting their thread.
	 */
	private volatile IInAppBillingService service;
	private ServiceConnection connection;
	private boolean setupDone;
	private volatile boolean disposed;
	private volatile boolean asyncInProgress;
	private String asyncOperation = "";
	/**
	 * requestCode and purchaseListener identify the one pending purchase; handleActivityResult
	 * matches against them and clears the listener.
	 */
	private int requestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Binds to the billing service and checks that it sells in-app products; reports either way.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// Created per setup; if binding fails it is set back to null so dispose does not unbind
		// it.
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// A connection arriving after dispose is ignored, so no setup result is reported
				// then.
				if (disposed) {
					return;
				}
				service = IInAppBillingService.Stub.asInterface(binder);
				IabResult result;
				if (service == null) {
					result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
				} else {
					try {
						int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
						// setupDone becomes true only when Play answers OK for in-app items; any
						// other code leaves every operation throwing in checkSetupDone.
						setupDone = response == BILLING_RESPONSE_RESULT_OK;
						result = new IabResult(response, setupDone ? "Setup successful." : "In-app billing v3 is not supported.");
					} catch (RemoteException e) {
						result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while setting up in-app billing.");
					}
				}
				listener.onIabSetupFinished(result);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Only the field is cleared; operations already running keep their own copy of the
				// old binder.
				service = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Limits the bind to the Play Store package; bindService rejects implicit service intents
		// on Android 5.0 and later.
		intent.setPackage("com.android.vending");
		boolean bound;
		try {
			// A SecurityException counts as a failed bind, so the listener gets the same
			// unavailable result either way.
			bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			bound = false;
		}
		if (!bound) {
			connection = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	/**
	 * Unbinds; no result is reported after this.
	 */
	public void dispose() {
		setupDone = false;
		disposed = true;
		if (connection != null) {
			context.unbindService(connection);
			connection = null;
		}
		service = null;
		purchaseListener = null;
	}

	public boolean getAsyncInProgress() {
		return asyncInProgress;
	}

	/**
	 * Opens Play's purchase screen for the product; its answer comes back to act's
	 * onActivityResult with requestCode, which must hand it to handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		// Both checks run before the try, so a helper not set up, or one busy with another
		// operation, throws IllegalStateException to the caller instead of reaching the listener.
		checkSetupDone("launchPurchaseFlow");
		flagStartAsync("launchPurchaseFlow");
		try {
			Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			int response = responseCode(buy);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				// Each failure path clears the async flag before reporting, so the listener may
				// start a new operation at once.
				flagEndAsync();
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku + "."), null);
				return;
			}
			PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
			// Stored before the purchase screen opens, because its answer can be matched to this
			// flow only through these two fields.
			this.requestCode = requestCode;
			purchaseListener = listener;
			act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			flagEndAsync();
			purchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to open the purchase screen."), null);
		} catch (RemoteException e) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting the purchase."), null);
		}
	}

	/**
	 * Takes the purchase screen's answer to the flow started last; false for any other result.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Another request code, or no pending flow, returns false so the activity can handle the
		// result itself; the async flag stays set then.
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		// The listener is cleared and the flag ended before any report, so a second result with
		// the same code is ignored and the listener may start a new flow.
		purchaseListener = null;
		flagEndAsync();
		// Example: the user backs out, resultCode is RESULT_CANCELED, and the listener gets -1005
		// with a null purchase.
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else if (resultCode != Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
		} else if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "No data in the purchase result."), null);
		} else {
			// A missing RESPONSE_CODE counts as OK, so success then depends on INAPP_PURCHASE_DATA
			// being present.
			int response = responseCode(data.getExtras());
			String json = data.getStringExtra("INAPP_PURCHASE_DATA");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
			} else if (json == null) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "No purchase in the purchase result."), null);
			} else {
				Purchase purchase;
				try {
					purchase = new Purchase(ITEM_TYPE_INAPP, json, data.getStringExtra("INAPP_DATA_SIGNATURE"));
				} catch (JSONException e) {
					listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse the purchase."), null);
					// Returns true even when parsing fails, because the result did belong to this
					// flow.
					return true;
				}
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
			}
		}
		return true;
	}

	/**
	 * The owned purchases, with the details of their products.
	 */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(true, null, listener);
	}

	/**
	 * The owned purchases and, when querySkuDetails, the details of their products and of
	 * moreSkus.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		checkSetupDone("queryInventory");
		flagStartAsync("refresh inventory");
		// Copied on the calling thread so the worker keeps this binder even if the field is
		// cleared meanwhile.
		final IInAppBillingService s = service;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Inventory inventory = new Inventory();
				int response;
				try {
					response = queryInventory(s, inventory, querySkuDetails, moreSkus);
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				} catch (JSONException e) {
					response = IABHELPER_BAD_RESPONSE;
				} finally {
					// Cleared before the report is posted, so the listener can start another
					// operation from its callback.
					flagEndAsync();
				}
				final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
						? "Inventory refresh successful." : "Error refreshing inventory.");
				post(new Runnable() {
					@Override
					public void run() {
						listener.onQueryInventoryFinished(result, result.isSuccess() ? inventory : null);
					}
				});
			}
		}).start();
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		consumeAsync(Collections.singletonList(purchase), listener, null);
	}

	public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
		consumeAsync(purchases, null, listener);
	}

	private void consumeAsync(final List<Purchase> purchases, final OnConsumeFinishedListener single,
			final OnConsumeMultiFinishedListener multi) {
		checkSetupDone("consume");
		flagStartAsync("consume");
		final IInAppBillingService s = service;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// One result per purchase, in the order of purchases; consume turns failures into
				// results instead of throwing.
				final List<IabResult> results = new ArrayList<IabResult>();
				try {
					for (Purchase purchase : purchases) {
						results.add(consume(s, purchase));
					}
				} finally {
					flagEndAsync();
				}
				post(new Runnable() {
					@Override
					public void run() {
						// Only one of single and multi is non-null, depending on which public
						// overload was called.
						if (single != null) {
							single.onConsumeFinished(purchases.get(0), results.get(0));
						}
						if (multi != null) {
							multi.onConsumeMultiFinished(purchases, results);
						}
					}
				});
			}
		}).start();
	}

	private int queryInventory(IInAppBillingService s, Inventory inventory, boolean querySkuDetails, List<String> moreSkus)
			throws RemoteException, JSONException {
		// Purchases come in pages: each reply may carry a continuation token, and the loop asks
		// again with it until the token is null or empty.
		String continuation = null;
		do {
			Bundle owned = s.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continuation);
			int response = responseCode(owned);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				// A non-OK page ends the whole query with Play's code; purchases from earlier
				// pages are never handed to the listener.
				return response;
			}
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			if (data == null || signatures == null) {
				return IABHELPER_BAD_RESPONSE;
			}
			for (int i = 0; i < data.size(); i++) {
				// Entries pair with signatures by index; addPurchase keys by SKU, so a later
				// purchase of the same product replaces an earlier one.
				inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
			}
			continuation = owned.getString("INAPP_CONTINUATION_TOKEN");
		} while (!TextUtils.isEmpty(continuation));
		if (!querySkuDetails) {
			return BILLING_RESPONSE_RESULT_OK;
		}
		// Owned SKUs come first, then moreSkus without duplicates: owned [a] with moreSkus [a, b]
		// gives [a, b].
		ArrayList<String> skus = new ArrayList<String>();
		for (Purchase purchase : inventory.getAllPurchase()) {
			skus.add(purchase.getSku());
		}
		if (moreSkus != null) {
			for (String sku : moreSkus) {
				if (!skus.contains(sku)) {
					skus.add(sku);
				}
			}
		}
		// Batches of 20: with 45 SKUs the loop asks for 0–19, 20–39 and 40–44; an empty list makes
		// no query and returns OK.
		for (int from = 0; from < skus.size(); from += SKU_DETAILS_BATCH) {
			Bundle query = new Bundle();
			query.putStringArrayList("ITEM_ID_LIST",
					new ArrayList<String>(skus.subList(from, Math.min(from + SKU_DETAILS_BATCH, skus.size()))));
			Bundle details = s.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
			int response = responseCode(details);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return response;
			}
			ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
			if (list == null) {
				return IABHELPER_BAD_RESPONSE;
			}
			for (String json : list) {
				inventory.addSkuDetails(new SkuDetails(json));
			}
		}
		return BILLING_RESPONSE_RESULT_OK;
	}

	private IabResult consume(IInAppBillingService s, Purchase purchase) {
		// A purchase with an empty token is reported as -1007 without calling Play.
		if (TextUtils.isEmpty(purchase.getToken())) {
			return new IabResult(IABHELPER_MISSING_TOKEN, "The purchase of " + purchase.getSku() + " has no token.");
		}
		try {
			int response = s.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
			return new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
					? "Consumed " + purchase.getSku() + "." : "Error consuming " + purchase.getSku() + ".");
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku() + ".");
		}
	}

	/**
	 * Reports on the main thread, unless the helper was disposed meanwhile.
	 */
	private void post(final Runnable report) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Checked when the report runs, not when it is posted, so a dispose between the
				// two still drops it.
				if (!disposed) {
					report.run();
				}
			}
		});
	}

	/**
	 * The response code of a reply; Play leaves it out when it is OK.
	 */
	private static int responseCode(Bundle b) {
		// A missing bundle or key counts as OK; the cast to Number accepts any numeric type Play
		// sends.
		Object code = b == null ? null : b.get("RESPONSE_CODE");
		if (code == null) {
			return BILLING_RESPONSE_RESULT_OK;
		}
		return ((Number) code).intValue();
	}

	private void checkSetupDone(String operation) {
		if (!setupDone) {
			throw new IllegalStateException("In-app billing is not set up: can't " + operation + ".");
		}
	}

	/**
	 * synchronized so two threads can't both pass the check and start operations together; the
	 * throw leaves the running operation's flag untouched.
	 */
	private synchronized void flagStartAsync(String operation) {
		if (asyncInProgress) {
			throw new IllegalStateException("Can't start " + operation + ": " + asyncOperation + " is in progress.");
		}
		asyncOperation = operation;
		asyncInProgress = true;
	}

	private synchronized void flagEndAsync() {
		asyncOperation = "";
		asyncInProgress = false;
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}
}
