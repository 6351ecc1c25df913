/*
 * Robolectric tests for the purchase check screen. Each case leaves a paid purchase uncredited,
 * either still owned in the billing service or recorded in the coin rows, and then starts the
 * check screen. The shared helper waits until the pay server has the expected requests and the
 * coin rows are empty. It then asserts that the screen is finishing and that billing owns nothing.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.vending.billing.StandInBillingService;
import com.gh.platform.util.GHCoinUtil;
import com.gh.testing.Accounts;
import com.gh.testing.Payments;
import com.gh.testing.Screens;
import com.gh.testing.ShadowGHPluginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import server.StandInServer;

/** Purchases paid but not credited (left in Play, or in the coin rows) are credited on the next check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhCheckPurchaseActivityTest {
	/**
	 * Application context, used to read the coin rows through GHCoinUtil and to build the intent
	 * that starts the screen.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private StandInBillingService billing;

	@Before
	public void setUp() throws Exception {
		Accounts.reset();
		Payments.player();
		// Kept so each case can script the next paid purchase and check what billing still owns.
		billing = Payments.bindBilling();
	}

	/** Started as GHSDKTest.gamedreamerCheckPurchase starts it; lets it work until the pay server has the request on path. */
	private JSONObject check(String path) {
		// get(0) relies on the helper having already asserted that exactly one request arrived.
		return check(path, 1).get(0);
	}

	/** As check(path), for that many purchases; the requests the pay server got, one per purchase. */
	private List<JSONObject> check(String path, int purchases) {
		GhCheckPurchaseActivity screen = Robolectric.buildActivity(GhCheckPurchaseActivity.class,
				new Intent(ctx, GhCheckPurchaseActivity.class)).setup().get();
		// Waits up to 15 s for both conditions, because the request can reach the server before
		// the coin rows are cleared, or the other way round.
		Screens.idleUntil(() -> StandInServer.received(path).size() >= purchases && GHCoinUtil.get(ctx).isEmpty(), 15000);
		assertTrue(screen.isFinishing());
		List<String> received = StandInServer.received(path);
		assertEquals(purchases, received.size());
		assertTrue(GHCoinUtil.get(ctx).isEmpty());
		assertTrue(Payments.owned(billing).isEmpty());
		// received.toString() gives "[a, b]", which parses as a JSON array because each element is
		// itself a JSON object string.
		return JSON.parseArray(received.toString(), JSONObject.class);
	}

	@Test
	public void aPurchasePaidAfterTheGameClosedIsCreditedToItsOrder() {
		ActivityController<GhSingleGooglePlayActivity> buying = Payments.singlePay("1;1;2");
		assertTrue(Payments.awaitPurchaseFlow(buying.get()));
		Intent buy = Payments.buyIntent(buying.get());
		// The buying screen is destroyed before the purchase is answered, as when the game closes
		// mid-purchase, so only the later check can credit it.
		buying.pause().stop().destroy();
		billing.setNextPurchasePaid(Payments.GEM300);
		billing.answer(buy);

		// The first order, GD00000001, reaches the pay server under the gdOrderid key in this
		// case.
		assertEquals("GD00000001", check("/google/pay").getString("gdOrderid"));
	}

	@Test
	public void purchasesTheGameNeverOrderedAreEachResentByTheirProduct() {
		// These purchases were bought directly in the store and match no game order, so the check
		// resends them to /google/pay4miss and not to /google/pay.
		Payments.boughtInPlayStore(billing, Payments.GEM60);
		Payments.boughtInPlayStore(billing, Payments.GEM300);

		List<JSONObject> resent = check("/google/pay4miss", 2);
		assertEquals(Payments.GEM60, resent.get(0).getString("productid"));
		assertEquals(Payments.GEM300, resent.get(1).getString("productid"));
		// The resent request still carries a role id even though no game order exists for it.
		assertEquals("4295032099", resent.get(1).getString("roleid"));
	}

	@Test
	public void aConsumedPurchaseLeftUncreditedIsReplayedFromTheCoinRows() {
		ActivityController<GhSingleGooglePlayActivity> buying = Payments.singlePay("1;1;1");
		assertTrue(Payments.awaitPurchaseFlow(buying.get()));
		billing.setNextPurchasePaid(Payments.GEM60);
		Payments.answerPurchase(buying.get(), billing);
		buying.pause().stop().destroy();
		// Waits until billing no longer owns the consumed purchase; from then on the coin row is
		// its only record, as the next assert confirms.
		Screens.idleUntil(() -> Payments.owned(billing).isEmpty(), 5000);
		assertEquals(1, GHCoinUtil.get(ctx).size());

		// A replay from the coin rows reports the same first order, here under the ghOrderid key.
		assertEquals("GD00000001", check("/google/pay").getString("ghOrderid"));
	}
}
