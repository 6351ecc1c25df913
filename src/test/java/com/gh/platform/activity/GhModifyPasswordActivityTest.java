/*
 * Builds GhModifyPasswordActivity for a saved member and walks through its checks: an empty
 * current password, new passwords that differ, a current password the server rejects, and then a
 * valid change. The last step logs in directly against the phEmailLogin endpoint with the new
 * password and expects code 1000. That checks the change on the server, not just on the screen.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

/** The logged-in member changes the password; a wrong current password is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhModifyPasswordActivityTest {

	@Before
	public void setUp() {
		Accounts.reset();
	}

	@Test
	public void theNewPasswordIsTheOneThatLogsIn() throws Exception {
		Accounts.saved("p11@example.com", "old11");
		// as GhMemberCenterActivity starts it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GhModifyPasswordActivity.class);
		GhModifyPasswordActivity modify = Robolectric.buildActivity(GhModifyPasswordActivity.class, intent).setup().get();
		// Forms.tap clicks and returns the message the click shows; an empty current field is
		// refused first.
		assertEquals("Please enter your current password.", Forms.tap(modify, R.id.gh_confirm));
		Forms.type(modify, R.id.gh_enter_original_password, "old11");
		Forms.type(modify, R.id.gh_enter_new_password, "new11");
		Forms.type(modify, R.id.gh_confirm_new_password, "new12");
		// The mismatch is caught before any request is sent.
		assertEquals("The new passwords do not match.", Forms.tap(modify, R.id.gh_confirm));

		// All three fields are typed again, so only the current password is wrong.
		Forms.type(modify, R.id.gh_enter_original_password, "wrong");
		Forms.type(modify, R.id.gh_enter_new_password, "new11");
		Forms.type(modify, R.id.gh_confirm_new_password, "new11");
		modify.findViewById(R.id.gh_confirm).performClick();
		Screens.idleUntil(() -> "The old password is wrong.".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// After the refusal, the screen stays open for another try.
		assertFalse(modify.isFinishing());

		// Only the current password is corrected; the new pair from before still match.
		Forms.type(modify, R.id.gh_enter_original_password, "old11");
		modify.findViewById(R.id.gh_confirm).performClick();
		assertTrue(Screens.idleUntil(modify::isFinishing, 10000));
		// The form body encodes the @ as %40. Code 1000 is what a successful login returns here.
		assertEquals(1000, Accounts.post("https://user.platform.example/user/phEmailLogin",
				"username=p11%40example.com&password=new11").getIntValue("code"));
	}
}
