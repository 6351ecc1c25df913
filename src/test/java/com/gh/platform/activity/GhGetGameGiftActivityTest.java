/*
 * Takes the first gift pack from a member center's grid, reads its serial on the gift screen and
 * copies it, then opens the same pack again. The second visit shows a disabled "Taken" button and
 * names the serial already taken.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.gh.testing.Accounts;
import com.gh.testing.Forms;
import com.gh.testing.Screens;
import com.gh.testing.ShadowGHPluginActivity;
import com.heyyogame.cqcqdwg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A gift pack from the member center gives its serial number, which copies; a second time it is taken. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhGetGameGiftActivityTest {

	@Before
	public void setUp() {
		Accounts.reset();
	}

	@Test
	public void aGiftPackGivesItsSerialOnce() throws Exception {
		GhMemberCenterActivity center = Accounts.memberCenter(Accounts.saved("p20@example.com", "secret20"));
		GridView gifts = center.findViewById(R.id.gh_gridview);
		gifts.performItemClick(null, 0, 0);
		GhGetGameGiftActivity gift = Accounts.next(center, GhGetGameGiftActivity.class);
		TextView serial = gift.findViewById(R.id.gh_get_gift_serial_number);
		// The serial text is filled once the gift request returns, so the test waits up to 10
		// seconds for it to be non-empty.
		assertTrue(Screens.idleUntil(() -> serial.length() > 0, 10000));
		assertTrue(Screens.texts(gift).containsAll(Arrays.asList("Gift pack", "Starter pack", "Content: Gold x1000, Energy potion x5", "Copy")));
		// The "Serial number: " prefix is cut off the label to get the bare serial, which must
		// start with "GIFT11-".
		String num = serial.getText().toString().substring("Serial number: ".length());
		assertTrue(num.startsWith("GIFT11-"));

		assertEquals("The serial number was copied.", Forms.tap(gift, R.id.gh_gift_btn));
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard's first clip item holds exactly the bare serial, without the label prefix.
		assertEquals(num, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		gifts.performItemClick(null, 0, 0);
		GhGetGameGiftActivity again = Accounts.next(center, GhGetGameGiftActivity.class);
		Button button = again.findViewById(R.id.gh_gift_btn);
		// On the second visit, the button turning disabled shows the pack was reported as already
		// taken.
		assertTrue(Screens.idleUntil(() -> !button.isEnabled(), 10000));
		assertEquals("Taken", button.getText().toString());
		// The text repeats the serial from the first visit, so the same serial comes back rather
		// than a new one.
		assertEquals("You have already taken this gift pack: " + num,
				((TextView) again.findViewById(R.id.gh_get_gift_serial_number)).getText().toString());
	}
}
