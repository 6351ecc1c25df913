/*
 * Covers the password reset screen in two flows. By email, it is reached from the member login,
 * sends a code, waits out the 60 second resend countdown, checks the new password twice and
 * returns to the login with the account filled. By phone, it is started on its own, insists on a
 * number and then a region code before sending, refuses a wrong code and passes the phone on to
 * the next screen.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import server.StandInServer;

/** A forgotten password reset by email from the member login, or by phone with a region code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhForgetPasswordActivityTest {

	@Before
	public void setUp() {
		Accounts.reset();
	}

	@Test
	public void resetByEmailThenTheNewPasswordLogsIn() {
		String userid = StandInServer.addMember("p6@example.com", "old6");
		GhMemberLoginActivity member = Accounts.openMemberLogin();
		member.findViewById(R.id.gh_forget_password).performClick();
		GhForgetPasswordActivity forget = Accounts.next(member, GhForgetPasswordActivity.class);
		assertTrue(Screens.texts(forget).containsAll(Arrays.asList("Forgot password", "Phone", "Email", "Get code")));

		// The tab strip is the first child of the indicator, and its second tab switches the form
		// to email.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) forget.findViewById(R.id.gh_indicator)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		Forms.type(forget, R.id.gh_enter_email, "p6@example.com");
		Button getCode = forget.findViewById(R.id.gh_get_verification_code);
		getCode.performClick();
		// The button turning disabled is the sign that the code request finished, which can take
		// up to 10 seconds.
		Screens.idleUntil(() -> !getCode.isEnabled(), 10000);
		assertEquals("The verification code has been sent.", ShadowToast.getTextOfLatestToast());
		// While disabled, the button shows the seconds left, such as "59s".
		assertTrue(getCode.getText().toString().matches("\\d+s"));
		// Advancing the main looper by 60 seconds runs the countdown out, which re-enables the
		// button with its first label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(getCode.isEnabled());
		assertEquals("Get code", getCode.getText().toString());

		// StandInServer.sentCode gives the code issued for this email, so the right code is typed.
		Forms.type(forget, R.id.gh_enter_verification_code, StandInServer.sentCode("p6@example.com"));
		forget.findViewById(R.id.gh_email_next).performClick();
		// The second step's view turning visible marks the code as accepted.
		View two = forget.findViewById(R.id.gh_froget_password_phone_two);
		Screens.idleUntil(() -> two.getVisibility() == View.VISIBLE, 10000);
		Forms.type(forget, R.id.gh_enter_new_password, "new6");
		Forms.type(forget, R.id.gh_confirm_new_password, "new7");
		// Differing entries produce this toast, and the reset is only confirmed after they match.
		assertEquals("The new passwords do not match.", Forms.tap(forget, R.id.gh_confirm));
		Forms.type(forget, R.id.gh_confirm_new_password, "new6");
		forget.findViewById(R.id.gh_confirm).performClick();
		// The reset ends by starting another activity, so the test waits for that start rather
		// than a toast.
		Screens.idleUntil(() -> shadowOf(forget).peekNextStartedActivity() != null, 10000);

		GhMemberLoginActivity login = Accounts.next(forget, GhMemberLoginActivity.class);
		assertTrue(forget.isFinishing());
		assertEquals("p6@example.com", ((EditText) login.findViewById(R.id.gh_account)).getText().toString());
		// Logging in with the new password returns the same user id that addMember gave, so the
		// reset changed this account's password.
		assertEquals(userid, Accounts.logIn(login, "new6").getString("userId"));
	}

	@Test
	public void resetByPhoneSendsTheCodeForTheChosenRegion() {
		StandInServer.addMember("912345678", "old6");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GhForgetPasswordActivity.class);
		GhForgetPasswordActivity forget = Robolectric.buildActivity(GhForgetPasswordActivity.class, intent).setup().get();

		// Checks run in order: the phone number first, then the region code.
		assertEquals("Please enter your phone number.", Forms.tap(forget, R.id.gh_get_verification_code));
		Forms.type(forget, R.id.gh_phone_number, "912345678");
		assertEquals("Please choose your country or region code.", Forms.tap(forget, R.id.gh_get_verification_code));
		// Area 0 of the list is shown as its name followed by its code.
		Forms.chooseArea(forget, 0);
		assertEquals("Taiwan+886", ((TextView) forget.findViewById(R.id.gh_phone_number_list)).getText().toString());
		Button getCode = forget.findViewById(R.id.gh_get_verification_code);
		getCode.performClick();
		Screens.idleUntil(() -> !getCode.isEnabled(), 10000);
		// The request body sent to /user/forgetPwdSMS carries the chosen region code.
		assertTrue(StandInServer.received("/user/forgetPwdSMS").get(0).contains("\"areacode\":\"886\""));

		String code = StandInServer.sentCode("912345678");
		// Appending a digit makes the code wrong so the failure toast appears; the right code then
		// passes.
		Forms.type(forget, R.id.gh_enter_verification_code, code + "0");
		forget.findViewById(R.id.gh_next).performClick();
		Screens.idleUntil(() -> "The verification code is wrong.".equals(ShadowToast.getTextOfLatestToast()), 10000);
		Forms.type(forget, R.id.gh_enter_verification_code, code);
		forget.findViewById(R.id.gh_next).performClick();
		View two = forget.findViewById(R.id.gh_froget_password_phone_two);
		Screens.idleUntil(() -> two.getVisibility() == View.VISIBLE, 10000);
		Forms.type(forget, R.id.gh_enter_new_password, "new6");
		Forms.type(forget, R.id.gh_confirm_new_password, "new7");
		assertEquals("The new passwords do not match.", Forms.tap(forget, R.id.gh_confirm));
		Forms.type(forget, R.id.gh_confirm_new_password, "new6");
		forget.findViewById(R.id.gh_confirm).performClick();
		Screens.idleUntil(() -> shadowOf(forget).peekNextStartedActivity() != null, 10000);
		// The next screen receives the phone number in its "name" extra.
		assertEquals("912345678", shadowOf(forget).getNextStartedActivity().getStringExtra("name"));
	}
}
