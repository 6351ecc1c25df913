/*
 * Starts the app invite screen directly with serialized invite content and reads the result it
 * reports under key 15. A valid link yields code 200 with "Success", and a null link yields 400.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.gh.platform.util.GHUtil;
import com.gh.sdk.invite.FacebookAppInviteContent;
import com.gh.testing.Accounts;
import com.gh.testing.ShadowGHPluginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A Facebook app invite, started with its content as GHSDKTest.gamedreamerFBAppInvite does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhFacebookAppInviteActivityTest {

	@Before
	public void setUp() {
		Accounts.reset();
	}

	private JSONObject appInvite(String appLinkUrl) {
		FacebookAppInviteContent content = new FacebookAppInviteContent(appLinkUrl, "https://cdn.example/wolo.png", "Welcome gift", "WOLO10");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GhFacebookAppInviteActivity.class);
		// The content travels as JSON in the PROXY_INTENT_DATA extra, built by GHUtil.toExtraJson.
		intent.putExtra("PROXY_INTENT_DATA", GHUtil.toExtraJson(content));
		GhFacebookAppInviteActivity activity = Robolectric.buildActivity(GhFacebookAppInviteActivity.class, intent).setup().get();
		// The activity finishes within setup, so the result is awaited after it is gone rather
		// than read from it.
		assertTrue(activity.isFinishing());
		return ShadowGHPluginActivity.awaitResult(15);
	}

	@Test
	public void anInviteHandsOnSuccess() {
		JSONObject result = appInvite("https://fb.me/wolo");
		assertEquals(200, result.getIntValue("code"));
		assertEquals("Success", result.getString("msg"));
	}

	@Test
	public void anInviteWithoutAnAppLinkIsRefused() {
		assertEquals(400, appInvite(null).getIntValue("code"));
	}
}
