package com.gh.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: run the main looper while background work finishes, read and draw what a screen shows. */
public final class Screens {
	private Screens() {
	}

	/** Runs the main looper until the condition holds or the time is up; returns the condition. */
	public static boolean idleUntil(BooleanSupplier done, long millis) {
		// The looper is idled before the first check, so a condition that already holds returns
		// without sleeping.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				// Real time passes here, so background threads such as Volley's can answer.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
			// The paused main looper's clock moves on 10 ms, so delayed posts come due along with
			// the real time.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
		}
	}

	/** The texts of the shown TextViews (buttons included) under the view, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	/** The activity's visible texts, then those of the dialog on top, if one shows. */
	public static List<String> texts(Activity activity) {
		List<String> out = texts(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.addAll(texts(dialog.getWindow().getDecorView()));
		}
		return out;
	}

	private static void collect(View v, List<String> out) {
		// GONE and INVISIBLE views are skipped with their whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so labels that have not been filled in add no blank entries.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Draws the activity, and the dialog on top if one shows, into target/screenshots/<name>.png. */
	public static File png(Activity activity, String name) throws Exception {
		View view = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, which a view that has not been laid out
		// reports.
		Bitmap bmp = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		view.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View top = dialog.getWindow().getDecorView();
			// Dims the screen under the dialog with black at alpha 128 of 255, about half.
			canvas.drawARGB(128, 0, 0, 0);
			// Centres the dialog. For example, a 720-pixel-wide bitmap and a 600-pixel-wide dialog
			// give an x offset of 60.
			canvas.translate((bmp.getWidth() - top.getWidth()) / 2f, (bmp.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		// Relative to the working directory, the project root under Maven.
		File dir = new File("target/screenshots");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
