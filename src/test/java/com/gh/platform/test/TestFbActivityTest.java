/*
 * Drives the test app's Facebook screens with a current access token set by the test. It lists the
 * friends who play and invites the checked one, then lists the friends who do not play yet and
 * invites two more. Each invite is recorded per user id and server code in
 * GHFacebookInviteFriendPreferences. A second test checks that an invite code is delivered only
 * when a deferred app link exists, both to the HYSDK callback and in the code screen's toast.
 */
package com.gh.platform.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.facebook.AccessToken;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.gh.platform.activity.GhFacebookGetInvitableFriActivity;
import com.gh.platform.activity.GhFacebookInviteFriendsActivity;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHUserServer;
import com.gh.platform.util.GHFacebookInviteFriendPreferences;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.testing.Accounts;
import com.gh.testing.Screens;
import com.heyyogame.cqcqdwg.R;
import com.hy.sdk.HYSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The test app's Facebook screens, whose results reach them through GHPluginActivity and GHSDKTest. */
@RunWith(RobolectricTestRunner.class)
public class TestFbActivityTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Accounts.reset();
	}

	@Test
	public void theFriendsWhoPlayAreListedAndTheCheckedOneInvited() throws Exception {
		GHInfoUser user = Accounts.saved("p28@example.com", "secret28");
		// Invites are stored per user id and server code, so the server is saved with code 4
		// before any invite is sent.
		GHUserServer server = new GHUserServer();
		server.setUserid(user.getUserid());
		server.setServercode("4");
		GHAppInfo.getInstance().saveUserServer(ctx, server);
		// The token grants public_profile and user_friends, the permissions the friend lists are
		// requested under.
		AccessToken.setCurrentAccessToken(new AccessToken(LoginManager.LOCAL_USER_ID, Arrays.asList("public_profile", "user_friends")));

		TestFbActivity fb = Robolectric.buildActivity(TestFbActivity.class).setup().get();
		fb.findViewById(R.id.gd_get_fb_fri_btn).performClick();
		// Each button opens a helper activity whose answer fills the list on the test app's own
		// screen.
		Accounts.next(fb, GhFacebookGetInvitableFriActivity.class);
		ListView list = fb.findViewById(R.id.gd_fb_fri_listview);
		// The list is filled later, so the test waits for its two rows to appear.
		Screens.idleUntil(() -> list.getChildCount() == 2, 5000);
		assertEquals(Arrays.asList("Ann Lee", "Ben Wu"), Screens.texts(list));

		// A tap on the second row checks it, and idling the main looper applies the check before
		// the request is sent.
		list.performItemClick(list.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		fb.findViewById(R.id.gd_send_fb_request_btn).performClick();
		Accounts.next(fb, GhFacebookInviteFriendsActivity.class);
		assertEquals("邀請成功", ShadowToast.getTextOfLatestToast());
		// Only the checked friend's id is recorded once the invite screen reports success.
		assertEquals(new HashSet<>(Collections.singletonList("100000000000003")),
				new GHFacebookInviteFriendPreferences(ctx).getInvitedFriends(user.getUserid(), "4"));

		// the friends who do not play yet: Cara Lin ticked on her box, Eve Chen by a tap on her row
		fb.findViewById(R.id.gd_get_fb_invialbe_fri_btn).performClick();
		Accounts.next(fb, GhFacebookGetInvitableFriActivity.class);
		Screens.idleUntil(() -> list.getChildCount() == 3, 5000);
		// Rows 0 and 2 of the three are checked, and the middle one is left out.
		list.getChildAt(0).findViewById(R.id.gd_fb_adapter_checkbox).performClick();
		list.performItemClick(list.getChildAt(2), 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		fb.findViewById(R.id.gd_send_fb_request_btn).performClick();
		Accounts.next(fb, GhFacebookInviteFriendsActivity.class);
		// The second invite adds to the stored set instead of replacing it, giving three ids in
		// all.
		assertEquals(new HashSet<>(Arrays.asList("100000000000003", "AVkgCara0001", "AVkgEve00003")),
				new GHFacebookInviteFriendPreferences(ctx).getInvitedFriends(user.getUserid(), "4"));
	}

	@Test
	public void theInviteCodeComesFromTheDeferredLinkOnlyWhenThereIsOne() {
		// Collects every code the callback receives, across both calls.
		List<String> codes = new ArrayList<>();
		HYSDK.facebookGetPromotionDetailsCode(ctx, codes::add);
		Robolectric.buildActivity(TestGetFbInviableCodeActivity.class).setup();
		// With no deferred link, neither the callback nor the code screen produces anything, so no
		// toast has been shown.
		assertEquals(null, ShadowToast.getLatestToast());

		AppLinkData.setDeferredAppLink("FBAD60");
		// The finally resets the static deferred link even if a call throws, so the link cannot
		// carry over into later tests.
		try {
			HYSDK.facebookGetPromotionDetailsCode(ctx, codes::add);
			Robolectric.buildActivity(TestGetFbInviableCodeActivity.class).setup();
		} finally {
			AppLinkData.setDeferredAppLink(null);
		}
		// Only the second call, made while the link was set, delivered a code.
		assertEquals(List.of("FBAD60"), codes);
		assertEquals("GetFbInviableCodeActivity code:FBAD60", ShadowToast.getTextOfLatestToast());
	}
}
