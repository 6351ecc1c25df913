package com.gh.platform.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import com.facebook.AccessToken;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** P28: the test app's Facebook screens, whose results reach them through GHPluginActivity and GHSDKTest. */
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
		GHUserServer server = new GHUserServer();
		server.setUserid(user.getUserid());
		server.setServercode("4");
		GHAppInfo.getInstance().saveUserServer(ctx, server);
		AccessToken.setCurrentAccessToken(new AccessToken(LoginManager.LOCAL_USER_ID, Arrays.asList("public_profile", "user_friends")));

		TestFbActivity fb = Robolectric.buildActivity(TestFbActivity.class).setup().get();
		fb.findViewById(R.id.gd_get_fb_fri_btn).performClick();
		Accounts.next(fb, GhFacebookGetInvitableFriActivity.class);
		ListView list = fb.findViewById(R.id.gd_fb_fri_listview);
		Screens.idleUntil(() -> list.getChildCount() == 2, 5000);
		assertEquals(Arrays.asList("Ann Lee", "Ben Wu"), Screens.texts(list));

		list.performItemClick(list.getChildAt(1), 1, 1);
		fb.findViewById(R.id.gd_send_fb_request_btn).performClick();
		Accounts.next(fb, GhFacebookInviteFriendsActivity.class);
		assertEquals("邀請成功", ShadowToast.getTextOfLatestToast());
		assertEquals(new HashSet<>(Collections.singletonList("100000000000003")),
				new GHFacebookInviteFriendPreferences(ctx).getInvitedFriends(user.getUserid(), "4"));
	}

	@Test
	public void theInviteCodeScreenAsksForADeferredLinkAndShowsNoneWithoutOne() {
		TestGetFbInviableCodeActivity screen = Robolectric.buildActivity(TestGetFbInviableCodeActivity.class).setup().get();
		assertTrue(Screens.texts(screen).isEmpty());
		assertEquals(null, ShadowToast.getLatestToast());
	}
}
