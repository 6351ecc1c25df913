package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.gh.platform.activity.GhWebPayActivity;
import com.gh.platform.dto.GHServerInfo;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.invite.GetFBFriendsMode;
import com.gh.sdk.util.ADUtil;
import com.gh.sdk.util.ActivityCode;
import com.gh.testing.Game;
import com.gh.testing.Screens;
import com.peltetro.wol.Wolo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Host SDK calls the game delegate does not make, through the proxied plugin screens. */
@RunWith(RobolectricTestRunner.class)
public class HYSDKTest {

	/** With no listener the login comes back as the activity result, which handlerLogin decodes. */
	@Test
	public void loginWithoutListenerIsDecodedFromTheResult() {
		Wolo game = Game.start();
		// With a null listener, the login result goes back to the caller as an activity result and
		// not to a callback.
		HYSDK.login(game, null);
		Activity sdkLogin = Game.next(game);
		// The first started screen starts the login screen in turn, so it takes two next() calls.
		Activity login = Game.next(sdkLogin);
		Game.view(login, "gh_sw").performClick();
		// The click raises an alert dialog, and its positive button carries the login on.
		Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The result code and intent of the finished screen are fed to handlerLogin below, as
		// onActivityResult would pass them.
		Screens.idleUntil(sdkLogin::isFinishing, 5000);
		assertEquals(ActivityCode.RESULT_CODE_LOGIN, shadowOf(sdkLogin).getResultCode());

		List<Object> got = new ArrayList<>();
		HYSDK.handlerLogin(ActivityCode.REQUEST_CODE, ActivityCode.RESULT_CODE_LOGIN, shadowOf(sdkLogin).getResultIntent(), (User user, Server server) -> {
			got.add(user);
			got.add(server);
		});
		assertEquals("10000001", ((User) got.get(0)).getUserId());
		assertEquals("4", ((Server) got.get(1)).getServercode());
	}

	/** The server list hands the chosen server to its listener. */
	@Test
	public void serverListHandsOnTheChosenServer() {
		Wolo game = Game.start();
		Game.loginAsGuest(game);
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", "10000001");
		List<Server> got = new ArrayList<>();
		HYSDK.serverList(game, params, got::add);
		Activity list = Game.next(game);
		GridView grid = (GridView) Game.view(list, "gh_gridview");
		// The adapter is only set once the server list answer has arrived.
		Screens.idleUntil(() -> grid.getAdapter() != null, 5000);
		ListAdapter servers = grid.getAdapter();
		for (int i = 0; i < servers.getCount(); i++) {
			// Picks the server by name, so the order of the list does not matter. The view is
			// null; the position and id carry the choice.
			if ("S3 Storm".equals(((GHServerInfo) servers.getItem(i)).getServerName())) {
				grid.performItemClick(null, i, i);
			}
		}
		Screens.idleUntil(() -> !got.isEmpty(), 3000);
		// "S3 Storm" has server code "3". Choosing it also finishes the list screen.
		assertEquals("3", got.get(0).getServercode());
		assertTrue(list.isFinishing());
	}

	/** A web channel of the pay list hands the points paid to the pay listener. */
	@Test
	public void payListHandsOnThePointsOfAWebChannel() {
		Wolo game = Game.start();
		Game.player(game);
		HashMap<String, String> params = new HashMap<>();
		params.put("level", "7");
		List<Integer> got = new ArrayList<>();
		// A failure is recorded as negative points, so the assertion of +300 also checks that the
		// state was true.
		HYSDK.pay(game, params, (state, point) -> got.add(state ? point : -point));
		Activity list = Game.next(game);
		GridView grid = (GridView) Game.view(list, "gh_pay_list");
		// At least two children must be laid out so that child 1 exists for the click.
		Screens.idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 1, 5000);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Activity web = Game.next(list);
		// The WebView is the first child of gd_webview_layout. Its "GhSDKCall" interface is called
		// directly, as the page's script would call it.
		WebView page = (WebView) ((ViewGroup) Game.view(web, "gd_webview_layout")).getChildAt(0);
		((GhWebPayActivity) shadowOf(page).getJavascriptInterface("GhSDKCall")).SendPayResult(300);
		Screens.idleUntil(() -> !got.isEmpty(), 3000);
		assertEquals(Integer.valueOf(300), got.get(0));
	}

	/** The Facebook friend list asked for by mode comes back to its listener (the friends who play). */
	@Test
	public void facebookFriendsComeBackToTheListener() {
		Wolo game = Game.start();
		List<GHFBFriend> got = new ArrayList<>();
		HYSDK.facebookGetFriList(game, GetFBFriendsMode.GET_FRIENDS, got::addAll);
		Game.next(game);
		Screens.idleUntil(() -> !got.isEmpty(), 3000);
		assertEquals(2, got.size());
	}

	/** Any plugin screen opens by its class name, here the notice page. */
	@Test
	public void objectOpensAPluginScreenByName() {
		Wolo game = Game.start();
		// No parameters are needed, and the callback is ignored. Only the opening of the screen is
		// checked.
		HYSDK.object(game, "com.gh.platform.activity.GhProtocolActivity", new HashMap<String, String>(), json -> { });
		Activity page = Game.next(game);
		assertTrue(Screens.texts(page).contains("Close"));
	}

	/** Logout turns the quick login off; the SDK version is the one SDKVersionUtil holds. */
	@Test
	public void logoutEndsQuickLoginAndTheVersionIsKnown() {
		Wolo game = Game.start();
		Game.loginAsGuest(game);
		assertTrue(GHLib.getInstance().getConfigSP(game).isLoginFree());
		HYSDK.logout(game);
		// The flag may clear after the call returns, so this polls for up to 2 s.
		Screens.idleUntil(() -> !GHLib.getInstance().getConfigSP(game).isLoginFree(), 2000);
		assertFalse(GHLib.getInstance().getConfigSP(game).isLoginFree());
		assertEquals("2.0.0", HYSDK.getSDKVersion());
	}

	/** An AppsFlyer event sent before any ad keys are stored goes through (ad helper made fresh, as in a new process). */
	@Test
	public void appsFlyerEventWithoutStoredAdKeys() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Clearing the static helper makes appsFlyerEvent build a new one, as in a new process.
		ADUtil.adUtil = null;
		HYSDK.appsFlyerEvent(activity, "af_login", new HashMap<String, Object>());
		assertTrue(ADUtil.adUtil != null);
	}
}
