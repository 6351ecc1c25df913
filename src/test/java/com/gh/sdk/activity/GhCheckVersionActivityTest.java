package com.gh.sdk.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.GHLib;
import com.gh.sdk.action.GHCheckVersionAction;
import com.gh.sdk.dto.GHData;
import com.gh.sdk.http.GHHttpBody;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.util.ActivityCode;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.ResLoader;
import com.gh.testing.Accounts;
import com.gh.testing.Game;
import com.gh.testing.Screens;
import com.peltetro.wol.Wolo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

import server.StandInServer;

/** The start's version check when the config server has a newer plugin than the device. */
@RunWith(RobolectricTestRunner.class)
public class GhCheckVersionActivityTest {

	/** The start's download branch: a newer plugin is downloaded, replaces app_gh/ghmini.apk and is loaded. */
	@Test
	public void newerPluginIsDownloadedKeptAndLoaded() throws Exception {
		File bundled = new File("target/generated-res/raw/ghmini.apk"); // versionCode 1
		byte[] apk = Files.readAllBytes(bundled.toPath());
		// Game.start(), with the same bytes published as version 2 between the server's reset and the start
		Accounts.reset();
		// Version 2 is newer than the bundled 1, so the start takes the download branch rather
		// than loading the bundled plugin.
		StandInServer.publishPlugin(bundled, 2);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Wolo game = Robolectric.buildActivity(Wolo.class).setup().get();
		Activity check = Game.next(game);
		Screens.idleUntil(check::isFinishing, 8000);

		// The config request reports the plugin the device has, still the bundled version 1.
		assertEquals("1", JSON.parseObject(StandInServer.received("/mobile/get/config").get(0)).getString("sdkVersion"));
		// Exactly one download: the start neither skips nor repeats it.
		assertEquals(1, StandInServer.received("/files/ghmini.apk").size());
		// The download lands under the external files folder first.
		assertArrayEquals(apk, Files.readAllBytes(new File(check.getExternalFilesDir(null), "ghmini.apk").toPath()));
		// getDir("gh") is app_gh; the plugin kept there must be byte for byte the download.
		assertArrayEquals(apk, Files.readAllBytes(new File(check.getDir("gh", Context.MODE_PRIVATE), "ghmini.apk").toPath()));
		assertTrue(check.isFinishing());
		// The loaded plugin's params name its package, which only a successful load records.
		assertEquals("com.gh.platform", JSON.parseObject(GHLib.getInstance().getConfigSP(check).getPluginParams()).getString("pluginPackageName"));
	}

	/** The start as Game.start() does it, with `apk` published as version 2; returns the version check. */
	private static Activity startWithNewerPlugin(File apk) {
		Accounts.reset();
		StandInServer.publishPlugin(apk, 2);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Wolo game = Robolectric.buildActivity(Wolo.class).setup().get();
		return Game.next(game);
	}

	/** An older, longer download of the same name is replaced whole, so the new plugin passes its MD5 check. */
	@Test
	public void anOlderLongerDownloadIsReplacedWhole() throws Exception {
		File bundled = new File("target/generated-res/raw/ghmini.apk");
		byte[] apk = Files.readAllBytes(bundled.toPath());
		// The stale file is 4096 bytes longer than the new one. A download that only overwrote
		// from the start would leave this tail behind and fail the MD5 check.
		byte[] older = Arrays.copyOf(apk, apk.length + 4096);
		Files.write(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "ghmini.apk").toPath(), older);
		Activity check = startWithNewerPlugin(bundled);
		Screens.idleUntil(check::isFinishing, 8000);
		assertArrayEquals(apk, Files.readAllBytes(new File(check.getExternalFilesDir(null), "ghmini.apk").toPath()));
		assertTrue(check.isFinishing());
	}

	/** A download that can't be written offers exit or retry instead of waiting for ever. */
	@Test
	public void aDownloadThatCannotBeWrittenOffersARetry() {
		// A directory at the download's path means the file can never be opened for writing.
		assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "ghmini.apk").mkdirs());
		Activity check = startWithNewerPlugin(new File("target/generated-res/raw/ghmini.apk"));
		// The error tip must appear within 8 s instead of the start waiting with no end.
		Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 8000);
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(ResLoader.getString(check, "gh_download_error"), shadowOf(tip).getMessage().toString());
	}

	/** An interrupted permission request (empty arrays) ends the start as cancelled, and the screen closes. */
	@Test
	public void anInterruptedPermissionRequestEndsTheStart() {
		// Clears any start listener an earlier test left, so this start's end is seen only through
		// the activity result.
		GHControler.getInstance().setStartListener(null);
		GhCheckVersionActivity check = Robolectric.buildActivity(GhCheckVersionActivity.class).setup().get();
		// Empty permission and result arrays, as delivered when the request is interrupted.
		check.onRequestPermissionsResult(101, new String[0], new int[0]);
		assertEquals(ActivityCode.RESULT_CODE_START, shadowOf(check).getResultCode());
		// The default passed here is true, so false proves the start was ended as cancelled.
		assertFalse(shadowOf(check).getResultIntent().getBooleanExtra(ActivityCode.RESULT_DATA, true));
		assertTrue(check.isFinishing());
	}

	/** A request type that succeeded once is still sent a second time before its failure is reported. */
	@Test
	public void aFailureAfterASuccessIsRetriedBeforeItIsReported() {
		Accounts.reset();
		List<Boolean> got = new ArrayList<>();
		GHCheckVersionAction action = new GHCheckVersionAction(RuntimeEnvironment.getApplication());
		action.addObserver(requestTypeOneResults(got));
		action.checkVersion();
		Screens.idleUntil(() -> got.size() == 1, 5000);
		// Nothing is published at this path, so the request fails on each try.
		action.post(body("https://data.sdkserver.example/files/none.apk"));
		Screens.idleUntil(() -> got.size() == 2, 5000);
		assertEquals(Arrays.asList(true, false), got);
		// Two requests reached the server for one post: the first try and its retry.
		assertEquals(2, StandInServer.received("/files/none.apk").size());
	}

	/** A reply that is not JSON reaches the observers as an error, by each way of sending. */
	@Test
	public void aReplyThatIsNotJsonReachesTheObserversAsAnError() {
		Accounts.reset();
		StandInServer.publishPlugin(new File("target/generated-res/raw/ghmini.apk"), 2);
		String url = "https://data.sdkserver.example/files/ghmini.apk";
		List<Boolean> got = new ArrayList<>();
		GHCheckVersionAction action = new GHCheckVersionAction(RuntimeEnvironment.getApplication());
		action.addObserver(requestTypeOneResults(got));
		// The APK's bytes are no JSON, so each of the three ways of sending gets a reply that
		// can't be parsed.
		action.post(body(url));
		Screens.idleUntil(() -> got.size() == 1, 5000);
		action.post(url, "a=1", 1);
		Screens.idleUntil(() -> got.size() == 2, 5000);
		action.get(url, 1);
		Screens.idleUntil(() -> got.size() == 3, 5000);
		assertEquals(Arrays.asList(false, false, false), got);
		// Empties the server again so the published plugin and the recorded requests don't reach
		// later tests.
		Accounts.reset();
	}

	/** Records the results of request type 1 only: a failure also posts an error report (501) through the action. */
	private static Observer requestTypeOneResults(List<Boolean> got) {
		return (o, data) -> {
			if (((GHData) data).getRequestType() == 1) {
				got.add(((GHData) data).isSuccess());
			}
		};
	}

	private static GHHttpBody body(String url) {
		GHHttpBody body = new GHHttpBody();
		body.setRequestType(1);
		body.setUrl(url);
		body.setBodyMap(new HashMap<String, String>());
		return body;
	}

	/** An absent plugin file gives package info without a version, which the start checks for. */
	@Test
	public void anAbsentPluginFileGivesNoVersion() {
		Context ctx = RuntimeEnvironment.getApplication();
		GHPluginLoader.getInstance().init(ctx);
		GHPluginLoader.getInstance().loadPackageInfo(new File(ctx.getDir("gh", Context.MODE_PRIVATE), "absent.apk").getAbsolutePath());
		assertNull(GHPluginLoader.getInstance().getGHPluginParams(ctx).getPluginVersionCode());
		// Points the loader singleton back at the bundled APK, so later tests in this JVM see a
		// plugin with a version.
		GHPluginLoader.getInstance().loadPackageInfo(new File("target/generated-res/raw/ghmini.apk").getAbsolutePath());
	}
}
