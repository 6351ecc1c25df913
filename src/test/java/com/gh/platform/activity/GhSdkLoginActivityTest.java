/*
 * Covers the automatic login at start. A saved account is shown, and after 3 s of main-looper time
 * its user and server are handed back to the plugin shadow as result 1. When StandInServer does
 * not know the saved session, the saved record is cleared instead, the plain login screen opens
 * and no result is delivered.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.gh.platform.app.GHAppInfo;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.testing.Accounts;
import com.gh.testing.Screens;
import com.gh.testing.ShadowGHPluginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The SDK login logs a saved account in by itself, after showing it for 3 s. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhSdkLoginActivityTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Accounts.reset();
	}

	@Test
	public void autoLoginHandsOnTheSavedAccountAndItsServer() throws Exception {
		GHInfoUser saved = Accounts.saved("p1@example.com", "secret1");
		GhSdkLoginActivity sdk = Accounts.startSdkLogin();
		assertTrue(Screens.texts(sdk).contains("p1@example.com"));
		// Idling the main looper for 3 s lets the delayed automatic login fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		// Result key 1 carries the login; its user and server objects are read separately.
		JSONObject result = ShadowGHPluginActivity.awaitResult(1);
		assertEquals(saved.getUserid(), result.getJSONObject("user").getString("userId"));
		assertEquals(saved.getSessionid(), result.getJSONObject("user").getString("sessionId"));
		// The server handed on comes from the server's answer, since the saved record built by
		// Accounts.saved gives no server name.
		assertEquals("S4 Ember", result.getJSONObject("server").getString("servername"));
	}

	@Test
	public void anInvalidSessionDeletesTheRecordAndOpensTheLogin() {
		// The record is built by hand with a session id that StandInServer does not know, so the
		// automatic login is refused.
		GHInfoUser stale = new GHInfoUser();
		stale.setUserid("10000099");
		stale.setShowname("old@example.com");
		stale.setLoginType(3);
		stale.setSessionid("unknown-session");
		Accounts.save(stale);
		GhSdkLoginActivity sdk = Accounts.startSdkLogin();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		// The record is removed only after the server refuses, so the test waits for the record
		// list to empty before asserting.
		Screens.idleUntil(() -> GHAppInfo.getInstance().getUserRecord(ctx).isEmpty(), 10000);
		assertTrue(GHAppInfo.getInstance().getUserRecord(ctx).isEmpty());
		Accounts.next(sdk, GhLoginActivity.class);
		// A refused session must not deliver any result to the plugin.
		assertTrue(ShadowGHPluginActivity.results.isEmpty());
	}
}
