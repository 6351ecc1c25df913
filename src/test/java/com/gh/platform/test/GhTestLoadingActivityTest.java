/*
 * Clicks the three buttons of the loading-layout demo and, after each click, checks which child of
 * GHLoadingLayout is visible: the content, a progress bar, the error view with its Retry text, and
 * then the content again.
 */
package com.gh.platform.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;

import com.gh.platform.view.GHLoadingLayout;
import com.gh.testing.Screens;
import com.heyyogame.cqcqdwg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The loading-layout screen's three buttons show the content, the loading view and the error view. */
@RunWith(RobolectricTestRunner.class)
public class GhTestLoadingActivityTest {

	@Test
	public void theButtonsShowContentLoadingAndError() {
		GhTestLoadingActivity screen = Robolectric.buildActivity(GhTestLoadingActivity.class).setup().get();
		GHLoadingLayout layout = screen.findViewById(R.id.gh_loading_layout);
		assertEquals(Arrays.asList("Content"), Screens.texts(layout));
		screen.findViewById(R.id.button2).performClick();
		// The loading view shows no text, so it is found as the visible child and checked by type.
		assertTrue(shown(layout) instanceof ProgressBar);
		screen.findViewById(R.id.button3).performClick();
		assertEquals(Arrays.asList("Retry"), Screens.texts(layout));
		screen.findViewById(R.id.button).performClick();
		assertEquals(Arrays.asList("Content"), Screens.texts(layout));
	}

	/**
	 * Returns the first visible child in layout order, or null when all are hidden, which makes
	 * the instanceof check above fail.
	 */
	private static View shown(GHLoadingLayout layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
				return layout.getChildAt(i);
			}
		}
		return null;
	}
}
