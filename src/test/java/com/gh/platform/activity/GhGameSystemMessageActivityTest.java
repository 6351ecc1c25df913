/*
 * Opens the member center for a saved member and waits for its message badge to count two unread,
 * then opens the first message from the list. The badge drops to one, the row's unread mark is
 * hidden, and the detail screen shows the full text. Opening the same row again leaves the count
 * at one, and a fresh member center reads one as well.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.gh.platform.view.MessageView;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.testing.Accounts;
import com.gh.testing.Screens;
import com.gh.testing.ShadowGHPluginActivity;
import com.heyyogame.cqcqdwg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The member center counts the unread system messages; one opened from the list shows in
 * full and is counted read there, then and on the next visit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhGameSystemMessageActivityTest {

	@Before
	public void setUp() {
		Accounts.reset();
	}

	@Test
	public void aMessageOpenedIsCountedRead() throws Exception {
		GHInfoUser member = Accounts.saved("p21@example.com", "secret21");
		GhMemberCenterActivity center = Accounts.memberCenter(member);
		MessageView badge = center.findViewById(R.id.gh_member_btn_info);
		// The count arrives after the center loads, so it is polled for up to 10 seconds.
		assertTrue(Screens.idleUntil(() -> badge.getCount() == 2, 10000));

		badge.performClick();
		GhGameSystemMessageActivity list = Accounts.next(center, GhGameSystemMessageActivity.class);
		assertTrue(Screens.texts(list).containsAll(Arrays.asList("System messages", "Welcome", "Maintenance notice")));
		ListView rows = list.findViewById(R.id.gh_listview);
		rows.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, badge.getCount());
		// The unread mark is hidden with INVISIBLE, so it keeps its space in the row.
		assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.gh_unread).getVisibility());
		GhGameSystemMessageDetailActivity detail = Accounts.next(list, GhGameSystemMessageDetailActivity.class);
		assertTrue(Screens.texts(detail).containsAll(Arrays.asList("Welcome", "Welcome to the game! Bind your account to keep your progress safe.")));

		rows.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A second open of a message already read does not lower the count again.
		assertEquals(1, badge.getCount());
		MessageView later = Accounts.memberCenter(member).findViewById(R.id.gh_member_btn_info);
		// A new center reads the count afresh, so one unread here means the read state outlived
		// the first screen.
		assertTrue(Screens.idleUntil(() -> later.getCount() == 1, 10000));
	}
}
