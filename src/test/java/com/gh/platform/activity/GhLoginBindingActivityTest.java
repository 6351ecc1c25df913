/*
 * Starts the two binding activities directly with extra type 1, as the member center does, and
 * fills their forms through Forms. It then checks the result code the activity finishes with and
 * the binding record GHAppInfo holds for the user. The email flow has two steps: the email, then a
 * new password typed twice, followed by a confirmation dialog. The phone flow asks StandInServer
 * to send an SMS code, and the test reads that code back with sentCode.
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
import android.widget.TextView;

import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.sdk.dto.GHInfoUser;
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

import server.StandInServer;

/**
 * The logged-in account bound to an email, with a password first when it has no login name
 * yet, or to a phone with the SMS code alone when it has one; the member center is told by the
 * result code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhLoginBindingActivityTest {
	/**
	 * The application context, used both to build the intents and to read the saved binding
	 * records.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Accounts.reset();
	}

	@Test
	public void guestBindsAnEmailWithAPassword() throws Exception {
		// A saved guest has no login name yet, so binding an email must also set a password.
		GHInfoUser guest = Accounts.savedGuest(Accounts.guest("this-device"));
		// as GhMemberCenterActivity starts it, for result 201
		Intent intent = new Intent(ctx, GhLoginBindingEmailActivity.class).putExtra("type", 1);
		// setup() runs create, start and resume, so the views can be found and clicked right away.
		GhLoginBindingEmailActivity bind = Robolectric.buildActivity(GhLoginBindingEmailActivity.class, intent).setup().get();
		// The button reads Next because a password step follows for an account without a login
		// name.
		assertEquals("Next", ((Button) bind.findViewById(R.id.gh_email_confirm)).getText().toString());

		Forms.type(bind, R.id.gh_enter_email, "p8@example.com");
		bind.findViewById(R.id.gh_email_confirm).performClick();
		// The first click only reveals the password section; nothing is bound yet.
		assertEquals(View.VISIBLE, bind.findViewById(R.id.gh_binding_email_two).getVisibility());
		Forms.type(bind, R.id.gh_enter_new_password, "secret8");
		Forms.type(bind, R.id.gh_confirm_new_password, "secret8");
		bind.findViewById(R.id.gh_confirm).performClick();
		// One idle posts the confirmation dialog before its text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Screens.texts(bind).contains("Bind p8@example.com to this account? You will log in with it."));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// Binding goes through the server, so the test waits up to 10 s for the activity to
		// finish.
		assertTrue(Screens.idleUntil(bind::isFinishing, 10000));
		// 201 is the request code the member center uses for the email screen, and the activity
		// answers with it.
		assertEquals(201, shadowOf(bind).getResultCode());
		// The record saved under the guest's user id now carries the email.
		assertEquals("p8@example.com", GHAppInfo.getInstance().getUserBindingAccount(ctx, guest.getUserid()).getUserEmailName());
	}

	@Test
	public void memberWithAnEmailBindsAPhoneWithTheSmsCodeAlone() throws Exception {
		GHInfoUser member = Accounts.saved("p8@example.com", "secret8");
		// the bound email, as the member login leaves it
		GHBindingUserRecord record = new GHBindingUserRecord();
		record.setUserId(member.getUserid());
		record.setUserTypeEmail(3);
		record.setUserEmailName("p8@example.com");
		// With the email already recorded, the member has a login name, so the phone screen asks
		// for the SMS code alone.
		GHAppInfo.getInstance().saveUserBindingAccount(ctx, 3, record);
		// as GhMemberCenterActivity starts it, for result 203
		Intent intent = new Intent(ctx, GhLoginBindingPhoneActivity.class).putExtra("type", 1);
		GhLoginBindingPhoneActivity bind = Robolectric.buildActivity(GhLoginBindingPhoneActivity.class, intent).setup().get();
		// The button reads OK rather than Next, because no password step follows.
		assertEquals("OK", ((TextView) bind.findViewById(R.id.gh_next)).getText().toString());

		Forms.type(bind, R.id.gh_phone_number, "955555555");
		// Picks the first entry of the area list, which the phone number needs before a code can
		// be sent.
		Forms.chooseArea(bind, 0);
		Button getCode = bind.findViewById(R.id.gh_get_verification_code);
		getCode.performClick();
		// Sending the code disables the button, so waiting for that means the server has sent a
		// code that sentCode can read.
		Screens.idleUntil(() -> !getCode.isEnabled(), 10000);
		Forms.type(bind, R.id.gh_enter_verification_code, StandInServer.sentCode("955555555"));
		bind.findViewById(R.id.gh_next).performClick();

		assertTrue(Screens.idleUntil(bind::isFinishing, 10000));
		// 203 is the result code the member center expects from the phone screen.
		assertEquals(203, shadowOf(bind).getResultCode());
		assertEquals("955555555", GHAppInfo.getInstance().getUserBindingAccount(ctx, member.getUserid()).getUserPhoneName());
	}
}
