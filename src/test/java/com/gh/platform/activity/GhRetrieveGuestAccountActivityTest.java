/*
 * Drives guest-account recovery end to end against StandInServer. A guest created for another
 * device is found by its showid and randomPwd, bound to an email or a phone number through the
 * panel and binding screens, and then logged in to with the new password. Each test begins with
 * Accounts.reset(), so guests and saved logins from one test are not seen by the next. The third
 * test binds the guest through the server first, so the retrieve screen has to show the
 * already-bound dialog instead of opening the panel.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.gh.testing.Accounts;
import com.gh.testing.Forms;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * A guest account of another device retrieved by its UID and recovery code, then bound to an
 * email or a phone and logged in to with it; a guest bound already is sent to the member login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhRetrieveGuestAccountActivityTest {
	/**
	 * The application context, used to build intents that open a screen directly without clicking
	 * through the screens before it.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Accounts.reset();
	}

	@Test
	public void retrievedGuestBoundToAnEmailLogsInWithIt() throws Exception {
		// The guest belongs to another device, so its showid and randomPwd are the only way to
		// reach it from this device.
		JSONObject guest = Accounts.guest("old-device");
		GhMemberLoginActivity member = Accounts.openMemberLogin();
		member.findViewById(R.id.gh_retrieve_guest_account).performClick();
		// Accounts.next gives the screen that the given activity started, so each step of the flow
		// is reached by clicking through the step before it.
		GhRetrieveGuestAccountActivity retrieve = Accounts.next(member, GhRetrieveGuestAccountActivity.class);
		Forms.type(retrieve, R.id.gh_guest_account_UID, guest.getString("showid"));
		Forms.type(retrieve, R.id.gh_recovery_code, guest.getString("randomPwd"));
		retrieve.findViewById(R.id.gh_next).performClick();
		// The UID and recovery-code check answers later, so the test idles for up to 10 s until
		// some next activity has been started instead of checking at once.
		Screens.idleUntil(() -> shadowOf(retrieve).peekNextStartedActivity() != null, 10000);

		GhRetrieveGuestAccountPanelActivity panel = Accounts.next(retrieve, GhRetrieveGuestAccountPanelActivity.class);
		panel.findViewById(R.id.gh_email_icon).performClick();
		GhTrialBindingEmailActivity bind = Accounts.next(panel, GhTrialBindingEmailActivity.class);
		Forms.type(bind, R.id.gh_enter_email, "p7@example.com");
		bind.findViewById(R.id.gh_email_confirm).performClick();
		// Confirming the email does not open a new screen: it shows the second step of the same
		// screen, where the new password is typed twice.
		assertEquals(View.VISIBLE, bind.findViewById(R.id.gh_binding_email_two).getVisibility());
		Forms.type(bind, R.id.gh_enter_new_password, "secret7");
		Forms.type(bind, R.id.gh_confirm_new_password, "secret7");
		bind.findViewById(R.id.gh_confirm).performClick();
		Screens.idleUntil(() -> shadowOf(bind).peekNextStartedActivity() != null, 10000);

		GhMemberLoginActivity login = Accounts.next(bind, GhMemberLoginActivity.class);
		// Once the login opens, all three screens of the recovery flow must be finishing.
		assertTrue(retrieve.isFinishing() && panel.isFinishing() && bind.isFinishing());
		// The login screen arrives with the bound email already filled in, which is why logIn
		// below takes only the password.
		assertEquals("p7@example.com", ((EditText) login.findViewById(R.id.gh_account)).getText().toString());
		// Logging in with the email and new password must give back the guest's original userid,
		// which shows that the existing account was bound rather than a new one created.
		assertEquals(guest.getString("userid"), Accounts.logIn(login, "secret7").getString("userId"));
	}

	@Test
	public void retrievedGuestBoundToAPhoneWithTheSmsCode() throws Exception {
		JSONObject guest = Accounts.guest("old-device");
		// the bind SMS (210) goes out under the session of the account this device is logged in to
		Accounts.savedGuest(Accounts.guest("this-device"));
		// as GhRetrieveGuestAccountActivity starts it
		Intent intent = new Intent(ctx, GhRetrieveGuestAccountPanelActivity.class).putExtra("type", 2)
				.putExtra("showid", guest.getString("showid")).putExtra("randPwd", guest.getString("randomPwd"));
		// Building the panel with type 2 and the guest's showid and randPwd skips the retrieve
		// screen, whose own path the first test covers.
		GhRetrieveGuestAccountPanelActivity panel = Robolectric.buildActivity(GhRetrieveGuestAccountPanelActivity.class, intent).setup().get();
		panel.findViewById(R.id.gh_phone_icon).performClick();
		GhTrialBindingPhoneActivity bind = Accounts.next(panel, GhTrialBindingPhoneActivity.class);

		Forms.type(bind, R.id.gh_phone_number, "987654321");
		// Index 2 picks the area whose code has to reach the server as 60, as the userBindSMS
		// check below asserts.
		Forms.chooseArea(bind, 2);
		Button getCode = bind.findViewById(R.id.gh_get_verification_code);
		getCode.performClick();
		// The get-code button turns disabled once the SMS request has gone out, which is the
		// signal that StandInServer now holds a code for this number.
		Screens.idleUntil(() -> !getCode.isEnabled(), 10000);
		// The code is read back from StandInServer for this number, so none is written into the
		// test.
		Forms.type(bind, R.id.gh_enter_verification_code, StandInServer.sentCode("987654321"));
		bind.findViewById(R.id.gh_next).performClick();
		View two = bind.findViewById(R.id.gh_froget_password_phone_two);
		// The password step appears only after the code has been checked, so the test waits up to
		// 10 s for it to become visible.
		Screens.idleUntil(() -> two.getVisibility() == View.VISIBLE, 10000);
		Forms.type(bind, R.id.gh_enter_new_password, "secret7");
		Forms.type(bind, R.id.gh_confirm_new_password, "secret7");
		bind.findViewById(R.id.gh_confirm).performClick();
		Screens.idleUntil(() -> shadowOf(bind).peekNextStartedActivity() != null, 10000);

		// The login that starts next gets the phone number as its name extra, the phone
		// counterpart of the prefilled email in the first test.
		assertEquals("987654321", shadowOf(bind).getNextStartedActivity().getStringExtra("name"));
		assertTrue(StandInServer.received("/user/userBindSMS").get(0).contains("\"areacode\":\"60\""));
		// Posting straight to the phone-and-email login checks that the number and the new
		// password now lead to the guest's userid.
		assertEquals(guest.getString("userid"), Accounts.post("https://user.platform.example/user/phEmailLogin",
				"username=987654321&password=secret7").getString("userid"));
	}

	@Test
	public void aWrongRecoveryCodeIsRefusedAndABoundGuestIsSentToTheLogin() throws Exception {
		JSONObject guest = Accounts.guest("old-device");
		// Binding through the server before the screen opens makes this guest already bound, which
		// leads to the dialog branch further down.
		Accounts.post("https://user.platform.example/user/forgotNEmailBind", "showid=" + guest.getString("showid")
				+ "&randPwd=" + guest.getString("randomPwd") + "&email=p7%40example.com&password=secret7");
		Intent intent = new Intent(ctx, GhRetrieveGuestAccountActivity.class);
		GhRetrieveGuestAccountActivity retrieve = Robolectric.buildActivity(GhRetrieveGuestAccountActivity.class, intent).setup().get();
		// Forms.tap clicks and returns the message shown; empty fields are refused one at a time,
		// the UID before the recovery code.
		assertEquals("Please enter the guest UID.", Forms.tap(retrieve, R.id.gh_next));
		Forms.type(retrieve, R.id.gh_guest_account_UID, guest.getString("showid"));
		assertEquals("Please enter the recovery code.", Forms.tap(retrieve, R.id.gh_next));

		// An extra 0 on the end makes the code differ from the guest's, so it has to be refused
		// with the wrong-UID toast.
		Forms.type(retrieve, R.id.gh_recovery_code, guest.getString("randomPwd") + "0");
		retrieve.findViewById(R.id.gh_next).performClick();
		Screens.idleUntil(() -> "The UID or its password is wrong.".equals(ShadowToast.getTextOfLatestToast()), 10000);
		Forms.type(retrieve, R.id.gh_recovery_code, guest.getString("randomPwd"));
		retrieve.findViewById(R.id.gh_next).performClick();
		// With the right code, a guest that is already bound gets a dialog naming its email
		// instead of the panel.
		Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		assertTrue(Screens.texts(retrieve).contains("This guest account is already bound to: p7@example.com"));

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button's work runs on the main looper, so the looper is idled before
		// checking that the member login has started.
		shadowOf(Looper.getMainLooper()).idle();
		Accounts.next(retrieve, GhMemberLoginActivity.class);
		assertTrue(retrieve.isFinishing());
	}
}
