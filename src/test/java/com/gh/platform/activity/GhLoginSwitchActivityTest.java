/*
 * Saves two email members, starts the SDK login, and follows the saved-account dialog into
 * GhLoginSwitchActivity. The test opens the account list in a popup, deletes the first row through
 * its confirm dialog, and checks the toast, the emptied selection and the record count in
 * GHAppInfo. It then picks the remaining row and plays, expecting the older account and its server
 * under result key 1.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gh.platform.app.GHAppInfo;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.testing.Accounts;
import com.gh.testing.ShadowGHPluginActivity;
import com.heyyogame.cqcqdwg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Switching from the saved-account tip to the account list, deleting one account, playing with the other. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhLoginSwitchActivityTest {
	/**
	 * The application context, used to read the saved account records after the delete.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Accounts.reset();
	}

	@Test
	public void quickLoginWithTheAccountLeftAfterDeletingOne() throws Exception {
		GHInfoUser older = Accounts.saved("older@example.com", "secret5");
		// Saved last, this account is the one the switcher shows first.
		Accounts.saved("newer@example.com", "secret5");
		GhSdkLoginActivity sdk = Accounts.startSdkLogin();
		// With saved accounts, the SDK login shows a dialog, and its gh_loading_btn leads to the
		// switcher.
		ShadowDialog.getLatestDialog().findViewById(R.id.gh_loading_btn).performClick();
		GhLoginSwitchActivity switcher = Accounts.next(sdk, GhLoginSwitchActivity.class);
		TextView chosen = switcher.findViewById(R.id.gh_switch_text);
		assertEquals("newer@example.com", chosen.getText().toString());

		switcher.findViewById(R.id.gh_switch_text_btn).performClick();
		// The list lives in the latest popup window, not in the activity, so it is reached through
		// the application's shadow.
		ListView accounts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gh_listview);
		assertEquals(2, accounts.getAdapter().getCount());
		// Row 0 is the shown newer account: deleting it empties the selection, and the older
		// account becomes the only row.
		row(accounts, 0).findViewById(R.id.gh_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.gh_tips_delete).performClick();
		// Idling lets the delete finish and its toast appear before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("The account was deleted.", ShadowToast.getTextOfLatestToast());
		assertEquals("", chosen.getText().toString());
		// Only one saved record is left.
		assertEquals(1, GHAppInfo.getInstance().getUserRecord(ctx).size());

		// With one row left, position 0 is the older account.
		row(accounts, 0).performClick();
		assertEquals("older@example.com", chosen.getText().toString());
		// Playing hands on the chosen account with no further prompt.
		switcher.findViewById(R.id.gh_play).performClick();
		JSONObject result = ShadowGHPluginActivity.awaitResult(1);
		assertEquals(older.getUserid(), result.getJSONObject("user").getString("userId"));
		assertEquals("S4 Ember", result.getJSONObject("server").getString("servername"));
	}

	private static View row(ListView list, int position) {
		// Builds a row from the adapter rather than from the ListView's children, so the test does
		// not depend on what the list has laid out; clicks work through the listeners the adapter
		// sets on that view.
		return list.getAdapter().getView(position, null, list);
	}
}
