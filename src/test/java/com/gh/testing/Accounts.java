package com.gh.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.platform.activity.GhLoginActivity;
import com.gh.platform.activity.GhMemberCenterActivity;
import com.gh.platform.activity.GhMemberLoginActivity;
import com.gh.platform.activity.GhSdkLoginActivity;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.dto.GHUserServer;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.util.GHLibConfig;
import com.heyyogame.cqcqdwg.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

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
		// The server must be running before it can be emptied.
		StandInServer.start();
		StandInServer.reset();
		ShadowGHPluginActivity.results.clear();
		// Skipped while the path is null, as new File(null) throws.
		if (GHLibConfig.GAME_FILE_PATH != null) {
			// Removes the whole tree, including the database copies that would otherwise bring
			// back a user saved by an earlier test.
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

	/** A guest account that another device (machine id) made: the stand-in's tourLogin answer (userid, showid, randomPwd...). */
	public static JSONObject guest(String machineid) throws Exception {
		return post("https://login.example/user/tourLogin", "machineid=" + URLEncoder.encode(machineid, "UTF-8"));
	}

	/** The guest's session (a tourLogin answer) saved as this device's current user, as a guest login leaves it. */
	public static GHInfoUser savedGuest(JSONObject login) {
		GHInfoUser user = new GHInfoUser();
		user.setUserid(login.getString("userid"));
		user.setShowname(login.getString("showname"));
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

	/**
	 * Opens the member center for the user on server 1 (saved as the server screen leaves it), as
	 * GHSDKTest.gamedreamerGameCenter starts it, and lets the gift packs load.
	 */
	public static GhMemberCenterActivity memberCenter(GHInfoUser user) {
		GHUserServer server = new GHUserServer();
		server.setUserid(user.getUserid());
		server.setServercode("1");
		GHAppInfo.getInstance().saveUserServer(RuntimeEnvironment.getApplication(), server);
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", user.getUserid());
		params.put("serverCode", "1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GhMemberCenterActivity.class).putExtra("PROXY_INTENT_DATA", params);
		GhMemberCenterActivity center = Robolectric.buildActivity(GhMemberCenterActivity.class, intent).setup().get();
		GridView gifts = center.findViewById(R.id.gh_gridview);
		// The gift packs load in the background; the grid only gets its adapter once they arrive,
		// within 10 s.
		Screens.idleUntil(() -> gifts.getAdapter() != null, 10000);
		return center;
	}

	/** Starts the SDK login as GHSDKTest.gamedreamerLogin does and lets its first step run. */
	public static GhSdkLoginActivity startSdkLogin() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GhSdkLoginActivity.class);
		GhSdkLoginActivity sdk = Robolectric.buildActivity(GhSdkLoginActivity.class, intent).setup().get();
		// Runs the work the screen posted on creation, its first step.
		shadowOf(Looper.getMainLooper()).idle();
		return sdk;
	}

	/** Opens the member login as a user does: the SDK login, then the login screen's email/phone entry. */
	public static GhMemberLoginActivity openMemberLogin() {
		GhLoginActivity login = next(startSdkLogin(), GhLoginActivity.class);
		login.findViewById(R.id.gh_gh).performClick();
		return next(login, GhMemberLoginActivity.class);
	}

	/** Logs in on the member login with the account it shows and this password; the user handed on. */
	public static JSONObject logIn(GhMemberLoginActivity member, String password) {
		((EditText) member.findViewById(R.id.gh_pssword)).setText(password);
		((CheckBox) member.findViewById(R.id.gh_check_clause)).setChecked(true);
		member.findViewById(R.id.gh_login).performClick();
		return ShadowGHPluginActivity.awaitResult(1).getJSONObject("user");
	}

	/** Builds the screen the activity started last, which must be of the given class. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Takes the most recent started intent off the list, so a second call no longer returns
		// it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Posts the form to the stand-in as the device would, for a test's own setup or check; its JSON answer. */
	public static JSONObject post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// With output on, the connection sends a POST carrying the form as its body.
		c.setDoOutput(true);
		// The body is written and closed before the answer is read, which is when the request
		// actually goes out.
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/**
	 * Children are deleted first, since File.delete fails on a directory that is not empty.
	 * Failures are ignored.
	 */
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
