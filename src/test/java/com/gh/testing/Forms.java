package com.gh.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.gh.platform.app.GHAppInfo;
import com.heyyogame.cqcqdwg.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Filling in the account screens' forms as a user does. */
public final class Forms {
	private Forms() {
	}

	/** Types the text into the field with this id. */
	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Taps the view with this id and lets the screen answer; the latest toast's text. */
	public static String tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Runs the click's posted work. If this tap showed no toast, the text returned is that of
		// an earlier one.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Once the region codes (409) are loaded, opens the screen's region list from its
	 * gh_phone_number_list row and picks the entry at this position.
	 */
	public static void chooseArea(Activity screen, int position) {
		// The list stays empty until the region codes arrive, and the row opens nothing useful
		// before then.
		Screens.idleUntil(() -> !GHAppInfo.getInstance().getPhoneAreaCode(screen).isEmpty(), 10000);
		screen.findViewById(R.id.gh_phone_number_list).performClick();
		// Gives the popup 200 ms to show before its list is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.gh_listview);
		// Builds the row's view and clicks it, with the position also used as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
