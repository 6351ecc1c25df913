package com.gh.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.platform.activity.GhSdkLoginActivity;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.util.GHLibConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.StandInServer;

/** Test setup for the login jobs: a clean stand-in server and device, saved accounts, the next screen. */
public final class Accounts {
	private Accounts() {
	}

	/**
	 * Starts the stand-in server and empties it; forgets the results handed on and the account
	 * copies on external storage, which outlive a test.
	 */
	public static void reset() {
		StandInServer.start();
		StandInServer.reset();
		ShadowGHPluginActivity.results.clear();
		if (GHLibConfig.GAME_FILE_PATH != null) {
			delete(new File(GHLibConfig.GAME_FILE_PATH));
		}
	}

	/**
	 * A member account on the stand-in that this device logged in to before: its session saved as
	 * the current user (quick login on) and in the login records, as a member login leaves them.
	 */
	public static GHInfoUser saved(String username, String password) throws Exception {
		StandInServer.addMember(username, password);
		JSONObject login = post("https://user.platform.example/user/phEmailLogin",
				"username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"));
		GHInfoUser user = new GHInfoUser();
		user.setUserid(login.getString("userid"));
		user.setShowname(username);
		user.setLoginType(login.getIntValue("currentType"));
		user.setSessionid(login.getString("sessionid"));
		user.setToken(login.getString("token"));
		save(user);
		return user;
	}

	/** Saves the user as the current one (quick login on) and in the login records. */
	public static void save(GHInfoUser user) {
		GHLib.getInstance().saveUserInfo(RuntimeEnvironment.getApplication(), user);
		GHUserRecordInfo record = new GHUserRecordInfo();
		record.setUserId(user.getUserid());
		record.setUserName(user.getShowname());
		record.setUserLoginType(user.getLoginType());
		record.setUserSessionid(user.getSessionid());
		GHAppInfo.getInstance().saveUserRecord(RuntimeEnvironment.getApplication(), record);
	}

	/** Starts the SDK login as GHSDKTest.gamedreamerLogin does and lets its first step run. */
	public static GhSdkLoginActivity startSdkLogin() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GhSdkLoginActivity.class);
		GhSdkLoginActivity sdk = Robolectric.buildActivity(GhSdkLoginActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return sdk;
	}

	/** Builds the screen the activity started last, which must be of the given class. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static JSONObject post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
