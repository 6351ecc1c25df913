/*
 * Opens the framework demo and checks its first text, the four rows of its list, and that its
 * action's request reaches StandInServer within 5 s.
 */
package com.gh.platform.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.gh.testing.Accounts;
import com.gh.testing.Screens;
import com.heyyogame.cqcqdwg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The framework demo shows the app's name and its list, and its hand-made action sends its request. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void showsTheNameAndTheDemoListAndSendsTheActionsRequest() {
		Accounts.reset();
		MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = demo.findViewById(R.id.test_list);
		assertEquals("Wolo", Screens.texts(demo).get(0));
		assertEquals(4, list.getAdapter().getCount());
		// The request arrives later, so the test asserts the value idleUntil returns instead of
		// checking the server just once.
		assertTrue(Screens.idleUntil(() -> !StandInServer.received("/errorlog/sd").isEmpty(), 5000));
	}
}
