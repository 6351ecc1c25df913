/*
 * Runs the friend list screen in two modes after logging out of Facebook. friends() starts it,
 * waits up to 5 seconds for a result under key 13, and parses that result as a JSON array of
 * GHFBFriend. With no extra the screen returns three invitable friends; with
 * GetFBFriendsMode.GET_FRIENDS it returns two friends who play.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.facebook.login.LoginManager;
import com.gh.platform.util.GHUtil;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.invite.GetFBFriendsMode;
import com.gh.testing.Accounts;
import com.gh.testing.Screens;
import com.gh.testing.ShadowGHPluginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The Facebook friend lists, started as GHSDKTest.gamedreamerFBGetInvitableFriList (no extra)
 * and gamedemaerFBGetFriList (the mode as JSON) do, on a device not yet logged in to Facebook.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhFacebookGetInvitableFriActivityTest {

	@Before
	public void setUp() {
		Accounts.reset();
		LoginManager.getInstance().logOut();
	}

	private List<GHFBFriend> friends(String extra) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GhFacebookGetInvitableFriActivity.class);
		// A null extra leaves PROXY_INTENT_DATA unset, which is the invitable-friends case.
		if (extra != null) {
			intent.putExtra("PROXY_INTENT_DATA", extra);
		}
		GhFacebookGetInvitableFriActivity activity = Robolectric.buildActivity(GhFacebookGetInvitableFriActivity.class, intent).setup().get();
		// The results map is polled here instead of using awaitResult, since this result is a JSON
		// array, not an object.
		Screens.idleUntil(() -> ShadowGHPluginActivity.results.containsKey(13), 5000);
		assertTrue(activity.isFinishing());
		return JSON.parseArray(ShadowGHPluginActivity.results.get(13), GHFBFriend.class);
	}

	@Test
	public void withoutAModeItLogsInAndHandsOnTheInvitableFriends() {
		List<GHFBFriend> friends = friends(null);
		assertEquals(3, friends.size());
		assertEquals("Cara Lin", friends.get(0).getName());
		assertEquals("https://graph.facebook.com/AVkgCara0001/picture", friends.get(0).getPictureUrl());
	}

	@Test
	public void theFriendsModeHandsOnTheFriendsWhoPlayEvenWhenItHadToLogIn() {
		// The mode goes as its enum name in JSON. The forced login must not lose it, so the two
		// playing friends still come back.
		List<GHFBFriend> friends = friends(GHUtil.toExtraJsonWithEnumToString(GetFBFriendsMode.GET_FRIENDS));
		assertEquals(2, friends.size());
		assertEquals("100000000000002", friends.get(0).getId());
		assertEquals("Ann Lee", friends.get(0).getName());
	}
}
