/*
 * Starts the test app and exercises its buttons. At start the app requests two permissions with
 * request code 303 and opens the SDK login only after both are granted. The login button then
 * leads through the SDK login to a guest login, and the member-center and single-pay buttons use
 * that guest's user id and server code. The last test calls GHSDKTest's member center directly and
 * checks that its logout reaches the listener passed in.
 */
package com.gh.platform.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.gh.platform.activity.GhLoginActivity;
import com.gh.platform.activity.GhMemberCenterActivity;
import com.gh.platform.activity.GhSdkLoginActivity;
import com.gh.platform.activity.GhSingleGooglePlayActivity;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.testing.Accounts;
import com.gh.testing.Screens;
import com.heyyogame.cqcqdwg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashMap;

/** The test app's start and its buttons' jobs, whose results reach it through GHPluginActivity and GHSDKTest. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
	/**
	 * The two permissions the app requests, in the order it requests them.
	 */
	private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@Before
	public void setUp() {
		Accounts.reset();
	}

	@Test
	public void startAsksTheTwoPermissionsThenOpensTheSdkLogin() {
		TestActivity app = Robolectric.buildActivity(TestActivity.class).setup().get();
		ShadowActivity.PermissionsRequest asked = shadowOf(app).getLastRequestedPermission();
		assertEquals(303, asked.requestCode);
		assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked.requestedPermissions));
		// Robolectric records the permission request as a started activity with this action;
		// taking it off the queue lets the next check see that nothing else was started.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
		// No SDK login may start before the permissions are answered.
		assertNull(shadowOf(app).peekNextStartedActivity());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		// The result is delivered by hand because Robolectric does not answer the request by
		// itself, and both entries have to be granted before the login opens.
		app.onRequestPermissionsResult(303, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertEquals(GhSdkLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Screens.texts(app).containsAll(Arrays.asList("Login", "Member center", "Single pay")));
	}

	@Test
	public void loginButtonLogsAGuestInWhomTheOtherButtonsUse() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		TestActivity app = Robolectric.buildActivity(TestActivity.class).setup().get();
		app.findViewById(R.id.gh_login).performClick();
		// No account is saved here, so the SDK login passes on to the plain login screen.
		GhLoginActivity login = Accounts.next(Accounts.next(app, GhSdkLoginActivity.class), GhLoginActivity.class);
		// gh_sw leads to a confirmation dialog whose positive button logs in as a guest.
		login.findViewById(R.id.gh_sw).performClick();
		Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The role info for user 10000001 appears only after the guest login has completed, so the
		// test waits up to 15 s for it.
		Screens.idleUntil(() -> GHLib.getInstance().getRoleInfo(app, "10000001") != null, 15000);
		assertEquals("4295032099", GHLib.getInstance().getRoleInfo(app, "10000001").getRoleId());

		app.findViewById(R.id.gh_member_center).performClick();
		Intent center = shadowOf(app).getNextStartedActivity();
		assertEquals(GhMemberCenterActivity.class.getName(), center.getComponent().getClassName());
		// The member center gets the logged-in user id and server code in the PROXY_INTENT_DATA
		// map, and server code 4 is the one the guest ended up on.
		HashMap<?, ?> params = (HashMap<?, ?>) center.getSerializableExtra("PROXY_INTENT_DATA");
		assertEquals("10000001", params.get("userId"));
		assertEquals("4", params.get("serverCode"));
		app.findViewById(R.id.gh_single_pay).performClick();
		assertEquals(GhSingleGooglePlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMemberCentersLogoutReachesTheMemberListener() throws Exception {
		GHInfoUser user = Accounts.saved("p28@example.com", "secret28");
		// A one-element array lets the lambda set a flag that the test reads afterwards, since a
		// local captured by a lambda must be effectively final.
		boolean[] loggedOut = {false};
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", user.getUserid());
		// Any built activity works as the caller here; the lambda is the member listener that the
		// center has to call on logout.
		GHSDKTest.getIntance().gamedreamerGameCenter(Robolectric.buildActivity(Activity.class).setup().get(), params, () -> loggedOut[0] = true);
		Accounts.memberCenter(user).findViewById(R.id.gh_member_btn_loginout).performClick();
		assertTrue(loggedOut[0]);
	}
}
