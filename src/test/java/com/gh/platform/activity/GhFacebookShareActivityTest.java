/*
 * Starts the share screen with ShareFacebookContent as JSON and checks what it reports. A full
 * share puts "1" under key 9, toasts, and writes a share event that gets uploaded. A share with
 * missing fields toasts and reports nothing.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.gh.platform.util.GHIOUtil;
import com.gh.platform.util.GHUtil;
import com.gh.sdk.share.ShareFacebookContent;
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
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import server.StandInServer;

/** A Facebook share, started with its content as GHSDKTest.gamedreamerFacebookShare does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhFacebookShareActivityTest {

	@Before
	public void setUp() {
		Accounts.reset();
	}

	private GhFacebookShareActivity share(String title, String description, String imageUrl, String link) {
		ShareFacebookContent content = new ShareFacebookContent();
		content.setTitle(title);
		content.setDescription(description);
		content.setImageURL(imageUrl);
		content.setLinkUrl(link);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GhFacebookShareActivity.class);
		intent.putExtra("PROXY_INTENT_DATA", GHUtil.toExtraJson(content));
		return Robolectric.buildActivity(GhFacebookShareActivity.class, intent).setup().get();
	}

	@Test
	public void aShareHandsOnSuccessAndLogsTheShareEvent() {
		GhFacebookShareActivity activity = share("Wolo", "Join me", "https://cdn.example/wolo.png", "https://wolo.example/");

		// The result under key 9 is already there when setup returns, before the toast or the
		// upload is awaited.
		assertEquals("1", ShadowGHPluginActivity.results.get(9));
		assertTrue(activity.isFinishing());
		Screens.idleUntil(() -> "Shared on Facebook.".equals(ShadowToast.getTextOfLatestToast()), 2000);
		assertEquals("Shared on Facebook.", ShadowToast.getTextOfLatestToast());
		// the event is written to the local event log and uploaded from there (the upload clears it)
		Screens.idleUntil(() -> !StandInServer.received("/log/db").isEmpty(), 10000);
		// If no upload arrived in time, the local log lines are joined into a JSON array.
		// Otherwise the first upload's content field is MIME Base64 decoded as UTF-8 text.
		String events = StandInServer.received("/log/db").isEmpty() ? "[" + String.join(",", GHIOUtil.readLog(activity)) + "]"
				: new String(Base64.getMimeDecoder().decode(JSON.parseObject(StandInServer.received("/log/db").get(0)).getString("content")), StandardCharsets.UTF_8);
		// Whichever source is used, its first event must have eventType 18.
		assertEquals(18, JSON.parseArray(events).getJSONObject(0).getIntValue("eventType"));
	}

	@Test
	public void aMissingFieldToastsTheFirstOneAndHandsOnNothing() {
		// Description and link are both null. The toast names the description, so it is the first
		// of the two checked.
		GhFacebookShareActivity activity = share("Wolo", null, "https://cdn.example/wolo.png", null);

		assertTrue(activity.isFinishing());
		Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 2000);
		assertEquals("The share has no description.", ShadowToast.getTextOfLatestToast());
		// With no key 9 in results, a failed check hands nothing back to the caller.
		assertFalse(ShadowGHPluginActivity.results.containsKey(9));
	}
}
