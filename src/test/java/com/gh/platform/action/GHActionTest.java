package com.gh.platform.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.activity.GhProtocolActivity;
import com.gh.testing.Accounts;
import com.gh.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

/** Code 1000 is success; any other code reaches the screen as it is and is reported to the error log (501). */
@RunWith(RobolectricTestRunner.class)
public class GHActionTest {

	@Test
	public void onlyCodesOtherThan1000AreReported() {
		Accounts.reset();
		StandInServer.addMember("rule@example.com", "secret");
		GhProtocolActivity screen = Robolectric.buildActivity(GhProtocolActivity.class).setup().get();
		GHLoginMembeAction action = new GHLoginMembeAction(screen);
		List<Object> codes = new ArrayList<>();
		action.addObserver((o, data) -> codes.add(((GHData) data).getData().get("code")));
		action.setContext(screen);

		action.loginMember("rule@example.com", "wrong");
		Screens.idleUntil(() -> codes.size() == 1, 10000);
		action.loginMember("rule@example.com", "secret");
		Screens.idleUntil(() -> codes.size() == 2, 10000);
		assertEquals(Arrays.asList(2003, 1000), codes);

		Screens.idleUntil(() -> !StandInServer.received("/errorlog/sdk").isEmpty(), 10000);
		List<String> reports = StandInServer.received("/errorlog/sdk");
		assertEquals(1, reports.size());
		String content = JSON.parseObject(reports.get(0)).getString("content");
		assertTrue(new String(Base64.decode(content, Base64.DEFAULT)).contains("\"errorid\":\"1032003\""));
	}
}
