/*
 * Checks that starting the game activity opens the version check for a result and that this check
 * shows its loading text. The test grants two permissions and builds the game activity. It then
 * waits until the game has started an activity for a result and checks that activity's class and
 * request code. Finally it builds that activity from the same intent and checks the loading text
 * and the visibility of the text's container.
 */
package com.peltetro.wol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gh.sdk.activity.GhCheckVersionActivity;
import com.gh.sdk.util.ActivityCode;
import com.gh.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WoloTest {

	@Test
	public void startingTheGameOpensTheVersionCheckWithItsLayoutBound() {
		// Both permissions are granted before the game activity is built, so its setup already
		// finds them held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity game = Robolectric.buildActivity(Wolo.class).setup().get();
		// The peek leaves the started intent queued, so the get on the next line still finds it.
		Screens.idleUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null, 5000);
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertNotNull(started);
		assertEquals(GhCheckVersionActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(ActivityCode.REQUEST_CODE, started.requestCode);

		// The version check is built from the very intent the game sent, so it receives that
		// intent's extras.
		Activity check = Robolectric.buildActivity(GhCheckVersionActivity.class, started.intent).setup().get();
		// The id is looked up by its name at run time instead of through a generated resource
		// constant.
		TextView text = check.findViewById(check.getResources().getIdentifier("gh_loading_text", "id", check.getPackageName()));
		assertEquals("Checking for updates…", text.getText().toString());
		// This checks the text's container, because a visible text inside a hidden parent would
		// still not show.
		assertEquals(View.VISIBLE, ((View) text.getParent()).getVisibility());
	}
}
