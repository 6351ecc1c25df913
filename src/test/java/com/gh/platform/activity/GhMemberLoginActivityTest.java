/*
 * Adds a member to StandInServer, reaches GhMemberLoginActivity through the login screen's gh_gh
 * button, and taps login again and again to see each refusal in turn. The refusals are an empty
 * account, an empty password, unaccepted terms, and then a wrong password reported by the server.
 * With the right password, result key 1 carries the member's id, loginType 3 and server code 4.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.gh.testing.Accounts;
import com.gh.testing.Screens;
import com.gh.testing.ShadowGHPluginActivity;
import com.heyyogame.cqcqdwg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Email/phone login from the login screen; empty fields and a wrong password are refused. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhMemberLoginActivityTest {

	@Before
	public void setUp() {
		Accounts.reset();
	}

	@Test
	public void memberLoginHandsOnTheMemberAndItsServer() {
		// addMember returns the user id that the server's login answer must carry.
		String userid = StandInServer.addMember("p3@example.com", "secret3");
		GhLoginActivity login = Accounts.next(Accounts.startSdkLogin(), GhLoginActivity.class);
		login.findViewById(R.id.gh_gh).performClick();
		GhMemberLoginActivity member = Accounts.next(login, GhMemberLoginActivity.class);

		// Each check stops at the first missing input, so the fields are filled one at a time to
		// reach the next message.
		assertEquals("Please enter your email or phone number.", tapLogin(member));
		((EditText) member.findViewById(R.id.gh_account)).setText("p3@example.com");
		assertEquals("Please enter your password.", tapLogin(member));
		((EditText) member.findViewById(R.id.gh_pssword)).setText("wrong");
		assertEquals("Please agree to the Terms of Service.", tapLogin(member));
		((CheckBox) member.findViewById(R.id.gh_check_clause)).setChecked(true);
		// With every local check passed, the request goes to the server, so the toast is awaited
		// rather than read after one idle.
		member.findViewById(R.id.gh_login).performClick();
		Screens.idleUntil(() -> "The password is wrong.".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("The password is wrong.", ShadowToast.getTextOfLatestToast());

		((EditText) member.findViewById(R.id.gh_pssword)).setText("secret3");
		member.findViewById(R.id.gh_login).performClick();
		JSONObject result = ShadowGHPluginActivity.awaitResult(1);
		assertEquals(userid, result.getJSONObject("user").getString("userId"));
		assertEquals(3, result.getJSONObject("user").getIntValue("loginType"));
		assertEquals("4", result.getJSONObject("server").getString("servercode"));
	}

	private static String tapLogin(GhMemberLoginActivity member) {
		// A single idle is enough for the local refusals, which are shown without a server call.
		member.findViewById(R.id.gh_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the newest toast; if a click showed none, the previous text would come back
		// instead.
		return ShadowToast.getTextOfLatestToast();
	}
}
