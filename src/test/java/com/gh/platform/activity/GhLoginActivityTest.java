package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.facebook.login.LoginManager;
import com.gh.testing.Accounts;
import com.gh.testing.Screens;
import com.gh.testing.ShadowGHPluginActivity;
import com.heyyogame.cqcqdwg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import server.StandInServer;

/** P2 guest login and P4 Facebook login, from the SDK login on a device with no saved account. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhLoginActivityTest {

	@Before
	public void setUp() {
		Accounts.reset();
	}

	private GhLoginActivity openLogin() {
		return Accounts.next(Accounts.startSdkLogin(), GhLoginActivity.class);
	}

	@Test
	public void guestLoginWarnsOnceThenHandsOnTheGuestAndItsServer() {
		GhLoginActivity login = openLogin();
		assertTrue(Screens.texts(login).containsAll(Arrays.asList("Email / phone", "Guest", "Facebook", "Privacy Policy")));
		login.findViewById(R.id.gh_sw).performClick();
		Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Screens.texts(login).contains("Guest login"));
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		JSONObject result = ShadowGHPluginActivity.awaitResult(1);
		assertEquals("10000001", result.getJSONObject("user").getString("userId"));
		assertEquals(2, result.getJSONObject("user").getIntValue("loginType"));
		assertEquals("S4 Ember", result.getJSONObject("server").getString("servername"));
	}

	@Test
	public void facebookLoginLogsInTheDevicesFacebookUser() {
		GhLoginActivity login = openLogin();
		login.findViewById(R.id.gh_fackbook).performClick();

		JSONObject result = ShadowGHPluginActivity.awaitResult(1);
		assertEquals(1, result.getJSONObject("user").getIntValue("loginType"));
		assertEquals("4", result.getJSONObject("server").getString("servercode"));
		assertTrue(StandInServer.received("/user/tpLogin").get(0).contains("\"thirdid\":\"" + LoginManager.LOCAL_USER_ID + "\""));
	}
}
