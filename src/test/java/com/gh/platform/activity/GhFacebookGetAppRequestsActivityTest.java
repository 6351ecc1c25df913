/*
 * Starts the app requests screen with no extra after logging out of Facebook, so the screen has to
 * log in before fetching. The result under key 16 carries code 200, the logged-in user's id and
 * the senders.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.facebook.login.LoginManager;
import com.gh.sdk.dto.DataBean;
import com.gh.testing.Accounts;
import com.gh.testing.ShadowGHPluginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;

/**
 * The game requests the player received, started as GHSDKTest.gamedreamerFbGetAppRequests
 * does, on a device not yet logged in to Facebook.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhFacebookGetAppRequestsActivityTest {

	@Before
	public void setUp() {
		Accounts.reset();
		// Logging out here is what forces the login step in the test.
		LoginManager.getInstance().logOut();
	}

	@Test
	public void itLogsInAndHandsOnEachSenderOnce() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GhFacebookGetAppRequestsActivity.class);
		GhFacebookGetAppRequestsActivity activity = Robolectric.buildActivity(GhFacebookGetAppRequestsActivity.class, intent).setup().get();

		JSONObject result = ShadowGHPluginActivity.awaitResult(16);
		assertTrue(activity.isFinishing());
		assertEquals(200, result.getIntValue("code"));
		// The reported id matches LoginManager.LOCAL_USER_ID, so it comes from the login the
		// screen just made.
		assertEquals(LoginManager.LOCAL_USER_ID, result.getString("fbUserId"));
		List<DataBean.FromBean> senders = result.getJSONArray("fromBeanSet").toJavaList(DataBean.FromBean.class);
		assertEquals(2, senders.size());
		// Two senders that also form a set of two means no sender appears twice in fromBeanSet.
		assertEquals(2, new HashSet<>(senders).size());
	}
}
