/*
 * Opens the pay list with a level parameter, picks its first channel and lands on the Google Play
 * screen, which lists four items from the bound billing service. Buying the second item with a
 * paid purchase reports 300 points and state true under key 3. The screen stays open, nothing is
 * left owned in billing, and GHCoinUtil holds nothing afterwards.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.vending.billing.StandInBillingService;
import com.gh.platform.util.GHCoinUtil;
import com.gh.testing.Accounts;
import com.gh.testing.Payments;
import com.gh.testing.Screens;
import com.gh.testing.ShadowGHPluginActivity;
import com.heyyogame.cqcqdwg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;

/** The pay list's Google Play entry lists the items Play sells and buys the one chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhGooglePlayActivityTest {
	/**
	 * The application context, shared by the pay intent and GHCoinUtil.get.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private StandInBillingService billing;

	@Before
	public void setUp() throws Exception {
		Accounts.reset();
		Payments.player();
		// Each test binds its own billing instance, and that same instance is later told how the
		// next purchase ends.
		billing = Payments.bindBilling();
	}

	@Test
	public void thePayListsGooglePlayEntryBuysAPaidItem() {
		HashMap<String, String> params = new HashMap<>();
		params.put("level", "30");
		Intent intent = new Intent(ctx, GhPayActivity.class).putExtra("PROXY_INTENT_DATA", params);
		GhPayActivity pay = Robolectric.buildActivity(GhPayActivity.class, intent).setup().get();
		GridView channels = pay.findViewById(R.id.gh_pay_list);
		// The channel grid fills after the pay list loads, and position 0 is the Google Play
		// entry.
		Screens.idleUntil(() -> channels.getChildCount() > 0, 10000);
		channels.performItemClick(channels.getChildAt(0), 0, 0);
		GhGooglePlayActivity screen = Accounts.next(pay, GhGooglePlayActivity.class);

		ListView items = screen.findViewById(R.id.gh_gp_list);
		Screens.idleUntil(() -> items.getChildCount() == 4, 15000);
		// Each row shows a name, a price and a Buy button, after the screen's title and close
		// texts, so row 1 is "300 Gems".
		assertEquals(Arrays.asList("Google Play", "Close", "60 Gems", "0.99 USD", "Buy", "300 Gems", "4.99 USD", "Buy",
				"680 Gems", "9.99 USD", "Buy", "60 Coins", "0.99 USD", "Buy"), Screens.texts(screen));

		items.getChildAt(1).findViewById(R.id.gh_gp_item_buy).performClick();
		assertTrue(Payments.awaitPurchaseFlow(screen));
		// The purchase is marked paid only after the flow has started, and answerPurchase then
		// feeds it back to the screen.
		billing.setNextPurchasePaid(Payments.GEM300);
		Payments.answerPurchase(screen, billing);

		JSONObject result = ShadowGHPluginActivity.awaitResult(3);
		assertEquals(300, result.getIntValue("point"));
		assertTrue(result.getBoolean("state"));
		assertFalse(screen.isFinishing());
		assertTrue(Payments.owned(billing).isEmpty());
		assertTrue(GHCoinUtil.get(ctx).isEmpty());
	}
}
