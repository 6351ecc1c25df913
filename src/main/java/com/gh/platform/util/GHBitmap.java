package com.gh.platform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.gh.sdk.util.GHLibConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The guest ("trial") account card: an image with the account's credentials, kept on external
 * storage beside the SDK's databases so the player can find it again, and shown as the guest
 * login-type icon.
 */
public class GHBitmap {

	public static Bitmap getTrialBitmap(Context context) {
		// Null when no card has been saved yet or the file does not decode.
		return BitmapFactory.decodeFile(trialFile(context).getAbsolutePath());
	}

	/**
	 * The card of a guest account bound to a phone or email: that account name.
	 */
	public static void newSaveTrialAccountBitmap(Context context, String account) {
		save(context, account);
	}

	/**
	 * The card of a new guest account: its id and password.
	 */
	public static void newSaveTrialUIDBitmap(Context context, String showId, String pwd) {
		save(context, "UID: " + showId, "PWD: " + pwd);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
		return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
	}

	public static int getFontHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so descent - ascent is the full glyph height.
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	private static File trialFile(Context context) {
		// One card per package: each save overwrites the previous account's card.
		return new File(GHLibConfig.GAME_FILE_PATH + context.getPackageName(), "gh_trial.png");
	}

	private static void save(Context context, String... lines) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(32);
		int lineHeight = getFontHeight(paint);
		// Height is all lines plus 16 px above and below. For example, two lines at 38 px each
		// give 108 px.
		Bitmap bitmap = Bitmap.createBitmap(480, lineHeight * lines.length + 32, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		for (int i = 0; i < lines.length; i++) {
			// drawText takes the baseline. Subtracting the negative ascent puts line i's top at 16
			// + i line heights.
			canvas.drawText(lines[i], 16, 16 + lineHeight * i - paint.getFontMetrics().ascent, paint);
		}
		File file = trialFile(context);
		// Creates the folder on first save. If it cannot, the write fails and only the stack trace
		// is printed.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
