package com.peltetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.util.GHControler;
import com.gh.testing.Game;
import com.gh.testing.Screens;
import com.peltetro.wol.Wolo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** The game's calls on SDKDelegate, as the engine makes them after Wolo started the SDK. */
@RunWith(RobolectricTestRunner.class)
public class SDKDelegateTest {

	/** G1: the start checks the version with the config server and loads the plugin. */
	@Test
	public void startChecksTheVersionAndLoadsThePlugin() {
		Game.start();
		assertEquals("cqcqdwg", JSON.parseObject(StandInServer.received("/mobile/get/config").get(0)).getString("gamecode"));
		assertNotNull(GHPluginLoader.getInstance().getDexClassLoader());
		assertEquals("com.gh.platform", GHPluginLoader.getInstance().getGHPluginParams(null).getPluginPackageName());
	}

	/** G2: a guest login through the proxied login screens comes back as the login JSON; a second call reuses it. */
	@Test
	public void loginHandsTheGameItsLoginJsonThenReusesIt() {
		Wolo game = Game.start();
		List<String> got = new ArrayList<>();
		SDKDelegate.getInstance().doSdkLogin(got::add, 0, 0);
		Activity login = Game.next(Game.next(game));
		Game.view(login, "gh_sw").performClick();
		Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idleUntil(() -> !got.isEmpty(), 5000);

		JSONObject data = JSON.parseObject(got.get(0)).getJSONObject("data");
		assertEquals("Jq", data.getString("platform"));
		assertEquals("10000001", data.getString("uid"));
		assertEquals(2, data.getIntValue("userType"));
		assertNotNull(data.getString("sessionId"));

		SDKDelegate.getInstance().doSdkLogin(got::add, 0, 0);
		Screens.idleUntil(() -> false, 200);
		assertEquals(got.get(0), got.get(1));
		assertNull(shadowOf(game).peekNextStartedActivity());
	}

	/** G12: an invalid session is broadcast to GameReceiver, which asks the game to log in again. */
	@Test
	public void invalidSessionReachesTheGamesLogoutCallback() {
		Game.start();
		List<String> first = new ArrayList<>();
		List<String> later = new ArrayList<>();
		SDKDelegate.getInstance().setLogoutCallBackFunc(first::add);
		SDKDelegate.getInstance().setLogoutCallBackFunc(later::add);

		GHControler.getInstance().handlerSessionIdInvalid();
		Screens.idleUntil(() -> !first.isEmpty(), 2000);

		assertEquals(1, first.size());
		assertEquals(0, later.size());
	}
}
