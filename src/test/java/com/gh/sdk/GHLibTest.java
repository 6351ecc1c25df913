package com.gh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.gh.sdk.db.GHInfoUserDB;
import com.gh.sdk.db.GHSQLiteHelper;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.util.GHLibConfig;
import com.gh.sdk.util.dto.GHResInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** GHLib keeps user, role and resource records twice; the copy on external storage survives a reinstall. */
@RunWith(RobolectricTestRunner.class)
public class GHLibTest {

	@Test
	public void readsBackFromTheSecondStoreWhenTheAppStoreIsGone() {
		Context ctx = RuntimeEnvironment.getApplication();
		GHInfoUser user = new GHInfoUser();
		user.setUserid("u1");
		user.setLoginType(2);
		user.setSessionid("s1");
		GHLib.getInstance().saveUserInfo(ctx, user);
		GHRoleIdInfo role = new GHRoleIdInfo();
		role.setUserId("u1");
		role.setRoleId("r1");
		role.setLevel("12");
		GHLib.getInstance().saveRoleInfo(ctx, role);
		GHResInfo res = new GHResInfo();
		res.setGameCode("cqcqdwg");
		res.setOrientationLogin(6);
		GHLib.getInstance().saveResInfo(ctx, res);

		// a reinstall: the app's own databases are gone, the files under external storage stay
		for (String db : new String[]{"login_info.db", "role_info.db", "res_info.db"}) {
			// The copy on external storage sits in a folder named after the package, one file per
			// database. It is checked before the app's copy goes, so the reads below can only be
			// served from it.
			assertTrue(new File(GHLibConfig.GAME_FILE_PATH + ctx.getPackageName(), db).exists());
			// deleteDatabase returns true only if the file was there, so this also proves the
			// app's own copy was written.
			assertTrue(ctx.deleteDatabase(db));
		}

		assertEquals("s1", GHLib.getInstance().getUserInfo(ctx).getSessionid());
		assertEquals("12", GHLib.getInstance().getRoleInfo(ctx, "u1").getLevel());
		assertEquals(6, GHLib.getInstance().getResInfo(ctx).getOrientationLogin());
		// the hit is copied back into the app's store
		assertNotNull(new GHInfoUserDB(ctx, false).query());
	}

	/** The store on external storage reads back, through the readable accessor, the rows written to it. */
	@Test
	public void theSecondStoreReadsWhatItWrote() {
		Context ctx = RuntimeEnvironment.getApplication();
		GHSQLiteHelper helper = new GHSQLiteHelper(ctx, 1, "read_back.db", "t", "CREATE TABLE t (v varchar);", true);
		helper.getWritableDatabase().execSQL("INSERT INTO t (v) VALUES ('x')");
		// Closed after the write, so the readable accessor below opens the file afresh and must
		// find the committed row on disk.
		helper.close();
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT v FROM t", null);
		assertTrue(cursor.moveToFirst());
		cursor.close();
		helper.close();
	}
}
