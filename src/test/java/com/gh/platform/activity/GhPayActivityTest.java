/*
 * Tests GhPayActivity's channel grid and its paging, the URL it passes to GhWebPayActivity, and
 * the JavaScript bridge that page registers as GhSDKCall. setUp provides a player through
 * Payments.player, and start() opens the screen with level 30 and waits for the grid to fill. A
 * channel click is read back as the next started intent. Its url carries an upcode parameter:
 * Base64 of an &-joined list that starts with tid, servercode, roleid and rolename. The bridge
 * tests call its methods directly and check the SMS shadow and result key 3.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.gh.platform.action.GHPayAction;
import com.gh.platform.dto.GHPayItem;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHRoleIdInfo;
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

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

/** The pay list, in pages of four, leads to a channel's web pay page, which hands on what was paid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhPayActivityTest {
	/**
	 * The application context, used for intents, the config and the role store.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Accounts.reset();
		// Payments.player provides the account and role that the screen lists.
		Payments.player();
	}

	/** Started as GHSDKTest.gamedreamerPay starts it: the role's level. */
	private GhPayActivity start() {
		// The extras go in as a HashMap under PROXY_INTENT_DATA, which putExtra takes as a
		// Serializable.
		HashMap<String, String> params = new HashMap<>();
		params.put("level", "30");
		Intent intent = new Intent(ctx, GhPayActivity.class).putExtra("PROXY_INTENT_DATA", params);
		GhPayActivity screen = Robolectric.buildActivity(GhPayActivity.class, intent).setup().get();
		GridView grid = screen.findViewById(R.id.gh_pay_list);
		// Waits for laid-out children as well as the adapter, because the clicks below use
		// getChildAt.
		Screens.idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0, 10000);
		return screen;
	}

	@Test
	public void aWebChannelsPageHandsOnThePointsPaid() {
		GhPayActivity screen = start();
		// A page holds four entries: Google Play, two web channels and More.
		assertEquals(Arrays.asList("Top up", "Close", "Role: Aria", "Account: payer@example.com",
				"Google Play", "Credit card", "MyCard", "More"), Screens.texts(screen));

		GridView grid = screen.findViewById(R.id.gh_pay_list);
		// Position 1 is the credit card channel, a web channel that starts GhWebPayActivity.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(GhWebPayActivity.class.getName(), next.getComponent().getClassName());
		Uri url = Uri.parse(next.getStringExtra("url"));
		// The URL is compared without its query, which is checked field by field below.
		assertEquals("https://pay.sampleplay.example/web/card", url.buildUpon().clearQuery().build().toString());
		// upcode is Base64-decoded as UTF-8 and split on &, so its values are compared raw, not
		// URL-decoded.
		List<String> upcode = Arrays.asList(new String(Base64.getDecoder().decode(url.getQueryParameter("upcode")),
				StandardCharsets.UTF_8).split("&"));
		// The first four fields come in this fixed order; the others only need to be present.
		assertEquals(Arrays.asList("tid=1", "servercode=1", "roleid=4295032099", "rolename=Aria"), upcode.subList(0, 4));
		assertTrue(upcode.containsAll(Arrays.asList("level=30", "gamecode=cqcqdwg", "comefrom=android")));

		GhWebPayActivity web = Robolectric.buildActivity(GhWebPayActivity.class, next).setup().get();
		WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.gd_webview_layout)).getChildAt(0);
		// The web screen loads exactly the url it was handed.
		assertEquals(next.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
		// what the page's script calls through the bridge once the channel has been paid
		GhWebPayActivity bridge = (GhWebPayActivity) shadowOf(page).getJavascriptInterface("GhSDKCall");
		bridge.SendPayResult(300);
		// The pay result comes under key 3, with the points and a true state.
		JSONObject result = ShadowGHPluginActivity.awaitResult(3);
		assertEquals(300, result.getIntValue("point"));
		assertTrue(result.getBoolean("state"));
		bridge.CloseWebview();
		// CloseWebview finishes the web screen.
		assertTrue(web.isFinishing());
	}

	@Test
	public void withoutGooglePlayMoreTurnsToTheNextPageAndBackReturns() {
		// With Play disabled, the first page is filled with web channels and still ends in More.
		GHLib.getInstance().getConfigSP(ctx).setGPPayEnable(false);
		GhPayActivity screen = start();
		assertEquals(Arrays.asList("Credit card", "MyCard", "PayPal", "More"), channels(screen));
		// Back is hidden on the first page.
		assertEquals(View.GONE, screen.findViewById(R.id.gh_header_back).getVisibility());

		GridView grid = screen.findViewById(R.id.gh_pay_list);
		// Position 3 is More, and the next page appears after a wait.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Screens.idleUntil(() -> channels(screen).contains("GASH"), 5000);
		// The last page holds the two remaining channels and no More.
		assertEquals(Arrays.asList("GASH", "Bank transfer"), channels(screen));

		// Back returns to the first page and hides itself again.
		screen.findViewById(R.id.gh_header_back).performClick();
		Screens.idleUntil(() -> channels(screen).contains("PayPal"), 5000);
		assertEquals(Arrays.asList("Credit card", "MyCard", "PayPal", "More"), channels(screen));
		assertEquals(View.GONE, screen.findViewById(R.id.gh_header_back).getVisibility());
	}

	@Test
	public void aRoleNamedInChineseReachesThePayPageWhole() {
		GHRoleIdInfo role = new GHRoleIdInfo();
		role.setUserId(GHLib.getInstance().getUserInfo(ctx).getUserid());
		role.setRoleId("4295032099");
		role.setRoleName("小明");
		role.setLevel("30");
		// The role saved for the logged-in user is the one that reaches upcode.
		GHLib.getInstance().saveRoleInfo(ctx, role);
		GhPayActivity screen = start();
		GridView grid = screen.findViewById(R.id.gh_pay_list);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Uri url = Uri.parse(shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
		List<String> upcode = Arrays.asList(new String(Base64.getDecoder().decode(url.getQueryParameter("upcode")),
				StandardCharsets.UTF_8).split("&"));
		// Index 3 is rolename, and the Chinese name comes through Base64 and UTF-8 unchanged.
		assertEquals("rolename=小明", upcode.get(3));
	}

	@Test
	public void anEmptyChannelListStillOffersGooglePlay() {
		// Uses GHPayAction without a screen, to check how it builds pages from an empty item list.
		GHPayAction action = new GHPayAction(ctx);
		action.setContext(ctx);
		List<List> pages = action.getAllList(new ArrayList<GHPayItem>());
		// An empty input still gives one page, and Google Play is its first item.
		assertEquals(1, pages.size());
		assertEquals("Google Play", ((GHPayItem) pages.get(0).get(0)).getName());
	}

	@Test
	public void onlyPagesOfThePaySiteReachTheBridge() {
		Intent intent = new Intent(ctx, GhWebPayActivity.class).putExtra("url", "https://pay.sampleplay.example/web/card?upcode=dGlkPTE%3D");
		GhWebPayActivity web = Robolectric.buildActivity(GhWebPayActivity.class, intent).setup().get();
		WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.gd_webview_layout)).getChildAt(0);
		WebViewClient client = shadowOf(page).getWebViewClient();
		GhWebPayActivity bridge = (GhWebPayActivity) shadowOf(page).getJavascriptInterface("GhSDKCall");
		// the pay page links to another site, whose page then calls the bridge
		client.onPageStarted(page, "https://elsewhere.example/offer", null);
		bridge.SendSMS("5550100", "PAY 1", "", "done");
		bridge.SendPayResult(300);
		// While the page is on another host, neither the SMS nor the pay result goes through.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertFalse(ShadowGHPluginActivity.results.containsKey(3));

		// Back on the pay host, even under a longer path, SendSMS sends.
		client.onPageStarted(page, "https://pay.sampleplay.example/web/card/sms", null);
		bridge.SendSMS("5550100", "PAY 1", "", "done");
		assertEquals("5550100", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
	}

	private static List<String> channels(GhPayActivity screen) {
		// Reads only the grid's texts, without the header, role or account lines.
		return Screens.texts(screen.findViewById(R.id.gh_pay_list));
	}
}
