package de.drasalio.meineschwangerschaft.utils;

import android.content.Context;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.helpers.DataManager;

import framework.androidapp.Utils.TimeUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NestleTimeUtils {

	private static final String TAG = "DateUtils";

	public NestleTimeUtils() {
	}

	/**
	 * Both dates are cut to local midnight so the time of day never changes the day count, then
	 * the days become whole weeks rounded up and are subtracted from 40. Example: dateEntry 10
	 * days after currentDate gives i = 10, weeks = 2, result 38.
	 */
	public static int computeDifference(long dateEntry, long currentDate) {
		Calendar d = Calendar.getInstance();
		d.setTimeInMillis(dateEntry);
		d.set(Calendar.HOUR_OF_DAY, 0);
		d.set(Calendar.MINUTE, 0);
		d.set(Calendar.SECOND, 0);
		d.set(Calendar.MILLISECOND, 0);
		
		Calendar e = Calendar.getInstance();
		e.setTimeInMillis(currentDate);
		e.set(Calendar.HOUR_OF_DAY, 0);
		e.set(Calendar.MINUTE, 0);
		e.set(Calendar.SECOND, 0);
		e.set(Calendar.MILLISECOND, 0);
		// 86400000 is the number of milliseconds in a day; rounding keeps the day that is an hour
		// shorter or longer across a daylight-saving change.
		int i = (int) Math.round((d.getTimeInMillis() - e.getTimeInMillis()) / 86400000.0);
		int weeks = i / 7;
		if (i % 7 != 0){
			weeks++;
		}
		return 40 - weeks;
	}
	
	/**
	 * True when cellCalendar is on or after refCalendar's day, whatever the time of day, and the
	 * day distance is a whole multiple of cycle. cycle must not be 0, since the modulo would throw.
	 */
	public static boolean computeModuloCycle(Calendar cellCalendar, Calendar refCalendar, int cycle, long firstDayOfCycleInMs) {
		if(TimeUtils.differenceInDays(refCalendar, cellCalendar) < 0){
			return false;
		}
		long diffInDay = TimeUtils.differenceInDays(refCalendar, cellCalendar);
		if(diffInDay % cycle == 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Before refCalendar's day, only the one or two days just before it match. From that day on, the
	 * day matches when the day at offset +1, +2, -2 or -1 (tested in that order) is a multiple of
	 * cycle from refCalendar. cycle must not be 0.
	 */
	public static boolean computeModuloPeriodCycle(Calendar cellCalendar, Calendar refCalendar, int cycle, long firstDayOfCycleInMs) {
		Calendar c = Calendar.getInstance();
		// c is a copy of cellCalendar, so the adds below leave the caller's calendar where it was.
		c.setTimeInMillis(cellCalendar.getTimeInMillis());
		if(TimeUtils.differenceInDays(refCalendar, cellCalendar) < 0){
			long diff = TimeUtils.differenceInDays(c, refCalendar);
			if(diff == 1 ||diff == 2){
				return true;
			}
			return false;
		}
		c.add(Calendar.DAY_OF_MONTH, 1);
		long diffInDay = TimeUtils.differenceInDays(refCalendar, c);
		
		if(diffInDay % cycle == 0){
			return true;
		}
		c.add(Calendar.DAY_OF_MONTH, 1);
		diffInDay = TimeUtils.differenceInDays(refCalendar, c);
		if(diffInDay % cycle == 0){
			return true;
		}
		else{
			// After the earlier +1 and +1 this lands two days before the starting day.
			c.add(Calendar.DAY_OF_MONTH, -4);
			diffInDay = TimeUtils.differenceInDays(refCalendar, c);
			if(diffInDay % cycle == 0){
				return true;
			}
			else{
				c.add(Calendar.DAY_OF_MONTH, 1);
				diffInDay = TimeUtils.differenceInDays(refCalendar, c);
				if(diffInDay % cycle == 0){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Counts whole calendar months from ref forward to value. Returns 0 when value falls in the
	 * same month as ref or earlier. Example: ref in March and value in June gives 3.
	 */
	public static int differenceInMonths(long value, long ref) {
		Calendar valueCalendar = Calendar.getInstance();
		valueCalendar.setTimeInMillis(value);
		Calendar refCalendar = Calendar.getInstance();
		refCalendar.setTimeInMillis(ref);
		
		// Day 15 exists in every month, so the later add(MONTH) never clamps the day and only year
		// and month decide the result.
		valueCalendar.set(Calendar.DAY_OF_MONTH, 15);
		valueCalendar.set(Calendar.HOUR_OF_DAY, 0);
		valueCalendar.set(Calendar.MINUTE, 0);
		valueCalendar.set(Calendar.SECOND, 0);
		valueCalendar.set(Calendar.MILLISECOND, 0);
		
		//To compare just the month not the day as it made a difference
		refCalendar.set(Calendar.DAY_OF_MONTH, 15);
		refCalendar.set(Calendar.HOUR_OF_DAY, 0);
		refCalendar.set(Calendar.MINUTE, 0);
		refCalendar.set(Calendar.SECOND, 0);
		refCalendar.set(Calendar.MILLISECOND, 0);
		
		int monthBetween = 0;
		while(refCalendar.before(valueCalendar))
		{
			refCalendar.add(Calendar.MONTH, 1);
			monthBetween++;
		}
		return monthBetween;
	}
	
	/**
	 * Day distance rounded up to whole weeks. Example: 8 days gives 2, and 14 days also gives 2.
	 */
	public static int diffInWeeks(long dateEntry, long startDate){
		Calendar v = Calendar.getInstance();
		v.setTimeInMillis(dateEntry);
		Calendar ref = Calendar.getInstance();
		ref.setTimeInMillis(startDate);
		
		long diff = TimeUtils.differenceInDays(ref, v);
		int weeks = (int) diff / 7 ;
		if(diff % 7 != 0){
			weeks ++;
		}
		return weeks;
	}
	
	/**
	 * The default locale string must appear exactly in R.array.locales to be kept; anything else
	 * falls back to "fr_FR".
	 */
	public static void setAppLocale(Context c){
		String[] myLangs = c.getResources().getStringArray(R.array.locales);
		List<String> myLocales = Arrays.asList(myLangs);
		if(myLocales.contains(Locale.getDefault().toString())){
			DataManager.getInstance().setAppLocale(Locale.getDefault().toString());
		}
		else{
			DataManager.getInstance().setAppLocale(Locale.FRANCE.toString());
		}
	}

	private static long SECONDE_DURATION = 1000;
	private static long MINUTE_DURATION = 60 * SECONDE_DURATION;
	private static long HOUR_DURATION = 60 * MINUTE_DURATION;
	private static String SUFFIX_SEC  = " Sek";
	private static String SUFFIX_MIN = " Min";
	private static String SUFFIX_HOURE = " Hrs";
	/**
	 * Truncates rather than rounds: 59999 gives "59 Sek", 90000 gives "1 Min", 7200000 gives "2
	 * Hrs". valueMillis must be non-null, because it is unboxed in the comparison.
	 */
	public static String formatDuration(Long valueMillis){
		if(valueMillis < MINUTE_DURATION){
			return new StringBuffer().append(Long.toString(valueMillis / SECONDE_DURATION)).append(SUFFIX_SEC).toString();
		}
		if(valueMillis < HOUR_DURATION){
			return new StringBuffer().append(Long.toString(valueMillis / MINUTE_DURATION)).append(SUFFIX_MIN).toString();
		}
		return new StringBuffer().append(Long.toString(valueMillis / HOUR_DURATION)).append(SUFFIX_HOURE).toString();
	}

	/**
	 * Builds "yyyy-MM-dd" with month and day zero-padded. Calendar months count from 0, hence the
	 * + 1.
	 */
	public static String formatA4S(Calendar cal) {
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		String monthString = null;
		String dayString = null;
		if(month < 10){
			monthString = new StringBuffer().append("0").append(month).toString();
		}else{
			monthString = Integer.toString(month);
		}
		if(day < 10){
			dayString = new StringBuffer().append("0").append(day).toString();
		}else{
			dayString = Integer.toString(day);
		}
		return new StringBuffer().append(year)
				.append("-")
				.append(monthString)
				.append("-")
				.append(dayString)
				.toString();
	}

	public static String formatA4S(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return formatA4S(cal);
	}

	/**
	 * Here month is already 1-based, unlike Calendar.MONTH.
	 */
	public static String formatA4S(int year, int month, int day) {
		String monthString = null;
		String dayString = null;
		if(month < 10){
			monthString = new StringBuffer().append("0").append(month).toString();
		}else{
			monthString = Integer.toString(month);
		}
		if(day < 10){
			dayString = new StringBuffer().append("0").append(day).toString();
		}else{
			dayString = Integer.toString(day);
		}
		return new StringBuffer().append(year)
				.append("-")
				.append(monthString)
				.append("-")
				.append(dayString)
				.toString();
	}
}
