/*
 * Robolectric tests for a question's conversation screen. Each case sets up a member, asks a
 * question through Questions and opens the screen, either from a row of the list or straight from
 * an intent. The cases cover replying, messages that arrive by polling, the back-press prompt and
 * star rating on open questions, the missing reply bar on closed ones, and sending picked images
 * that open in the pager. A screen built by open is kept so tearDown can pause and stop it.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.gh.platform.view.GHStarBar;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.testing.Accounts;
import com.gh.testing.Questions;
import com.gh.testing.Screens;
import com.gh.testing.ShadowGHPluginActivity;
import com.heyyogame.cqcqdwg.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;

import server.StandInServer;

/** A question's conversation: replying, new messages by polling, images, rating the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhCsOnlineDetailActivityTest {
	/**
	 * A member made fresh in setUp; the tests pass it to Questions to ask, reply and rate as that
	 * user.
	 */
	private GHInfoUser user;
	/**
	 * Set only by open; it stays null when a case fails before a screen is built, which tearDown
	 * checks for.
	 */
	private ActivityController<GhCsOnlineDetailActivity> screen;

	@Before
	public void setUp() throws Exception {
		Accounts.reset();
		user = Questions.member("p15@example.com");
	}

	/** Stops the conversation's 10-s polling, as leaving the screen does. */
	@After
	public void tearDown() {
		if (screen != null) {
			screen.pause().stop();
		}
	}

	private GhCsOnlineDetailActivity open(Intent intent) {
		// setup() runs create, start and resume, so loading and polling begin at once.
		screen = Robolectric.buildActivity(GhCsOnlineDetailActivity.class, intent).setup();
		GhCsOnlineDetailActivity detail = screen.get();
		// The adapter is only set once the first message load returns, so its presence marks the
		// screen as ready.
		Screens.idleUntil(() -> messages(detail).getAdapter() != null, 10000);
		return detail;
	}

	/** The conversation, as a row of the question list opens it. */
	private GhCsOnlineDetailActivity openQuestion() {
		GhCsCenterActivity center = Questions.startCenter(Questions.server("4"));
		center.findViewById(R.id.gh_online).performClick();
		GhCsOnlineActivity list = Accounts.next(center, GhCsOnlineActivity.class);
		ListView rows = list.findViewById(R.id.gh_listview);
		Screens.idleUntil(() -> rows.getAdapter().getCount() > 0, 10000);
		// Clicking row 0 makes the list start the detail screen; the started intent is read back
		// rather than run, then built through open so tearDown can stop it.
		rows.performItemClick(null, 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(GhCsOnlineDetailActivity.class.getName(), intent.getComponent().getClassName());
		return open(intent);
	}

	private static ListView messages(Activity detail) {
		return detail.findViewById(R.id.gh_listview);
	}

	private static View message(Activity detail, int position) {
		ListView list = messages(detail);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void aReplyIsAnsweredAndRatingTheAnswerClosesTheQuestion() throws Exception {
		Questions.ask(user, "Lost my sword", "My sword is gone after the update.");
		GhCsOnlineDetailActivity detail = openQuestion();
		// The question itself plus the automatic acknowledgement make two messages.
		assertEquals(2, messages(detail).getAdapter().getCount());
		assertTrue(Screens.texts(message(detail, 0)).contains("My sword is gone after the update."));
		assertTrue(Screens.texts(message(detail, 1)).contains("Thank you. We have received your message about \"Lost my sword\"."));

		((EditText) detail.findViewById(R.id.gh_edit)).setText("It was the Ember Blade.");
		detail.findViewById(R.id.gh_submit).performClick();
		// A count of 4 means the reply sits at index 2 with one more message after it.
		Screens.idleUntil(() -> messages(detail).getAdapter().getCount() == 4, 10000);
		assertTrue(Screens.texts(message(detail, 2)).contains("It was the Ember Blade."));

		detail.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// Back on an open question asks whether it was answered, instead of closing the screen.
		assertTrue(Screens.texts(detail).contains("Has your question been answered?"));
		ShadowDialog.getLatestDialog().findViewById(R.id.gh_yes).performClick();
		Screens.idleUntil(() -> Screens.texts(detail).contains("Please rate our answer"), 5000);
		GHStarBar stars = ShadowDialog.getLatestDialog().findViewById(R.id.gh_rating);
		// Touches only register on a bar that has been laid out, so the test waits for a nonzero
		// width.
		Screens.idleUntil(() -> stars.getWidth() > 0, 5000);
		long now = SystemClock.uptimeMillis();
		// The touch lands at 70% of the bar's width, which the server later receives as mark 4.
		stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, 10, 0));
		stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, stars.getWidth() * 0.7f, 10, 0));
		Screens.idleUntil(detail::isFinishing, 10000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Thank you for your rating.", ShadowToast.getTextOfLatestToast());
		assertEquals("4", JSON.parseObject(StandInServer.received("/gameQuestion/question/mark").get(0)).getString("mark"));
	}

	@Test
	public void aClosedQuestionTakesNoReplyAndAsksForNoRating() throws Exception {
		// Rating the question 5 before the screen opens makes it closed.
		Questions.rate(user, Questions.ask(user, "Lost my sword", "My sword is gone after the update."), 5);
		GhCsOnlineDetailActivity detail = openQuestion();
		// A closed question hides the reply bar, and back closes the screen at once with no
		// prompt.
		assertEquals(View.GONE, detail.findViewById(R.id.gh_bottom).getVisibility());
		detail.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.isFinishing());
		assertFalse(Screens.texts(detail).contains("Has your question been answered?"));
	}

	@Test
	public void messagesSentElsewhereArriveWithinTenSeconds() throws Exception {
		long gqid = Questions.ask(user, "Lost my sword", "My sword is gone after the update.");
		// Built straight from status 1 and the question id, without going through the list.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GhCsOnlineDetailActivity.class)
				.putExtra(GhCsOnlineDetailActivity.EXTRA_STATUS, 1).putExtra(GhCsOnlineDetailActivity.EXTRA_QUID, gqid);
		GhCsOnlineDetailActivity detail = open(intent);
		// This reply is made away from the screen, so it can only arrive by polling; 15 s leaves
		// room for one full 10-s poll.
		Questions.reply(user, gqid, "Sent from my tablet.");
		assertTrue(Screens.idleUntil(() -> messages(detail).getAdapter().getCount() == 4, 15000));
		assertTrue(Screens.texts(message(detail, 2)).contains("Sent from my tablet."));
	}

	@Test
	public void imagesSentInTheConversationOpenInThePager() throws Exception {
		Questions.gallery();
		Questions.addImage("Camera", "a", Color.RED);
		Questions.addImage("Camera", "b", Color.GREEN);
		Questions.ask(user, "Lost my sword", "My sword is gone after the update.");
		GhCsOnlineDetailActivity detail = openQuestion();
		detail.findViewById(R.id.gh_selectImg).performClick();
		Intent picking = shadowOf(detail).peekNextStartedActivityForResult().intent;
		GhCsOnlineEditSelectImgActivity picker = Accounts.next(detail, GhCsOnlineEditSelectImgActivity.class);
		GridView grid = picker.findViewById(R.id.gh_gridView);
		Screens.idleUntil(() -> grid.getAdapter() != null, 10000);
		// The counter starts at 0 with a maximum of 3 images.
		assertTrue(Screens.texts(picker).contains("Send 0/3"));
		grid.getAdapter().getView(0, null, grid).performClick();
		grid.getAdapter().getView(1, null, grid).performClick();
		picker.findViewById(R.id.gh_confirm).performClick();
		Screens.idleUntil(picker::isFinishing, 10000);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

		// Passes the picker's result back as the answer to the image request, which sends the two
		// images as a new message.
		shadowOf(detail).receiveResult(picking, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		Screens.idleUntil(() -> messages(detail).getAdapter().getCount() == 4, 10000);
		View sent = message(detail, 2);
		// Two images were picked, so the second slot is shown and the third stays hidden.
		assertEquals(View.VISIBLE, sent.findViewById(R.id.gh_img2).getVisibility());
		assertEquals(View.GONE, sent.findViewById(R.id.gh_img3).getVisibility());
		sent.findViewById(R.id.gh_img2).performClick();
		GhCsImagePagerActivity pager = Accounts.next(detail, GhCsImagePagerActivity.class);
		// Clicking the second image opens the pager on image 2 of 2.
		assertTrue(Screens.texts(pager).contains("2/2"));
		// Glide fades from the placeholder to the image it fetched from the server
		ImageView shown = pager.findViewById(R.id.gh_pager).findViewById(R.id.gh_image);
		// The image has loaded once the transition's second layer is a Glide bitmap rather than
		// the placeholder.
		assertTrue(Screens.idleUntil(() -> shown.getDrawable() instanceof TransitionDrawable
				&& ((TransitionDrawable) shown.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable, 15000));
	}
}
