/*
 * Drives the question image picker end to end. openAsking walks from the service center through
 * the question list to the ask screen, openPicker opens the picker from it, and tap selects grid
 * cells. The first test picks images, hits the limit and sends the question. The other two tests
 * cover missing storage, an empty gallery and images whose files were deleted. setUp resets
 * accounts and registers a fresh member so no test sees the last one's state.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.platform.dto.GHImageFloder;
import com.gh.testing.Accounts;
import com.gh.testing.Questions;
import com.gh.testing.Screens;
import com.gh.testing.ShadowGHPluginActivity;
import com.heyyogame.cqcqdwg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;

import server.StandInServer;

/** Picking up to three gallery images for a new question; no storage or no images. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhCsOnlineEditSelectImgActivityTest {

	@Before
	public void setUp() throws Exception {
		Accounts.reset();
		Questions.member("p15@example.com");
	}

	/** The ask screen, as the question list's edit button starts it. */
	private static ActivityController<GhCsOnlineEditActivity> openAsking() {
		// The center is started with server code "4". Its online button leads to the question
		// list, whose header edit button starts the ask screen.
		GhCsCenterActivity center = Questions.startCenter(Questions.server("4"));
		center.findViewById(R.id.gh_online).performClick();
		GhCsOnlineActivity list = Accounts.next(center, GhCsOnlineActivity.class);
		list.findViewById(R.id.gh_header_edit).performClick();
		// The ask screen is built here from the intent the list started, not through
		// Accounts.next, so that the controller is returned and tests can pause and resume it to
		// refresh the image label.
		return Robolectric.buildActivity(GhCsOnlineEditActivity.class, shadowOf(list).getNextStartedActivity()).setup();
	}

	private static GhCsOnlineEditSelectImgActivity openPicker(GhCsOnlineEditActivity edit) {
		edit.findViewById(R.id.gh_select_img).performClick();
		return Accounts.next(edit, GhCsOnlineEditSelectImgActivity.class);
	}

	private static void tap(GridView grid, int position) {
		// The cell is built by the adapter with no view to reuse, not taken from the grid's
		// laid-out children, so any position can be tapped. A tap only selects if the cell handles
		// its own click.
		grid.getAdapter().getView(position, null, grid).performClick();
	}

	@Test
	public void askingWithImagesSendsThePickedOnes() throws Exception {
		Questions.gallery();
		Questions.addImage("Camera", "a", Color.RED);
		Questions.addImage("Camera", "b", Color.GREEN);
		Questions.addImage("Camera", "c", Color.BLUE);
		String screenshot = Questions.addImage("Screenshots", "d", Color.YELLOW);
		ActivityController<GhCsOnlineEditActivity> asking = openAsking();
		GhCsOnlineEditActivity edit = asking.get();
		TextView images = edit.findViewById(R.id.gh_select_img);
		assertEquals("Add images (up to 3)", images.getText().toString());

		// picks given up with back are not kept
		GhCsOnlineEditSelectImgActivity picker = openPicker(edit);
		GridView grid = picker.findViewById(R.id.gh_gridView);
		// The grid gets its adapter some time after the picker starts, so the test waits up to 10
		// seconds before tapping.
		Screens.idleUntil(() -> grid.getAdapter() != null, 10000);
		tap(grid, 0);
		picker.findViewById(R.id.gh_back).performClick();
		// Pausing and resuming the ask screen refreshes its label. It still offers three images,
		// so the pick made before back was dropped.
		asking.pause().resume();
		assertEquals("Add images (up to 3)", images.getText().toString());

		GhCsOnlineEditSelectImgActivity picker2 = openPicker(edit);
		GridView grid2 = picker2.findViewById(R.id.gh_gridView);
		Screens.idleUntil(() -> grid2.getAdapter() != null, 10000);
		// Four images in all: three in Camera and one in Screenshots, with none picked yet.
		assertTrue(Screens.texts(picker2).containsAll(Arrays.asList("Done 0/3", "All images", "4 images")));
		tap(grid2, 0);
		tap(grid2, 1);
		tap(grid2, 2);
		// Cells 0, 1 and 2 fill the three slots, so the fourth tap is refused with a toast. Idling
		// the main looper lets that toast show.
		tap(grid2, 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("You can choose up to 3 images.", ShadowToast.getTextOfLatestToast());
		// Tapping a picked cell again unpicks it, leaving two of three.
		tap(grid2, 1);
		assertTrue(Screens.texts(picker2).contains("Done 2/3"));

		picker2.findViewById(R.id.gh_choose_dir).performClick();
		// The folder list opens in a popup window, so it is found through the application's latest
		// popup rather than the picker's own views.
		ListView dirs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gh_list);
		assertEquals(3, dirs.getAdapter().getCount());
		// Matching by folder name keeps the test independent of the order of the three entries.
		for (int i = 0; i < dirs.getAdapter().getCount(); i++) {
			if ("Screenshots".equals(((GHImageFloder) dirs.getAdapter().getItem(i)).getFolderName())) {
				dirs.performItemClick(null, i, i);
			}
		}
		assertEquals("Screenshots", ((TextView) picker2.findViewById(R.id.gh_choose_dir)).getText().toString());
		// After the switch the grid holds only the screenshot, whose item is the path addImage
		// returned.
		assertEquals(1, grid2.getAdapter().getCount());
		assertEquals(screenshot, grid2.getAdapter().getItem(0));
		// The Camera picks survive the folder switch, so this third pick makes 2 + 1 = 3 on the
		// label after confirm.
		tap(grid2, 0);
		picker2.findViewById(R.id.gh_confirm).performClick();
		assertTrue(picker2.isFinishing());
		asking.pause().resume();
		assertEquals("Images: 3 of 3", images.getText().toString());

		edit.findViewById(R.id.gh_question_type).performClick();
		// Item 2 of the question type dialog is chosen, and a title and content are filled, so the
		// commit carries all three.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		((EditText) edit.findViewById(R.id.gh_title)).setText("Screen goes black");
		((EditText) edit.findViewById(R.id.gh_content)).setText("See the pictures, please.");
		edit.findViewById(R.id.gh_commit).performClick();
		Screens.idleUntil(edit::isFinishing, 10000);
		// The first save request carries one non-empty field per picked image, file1 to file3, and
		// no file4.
		JSONObject sent = JSON.parseObject(StandInServer.received("/gameQuestion/question/save").get(0));
		assertFalse(sent.getString("file1").isEmpty());
		assertFalse(sent.getString("file2").isEmpty());
		assertFalse(sent.getString("file3").isEmpty());
		assertNull(sent.get("file4"));
	}

	@Test
	public void withoutStorageOrImagesThePickerSaysSo() throws Exception {
		// With external storage reported as removed, opening the picker only toasts, and no image
		// grid is awaited.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		GhCsOnlineEditActivity edit = openAsking().get();
		GhCsOnlineEditSelectImgActivity picker = openPicker(edit);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("The device storage is not available.", ShadowToast.getTextOfLatestToast());

		// Once Questions.gallery() has run with no image added, a new picker shows the empty
		// notice in a dialog. Its yes button closes the picker.
		Questions.gallery();
		GhCsOnlineEditSelectImgActivity empty = openPicker(edit);
		Screens.idleUntil(() -> Screens.texts(empty).contains("No images were found on this device."), 10000);
		ShadowDialog.getLatestDialog().findViewById(R.id.gh_yes).performClick();
		assertTrue(empty.isFinishing());
	}

	@Test
	public void imagesWhoseFilesAreGoneCountAsNone() throws Exception {
		Questions.gallery();
		// The image is added and its file deleted at once, so the gallery lists an entry whose
		// file is gone. The picker must treat that as no images.
		new File(Questions.addImage("Camera", "a", Color.RED)).delete();
		GhCsOnlineEditActivity edit = openAsking().get();
		GhCsOnlineEditSelectImgActivity picker = openPicker(edit);
		// the folder label tapped while no folder list exists
		picker.findViewById(R.id.gh_choose_dir).performClick();
		// The early folder tap must not stop the picker from reaching the empty notice, which is
		// awaited for up to 10 seconds.
		Screens.idleUntil(() -> Screens.texts(picker).contains("No images were found on this device."), 10000);
		assertTrue(Screens.texts(picker).contains("No images were found on this device."));
		ShadowDialog.getLatestDialog().findViewById(R.id.gh_yes).performClick();
		assertTrue(picker.isFinishing());
	}
}
