/*
 * Exercises the reminder controls on the daily-photo tab. A CheckBox arms or cancels an
 * AlarmManager alarm, and the day and hour buttons change the weekday and time that are shown and
 * scheduled. The test reopens the screen to check that the settings are kept. It then replays the
 * alarm's saved intent into StopMotionReminderService, which must post a notification that opens
 * StopMotionActivity and schedule the next alarm a week later. Unchecking the box clears the
 * alarm, and a later screen opens with it off.
 */
package de.drasalio.meineschwangerschaft.stopmotion;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.stopMotion.StopMotionActivity;
import de.drasalio.meineschwangerschaft.services.StopMotionReminderService;

import static de.drasalio.meineschwangerschaft.stopmotion.StopMotionScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the weekly photo reminder: on/off, day and time kept and shown again; it notifies and re-arms a week later. */
@RunWith(RobolectricTestRunner.class)
public class PhotoReminderTest {

	@Test
	public void reminderIsKeptArmedFiredAndRearmed() {
		StopMotionActivity activity = open();
		openDailyPhotoTab(activity);
		CheckBox alert = activity.findViewById(R.id.check_box_alert);
		// A fresh install starts with the reminder off, set to Saturday at 9h15.
		assertFalse(alert.isChecked());
		assertShown(activity, "Samstag", "9h15");

		alert.performClick();
		// Checking the box alone arms an alarm for the displayed day and time.
		assertArmedFor(Calendar.SATURDAY, 9, 15);

		tap(activity, R.id.button_day);
		// The first entry of the weekday list is Monday.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		assertShown(activity, "Montag", "9h15");
		assertArmedFor(Calendar.MONDAY, 9, 15);

		tap(activity, R.id.button_hour);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Sets 07:05; the screen shows the minutes zero-padded as 7h05.
		picker.updateTime(7, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertShown(activity, "Montag", "7h05");
		// The alarm is kept so its PendingIntent can be fired by hand further down.
		ShadowAlarmManager.ScheduledAlarm alarm = assertArmedFor(Calendar.MONDAY, 7, 5);

		// kept: the screen opened again shows it on, with its day and time
		StopMotionActivity again = open();
		openDailyPhotoTab(again);
		assertTrue(((CheckBox) again.findViewById(R.id.check_box_alert)).isChecked());
		assertShown(again, "Montag", "7h05");

		// the alarm goes off: a notification that opens the stop motion, and the same alarm a week later
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		// Delivers the fired intent as a start command, with no flags and start id 1.
		Robolectric.buildService(StopMotionReminderService.class, fired).create().startCommand(0, 1);
		List<Notification> notes = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, notes.size());
		assertEquals(StopMotionActivity.class.getName(),
				shadowOf(notes.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
		// The service replaced the fired alarm with exactly one new one.
		List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms().getScheduledAlarms();
		assertEquals(1, alarms.size());
		Calendar weekLater = Calendar.getInstance();
		weekLater.add(Calendar.DAY_OF_MONTH, 7);
		// Calendar.add keeps the wall-clock time across a clock change, and a minute of slack
		// covers the time the test takes.
		assertEquals(weekLater.getTimeInMillis(), alarms.get(0).triggerAtTime, 60_000);

		// off: the alarm is gone and the screen opens with it off
		((CheckBox) again.findViewById(R.id.check_box_alert)).performClick();
		// Unchecking cancels the alarm instead of leaving it to fire.
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		StopMotionActivity third = open();
		openDailyPhotoTab(third);
		assertFalse(((CheckBox) third.findViewById(R.id.check_box_alert)).isChecked());
	}

	private static void assertShown(StopMotionActivity activity, String day, String time) {
		assertEquals(day, text(activity, R.id.text_view_day));
		assertEquals(time, text(activity, R.id.text_view_hour));
	}

	/** One RTC alarm, for the next such weekday and time, within the coming week. */
	private static ShadowAlarmManager.ScheduledAlarm assertArmedFor(int dayOfWeek, int hour, int minute) {
		List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms().getScheduledAlarms();
		assertEquals(1, alarms.size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(0);
		// AlarmManager.RTC wakes on wall-clock time without waking the device.
		assertEquals(AlarmManager.RTC, alarm.type);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		// Day, hour and minute are read in the default time zone, as the screen shows them.
		assertEquals(dayOfWeek, at.get(Calendar.DAY_OF_WEEK));
		assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, at.get(Calendar.MINUTE));
		// The lower bound tolerates a trigger just behind the clock. For example, arming at Monday
		// 07:05:30 for Monday 07:05 gives an alarm 30 seconds in the past, which still passes.
		long ahead = alarm.triggerAtTime - System.currentTimeMillis();
		assertTrue(ahead > -60_000 && ahead <= 7 * DAY + 3_600_000); // a week, an hour longer across a clock change
		return alarm;
	}

	private static ShadowAlarmManager alarms() {
		// The application's AlarmManager, the one the activity and the service schedule on.
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}
}
