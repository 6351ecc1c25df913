/*
 * Sends game requests as a player who is logged in to the game, has server "4" saved and holds a
 * Facebook token. invite() builds GHFBFriend entries from bare ids, starts the screen with the
 * content as JSON and awaits the result under key 14. The tests check that invites are counted per
 * friend across calls and that missing text is refused with its own code.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHUserServer;
import com.gh.platform.util.GHUtil;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.invite.FacebookInviteFrisContent;
import com.gh.testing.Accounts;
import com.gh.testing.ShadowGHPluginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A Facebook game request to friends, started as GHSDKTest.gamedreamerFBInviteFriends does,
 * by a player logged in to the game and a server, and to Facebook.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhFacebookInviteFriendsActivityTest {

	@Before
	public void setUp() throws Exception {
		Accounts.reset();
		GHInfoUser user = Accounts.saved("p23@example.com", "secret23");
		GHUserServer server = new GHUserServer();
		server.setUserid(user.getUserid());
		server.setServercode("4");
		GHAppInfo.getInstance().saveUserServer(RuntimeEnvironment.getApplication(), server);
		// A current access token with public_profile and user_friends is set before any screen
		// starts, so the screen begins already logged in to Facebook.
		AccessToken.setCurrentAccessToken(new AccessToken(LoginManager.LOCAL_USER_ID, Arrays.asList("public_profile", "user_friends")));
	}

	private JSONObject invite(String title, String message, String... friendIds) {
		List<GHFBFriend> friends = new ArrayList<>();
		for (String id : friendIds) {
			GHFBFriend friend = new GHFBFriend();
			friend.setId(id);
			friends.add(friend);
		}
		// Every call awaits key 14, so clearing results first stops awaitResult from returning the
		// previous call's answer.
		ShadowGHPluginActivity.results.clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GhFacebookInviteFriendsActivity.class);
		intent.putExtra("PROXY_INTENT_DATA", GHUtil.toExtraJson(new FacebookInviteFrisContent(title, message, friends)));
		GhFacebookInviteFriendsActivity activity = Robolectric.buildActivity(GhFacebookInviteFriendsActivity.class, intent).setup().get();
		assertTrue(activity.isFinishing());
		return ShadowGHPluginActivity.awaitResult(14);
	}

	@Test
	public void anInviteCountsOnlyTheFriendsNotInvitedBefore() {
		// Both ids are new, so numOfInvited is 2, and myFBId is the token's user id.
		JSONObject first = invite("Wolo", "Come and play", "AVkgCara0001", "AVkgDan00002");
		assertEquals(200, first.getIntValue("code"));
		assertEquals(2, first.getIntValue("numOfInvited"));
		assertEquals(LoginManager.LOCAL_USER_ID, first.getString("myFBId"));

		// One of these ids was invited by the first call, so only the other counts: numOfInvited
		// is 1 and invitedFriendsIdList holds just the new id. allInvitedFriendsIdList lists both
		// ids sent in this request.
		JSONObject second = invite("Wolo", "Come and play", "AVkgDan00002", "AVkgEve00003");
		assertEquals(200, second.getIntValue("code"));
		assertEquals(1, second.getIntValue("numOfInvited"));
		assertEquals(Arrays.asList("AVkgEve00003"), second.getJSONArray("invitedFriendsIdList").toJavaList(String.class));
		assertEquals(Arrays.asList("AVkgDan00002", "AVkgEve00003"), second.getJSONArray("allInvitedFriendsIdList").toJavaList(String.class));

		// An id invited earlier brings back code 201 with a count of 0 and no invitedFriendsIdList
		// at all.
		JSONObject again = invite("Wolo", "Come and play", "AVkgCara0001");
		assertEquals(201, again.getIntValue("code"));
		assertEquals(0, again.getIntValue("numOfInvited"));
		assertNull(again.get("invitedFriendsIdList"));
	}

	@Test
	public void aMissingTitleOrMessageIsRefusedWithItsCode() {
		// No title gives 401 and a title without a message gives 402. Because both fields are null
		// in the first call, the title is checked before the message.
		assertEquals(401, invite(null, null).getIntValue("code"));
		assertEquals(402, invite("Wolo", null).getIntValue("code"));
	}
}
