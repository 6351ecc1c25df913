package com.gh.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.StandInBillingService;
import com.gh.platform.activity.GhSingleGooglePlayActivity;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.dto.GHUserServer;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;

import java.util.HashMap;
import java.util.List;

/** Test setup for the pay jobs: a player ready to pay, and the Play billing service's stand-in. */
public final class Payments {
	private Payments() {
	}

	/**
	 * Each SKU is the game's package name followed by the item.
	 */
	public static final String GEM60 = "com.heyyogame.cqcqdwg.gem60";
	public static final String GEM300 = "com.heyyogame.cqcqdwg.gem300";

	/**
	 * A member logged in, on server S1 Dawn, playing the role Aria (4295032099), as the login, the
	 * server check and the game's setRoleData leave them.
	 */
	public static GHInfoUser player() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		GHInfoUser user = Accounts.saved("payer@example.com", "secret1");
		GHServerInfo server = new GHServerInfo("cqcqdwg", "1", "9001", "127.0.0.1", 1, "S1 Dawn", "", false, false);
		GHAppInfo.getInstance().saveUserServer(app, new GHUserServer(user.getUserid(), server));
		GHRoleIdInfo role = new GHRoleIdInfo();
		role.setUserId(user.getUserid());
		role.setRoleId("4295032099");
		role.setRoleName("Aria");
		role.setLevel("30");
		GHLib.getInstance().saveRoleInfo(app, role);
		return user;
	}

	/** Play's billing service (its stand-in), which the pay screens bind to. */
	public static StandInBillingService bindBilling() {
		Application app = RuntimeEnvironment.getApplication();
		StandInBillingService billing = new StandInBillingService(app);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
		return billing;
	}

	/** Starts the Google Play single pay as SDKDelegate.buy does, for the item's "pos;bag;lay". */
	public static ActivityController<GhSingleGooglePlayActivity> singlePay(String proItemid) {
		HashMap<String, String> params = new HashMap<>();
		params.put("proItemid", proItemid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GhSingleGooglePlayActivity.class)
				.putExtra("PROXY_INTENT_DATA", params);
		return Robolectric.buildActivity(GhSingleGooglePlayActivity.class, intent).setup();
	}

	/** Lets the screen work until it opens Play's purchase screen; whether it did. */
	public static boolean awaitPurchaseFlow(Activity screen) {
		return Screens.idleUntil(() -> shadowOf(screen).getLastIntentSenderRequest() != null, 15000);
	}

	/** The buy intent of the purchase screen the screen opened last. */
	public static Intent buyIntent(Activity screen) {
		IntentSenderRequest request = shadowOf(screen).getLastIntentSenderRequest();
		// The purchase screen is opened through an intent sender; its pending intent holds the buy
		// intent the screen built.
		return shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
	}

	/** Play's purchase screen answers the screen that opened it (paid only if the test set it so). */
	public static void answerPurchase(Activity screen, StandInBillingService billing) {
		Instrumentation.ActivityResult answer = billing.answer(buyIntent(screen));
		// The answer carries the request code the screen used, so its own onActivityResult check
		// accepts it.
		shadowOf(screen).callOnActivityResult(shadowOf(screen).getLastIntentSenderRequest().requestCode,
				answer.getResultCode(), answer.getResultData());
	}

	/** A paid purchase made in the Play Store app itself (e.g. by a promo code), which the game never ordered. */
	public static void boughtInPlayStore(StandInBillingService billing, String sku) {
		Application app = RuntimeEnvironment.getApplication();
		// Must be set before the buy intent is answered, otherwise the answer is not paid.
		billing.setNextPurchasePaid(sku);
		// API version 3, type inapp and an empty developer payload: a purchase that carries no
		// order of the game.
		Bundle buy = billing.getBuyIntent(3, app.getPackageName(), sku, "inapp", "");
		PendingIntent intent = buy.getParcelable("BUY_INTENT");
		// Answering the buy intent records the paid purchase as owned, as Play would.
		billing.answer(shadowOf(intent).getSavedIntent());
	}

	/** The SKUs the device owns (bought and not consumed). */
	public static List<String> owned(StandInBillingService billing) {
		// A null continuation token asks for the first page of owned items.
		return billing.getPurchases(3, RuntimeEnvironment.getApplication().getPackageName(), "inapp", null)
				.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
	}
}
