/*
 * Buys one item through the single-pay screen against StandInBillingService and StandInServer's
 * pay endpoints. setUp resets accounts, sets up a player and binds billing before each test. The
 * purchase flow is then answered through Payments, and the outcome is read from result key 3, the
 * toast, the requests the server received and what GHCoinUtil holds. The cases are a paid
 * purchase, an unpaid one, an item the server does not sell and a device without the Play Store,
 * plus the item-list request that GHGooglePayAction sends.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.vending.billing.StandInBillingService;
import com.gh.platform.action.GHGooglePayAction;
import com.gh.platform.util.GHCoinUtil;
import com.gh.testing.Accounts;
import com.gh.testing.Payments;
import com.gh.testing.Screens;
import com.gh.testing.ShadowGHPluginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** The game buys one item by its id through Google Play; the pay server credits it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhSingleGooglePlayActivityTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The billing service bound in setUp; a purchase comes back paid only after
	 * setNextPurchasePaid is called for its sku.
	 */
	private StandInBillingService billing;

	@Before
	public void setUp() throws Exception {
		Accounts.reset();
		Payments.player();
		billing = Payments.bindBilling();
	}

	/** The test app's own item, which its "Single pay" button buys (proItemid "C60"). */
	private static final String C60 = "com.heyyogame.cqcqdwg.c60";

	@Test
	public void aPaidPurchaseIsCreditedAndHandedOn() {
		// The screen is asked for the item by its proItemid, and the Play sku checked next is the
		// C60 constant.
		GhSingleGooglePlayActivity screen = Payments.singlePay("C60").get();
		assertTrue(Payments.awaitPurchaseFlow(screen));
		assertEquals(C60, Payments.buyIntent(screen).getStringExtra("sku"));
		// Marking the sku paid before the answer makes the flow receive a paid purchase.
		billing.setNextPurchasePaid(C60);
		Payments.answerPurchase(screen, billing);

		JSONObject result = ShadowGHPluginActivity.awaitResult(3);
		// C60 credits 60 points, and state true marks the payment as done.
		assertEquals(60, result.getIntValue("point"));
		assertTrue(result.getBoolean("state"));
		assertTrue(screen.isFinishing());
		assertEquals("Payment successful.", ShadowToast.getTextOfLatestToast());
		// The order request sends item id 104 rather than C60, and the pay request carries the
		// gdOrderid that StandInServer issued.
		assertEquals("104", JSON.parseObject(last("/google/order")).getString("itemid"));
		assertEquals("GD00000001", JSON.parseObject(last("/google/pay")).getString("gdOrderid"));
		// Nothing stays owned in billing and GHCoinUtil holds no entry, so the purchase was
		// consumed and nothing is left over from it.
		assertTrue(Payments.owned(billing).isEmpty());
		assertTrue(GHCoinUtil.get(ctx).isEmpty());
	}

	@Test
	public void anUnpaidPurchaseClosesWithoutCredit() {
		GhSingleGooglePlayActivity screen = Payments.singlePay("C60").get();
		assertTrue(Payments.awaitPurchaseFlow(screen));
		// Answering without setNextPurchasePaid leaves the purchase unpaid.
		Payments.answerPurchase(screen, billing);

		Screens.idleUntil(screen::isFinishing, 5000);
		assertTrue(screen.isFinishing());
		// With no payment, no result 3 reaches the plugin and the pay server is never asked to
		// credit.
		assertFalse(ShadowGHPluginActivity.results.containsKey(3));
		assertTrue(StandInServer.received("/google/pay").isEmpty());
		assertTrue(GHCoinUtil.get(ctx).isEmpty());
	}

	@Test
	public void anItemTheServerDoesNotSellOffersARetry() {
		// StandInServer does not sell this item id, so loading the items fails and the screen
		// offers a retry; up to 15 s is allowed for the failed load to show.
		GhSingleGooglePlayActivity screen = Payments.singlePay("9;9;9").get();
		Screens.idleUntil(() -> Screens.texts(screen).contains("The items could not be loaded."), 15000);
		assertTrue(Screens.texts(screen).containsAll(List.of("The items could not be loaded.", "OK", "Retry")));
	}

	@Test
	public void withoutThePlayStoreItCloses() {
		// Making the billing bind action unbindable makes the service connection fail, the way it
		// does on a device without the Play Store.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		GhSingleGooglePlayActivity screen = Payments.singlePay("1;1;2").get();
		Screens.idleUntil(screen::isFinishing, 5000);
		assertTrue(screen.isFinishing());
		assertEquals("Google Play billing is not available.", ShadowToast.getTextOfLatestToast());
		// The screen closes before any order is placed with the server.
		assertTrue(StandInServer.received("/google/order").isEmpty());
	}

	@Test
	public void theSingleItemListRequestNamesTheItem() {
		GhSingleGooglePlayActivity screen = Payments.singlePay("C60").get();
		assertTrue(Payments.awaitPurchaseFlow(screen));
		// The action is built directly on the live screen and observed, so its request can be
		// checked apart from the purchase flow.
		GHGooglePayAction action = new GHGooglePayAction(screen);
		action.setContext(screen);
		List<Object> answers = new ArrayList<>();
		action.addObserver((o, data) -> answers.add(data));
		action.getSingleGHItem("1", "4295032099", "C60");
		// An answer reaching the observer shows the request has completed; only what was sent is
		// then checked.
		Screens.idleUntil(() -> !answers.isEmpty(), 10000);
		assertEquals("C60", JSON.parseObject(last("/item/get/itemList")).getString("proItemid"));
	}

	/**
	 * Returns the newest body received on the path; if the path received nothing, get fails with
	 * an exception and so does the test.
	 */
	private static String last(String path) {
		List<String> received = StandInServer.received(path);
		return received.get(received.size() - 1);
	}
}
