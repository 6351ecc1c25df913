package com.heyyogame.cqcqdwg;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.gh.platform.test.TestActivity;
import com.gh.testing.Screens;
import com.peltetro.wol.Wolo;

import server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): with the servers' stand-in up, launches a program as a device would, prints the visible texts
 * of its first screen and writes a PNG of it to target/screenshots. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	/** The game: Wolo starts the SDK, which opens its version-check screen. */
	@Test
	public void wolo() throws Exception {
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// Granted up front, as on a device where the user already agreed.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity game = Robolectric.buildActivity(Wolo.class).setup().get();
		// Waits up to 5 s. peek leaves the intent queued for the get below; get removes it.
		Screens.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null, 5000);
		Intent next = shadowOf(game).getNextStartedActivity();
		// The screen is built from the intent itself, so its extras reach it as they would on a
		// device.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		show(screen, "wolo");
	}

	/** The plugin's test app: TestActivity, with its permissions granted, inits the plugin and starts its auto login. */
	@Test
	public void testApp() throws Exception {
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		Screens.idleUntil(() -> shadowOf(test).peekNextStartedActivity() != null, 5000);
		// Only the class name of the auto login screen is printed. The test app's own screen is
		// the one shown.
		System.out.println("== auto login started: " + shadowOf(test).peekNextStartedActivity().getComponent().getClassName());
		show(test, "testapp");
	}

	/**
	 * The window spans 360×640 dp at xhdpi, 2 pixels per dp, so the PNG is about 720×1280 pixels.
	 * NATIVE graphics mode is what makes draw() produce real pixels.
	 */
	static void show(Activity screen, String name) throws Exception {
		System.out.println("== " + screen.getClass().getName());
		for (String text : Screens.texts(screen)) {
			System.out.println(text);
		}
		System.out.println("== PNG: " + Screens.png(screen, name).getAbsolutePath());
	}
}
