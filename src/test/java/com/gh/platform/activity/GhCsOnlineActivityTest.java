/*
 * Robolectric tests for the question list and the ask form. The list is reached through the
 * center, opened with server code "4", and the online help button. One case asks a question from
 * the empty-list dialog and checks the saved request and the new row. Another case walks the
 * form's checks in order, and a third shows that an expired session closes the list with a toast.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.testing.Accounts;
import com.gh.testing.Questions;
import com.gh.testing.Screens;
import com.gh.testing.ShadowGHPluginActivity;
import com.heyyogame.cqcqdwg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Base64;

import server.StandInServer;

/** The list of the user's questions, and asking one (type, title, text). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhCsOnlineActivityTest {

	@Before
	public void setUp() {
		Accounts.reset();
	}

	/**
	 * Opens the list the way a user does: the center with server code "4", then the online help
	 * button. The list is the activity that click started.
	 */
	private static GhCsOnlineActivity openList() {
		GhCsCenterActivity center = Questions.startCenter(Questions.server("4"));
		center.findViewById(R.id.gh_online).performClick();
		return Accounts.next(center, GhCsOnlineActivity.class);
	}

	@Test
	public void theFirstEmptyListOffersToAskAndTheAnsweredQuestionIsListed() throws Exception {
		Questions.member("p15@example.com");
		GhCsOnlineActivity list = openList();
		// The empty-list dialog appears only after the list request returns, so the test waits up
		// to 10 s for it to show.
		Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
		assertTrue(Screens.texts(list).contains("No questions yet. Tap to ask one."));
		ShadowDialog.getLatestDialog().findViewById(R.id.gh_empty).performClick();
		// Kept so the edit screen's result can later be delivered back to the list as the answer
		// to this request.
		Intent asking = shadowOf(list).peekNextStartedActivityForResult().intent;
		GhCsOnlineEditActivity edit = Accounts.next(list, GhCsOnlineEditActivity.class);

		edit.findViewById(R.id.gh_question_type).performClick();
		// Item index 2 shows "Bug report" and is sent as type "3" (the checks below), so the sent
		// type is the index plus one.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("Bug report", ((EditText) edit.findViewById(R.id.gh_question_type)).getText().toString());
		((EditText) edit.findViewById(R.id.gh_title)).setText("Game stops at level 3");
		((EditText) edit.findViewById(R.id.gh_content)).setText("The game closes when the boss appears.");
		edit.findViewById(R.id.gh_commit).performClick();
		Screens.idleUntil(edit::isFinishing, 10000);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// The saved request is JSON, and its content field travels as Base64, read back here with
		// the MIME decoder.
		JSONObject sent = JSON.parseObject(StandInServer.received("/gameQuestion/question/save").get(0));
		assertEquals("3", sent.getString("type"));
		// The server code "4" passed to the center travels with the question.
		assertEquals("4", sent.getString("servercode"));
		assertEquals("9001", sent.getString("roleId"));
		assertEquals("The game closes when the boss appears.", new String(Base64.getMimeDecoder().decode(sent.getString("content"))));

		// Delivering RESULT_OK back to the list makes it reload, so the new question shows up as
		// its single row.
		shadowOf(list).receiveResult(asking, Activity.RESULT_OK, new Intent());
		ListView rows = list.findViewById(R.id.gh_listview);
		Screens.idleUntil(() -> rows.getAdapter().getCount() == 1, 10000);
		// The row shows the title, the Answered status and a reply count of 1.
		assertTrue(Screens.texts(rows.getAdapter().getView(0, null, rows)).containsAll(Arrays.asList("Game stops at level 3", "Answered", "Replies: 1")));
	}

	@Test
	public void askingChecksTheFormBeforeSending() throws Exception {
		Questions.member("p15@example.com");
		GhCsOnlineActivity list = openList();
		list.findViewById(R.id.gh_header_edit).performClick();
		GhCsOnlineEditActivity edit = Accounts.next(list, GhCsOnlineEditActivity.class);
		EditText title = edit.findViewById(R.id.gh_title);
		EditText content = edit.findViewById(R.id.gh_content);

		// The checks run in a fixed order and each commit stops at the first failure: type chosen,
		// title present, title length, then the percent sign.
		assertEquals("Please choose a question type.", commit(edit));
		edit.findViewById(R.id.gh_question_type).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Please enter a title.", commit(edit));
		title.setText("Login");
		content.setText("I cannot log in since yesterday.");
		// "Login" is 5 characters, one short of the minimum of 6, so the length check fails even
		// with the content filled in.
		assertEquals("The title must be 6 to 50 characters long.", commit(edit));
		title.setText("Login fails");
		content.setText("100% sure");
		// "Login fails" is 11 characters and passes; "100% sure" then fails only on its % sign.
		assertEquals("The question may not contain %.", commit(edit));
		// None of the four refused commits reached the server.
		assertTrue(StandInServer.received("/gameQuestion/question/save").isEmpty());
	}

	@Test
	public void anExpiredSessionClosesTheList() throws Exception {
		GHInfoUser user = Questions.member("p15@example.com");
		// The session id the server knows no longer matches the saved one, so the list request
		// comes back as expired.
		user.setSessionid("expired");
		Accounts.save(user);
		GhCsOnlineActivity list = openList();
		Screens.idleUntil(list::isFinishing, 10000);
		assertTrue(list.isFinishing());
		// Idles the main looper so a toast posted as the list closes is shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Please log in again.", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Clicks commit, runs pending main-thread work and returns the latest toast. If a click shows
	 * no toast, the previous text comes back, so each check should expect a different message.
	 */
	private static String commit(GhCsOnlineEditActivity edit) {
		edit.findViewById(R.id.gh_commit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}
}
