package com.gh.sdk.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.GHLib;
import com.gh.testing.Accounts;
import com.gh.testing.Game;
import com.gh.testing.Screens;
import com.peltetro.wol.Wolo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import server.StandInServer;

/** The start's version check when the config server has a newer plugin than the device. */
@RunWith(RobolectricTestRunner.class)
public class GhCheckVersionActivityTest {

	/** G1, download branch: a newer plugin is downloaded, replaces app_gh/ghmini.apk and is loaded. */
	@Test
	public void newerPluginIsDownloadedKeptAndLoaded() throws Exception {
		File bundled = new File("target/generated-res/raw/ghmini.apk"); // versionCode 1
		byte[] apk = Files.readAllBytes(bundled.toPath());
		// Game.start(), with the same bytes published as version 2 between the server's reset and the start
		Accounts.reset();
		StandInServer.publishPlugin(bundled, 2);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Wolo game = Robolectric.buildActivity(Wolo.class).setup().get();
		Activity check = Game.next(game);
		Screens.idleUntil(check::isFinishing, 8000);

		assertEquals("1", JSON.parseObject(StandInServer.received("/mobile/get/config").get(0)).getString("sdkVersion"));
		assertEquals(1, StandInServer.received("/files/ghmini.apk").size());
		assertArrayEquals(apk, Files.readAllBytes(new File(check.getExternalFilesDir(null), "ghmini.apk").toPath()));
		assertArrayEquals(apk, Files.readAllBytes(new File(check.getDir("gh", Context.MODE_PRIVATE), "ghmini.apk").toPath()));
		assertTrue(check.isFinishing());
		assertEquals("com.gh.platform", JSON.parseObject(GHLib.getInstance().getConfigSP(check).getPluginParams()).getString("pluginPackageName"));
	}
}
