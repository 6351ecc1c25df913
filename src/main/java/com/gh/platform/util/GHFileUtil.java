package com.gh.platform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Images picked for a customer-service question, shrunk and encoded for the request body.
 */
public class GHFileUtil {

	/**
	 * The image at path, re-compressed as JPEG at falling quality until it fits in maxKB (or the
	 * quality reaches 10).
	 */
	public static Bitmap getImage(String path, int maxKB) {
		// path must name a decodable image, because decodeFile returns null otherwise.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// At most nine retries, from 100 down to 10, so the result may still exceed maxKB.
		while (out.size() > maxKB * 1024 && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] bytes = out.toByteArray();
		// Decoded again so the returned bitmap carries the JPEG loss. Its pixel size is unchanged.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static String imgToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
