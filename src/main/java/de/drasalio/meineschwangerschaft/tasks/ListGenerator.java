/*
 * Builds the cell list for one month's calendar grid on a background thread and hands it to a
 * listener on the UI thread. The constructor stores the cycle dates, the month and the listener.
 * generateCalendar first adds blank cells to fill the days before the month's first weekday, then
 * one cell per day. Each day cell gets at most one flag, chosen by the cycle checks in a fixed
 * priority order.
 */
package de.drasalio.meineschwangerschaft.tasks;

import android.os.AsyncTask;

import de.drasalio.meineschwangerschaft.model.CalendarCell;
import de.drasalio.meineschwangerschaft.utils.NestleTimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ListGenerator extends AsyncTask<Void, Void, List<CalendarCell>>{

	private long mOvulationDay;
	private long mNidationDay;
	private long mUrineTestDay;
	private int mCycleDuration;
	
	private int mMonth;
	private int mYear;
	
	/**
	 * Held weakly so that a pending task does not keep the listener alive; if the listener has
	 * been collected, the result is dropped.
	 */
	private WeakReference<OnGenerateCalendarListener> mWeakRefOnGenerateCalendarListener;
	
	public interface OnGenerateCalendarListener {
		
		public void onGenerateCalendar(List<CalendarCell> calendarList);
	}
	
	public ListGenerator(long ovulationDay, long nidationDay, long UrineTestDay, int month, int year, int cycleDuration, OnGenerateCalendarListener listener) {

		mOvulationDay = ovulationDay;
		mNidationDay = nidationDay;
		mUrineTestDay = UrineTestDay;
		mMonth = month;
		mYear = year;
		mCycleDuration = cycleDuration;
		
		mWeakRefOnGenerateCalendarListener = new WeakReference<OnGenerateCalendarListener>(listener);
	}
	
	@Override
	protected List<CalendarCell> doInBackground(Void... params) {
		
		return generateCalendar();
	}
	
	@Override
	protected void onPostExecute(List<CalendarCell> result) {
		super.onPostExecute(result);
		
		// AsyncTask runs onPostExecute on the UI thread, so the listener is called there.
		if (mWeakRefOnGenerateCalendarListener != null && mWeakRefOnGenerateCalendarListener.get() != null) {
			
			mWeakRefOnGenerateCalendarListener.get().onGenerateCalendar(result);
		}
	}
	
	
	public List<CalendarCell> generateCalendar () {
						
		List<CalendarCell> list = new ArrayList<CalendarCell>();

		Calendar ovulationCalendar = Calendar.getInstance();
		ovulationCalendar.setTimeInMillis(mOvulationDay);
		
		Calendar nidationCalendar = Calendar.getInstance();
		nidationCalendar.setTimeInMillis(mNidationDay);
		
		Calendar bloodTestCalendar = Calendar.getInstance();
		bloodTestCalendar.setTimeInMillis(mNidationDay);

		Calendar urineTestCalendar = Calendar.getInstance();
		urineTestCalendar.setTimeInMillis(mUrineTestDay);
		
		// mMonth is the zero-based Calendar month; the month's actual length counts a leap-year
		// February as 29 days.
		Calendar firstDayOfMonth = Calendar.getInstance();
		firstDayOfMonth.set(mYear, mMonth, 1);
		int monthDuration = firstDayOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekDaysOffset - 1 blank cells
		// come first. For example, a month starting on a Wednesday gives 4, so three blanks, and a
		// 30-day month gives 33 cells.
		int weekDaysOffset = firstDayOfMonth.get(Calendar.DAY_OF_WEEK);
						
		for (int i = 0; i < monthDuration + weekDaysOffset - 1 ; i++) {
			
			// Blank cells carry day number 0 so they can be told apart from real days.
			if (i < weekDaysOffset - 1) {
				
				list.add(new CalendarCell(0,true,false,false, false));
			}
			else {
				
				Calendar cellDate = Calendar.getInstance();
				// i + 2 - weekDaysOffset turns the grid index into the day of the month. In the
				// Wednesday example, i = 3 gives day 1.
				cellDate.set(mYear, mMonth, i+2-weekDaysOffset);
				
				// Both calendars are reset to the stored dates before each cell, so every cell's
				// checks begin from the same base.
				ovulationCalendar.setTimeInMillis(mOvulationDay);
				nidationCalendar.setTimeInMillis(mNidationDay);


				
				// The checks run in priority order and the first match wins: ovulation, then
				// nidation, then urine test, then the period cycle. A day matching several of them
				// only gets the first flag.
				if (NestleTimeUtils.computeModuloCycle(cellDate, ovulationCalendar, mCycleDuration, mOvulationDay)) {
					
					list.add(new CalendarCell(i+2-weekDaysOffset,true,false,false, false));
				}
				else if (NestleTimeUtils.computeModuloCycle(cellDate, nidationCalendar, mCycleDuration, mNidationDay)) {
					list.add(new CalendarCell(i+2-weekDaysOffset, false,true,false, false));
				}
				else if (NestleTimeUtils.computeModuloCycle(cellDate, urineTestCalendar, mCycleDuration, mUrineTestDay)) {
					list.add(new CalendarCell(i+2-weekDaysOffset, false, false, true, false));
				}
				else if (NestleTimeUtils.computeModuloPeriodCycle(cellDate, ovulationCalendar, mCycleDuration, mOvulationDay)) {
					list.add(new CalendarCell(i+2-weekDaysOffset, false, false, false, true));
				}
				else {
					list.add(new CalendarCell(i+2-weekDaysOffset, false, false, false, false));
				}
			}
		}
		
		return list;
	}
}
