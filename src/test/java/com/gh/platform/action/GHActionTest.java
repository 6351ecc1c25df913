package com.gh.platform.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.gh.core.GHData;
import com.gh.platform.activity.GhProtocolActivity;
import com.gh.platform.dto.GHLogDto;
import com.gh.platform.util.GHIOUtil;
import com.gh.platform.util.GHLog;
import com.gh.testing.Accounts;
import com.gh.testing.Screens;
import com.gh.utils.GlobalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.StandInServer;

/** Code 1000 is success; any other code reaches the screen as it is and is reported to the error log (501). */
@RunWith(RobolectricTestRunner.class)
public class GHActionTest {
	private GhProtocolActivity screen;

	@Test
	public void onlyCodesOtherThan1000AreReported() {
		Accounts.reset();
		StandInServer.addMember("rule@example.com", "secret");
		GhProtocolActivity screen = Robolectric.buildActivity(GhProtocolActivity.class).setup().get();
		GHLoginMembeAction action = new GHLoginMembeAction(screen);
		List<Object> codes = new ArrayList<>();
		// Records the code of each answer the action passes to observers, in arrival order.
		action.addObserver((o, data) -> codes.add(((GHData) data).getData().get("code")));
		action.setContext(screen);

		// A wrong password must give a code other than 1000, here 2003.
		action.loginMember("rule@example.com", "wrong");
		Screens.idleUntil(() -> codes.size() == 1, 10000);
		action.loginMember("rule@example.com", "secret");
		Screens.idleUntil(() -> codes.size() == 2, 10000);
		// 2003 is reported as errorid 1032003; the 1000 login is not reported at all.
		assertEquals(Arrays.asList(2003, 1000), codes);

		// Waits for the first report; the size check below then catches a second one sent for the
		// success.
		Screens.idleUntil(() -> !StandInServer.received("/errorlog/sdk").isEmpty(), 10000);
		List<String> reports = StandInServer.received("/errorlog/sdk");
		assertEquals(1, reports.size());
		String content = JSON.parseObject(reports.get(0)).getString("content");
		assertTrue(new String(Base64.decode(content, Base64.DEFAULT)).contains("\"errorid\":\"1032003\""));
	}

	/** Event logs (502): each event is uploaded once, and an event stays in the log file until it has been. */
	@Test
	public void eventsLoggedTogetherAreUploadedOnceAndKeptUntilThen() throws Exception {
		GHLoginMembeAction action = logAction();
		action.addLogEvent(screen, "first", null, new GHLogDto());
		action.addLogEvent(screen, "second", null, new GHLogDto());
		// recorded only, as the customer service center records its opening
		GHLog.addLogEvent(screen, "third");
		// Waits for both uploads and for the file to shrink to the one line that is never
		// uploaded.
		Screens.idleUntil(() -> StandInServer.received("/log/db").size() == 2 && GHIOUtil.readLog(screen).size() == 1, 20000);
		assertEquals(Arrays.asList("first", "second"), uploadedEvents());
		assertEquals(1, GHIOUtil.readLog(screen).size());
		assertTrue(GHIOUtil.readLog(screen).get(0).contains("\"third\""));
	}

	@Test
	public void aLineCutShortIsSkippedAndCleared() throws Exception {
		GHLoginMembeAction action = logAction();
		// a line cut short, as an interrupted write leaves it
		GHIOUtil.addLogToFile(screen, true, "{\"eventType\":\"fir");
		action.addLogEvent(screen, "second", null, new GHLogDto());
		// The cut line is never uploaded, yet the file still ends up empty.
		Screens.idleUntil(() -> GHIOUtil.readLog(screen).isEmpty(), 20000);
		assertEquals(Arrays.asList("second"), uploadedEvents());
		assertTrue(GHIOUtil.readLog(screen).isEmpty());
	}

	private GHLoginMembeAction logAction() throws Exception {
		Accounts.reset();
		// A fresh request queue: an event upload an earlier case left unanswered would hold back later ones to the
		// same URL.
		Field queue = GlobalUtil.class.getDeclaredField("requestQueue");
		queue.setAccessible(true);
		queue.set(null, null);
		screen = Robolectric.buildActivity(GhProtocolActivity.class).setup().get();
		// Empties the log file so only this case's events are uploaded and counted.
		GHIOUtil.addLogToFile(screen, false, "");
		GHLoginMembeAction action = new GHLoginMembeAction(screen);
		action.setContext(screen);
		return action;
	}

	private static List<String> uploadedEvents() {
		List<String> events = new ArrayList<>();
		for (String upload : StandInServer.received("/log/db")) {
			String content = JSON.parseObject(upload).getString("content");
			// Each upload's content is Base64 of a JSON array, one object per logged line.
			JSONArray lines = JSON.parseArray(new String(Base64.decode(content, Base64.DEFAULT)));
			for (int i = 0; i < lines.size(); i++) {
				events.add(lines.getJSONObject(i).getString("eventType"));
			}
		}
		Collections.sort(events); // the uploads may arrive in either order
		return events;
	}
}
