package com.gh.testing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.peltetro.sdk.SDKDelegate;
import com.peltetro.sdkInterface.RoleInfo;
import com.peltetro.wol.Wolo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Test setup for the game side: the game started as a device starts it, and the SDK screens it opens. */
public final class Game {
	private Game() {
	}

	/** Starts Wolo with a clean stand-in server and lets the SDK's start (version check, plugin) finish. */
	public static Wolo start() {
		Accounts.reset();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Wolo game = Robolectric.buildActivity(Wolo.class).setup().get();
		Activity check = next(game);
		Screens.idleUntil(check::isFinishing, 8000);
		return game;
	}

	/** Builds the activity that `from` started last, waiting for it a little. */
	public static Activity next(Activity from) {
		// The next screen may be started by posted work, so this waits up to 5 s for it.
		Screens.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 5000);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		try {
			// The class comes from the intent's component, so any screen, the plugin's proxies
			// included, can be built.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A class that can't be found fails the test rather than being thrown as a checked
			// exception.
			throw new AssertionError(e);
		}
	}

	/** A guest login as a player does it: doSdkLogin, then a guest login on the proxied login screen; returns the login JSON. */
	public static String loginAsGuest(Wolo game) {
		List<String> got = new ArrayList<>();
		// The callback collects the login JSON the game would receive.
		SDKDelegate.getInstance().doSdkLogin(got::add, 0, 0);
		// Two hops: the screen the game starts, then the login screen that screen starts.
		Activity login = next(next(game));
		view(login, "gh_sw").performClick();
		Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000);
		// Confirms the guest login dialog. The JSON arrives after this, within 5 s.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idleUntil(() -> !got.isEmpty(), 5000);
		return got.get(0);
	}

	/** A player in the game: logged in as a guest, kingdom 3 chosen and role r9 "Arthur" set. */
	public static void player(Wolo game) {
		loginAsGuest(game);
		SDKDelegate.getInstance().chooseServer("3");
		// Choosing the server starts a check screen, which must finish before the role is set.
		Activity check = next(game);
		Screens.idleUntil(check::isFinishing, 5000);
		RoleInfo role = new RoleInfo();
		role.setPid("r9");
		role.setPlayerName("Arthur");
		role.setPlayerLevel("7");
		role.setIsNew("0");
		role.setKingdom("3");
		SDKDelegate.getInstance().setRoleData(role);
		// Never true, so this only runs the loopers for 100 ms, letting setRoleData's posted work
		// complete.
		Screens.idleUntil(() -> false, 100);
	}

	/** A view of a proxied plugin screen, found by name in the plugin's resources. */
	public static View view(Activity host, String name) {
		// Plugin screens' ids live in com.gh.platform's resources, not in the host's R, so they
		// are looked up by name.
		return host.findViewById(host.getResources().getIdentifier(name, "id", "com.gh.platform"));
	}
}
