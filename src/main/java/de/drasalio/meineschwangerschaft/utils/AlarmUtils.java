package de.drasalio.meineschwangerschaft.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import de.drasalio.meineschwangerschaft.enums.AlarmReturnCode;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.services.NotificationService;
import de.drasalio.meineschwangerschaft.services.StopMotionReminderService;
import de.drasalio.meineschwangerschaft.services.WeightReminderService;

import java.util.Calendar;

/**
 * This class is used to perform alarm actions such as Create, Edit, Delete alarm
 * of all types
 *
 */
public class AlarmUtils {

	/**
	 * Tag string for log output; kept per class.
	 */
	private static final String TAG = AlarmUtils.class.getSimpleName();
	/**
	 * Create a pending intent with ovulation calendar informations and
	 * set or update an alarm with created PendingIntent
	 *
	 * @param context
	 * A Context object
	 * @param alarmType
	 * A String user to know the type of alarm
	 * @param shouldBeReapeatedEachMonth
	 * A boolean to know if an alarm must be repeated
	 * @param c
	 * A Calendar object correspon to the alarm date
	 * @param returnCode
	 * An Integer to designate the alarm return code for manipulate it
	 */
	public static void createOvulationCalendarAlarm(Context context, String alarmType, boolean shouldBeReapeatedEachMonth, Calendar c, int returnCode){
		//Intent object with NotificationService context and class
		Intent intent = new Intent(context, NotificationService.class);
		//Put into the intent the type of alarm
		intent.putExtra("com.nestle.devenirmaman.key_alarm_type", alarmType);
		//Put into the intent if it should be repeated
		intent.putExtra("com.nestle.devenirmaman.key_alarm_should_be_reapeated", shouldBeReapeatedEachMonth);
		//Put into the intent the alarm return code
		intent.putExtra("com.nestle.devenirmaman.key_request_code", returnCode);
		//Pending intent for the Notification Service
		PendingIntent pendingIntent = PendingIntent.getService(context, returnCode, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		//Set or update the alarm using the alarm manager
		getAlarmManager(context).set(AlarmManager.RTC, c.getTimeInMillis(), pendingIntent);
	}

	/**
	 * Create a pending intent with ovulation calendar informations and
	 * delete alarm with created PendingIntent
	 *
	 * @param context
	 * A Context object
	 * @param alarmType
	 * A String user to know the type of alarm
	 * @param shouldBeReapeatedEachMonth
	 * A boolean to know if an alarm must be repeated
	 * @param returnCode
	 * An Integer to designate the alarm return code for manipulate it
	 */
	public static void deleteOvulationCalendarAlarm(Context context, String alarmType, boolean shouldBeReapeatedEachMonth, int returnCode){
		//Intent object with NotificationService context and class
		Intent intent = new Intent(context, NotificationService.class);
		//Put into the intent the type of alarm
		intent.putExtra("com.nestle.devenirmaman.key_alarm_type", alarmType);
		//Put into the intent if it should be repeated
		intent.putExtra("com.nestle.devenirmaman.key_alarm_should_be_reapeated", shouldBeReapeatedEachMonth);
		//Put into the intent the alarm return code
		intent.putExtra("com.nestle.devenirmaman.key_request_code", returnCode);
		// AlarmManager.cancel finds the alarm by the PendingIntent's service class and request
		// code. Extras are not part of that match, so returnCode must equal the one used when the
		// alarm was created.
		PendingIntent pendingIntent = PendingIntent.getService(context, returnCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		//Delete the alarm
		getAlarmManager(context).cancel(pendingIntent);
		// and the pending intent, so doesAlarmExist no longer reports it
		pendingIntent.cancel();
	}

	/**
	 * Create a pending intent with weight reminder informations and
	 * set or update an alarm with created PendingIntent
	 *
	 * @param context
	 * A Context object
	 * @param c
	 * A Calendar object correspon to the alarm date
	 * @param returnCode
	 * An Integer to designate the alarm return code for manipulate it
	 */
	public static void createWeightReminderAlarm(Context context, Calendar c, int returnCode){
		//Intent object with WeightReminderService context and class
		Intent intent = new Intent(context, WeightReminderService.class);
		//Put into the intent the alarm return code
		intent.putExtra("com.nestle.devenirmaman.key_request_code", returnCode);
		//Pending intent for the WeightReminder Service
		PendingIntent pendingIntent = PendingIntent.getService(context, returnCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		//Set or update the alarm using the alarm manager
		getAlarmManager(context).set(AlarmManager.RTC, c.getTimeInMillis(), pendingIntent);
	}

	/**
	 * Create a pending intent with weight reminder informations and
	 * Delete alarm with created PendingIntent
	 *
	 * @param context
	 * A Context object
	 * @param returnCode
	 * An Integer to designate the alarm return code for manipulate it
	 */
	public static void deleteWeightReminderAlarm(Context context, int returnCode){
		//Intent object with WeightReminderService context and class
		Intent intent = new Intent(context, WeightReminderService.class);
		//Put into the intent the alarm return code
		intent.putExtra("com.nestle.devenirmaman.key_request_code", returnCode);
		//Pending intent for the WeightReminder Service
		PendingIntent pendingIntent = PendingIntent.getService(context, returnCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		//Delete the alram
		getAlarmManager(context).cancel(pendingIntent);
		//There is no alarm for weight reminder any more
		PrefsManager.activateAlarm(AlarmReturnCode.WEIGHT_REMINDER, false);
	}

	/**
	 * Create a pending intent with Stop Motion reminder informations and
	 * set or update an alarm with created PendingIntent
	 *
	 * @param context
	 * A Context object
	 * @param c
	 * A Calendar object correspon to the alarm date
	 * @param returnCode
	 * An Integer to designate the alarm return code for manipulate it
	 */
	public static void createStopMotionReminderAlarm(Context context, Calendar c, int returnCode){
		//Intent object with StopMotionReminderService context and class
		Intent intent = new Intent(context, StopMotionReminderService.class);
		//Put into the intent the alarm return code
		intent.putExtra("com.nestle.devenirmaman.key_request_code", returnCode);
		//Pending intent for the StopMotionReminder Service
		PendingIntent pendingIntent = PendingIntent.getService(context, returnCode, intent,PendingIntent.FLAG_CANCEL_CURRENT);
		//Set or update the alarm using the alarm manager
		getAlarmManager(context).set(AlarmManager.RTC, c.getTimeInMillis(), pendingIntent);
	}

	/**
	 * Create a pending intent with Stop Motion reminder informations and
	 * Delete alarm with created PendingIntent
	 *
	 * @param context
	 * A Context object
	 * @param returnCode
	 * An Integer to designate the alarm return code for manipulate it
	 */
	public static void deleteStopMotionReminderAlarm(Context context, int returnCode){
		//Intent object with StopMotionReminderService context and class
		Intent intent = new Intent(context, StopMotionReminderService.class);
		//Put into the intent the alarm return code
		intent.putExtra("com.nestle.devenirmaman.key_request_code", returnCode);
		//Pending intent for the StopMotionReminder Service
		PendingIntent pendingIntent = PendingIntent.getService(context, returnCode, intent,PendingIntent.FLAG_CANCEL_CURRENT);
		//Delete the alram
		getAlarmManager(context).cancel(pendingIntent);
		//There is no alarm for stop motion reminder any more
		PrefsManager.activateAlarm(AlarmReturnCode.STOP_MOTION_REMINDER, false);
	}

	/**
	 * Create a Calendar object with all required informations to make
	 * a calendar alarm for the next ovulation
	 *
	 * @param ovulationDay
	 * A Long correspon to a UNIX-time object
	 *
	 * @param cycleDuration
	 * An Integer represent the duration of a period's cycle
	 *
	 * @return
	 * A long correspon to the ovulation day time from current date
	 */
	public static long computeClosestOvluationDay(long ovulationDay, int cycleDuration){
		//Create a calendar for ovulation day
		Calendar calendarOv = Calendar.getInstance();
		//Set the calendar time with ovulation day UNIX-time
		calendarOv.setTimeInMillis(ovulationDay);
		// Alarms ring at 9:00 on the ovulation day, whatever time of day was stored.
		calendarOv.set(Calendar.HOUR_OF_DAY, 9);
		calendarOv.set(Calendar.MINUTE, 0);
		calendarOv.set(Calendar.SECOND, 0);
		calendarOv.set(Calendar.MILLISECOND, 0);
		//Get today date
		Calendar now = Calendar.getInstance();

		//Update the calendar while it is before today
		while (calendarOv.before(now)){
			// cycleDuration must be positive. With zero or a negative value, a past ovulationDay
			// never reaches today and this loop does not end. Example: ovulation 40 days ago with
			// a 28-day cycle adds 28 twice, giving 16 days from now.
			calendarOv.add(Calendar.DAY_OF_MONTH, cycleDuration);
		}

		// A day already at or after now is returned unchanged. The 9:00 time of day is kept
		// through every step.
		return calendarOv.getTimeInMillis();
	}

	/**
	 * Create a Calendar object with all informations to make a calendar alarm
	 * for the next weight reminder
	 *
	 * @param dayOfWeek
	 * An Integer to correspond the day of week for weight reminder
	 * @param hourOfDay
	 * An Integer correspon to the hour for the weight reminder
	 * @param minutes
	 * An Integer correspon to the minutes for the weight reminder
	 *
	 * @return
	 * A Calendar object correspon to the next weight reminder day
	 */
	public static Calendar computeClosestWeightReminder(int dayOfWeek, int hourOfDay, int minutes){
		// Stays null except in the case where today is the reminder day and its time has already
		// passed.
		Calendar cal = null;
		//Get current date
		Calendar c = Calendar.getInstance();
		//Remove Current day number of week from the week day
		int daysUntilQuest = dayOfWeek - c.get(Calendar.DAY_OF_WEEK);

		//If the remain day is positive then we add the remain days to the current date
		//It means that the weight reminder will be executed during the current week
		if(daysUntilQuest > 0){
			// DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), so dayOfWeek must use the same
			// Calendar constants and the difference lies in -6..6. Example: WEDNESDAY (4) seen on
			// MONDAY (2) gives 2 days ahead.
			c.add(Calendar.DAY_OF_MONTH, daysUntilQuest);
		}

		//If the remain day is negative then the weekday is already passed
		//It means that the weight reminder will be executed during the next week
		else if(daysUntilQuest < 0){
			// Example: MONDAY (2) seen on FRIDAY (6) gives -4, so 7 - 4 = 3 days ahead.
			c.add(Calendar.DAY_OF_MONTH, 7 + daysUntilQuest);
		}

		//If there is no remain days, the reminder is today unless its hour is already passed,
		//in which case it is moved to the same day of the next week
		else{
			// Created after c, so a reminder set for the current minute is not "before" c and
			// fires today.
			Calendar calToday = Calendar.getInstance();
			calToday.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calToday.set(Calendar.MINUTE, minutes);

			// Only the hour and minute were changed, so seconds and milliseconds match c closely
			// and the comparison turns on the time of day.
			if(calToday.before(c)){
				calToday.add(Calendar.DATE, 7);
				cal = calToday;

			}
		}

		// Reached for another weekday or a time later today. c already carries the target date and
		// only needs the time. Seconds and milliseconds stay those of the current moment.
		if(cal == null){
			c.set(Calendar.MINUTE, minutes);
			c.set(Calendar.HOUR_OF_DAY, hourOfDay);
			cal = c;
		}
		return cal;
	}
	
	/**
	 * Utility method to test if alarm exist already
	 * @return True if the pending intent already exist
	 */
	public static boolean doesAlarmExist(Context context, int returnCode){
		// FLAG_NO_CREATE returns null instead of creating a PendingIntent. Only
		// NotificationService intents are matched, so weight and stop motion alarms are never
		// reported here.
		return PendingIntent.getService(
	    		context, 
	    		returnCode,
	    		new Intent(context, NotificationService.class), 
	    		PendingIntent.FLAG_NO_CREATE) 
	    	!= null;
	}

	/**
	 * Each call looks the service up again from the given context; no instance is cached.
	 */
	public static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	
	}
}
