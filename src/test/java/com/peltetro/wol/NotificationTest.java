/*
 * Checks when the game shows notifications, from a push message and from local alarms, by faking
 * whether its process is in front. Each test sets the process state through gameInFront, runs the
 * service or receiver directly, then reads the shadow NotificationManager, AlarmManager and the
 * notifiVO preferences. Alarms are not left to fire: the test takes the intent saved in the
 * scheduled alarm's PendingIntent and hands it to a new NotificationReceiver.
 */
package com.peltetro.wol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * Replaces the shadow ActivityManager's process list with a single process named after the
	 * game's package. Its importance is FOREGROUND or CACHED, so code that reads the running
	 * processes sees the game in front or in the background.
	 */
	private void gameInFront(boolean inFront) {
		ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.heyyogame.cqcqdwg", 1, null);
		game.importance = inFront ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(game));
	}

	@Test
	public void pushDataMessageIsShownOnlyWhenTheGameIsNotInFront() {
		MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
		RemoteMessage message = new RemoteMessage("sender", Collections.singletonMap("body", "Your troops are ready"), null);

		// Both silent conditions are set, a live Wolo context and a foreground process, so no
		// notification may appear.
		Wolo.mContext = app;
		gameInFront(true);
		service.onMessageReceived(message);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

		// the game's process is gone: no Wolo, nothing in front
		Wolo.mContext = null;
		gameInFront(false);
		service.onMessageReceived(message);
		// getNotification looks up by id; the push is expected under id 0, titled with the app
		// name and carrying the message's body.
		Notification shown = shadowOf(nm).getNotification(0);
		assertEquals("Wolo", shadowOf(shown).getContentTitle());
		assertEquals("Your troops are ready", shadowOf(shown).getContentText());
	}

	@Test
	public void localNotificationFiresAtItsTimeOnceAndIsThenRemoved() {
		gameInFront(false);
		// One minute ahead with end -1, so a single alarm is expected at exactly this time.
		long at = System.currentTimeMillis() + 60000;
		NotifiVO once = vo("castle", at, -1);
		NotificationReceiver.addNotification(app, once);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(at, alarm.getTriggerAtMs());

		// Delivers the alarm's saved intent straight to the receiver, standing in for the clock
		// reaching the trigger time.
		new NotificationReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
		assertEquals("The castle is built", shadowOf(shadowOf(nm).getNotification(1)).getContentText());
		// After firing once, the entry is gone from the notifiVO preferences and no alarm remains
		// scheduled.
		assertNull(app.getSharedPreferences("notifiVO", Context.MODE_PRIVATE).getString("castle", null));
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	@Test
	public void repeatingNotificationPastItsEndIsRemovedUnshown() {
		gameInFront(false);
		// Started a second ago and ended a millisecond ago, so it is already past its end when the
		// alarm is delivered.
		NotifiVO daily = vo("daily", System.currentTimeMillis() - 1000, System.currentTimeMillis() - 1);
		daily.setIntervalTime(AlarmManager.INTERVAL_DAY);
		NotificationReceiver.addNotification(app, daily);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The interval set on the VO must reach the alarm as a repeating interval of one day.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

		new NotificationReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
		// Past its end, the repeating notification is not shown at all, only removed from the
		// preferences.
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		assertFalse(app.getSharedPreferences("notifiVO", Context.MODE_PRIVATE).contains("daily"));
	}

	/**
	 * Every VO gets the same title and message; only the id, start time and end time vary between
	 * tests.
	 */
	private static NotifiVO vo(String id, long time, long end) {
		NotifiVO vo = new NotifiVO();
		vo.setId(id);
		vo.setTitle("Wolo");
		vo.setMsg("The castle is built");
		vo.setNotificationTime(time);
		vo.setEndTime(end);
		return vo;
	}
}
