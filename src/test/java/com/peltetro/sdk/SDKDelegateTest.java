package com.peltetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.gh.platform.app.GHAppInfo;
import com.gh.sdk.GHLib;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.util.GHControler;
import com.gh.testing.Game;
import com.gh.testing.Screens;
import com.android.vending.billing.StandInBillingService;
import com.gh.testing.Payments;
import com.hy.sdk.HYSDK;
import com.peltetro.sdkInterface.GoodItemInfo;
import com.peltetro.sdkInterface.RoleInfo;
import com.peltetro.wol.Wolo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import server.StandInServer;

/** The game's calls on SDKDelegate, as the engine makes them after Wolo started the SDK. */
@RunWith(RobolectricTestRunner.class)
public class SDKDelegateTest {

	/** The start checks the version with the config server and loads the plugin. */
	@Test
	public void startChecksTheVersionAndLoadsThePlugin() {
		Game.start();
		// The first body sent to the config endpoint carries the game code.
		assertEquals("cqcqdwg", JSON.parseObject(StandInServer.received("/mobile/get/config").get(0)).getString("gamecode"));
		// A DexClassLoader is present only once the plugin's APK has been loaded.
		assertNotNull(GHPluginLoader.getInstance().getDexClassLoader());
		assertEquals("com.gh.platform", GHPluginLoader.getInstance().getGHPluginParams(null).getPluginPackageName());
	}

	/** A guest login through the proxied login screens comes back as the login JSON; a second call reuses it. */
	@Test
	public void loginHandsTheGameItsLoginJsonThenReusesIt() {
		Wolo game = Game.start();
		String json = Game.loginAsGuest(game);
		JSONObject data = JSON.parseObject(json).getJSONObject("data");
		assertEquals("Jq", data.getString("platform"));
		assertEquals("10000001", data.getString("uid"));
		assertEquals(2, data.getIntValue("userType"));
		assertNotNull(data.getString("sessionId"));

		List<String> again = new ArrayList<>();
		// The second login is answered from the stored login. The short 500 ms wait suffices
		// because no screen or request is involved, as the check for no started activity confirms.
		SDKDelegate.getInstance().doSdkLogin(again::add, 0, 0);
		Screens.idleUntil(() -> !again.isEmpty(), 500);
		assertEquals(json, again.get(0));
		assertNull(shadowOf(game).peekNextStartedActivity());
	}

	/** A Google Play purchase the player pays for through the proxied single pay answers PAY_SUCCESS. */
	@Test
	public void buyPaidInGooglePlayAnswersPaySuccess() {
		Wolo game = Game.start();
		Game.player(game);
		StandInBillingService billing = Payments.bindBilling();
		// The next purchase flow comes back paid for the GEM60 product.
		billing.setNextPurchasePaid(Payments.GEM60);

		List<String> got = new ArrayList<>();
		GoodItemInfo item = new GoodItemInfo();
		// The item is picked by position, bag and lay, all "1" here.
		item.setProductPos("1");
		item.setProductBag("1");
		item.setProductLay("1");
		SDKDelegate.getInstance().buy(item, got::add);
		Activity pay = Game.next(game);
		// True once the pay screen has started the billing purchase flow. answerPurchase then
		// hands that screen the billing result.
		assertTrue(Payments.awaitPurchaseFlow(pay));
		Payments.answerPurchase(pay, billing);
		Screens.idleUntil(() -> !got.isEmpty(), 5000);
		// PAY_SUCCESS is read through the instance, as the game reads it.
		assertEquals(SDKDelegate.getInstance().PAY_SUCCESS, got.get(0));
	}

	/** A purchase left unconsumed is paid out by the server and consumed. */
	@Test
	public void checkPurchasePaysOutAnUnconsumedPurchase() {
		Wolo game = Game.start();
		Game.player(game);
		StandInBillingService billing = Payments.bindBilling();
		// Owned in the store but not yet consumed, as if the app had died after the payment.
		Payments.boughtInPlayStore(billing, Payments.GEM60);

		SDKDelegate.getInstance().checkPurchase();
		// checkPurchase starts a screen that does the work. The 8 s covers its requests to the
		// server and the billing service.
		Game.next(game);
		Screens.idleUntil(() -> !StandInServer.received("/google/pay4miss").isEmpty(), 8000);
		assertEquals("r9", JSON.parseObject(StandInServer.received("/google/pay4miss").get(0)).getString("roleid"));
		// An empty owned list means the purchase was consumed after the payout.
		assertTrue(Payments.owned(billing).isEmpty());
	}

	/** Choosing a kingdom checks it with the server; an open one is kept as the user's server, one in maintenance is not. */
	@Test
	public void chooseServerChecksTheKingdomAndKeepsAnOpenOne() {
		Wolo game = Game.start();
		Game.loginAsGuest(game);
		SDKDelegate.getInstance().chooseServer("2");
		Activity check = Game.next(game);
		Screens.idleUntil(check::isFinishing, 5000);
		assertNull(GHAppInfo.getInstance().getServer(game));

		SDKDelegate.getInstance().chooseServer("3");
		Activity open = Game.next(game);
		Screens.idleUntil(open::isFinishing, 5000);
		// Index 1 is the second /server/check body. Index 0 was the check for kingdom 2.
		assertEquals("3", JSON.parseObject(StandInServer.received("/server/check").get(1)).getString("servercode"));
		assertEquals("3", GHAppInfo.getInstance().getServer(game).getServercode());
	}

	/** A new role is saved at level 1, a known one with its level, for the logged-in user. */
	@Test
	public void setRoleDataSavesTheRoleForTheUser() {
		Wolo game = Game.start();
		String uid = JSON.parseObject(Game.loginAsGuest(game)).getJSONObject("data").getString("uid");
		// With isNew "1", the role is saved at level 1, whatever level is passed.
		SDKDelegate.getInstance().setRoleData(role("r9", "Arthur", "7", "1", "3"));
		Screens.idleUntil(() -> GHLib.getInstance().getRoleInfo(game, uid) != null, 2000);
		assertEquals("1", GHLib.getInstance().getRoleInfo(game, uid).getLevel());

		// With isNew "0", the passed level 7 is saved, along with the name.
		SDKDelegate.getInstance().setRoleData(role("r9", "Arthur", "7", "0", "3"));
		Screens.idleUntil(() -> "7".equals(GHLib.getInstance().getRoleInfo(game, uid).getLevel()), 2000);
		assertEquals("Arthur", GHLib.getInstance().getRoleInfo(game, uid).getRoleName());
	}

	/** A Facebook share through the proxied share screen answers the game with "0". */
	@Test
	public void facebookShareAnswersTheGame() {
		Wolo game = Game.start();
		List<String> got = new ArrayList<>();
		// The share answers "0" to the game's callback.
		SDKDelegate.getInstance().facebookShare(got::add, "Wolo", "Join me", "https://www.sampleplay.example/i.png", "https://www.sampleplay.example/");
		Game.next(game);
		Screens.idleUntil(() -> !got.isEmpty(), 3000);
		assertEquals("0", got.get(0));
	}

	/** Logging out in the member center asks the game to log in again. */
	@Test
	public void userCenterLogoutReachesTheGame() {
		Wolo game = Game.start();
		Game.player(game);
		List<String> relogin = new ArrayList<>();
		SDKDelegate.getInstance().setLogoutCallBackFunc(relogin::add);

		SDKDelegate.getInstance().showUserCenter(null);
		Activity center = Game.next(game);
		Game.view(center, "gh_member_btn_loginout").performClick();
		Screens.idleUntil(() -> !relogin.isEmpty(), 3000);
		// The relogin callback gets an empty string, and the member center finishes.
		assertEquals("", relogin.get(0));
		assertTrue(center.isFinishing());
	}

	/** The service center opens through the proxy for the kingdom, with its online help. */
	@Test
	public void showServiceCenterOpensTheCenterForTheKingdom() {
		Wolo game = Game.start();
		Game.loginAsGuest(game);
		SDKDelegate.getInstance().showServiceCenter("3");
		Activity center = Game.next(game);
		// Customer service, Email and Online help must all show on the center screen.
		assertTrue(Screens.texts(center).containsAll(Arrays.asList("Customer service", "Email", "Online help")));
	}

	/** Events go to the attribution SDK; the language switch is what the SDK's screens then use. */
	@Test
	public void trackEventAndSwitchLanguage() {
		Wolo game = Game.start();
		SDKDelegate.getInstance().trackEvent("level_up", new HashMap<String, Object>());
		// trackEvent may report after it returns, so this waits. HYSDK.appsFlyerEvent below is
		// checked at once.
		Screens.idleUntil(() -> AppsFlyerLib.getInstance().getTrackedEvents().contains("level_up"), 2000);
		assertTrue(AppsFlyerLib.getInstance().getTrackedEvents().contains("level_up"));
		// The host's own call goes to AppsFlyer alone
		HYSDK.appsFlyerEvent(game, "af_purchase", new HashMap<String, Object>());
		assertTrue(AppsFlyerLib.getInstance().getTrackedEvents().contains("af_purchase"));

		// The game's language tags map to locales: "zh-Hans" to zh_CN, "en" to en_US.
		SDKDelegate.getInstance().switchLanguage("zh-Hans");
		assertEquals("zh_CN", GHAppInfo.getInstance().getLanguage(game));
		SDKDelegate.getInstance().switchLanguage("en");
		assertEquals("en_US", GHAppInfo.getInstance().getLanguage(game));
	}

	private static RoleInfo role(String pid, String name, String level, String isNew, String kingdom) {
		RoleInfo role = new RoleInfo();
		role.setPid(pid);
		role.setPlayerName(name);
		role.setPlayerLevel(level);
		role.setIsNew(isNew);
		role.setKingdom(kingdom);
		return role;
	}

	/** An invalid session is broadcast to GameReceiver, which asks the game to log in again; the exit is answered. */
	@Test
	public void invalidSessionReachesTheGamesLogoutCallback() {
		Game.start();
		List<String> first = new ArrayList<>();
		List<String> later = new ArrayList<>();
		SDKDelegate.getInstance().setLogoutCallBackFunc(first::add);
		// Registering a second callback does not replace the first: only the first one is called
		// below.
		SDKDelegate.getInstance().setLogoutCallBackFunc(later::add);

		// Sends the invalid-session broadcast that GameReceiver handles.
		GHControler.getInstance().handlerSessionIdInvalid();
		Screens.idleUntil(() -> !first.isEmpty(), 2000);

		assertEquals(1, first.size());
		assertEquals(0, later.size());

		List<String> exit = new ArrayList<>();
		SDKDelegate.getInstance().gameExit(exit::add);
		// gameExit answers synchronously with an empty string, so no wait is needed.
		assertEquals("", exit.get(0));
	}
}
