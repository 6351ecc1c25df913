/*
 * Robolectric tests for the customer service center and its email screen. Opened with a server
 * code, the center shows both email and online help. Opened from the login screen, it hides online
 * help, and with empty params it shows the 401 message. The email case clicks once with no mail
 * app installed, then registers one for mailto and checks the intent that is started.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import com.gh.testing.Accounts;
import com.gh.testing.Questions;
import com.gh.testing.Screens;
import com.gh.testing.ShadowGHPluginActivity;
import com.heyyogame.cqcqdwg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.HashMap;

/** The CS center (online help only with a server code) and writing to customer service by email. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhCsCenterActivityTest {

	@Before
	public void setUp() {
		// Clears account state before each case, since the login-screen case starts its own SDK
		// login.
		Accounts.reset();
	}

	@Test
	public void mailOpensAnEmailAppToTheServiceAddress() {
		GhCsCenterActivity center = Questions.startCenter(Questions.server("4"));
		assertTrue(Screens.texts(center).containsAll(Arrays.asList("Customer service", "Email", "Online help")));
		center.findViewById(R.id.gh_email).performClick();
		GhCsEmailActivity email = Accounts.next(center, GhCsEmailActivity.class);

		email.findViewById(R.id.gh_open).performClick();
		// Runs pending main-thread work so that the not-found text is on screen before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Screens.texts(email).contains("No email app was found on this device."));

		// A made-up mail app whose activity answers ACTION_SENDTO for the mailto scheme. The
		// DEFAULT category is added because implicit activity intents only match filters that
		// carry it.
		ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(mailApp);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("mailto");
		pm.addIntentFilterForActivity(mailApp, filter);
		email.findViewById(R.id.gh_open).performClick();
		// The second click now resolves to the registered app, so the started intent can be read
		// back and checked.
		Intent sent = shadowOf(email).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sent.getAction());
		assertEquals("mailto:support@sampleplay.example", sent.getDataString());
	}

	@Test
	public void theLoginScreensCsButtonOpensTheCenterWithoutOnlineHelp() {
		GhLoginActivity login = Accounts.next(Accounts.startSdkLogin(), GhLoginActivity.class);
		login.findViewById(R.id.gh_cs).performClick();
		GhCsCenterActivity center = Accounts.next(login, GhCsCenterActivity.class);
		assertEquals(View.VISIBLE, center.findViewById(R.id.gh_email).getVisibility());
		// From the login screen no server code is given, so email stays visible and online help is
		// gone.
		assertEquals(View.GONE, center.findViewById(R.id.gh_online).getVisibility());
	}

	@Test
	public void paramsWithoutAServerCodeAreRefused() {
		// An empty map lacks the server code, so the center reports code 401.
		GhCsCenterActivity center = Questions.startCenter(new HashMap<String, String>());
		assertTrue(Screens.texts(center).contains("Some settings are missing. code:401"));
	}
}
