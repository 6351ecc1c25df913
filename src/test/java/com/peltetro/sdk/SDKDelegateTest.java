package com.peltetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.gh.sdk.util.GHControler;
import com.gh.testing.Screens;
import com.peltetro.wol.Wolo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKDelegateTest {

	/** G12: an invalid session is broadcast to GameReceiver, which asks the game to log in again. */
	@Test
	public void invalidSessionReachesTheGamesLogoutCallback() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity game = Robolectric.buildActivity(Wolo.class).setup().get();
		Screens.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null, 5000);
		List<String> first = new ArrayList<>();
		List<String> later = new ArrayList<>();
		SDKDelegate.getInstance().setLogoutCallBackFunc(first::add);
		SDKDelegate.getInstance().setLogoutCallBackFunc(later::add);

		GHControler.getInstance().handlerSessionIdInvalid();
		Screens.idleUntil(() -> !first.isEmpty(), 2000);

		assertEquals(1, first.size());
		assertEquals(0, later.size());
	}
}
