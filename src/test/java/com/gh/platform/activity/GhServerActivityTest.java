/*
 * Opens the server chooser for a saved user, passing the user id in the PROXY_INTENT_DATA map, and
 * waits for the grid adapter that marks the end of loading. Picking a group in the list changes
 * the servers in the grid. Tapping a server under maintenance only shows its notice and leaves the
 * chooser open, while an open server is handed on as result 2 and finishes the screen. A second
 * test saves a server for the user and reads it back with its code and address.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.dto.GHUserServer;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.testing.Accounts;
import com.gh.testing.Screens;
import com.gh.testing.ShadowGHPluginActivity;
import com.heyyogame.cqcqdwg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashMap;

/** Choosing a server for a user id; a server under maintenance only shows its notice. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhServerActivityTest {

	@Before
	public void setUp() {
		Accounts.reset();
	}

	@Test
	public void choosingAnOpenServerHandsItOn() throws Exception {
		GHInfoUser user = Accounts.saved("p12@example.com", "secret12");
		Context ctx = RuntimeEnvironment.getApplication();
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", user.getUserid());
		// The screen reads its parameters as a serializable HashMap under this key.
		Intent intent = new Intent(ctx, GhServerActivity.class).putExtra("PROXY_INTENT_DATA", params);
		GhServerActivity screen = Robolectric.buildActivity(GhServerActivity.class, intent).setup().get();
		GridView grid = screen.findViewById(R.id.gh_gridview);
		// The grid has no adapter until the server list arrives, so its presence shows that
		// loading is done.
		Screens.idleUntil(() -> grid.getAdapter() != null, 10000);
		assertTrue(Screens.texts(screen).containsAll(Arrays.asList("Choose a server", "Recommended", "Server 01-10", "S4 Ember", "S3 Storm")));

		ListView groups = screen.findViewById(R.id.gh_listview);
		// Position 1 selects the second group, the one that holds S2 Tide and S1 Dawn as used
		// below.
		groups.performItemClick(null, 1, 1);
		tap(grid, "S2 Tide");
		// The maintenance dialog is shown through the main looper, so the looper is idled before
		// its text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Screens.texts(screen).contains("S2 Tide is under maintenance until 12:00 (UTC+8)."));
		// Closing the notice must leave the chooser open so another server can still be picked.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		assertFalse(screen.isFinishing());

		tap(grid, "S1 Dawn");
		JSONObject server = ShadowGHPluginActivity.awaitResult(2);
		assertEquals("1", server.getString("servercode"));
		assertEquals("S1 Dawn", server.getString("servername"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theSavedServerIsReadBackWithItsAddress() throws Exception {
		GHInfoUser user = Accounts.saved("p12@example.com", "secret12");
		Context ctx = RuntimeEnvironment.getApplication();
		// Of these constructor arguments, only the server code and the address are checked after
		// the round trip through saveUserServer and getServer.
		GHServerInfo info = new GHServerInfo("cqcqdwg", "1", "9001", "127.0.0.1", 1, "S1 Dawn", "", false, false);
		GHAppInfo.getInstance().saveUserServer(ctx, new GHUserServer(user.getUserid(), info));
		GHUserServer server = GHAppInfo.getInstance().getServer(ctx);
		assertEquals("1", server.getServercode());
		assertEquals("127.0.0.1", server.getAddress());
	}

	/**
	 * Finds a server by the name GHServerInfo gives and clicks it, using its adapter position as
	 * both position and id; for example, an item at index 3 is clicked as position 3 with id 3.
	 */
	private static void tap(GridView grid, String name) {
		ListAdapter servers = grid.getAdapter();
		for (int i = 0; i < servers.getCount(); i++) {
			if (name.equals(((GHServerInfo) servers.getItem(i)).getServerName())) {
				grid.performItemClick(null, i, i);
				return;
			}
		}
		// A missing name fails the test at once instead of leaving it with no click made.
		throw new AssertionError(name + " is not shown");
	}
}
