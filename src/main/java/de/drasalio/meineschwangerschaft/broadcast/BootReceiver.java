package de.drasalio.meineschwangerschaft.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.drasalio.meineschwangerschaft.enums.Alarm;
import de.drasalio.meineschwangerschaft.enums.AlarmReturnCode;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.utils.AlarmUtils;

import framework.androidapp.Log.JLogger;

import java.util.Calendar;

/**
 * This class is here to catch the boot done to re-create alarms previously created.
 * This is done for ovulation, weight and
 * stop motion reminders (that are linked to dynamic periodical events)
 * 
 * @see AlarmUtils
 */
public class BootReceiver extends BroadcastReceiver {

	/**
	 * Handles the boot broadcast by recreating the recurring alarms, which do not survive a
	 * reboot.
	 */
	private static final String TAG = "BootReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		JLogger.d(TAG, "did received boot");
		intiatiateAlarmIfNeeded(context);
	}

	/**
	 * Intitiate all the recuring alarms
	 * */
	public void intiatiateAlarmIfNeeded(Context context) {
		long ovulationDay = PrefsManager.getPrefs().getLong(
				"com.nestle.devenirmaman.key_ovulation_day", 0);
		int cycleDuration = PrefsManager.getPrefs().getInt(
				"com.nestle.devenirmaman.key_cycle_duration", 0);

		// Both prefs default to 0 when unset, so no ovulation alarm is recreated until an
		// ovulation day and a cycle duration have been saved.
		if (ovulationDay > 0 && cycleDuration > 0) {
			long computedOvulationTimestamp = AlarmUtils
					.computeClosestOvluationDay(ovulationDay, cycleDuration);
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(computedOvulationTimestamp);
			if (PrefsManager.hasActivatedAlarm(AlarmReturnCode.OVULATION_THIS_MONTH)) {
				// Each alarm is created only when none exists for its id, so a repeated broadcast
				// does not add duplicates.
				if (!AlarmUtils.doesAlarmExist(context, 0))
					AlarmUtils.createOvulationCalendarAlarm(
							context,
							Alarm.OVULATION.getText(), false, c, 0);
			}

			if (PrefsManager.hasActivatedAlarm(AlarmReturnCode.OVULATION_ALL_MONTHS)) {
				if (!AlarmUtils.doesAlarmExist(context, 3))
					AlarmUtils.createOvulationCalendarAlarm(
						context,
						Alarm.OVULATION.getText(), true, c, 3);
			}

			// The ovulation period starts two days before the ovulation day. The ovulation alarms
			// above must be created before this line, and the period alarms below after it.
			c.add(Calendar.DAY_OF_MONTH, -2);

			if (PrefsManager.hasActivatedAlarm(AlarmReturnCode.OVULATION_PERIOD_THIS_MONTH)) {
				if (!AlarmUtils.doesAlarmExist(context, 1))
					AlarmUtils.createOvulationCalendarAlarm(
							context,
							Alarm.START_OVULATION_PERIOD.getText(), false, c, 1);
			}

			if (PrefsManager.hasActivatedAlarm(AlarmReturnCode.OVULATION_PERIOD_ALL_MONTHS)) {
				if (!AlarmUtils.doesAlarmExist(context, 4))
					AlarmUtils.createOvulationCalendarAlarm(
							context,
							Alarm.START_OVULATION_PERIOD.getText(), true, c, 4);
			}

		}

		if (PrefsManager.hasActivatedAlarm(AlarmReturnCode.WEIGHT_REMINDER)) {
			// the weight reminder alarm is linked to prefs
			// and is recreated while it is switched on
			Calendar cal = AlarmUtils.computeClosestWeightReminder(
				PrefsManager.getWeightReminderInfo(PrefsManager.WeightReminderInfo.DAY_OF_WEEK),
				PrefsManager.getWeightReminderInfo(PrefsManager.WeightReminderInfo.HOUR_OF_DAY),
				PrefsManager.getWeightReminderInfo(PrefsManager.WeightReminderInfo.MINUTES));

			AlarmUtils.createWeightReminderAlarm(
				context, cal, AlarmReturnCode.WEIGHT_REMINDER.getCode());
		}

		if (PrefsManager.hasActivatedAlarm(AlarmReturnCode.STOP_MOTION_REMINDER)) {
			Calendar cal = AlarmUtils.computeClosestWeightReminder(
				PrefsManager.getStopMotionReminderInfo(PrefsManager.StopMotionReminderInfo.DAY_OF_WEEK),
				PrefsManager.getStopMotionReminderInfo(PrefsManager.StopMotionReminderInfo.HOUR_OF_DAY),
				PrefsManager.getStopMotionReminderInfo(PrefsManager.StopMotionReminderInfo.MINUTES));

			AlarmUtils.createStopMotionReminderAlarm(
				context, cal, AlarmReturnCode.STOP_MOTION_REMINDER.getCode());
		}
	}
}
