/*
 * Robolectric tests of how alarms are armed again after a boot. Preferences are stored as the
 * app's screens would store them, and the boot broadcast is sent. The alarms the shadow
 * AlarmManager then holds are checked by PendingIntent request code. As the assertions show, codes
 * 0 and 1 are the this-month ovulation alarms and 3 and 4 the every-month ones. Code 5 is the
 * weight reminder and code 6 the stop-motion reminder. Ovulation alarms go to NotificationService
 * at 9:00 on the ovulation day or two days before it. Reminders go to their own services at the
 * stored weekday and time.
 */
package de.drasalio.meineschwangerschaft.start;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import de.drasalio.meineschwangerschaft.enums.Alarm;
import de.drasalio.meineschwangerschaft.enums.AlarmReturnCode;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.services.NotificationService;
import de.drasalio.meineschwangerschaft.services.StopMotionReminderService;
import de.drasalio.meineschwangerschaft.services.WeightReminderService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: after a reboot the reminders that are switched on are armed again, each under the request
 * code and at the time its own screen uses.
 */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void bootReArmsTheEveryMonthOvulationAlarmsAndTheReminders() {
		// Ten days ahead, so even the alarm two days before the ovulation day is still in the
		// future.
		Calendar ovulation = storeOvulationDay(10);
		PrefsManager.activateAlarm(AlarmReturnCode.OVULATION_ALL_MONTHS, true);
		PrefsManager.activateAlarm(AlarmReturnCode.OVULATION_PERIOD_ALL_MONTHS, true);
		storeReminder(AlarmReturnCode.WEIGHT_REMINDER, Calendar.MONDAY, 8, 15);
		storeReminder(AlarmReturnCode.STOP_MOTION_REMINDER, Calendar.FRIDAY, 19, 30);

		Map<Integer, ScheduledAlarm> alarms = boot();
		// Exactly four: the this-month ovulation alarms are not switched on and must be absent.
		assertEquals(4, alarms.size());
		assertOvulationAlarm(alarms.get(3), Alarm.OVULATION, true, ovulation, 0);
		assertOvulationAlarm(alarms.get(4), Alarm.START_OVULATION_PERIOD, true, ovulation, -2);
		assertReminder(alarms.get(5), WeightReminderService.class, Calendar.MONDAY, 8, 15);
		assertReminder(alarms.get(6), StopMotionReminderService.class, Calendar.FRIDAY, 19, 30);
	}

	@Test
	public void bootArmsOnlyTheSwitchedOnAlarmsAndRemindersNeedNoOvulationData() {
		// With nothing stored and nothing switched on, no alarm is set.
		assertTrue(boot().isEmpty());

		storeReminder(AlarmReturnCode.WEIGHT_REMINDER, Calendar.SUNDAY, 10, 0);
		Map<Integer, ScheduledAlarm> alarms = boot();
		assertEquals(1, alarms.size());
		assertReminder(alarms.get(5), WeightReminderService.class, Calendar.SUNDAY, 10, 0);

		// an ovulation day 40 days ago with a 28-day cycle: the next one is 16 days ahead
		Calendar ovulation = storeOvulationDay(-40);
		// Worked: -40 + 56 = 16 days ahead, the ovulation day two 28-day cycles later. The alarms
		// are expected at 9:00 on that day and two days earlier.
		ovulation.add(Calendar.DAY_OF_MONTH, 56);
		// Switching the weight reminder off must drop it at the next boot.
		PrefsManager.activateAlarm(AlarmReturnCode.WEIGHT_REMINDER, false);
		PrefsManager.activateAlarm(AlarmReturnCode.OVULATION_THIS_MONTH, true);
		PrefsManager.activateAlarm(AlarmReturnCode.OVULATION_PERIOD_THIS_MONTH, true);
		alarms = boot();
		assertEquals(2, alarms.size());
		assertOvulationAlarm(alarms.get(0), Alarm.OVULATION, false, ovulation, 0);
		assertOvulationAlarm(alarms.get(1), Alarm.START_OVULATION_PERIOD, false, ovulation, -2);
	}

	/** Sends the boot broadcast as the system does and returns the alarms then set, by request code. */
	private static Map<Integer, ScheduledAlarm> boot() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Clears what setup or an earlier boot in the same test armed. Each alarm is cancelled in
		// the manager and its PendingIntent is cancelled too, so the map holds only what this
		// broadcast sets.
		for (ScheduledAlarm alarm : alarmManager.getScheduledAlarms()) {
			((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
			alarm.operation.cancel();
		}
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Runs the broadcast's delivery and the receiver's work on the main looper.
		ShadowLooper.idleMainLooper();
		Map<Integer, ScheduledAlarm> byCode = new HashMap<Integer, ScheduledAlarm>();
		for (ScheduledAlarm alarm : alarmManager.getScheduledAlarms()) {
			// Keyed by request code, so two alarms under one code leave one entry. The size checks
			// then fail.
			byCode.put(shadowOf(alarm.operation).getRequestCode(), alarm);
		}
		return byCode;
	}

	/**
	 * Stores an ovulation day the given number of days from today, at the time of day it was
	 * entered, and a 28-day cycle; returns 9:00 of that day, when its alarms ring.
	 */
	private static Calendar storeOvulationDay(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		// 14:35 stands for the time of entry. Because it differs from 9:00, the checks prove that
		// the alarm is moved to 9:00.
		c.set(Calendar.HOUR_OF_DAY, 14);
		c.set(Calendar.MINUTE, 35);
		// Written straight to the preferences with commit, so the values are in place before the
		// broadcast.
		PrefsManager.getPrefs().edit().putLong("com.nestle.devenirmaman.key_ovulation_day", c.getTimeInMillis())
				.putInt("com.nestle.devenirmaman.key_cycle_duration", 28).commit();
		// Only the returned calendar is set to 9:00:00.000, the exact trigger expected. The stored
		// value keeps 14:35 and the current seconds.
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	private static void storeReminder(AlarmReturnCode reminder, int dayOfWeek, int hour, int minutes) {
		// Any code other than WEIGHT_REMINDER is stored as the stop-motion reminder.
		if (reminder == AlarmReturnCode.WEIGHT_REMINDER) {
			PrefsManager.setWeightReminderInfo(PrefsManager.WeightReminderInfo.DAY_OF_WEEK, dayOfWeek);
			PrefsManager.setWeightReminderInfo(PrefsManager.WeightReminderInfo.HOUR_OF_DAY, hour);
			PrefsManager.setWeightReminderInfo(PrefsManager.WeightReminderInfo.MINUTES, minutes);
		} else {
			PrefsManager.setStopMotionReminderInfo(PrefsManager.StopMotionReminderInfo.DAY_OF_WEEK, dayOfWeek);
			PrefsManager.setStopMotionReminderInfo(PrefsManager.StopMotionReminderInfo.HOUR_OF_DAY, hour);
			PrefsManager.setStopMotionReminderInfo(PrefsManager.StopMotionReminderInfo.MINUTES, minutes);
		}
		PrefsManager.activateAlarm(reminder, true);
	}

	private static void assertOvulationAlarm(ScheduledAlarm alarm, Alarm type, boolean everyMonth,
			Calendar ovulation, int daysFromOvulation) {
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(NotificationService.class.getName(), intent.getComponent().getClassName());
		assertEquals(type.getText(), intent.getStringExtra("com.nestle.devenirmaman.key_alarm_type"));
		// The default is the opposite of the expected value, so a missing extra fails the check.
		assertEquals(everyMonth, intent.getBooleanExtra("com.nestle.devenirmaman.key_alarm_should_be_reapeated", !everyMonth));
		Calendar at = (Calendar) ovulation.clone();
		at.add(Calendar.DAY_OF_MONTH, daysFromOvulation);
		// Worked: with daysFromOvulation -2 the trigger must be exactly 9:00 two days before the
		// ovulation day.
		assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
	}

	private static void assertReminder(ScheduledAlarm alarm, Class<?> service, int dayOfWeek, int hour, int minutes) {
		assertEquals(service.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(dayOfWeek, c.get(Calendar.DAY_OF_WEEK));
		assertEquals(hour, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(minutes, c.get(Calendar.MINUTE));
		// Only the weekday and clock time are fixed. The trigger must not lie in the past; one
		// minute of slack covers the test's run time.
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() - 60000);
	}
}
