package com.gh.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.gh.platform.activity.GhCsCenterActivity;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Test setup for the customer-service jobs: a member playing a role, questions asked on the
 * stand-in server, the CS center started as GHSDKTest.gamedreamerCs does, and the device's gallery.
 */
public final class Questions {
	private static final String CS = "https://customer.sampleplay.example/gameQuestion/";

	private Questions() {
	}

	/** A saved member account (Accounts.saved) whose role the game has set, as setRoleData leaves it. */
	public static GHInfoUser member(String username) throws Exception {
		GHInfoUser user = Accounts.saved(username, "secret15");
		GHRoleIdInfo role = new GHRoleIdInfo();
		role.setUserId(user.getUserid());
		role.setRoleId("9001");
		role.setRoleName("Ember Knight");
		GHLib.getInstance().saveRoleInfo(RuntimeEnvironment.getApplication(), role);
		return user;
	}

	/** Asks a question straight on the stand-in (as from another device); returns its id. */
	public static long ask(GHInfoUser user, String title, String text) throws Exception {
		// The text is Base64-encoded, then URL-encoded, because Base64's +, / and = would
		// otherwise be read as form syntax.
		Accounts.post(CS + "question/save", session(user) + "&type=1&title=" + enc(title) + "&content=" + enc(base64(text)));
		JSONObject list = Accounts.post(CS + "question/list", session(user));
		// The first entry listed is taken as the question just asked.
		return list.getJSONArray("data").getJSONObject(0).getLongValue("gqid");
	}

	/** Replies to a question straight on the stand-in (as from another device). */
	public static void reply(GHInfoUser user, long gqid, String text) throws Exception {
		Accounts.post(CS + "answer/save", session(user) + "&qpid=" + gqid + "&content=" + enc(base64(text)));
	}

	/** Rates (and so closes) a question straight on the stand-in (as from another device). */
	public static void rate(GHInfoUser user, long gqid, int mark) throws Exception {
		Accounts.post(CS + "question/mark", session(user) + "&qpid=" + gqid + "&mark=" + mark);
	}

	/** Starts the CS center as GHSDKTest.gamedreamerCs does: the params map as PROXY_INTENT_DATA; null for none. */
	public static GhCsCenterActivity startCenter(HashMap<String, String> params) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GhCsCenterActivity.class);
		if (params != null) {
			Bundle bundle = new Bundle();
			// A HashMap is Serializable, so the map goes into the bundle whole under the key the
			// proxy uses.
			bundle.putSerializable("PROXY_INTENT_DATA", params);
			intent.putExtras(bundle);
		}
		GhCsCenterActivity center = Robolectric.buildActivity(GhCsCenterActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return center;
	}

	public static HashMap<String, String> server(String serverCode) {
		HashMap<String, String> params = new HashMap<>();
		params.put("serverCode", serverCode);
		return params;
	}

	/** Mounts the device's storage and gives it a gallery (MediaStore), empty until images are added. */
	public static void gallery() {
		// Mounted, so the public DCIM folder below can be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registered under MediaStore's authority, so every MediaStore query and insert in the
		// test reaches this provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** Saves a small JPEG in DCIM/folder and adds it to the gallery, as a camera app does; returns its path. */
	public static String addImage(String folder, String name, Color color) throws Exception {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
		// Its result is ignored: a folder that already exists is fine.
		dir.mkdirs();
		File file = new File(dir, name + ".jpg");
		// 64 × 48 pixels in one colour. RGB without alpha, since the JPEG writer can't store an
		// alpha channel.
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 48; y++) {
				img.setRGB(x, y, color.getRGB());
			}
		}
		ImageIO.write(img, "jpg", file);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getPath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return file.getPath();
	}

	private static String session(GHInfoUser user) throws Exception {
		return "sessionid=" + enc(user.getSessionid()) + "&token=" + enc(user.getToken()) + "&gamecode=cqcqdwg";
	}

	private static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes());
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** The device's image gallery: the rows inserted, queried by MIME type (selection "mime_type=? or ..."). */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Rows are kept in memory in insertion order and last only as long as this provider
		 * instance.
		 */
		private final List<ContentValues> images = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			images.add(values);
			// The row's URI ends in its 1-based position, e.g. /1 for the first image.
			return Uri.withAppendedPath(uri, String.valueOf(images.size()));
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
			for (ContentValues v : images) {
				// The selection text is ignored. With no arguments every row matches; otherwise a
				// row matches if its MIME type equals any argument.
				if (selectionArgs == null || Arrays.asList(selectionArgs).contains(v.getAsString(MediaStore.Images.Media.MIME_TYPE))) {
					cursor.addRow(new Object[] {v.getAsString(MediaStore.Images.Media.DATA), v.getAsString(MediaStore.Images.Media.MIME_TYPE)});
				}
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
