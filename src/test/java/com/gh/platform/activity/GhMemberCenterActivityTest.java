/*
 * Opens GhMemberCenterActivity for a saved member or guest through Accounts.memberCenter and
 * checks what it shows, which screens its buttons start, and what logging out leaves behind.
 * Started intents are read back from the activity's shadow instead of being run, except customer
 * service, which Accounts.next opens. The email test plays both sides of the round trip: it saves
 * the record the binding screen would write, then delivers result 201 with receiveResult. The last
 * test builds the center directly and expects only a server error alert.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.sdk.GHLib;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import server.StandInServer;

/**
 * The member center shows the account, its bindings and the gift packs, opens its
 * screens and logs out; a guest binds Facebook from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhMemberCenterActivityTest {
	/**
	 * The application context, used to read the config and the binding records.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Accounts.reset();
	}

	@Test
	public void aMemberSeesTheAccountAndLogsOut() throws Exception {
		GhMemberCenterActivity center = Accounts.memberCenter(Accounts.saved("p10@example.com", "secret10"));
		// "Not bound" and "Bind now" belong to the email row, since this member has no binding
		// record yet.
		assertTrue(Screens.texts(center).containsAll(Arrays.asList("Member center", "p10@example.com", "Log out",
				"Change password", "Email", "Not bound", "Bind now", "Starter pack", "Facebook fan pack")));
		// A member who logged in by email gets no Facebook binding row; the guest test uses that
		// row.
		assertEquals(View.GONE, center.findViewById(R.id.gh_member_center_Safety_layout_facebook).getVisibility());

		center.findViewById(R.id.gh_member_btn_loginout).performClick();
		// Logging out leaves the plain string logout under result key 7, not JSON.
		assertEquals("logout", ShadowGHPluginActivity.results.get(7));
		assertTrue(center.isFinishing());
		// Logging out also clears login-free in the saved config.
		assertFalse(GHLib.getInstance().getConfigSP(ctx).isLoginFree());
	}

	@Test
	public void theMenuOpensNoticeServiceOrdersAndPassword() throws Exception {
		GhMemberCenterActivity center = Accounts.memberCenter(Accounts.saved("p10@example.com", "secret10"));
		center.findViewById(R.id.gh_member_center_event_notice).performClick();
		// The notice screen is told by the loadUrl extra, which must be 5.
		assertEquals(5, shadowOf(center).getNextStartedActivity().getIntExtra("loadUrl", 0));
		center.findViewById(R.id.gh_member_center_customer_service).performClick();
		// Customer service is actually opened with Accounts.next, so its online view can be
		// checked.
		GhCsCenterActivity cs = Accounts.next(center, GhCsCenterActivity.class);
		assertEquals(View.VISIBLE, cs.findViewById(R.id.gh_online).getVisibility());
		center.findViewById(R.id.gh_member_center_order_inquiry).performClick();
		// getNextStartedActivity takes each intent off Robolectric's queue, so these checks must
		// follow the order of the clicks.
		assertEquals(GhOrderDetailActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		center.findViewById(R.id.gh_member_center_modify_password).performClick();
		assertEquals(GhModifyPasswordActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEmailBoundOnTheBindingScreenShowsOnReturn() throws Exception {
		GHInfoUser member = Accounts.saved("p10@example.com", "secret10");
		GhMemberCenterActivity center = Accounts.memberCenter(member);
		center.findViewById(R.id.gh_member_center_Safety_email_btn).performClick();
		// The email binding is started for a result, which is why it is read with
		// getNextStartedActivityForResult.
		ShadowActivity.IntentForResult bind = shadowOf(center).getNextStartedActivityForResult();
		assertEquals(GhLoginBindingEmailActivity.class.getName(), bind.intent.getComponent().getClassName());
		assertEquals(1, bind.intent.getIntExtra("type", 0));
		// Request code 201 matches the result code the email binding screen finishes with.
		assertEquals(201, bind.requestCode);

		// what the binding screen leaves before it answers 201 (GhLoginBindingActivityTest)
		GHBindingUserRecord record = new GHBindingUserRecord();
		record.setUserId(member.getUserid());
		record.setUserEmailName("p10@example.com");
		GHAppInfo.getInstance().saveUserBindingAccount(ctx, 3, record);
		// Delivers the 201 answer; the center then reads the saved record again and marks the
		// email Bound.
		shadowOf(center).receiveResult(bind.intent, 201, null);
		assertEquals("Bound", ((TextView) center.findViewById(R.id.gh_member_center_Safety_email)).getText().toString());
		// Tapping a bound item again only shows a message, which Forms.tap returns.
		assertEquals("This is bound already.", Forms.tap(center, R.id.gh_member_center_Safety_email_btn));
	}

	@Test
	public void aGuestBindsFacebook() throws Exception {
		GHInfoUser guest = Accounts.savedGuest(Accounts.guest("this-device"));
		GhMemberCenterActivity center = Accounts.memberCenter(guest);
		TextView facebook = center.findViewById(R.id.gh_member_center_Safety_facebook);
		assertEquals("Not bound", facebook.getText().toString());
		// A guest has no password to change, so that menu item is hidden.
		assertEquals(View.GONE, center.findViewById(R.id.gh_member_center_modify_password).getVisibility());

		center.findViewById(R.id.gh_member_center_Safety_facebook_btn).performClick();
		// One idle posts the confirmation dialog so its texts can be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Screens.texts(center).containsAll(Arrays.asList("Bind Facebook",
				"Bind your Facebook account to this guest account? You can then log in with Facebook.")));
		// gh_yes confirms. The binding then goes through the Facebook SDK and the server, so the
		// label is awaited for up to 10 s.
		ShadowDialog.getLatestDialog().findViewById(R.id.gh_yes).performClick();
		assertTrue(Screens.idleUntil(() -> "Bound".equals(facebook.getText().toString()), 10000));
		// The Facebook name stored for the guest is the SDK's LOCAL_USER_ID.
		assertEquals(LoginManager.LOCAL_USER_ID, GHAppInfo.getInstance().getUserBindingAccount(ctx, guest.getUserid()).getUserFacebookName());
	}

	@Test
	public void withoutAServerItOnlySaysSo() throws Exception {
		Accounts.saved("p10@example.com", "secret10");
		// Built without Accounts.memberCenter, so the center finds no server, shows code 310 and
		// finishes once the alert is confirmed.
		GhMemberCenterActivity center = Robolectric.buildActivity(GhMemberCenterActivity.class,
				new Intent(ctx, GhMemberCenterActivity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Screens.texts(center).contains("server is null code:310"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(center.isFinishing());
		// No /data/getGameMessage request reaches StandInServer, so the center stops before
		// loading its content.
		assertTrue(StandInServer.received("/data/getGameMessage").isEmpty());
	}
}
