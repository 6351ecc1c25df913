/*
 * Drives the SDK login screen with no saved account. Each test opens GhLoginActivity through
 * Accounts.startSdkLogin and Accounts.next, clicks a login button, and reads the JSON that
 * ShadowGHPluginActivity.awaitResult returns under key 1 to check the user and server handed on.
 * Dialogs are fetched through Robolectric's shadows. Waits use Screens.idleUntil with a timeout in
 * milliseconds, because the dialogs and results are not always there after a single idle.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.alibaba.fastjson.JSONObject;
import com.facebook.login.LoginManager;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.view.GHLoginSnackbar;
import com.gh.testing.Accounts;
import com.gh.testing.Screens;
import com.gh.testing.ShadowGHPluginActivity;
import com.heyyogame.cqcqdwg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import server.StandInServer;

/** Guest login and Facebook login, from the SDK login on a device with no saved account. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhLoginActivityTest {

	@Before
	public void setUp() {
		// Resets the Accounts helper before every test, so each test starts from the device with
		// no saved account that these flows assume.
		Accounts.reset();
	}

	private GhLoginActivity openLogin() {
		// Starts the SDK login and takes the activity it launched as a GhLoginActivity; with no
		// saved account, the login screen comes first.
		return Accounts.next(Accounts.startSdkLogin(), GhLoginActivity.class);
	}

	@Test
	public void guestLoginWarnsOnceThenHandsOnTheGuestAndItsServer() {
		GhLoginActivity login = openLogin();
		assertTrue(Screens.texts(login).containsAll(Arrays.asList("Email / phone", "Guest", "Facebook", "Privacy Policy")));
		// gh_sw is the guest button. Its warning is not shown at once, so the test waits up to
		// 2000 ms for the alert.
		login.findViewById(R.id.gh_sw).performClick();
		Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Screens.texts(login).contains("Guest login"));
		// Only confirming the warning lets the guest login go on to hand over a result.
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// Key 1 carries the login result, with the user and the chosen server in one object.
		JSONObject result = ShadowGHPluginActivity.awaitResult(1);
		assertEquals("10000001", result.getJSONObject("user").getString("userId"));
		// loginType 2 is what a guest login reports; the Facebook test expects 1 and the member
		// login test expects 3.
		assertEquals(2, result.getJSONObject("user").getIntValue("loginType"));
		assertEquals("S4 Ember", result.getJSONObject("server").getString("servername"));
	}

	@Test
	public void aGuestWithABoundAccountKeepsTheTipsOnBackAndGoesOnAsGuest() {
		// the device's guest (10000001) was bound to an email before, as the binding screen leaves it
		GHBindingUserRecord record = new GHBindingUserRecord();
		record.setUserId("10000001");
		record.setUserTypeEmail(3);
		record.setUserEmailName("p2@example.com");
		// Saves the binding as type 3 under the guest's id, so the login finds this guest already
		// bound to an email.
		GHAppInfo.getInstance().saveUserBindingAccount(RuntimeEnvironment.getApplication(), 3, record);
		GhLoginActivity login = openLogin();
		login.findViewById(R.id.gh_sw).performClick();
		Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// With a bound account, the email shows up in a tips dialog instead of the result being
		// handed over at once; this can take up to 10 s.
		assertTrue(Screens.idleUntil(() -> Screens.texts(login).contains("p2@example.com"), 10000));

		Dialog tips = ShadowDialog.getLatestDialog();
		// Back is swallowed, and the tips dialog stays open.
		tips.onBackPressed();
		assertTrue(tips.isShowing());
		// Ten seconds of main-looper time pass with no further input, and the guest result is then
		// expected, so the login goes on without the tips being dismissed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("10000001", ShadowGHPluginActivity.awaitResult(1).getJSONObject("user").getString("userId"));
	}

	@Test
	public void aSecondBindingBannerWithinTwoSecondsIsStillTakenDown() {
		GhLoginActivity login = openLogin();
		// Counts the existing windows first, so the checks depend only on what the banner adds and
		// removes.
		int windows = WindowManagerGlobal.getInstance().getWindowViews().size();
		GHLoginSnackbar banner = new GHLoginSnackbar(login);
		banner.showToast("Guest");
		// One showToast adds exactly one window.
		assertEquals(windows + 1, WindowManagerGlobal.getInstance().getWindowViews().size());
		// A second show while the first banner is up must not leave a window behind: after two
		// seconds the count is back where it started.
		banner.showToast("Guest");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(windows, WindowManagerGlobal.getInstance().getWindowViews().size());
	}

	@Test
	public void facebookLoginLogsInTheDevicesFacebookUser() {
		GhLoginActivity login = openLogin();
		// No further input follows the click, so the Facebook login runs to its result on its own.
		login.findViewById(R.id.gh_fackbook).performClick();

		JSONObject result = ShadowGHPluginActivity.awaitResult(1);
		assertEquals(1, result.getJSONObject("user").getIntValue("loginType"));
		assertEquals("4", result.getJSONObject("server").getString("servercode"));
		// The request to /user/tpLogin sends the Facebook SDK's LOCAL_USER_ID as thirdid, quoted
		// inside the JSON body.
		assertTrue(StandInServer.received("/user/tpLogin").get(0).contains("\"thirdid\":\"" + LoginManager.LOCAL_USER_ID + "\""));
	}
}
