/*
 * Checks that the terms screen, opened with the loadUrl extra set to 4, shows its title and points
 * its web view at a page chosen by the language stored in the SDK config; openTerms stores the
 * language, builds the screen and returns the URL its web view last loaded.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gh.sdk.GHLib;
import com.gh.testing.Screens;
import com.heyyogame.cqcqdwg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The terms page shows its title and loads the terms page of the chosen language. */
@RunWith(RobolectricTestRunner.class)
public class GhProtocolActivityTest {

	@Test
	public void loadsTheTermsOfTheSetLanguage() {
		// Each call stores a new language and then builds a new screen, so en_US and zh_TW are
		// checked on separate screens and lead to the en and cn paths of the same page.
		assertEquals("https://www.game-portal.example/fi/en/index.html?sou=1", openTerms("en_US"));
		assertEquals("https://www.game-portal.example/fi/cn/index.html?sou=1", openTerms("zh_TW"));
	}

	private String openTerms(String language) {
		Context ctx = RuntimeEnvironment.getApplication();
		GHLib.getInstance().getConfigSP(ctx).setLanguage(language);
		Intent intent = new Intent(ctx, GhProtocolActivity.class).putExtra("loadUrl", 4);
		GhProtocolActivity page = Robolectric.buildActivity(GhProtocolActivity.class, intent).setup().get();
		assertTrue(Screens.texts(page).contains("Terms of Service"));
		// The web view is taken as the first child of this container, so it has to sit at index 0
		// for the cast and the URL lookup to work.
		ViewGroup box = page.findViewById(R.id.gh_webview_layout);
		return shadowOf((WebView) box.getChildAt(0)).getLastLoadedUrl();
	}
}
