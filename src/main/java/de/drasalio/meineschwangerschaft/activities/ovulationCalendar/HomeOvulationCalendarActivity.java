package de.drasalio.meineschwangerschaft.activities.ovulationCalendar;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.enums.Alarm;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.fragments.SimpleDatePickerDialogFragment;
import de.drasalio.meineschwangerschaft.helpers.SyncProfileHelper;
import de.drasalio.meineschwangerschaft.utils.AlarmUtils;
import de.drasalio.meineschwangerschaft.utils.NestleTimeUtils;

import framework.androidapp.UiUtils.ViewHelper;
import framework.androidapp.Utils.TimeUtils;

import java.util.Calendar;

/**
 * The user picks the first day of the last period and a cycle length. Confirming stores the
 * derived ovulation, nidation and urine test days and moves existing alarms to the new dates.
 */
public class HomeOvulationCalendarActivity extends AbstractSlidingActivity
		implements 	DatePickerDialog.OnDateSetListener {

	private ViewHelper mViewHelper;
	private int 		mDayOfMonth, mMonthOfYear, mYear;
	private boolean 	mIsDateSet 		= false, 
						mDateHasChanged = false;
	private long 		mOvulationDay, mNidationDate, mUrineTestDay;
	private int 		mCycleDuration;
	private long		mClosestOvulationDay;
	private static final String TAG = "HomeOvulationCalendar";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set layout
		setContent(R.layout.activity_home_ovulation_calendar);
		mViewHelper = new ViewHelper(this);

		// If we already saved a date
		long firstDayOfMenstruation = getPrefs().getLong("com.nestle.devenirmaman.key_first_day_of_menstruation", 0);
		// 0 is the default for a missing key, so it means no date was saved yet. The fields stay
		// empty and mIsDateSet stays false.
		if (firstDayOfMenstruation != 0) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(firstDayOfMenstruation);
			// Update data
			mYear = c.get(Calendar.YEAR);
			mMonthOfYear = c.get(Calendar.MONTH);
			mDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
			mViewHelper.get(R.id.picker_jj).setText(Integer.toString(mDayOfMonth));
			mViewHelper.get(R.id.picker_aaaa).setText(Integer.toString(mYear));
			// Calendar.MONTH is zero-based, and the field shows 1 to 12.
			mViewHelper.get(R.id.picker_mm).setText(Integer.toString(mMonthOfYear + 1));
			mIsDateSet = true;
			// A restored date counts as unchanged only when the stored ovulation day was computed
			// from it (O = P + C - 15), so confirming without a new pick keeps the stored dates and
			// alarms; a date stored by the due-date screen still needs them computed.
			Calendar o = Calendar.getInstance();
			o.setTimeInMillis(getPrefs().getLong("com.nestle.devenirmaman.key_ovulation_day", 0));
			mDateHasChanged = TimeUtils.differenceInDays(c, o) != getPrefs().getInt("com.nestle.devenirmaman.key_cycle_duration", 0) - 15;
		}

		// Synch with A4S if this tab's profile has not been synched yet
		if (!SyncProfileHelper.hasSynchProfile(Tabs.OVULATION_CALENDAR)) {
			Bundle bundle = new Bundle();
			bundle.putString("time"
							, "1");
			getA4S().updateUserPreferences(bundle);
			SyncProfileHelper.setHasSynchProfile(Tabs.OVULATION_CALENDAR);
		}
	}

	@Override 
	protected void onStart() {
		super.onStart();
		sendView("ovulationCalendarSetDate");
	}

	public void onClickValider(View v) {
		if (mIsDateSet) {
			// If date has changed
			if (mDateHasChanged) {
				// An empty or zero cycle length cannot place the dates.
				String days = mViewHelper.get(R.id.edit_text_days).getText().toString();
				if (days.length() == 0 || Integer.parseInt(days) == 0) {
					Toast.makeText(this, R.string.enter_cycle, Toast.LENGTH_SHORT).show();
					return;
				}
				Calendar c = Calendar.getInstance();
				// set leaves the current time of day from getInstance, so the stored timestamp
				// carries the time of confirmation.
				c.set(mYear, mMonthOfYear, mDayOfMonth);
				getPrefs().edit().putLong("com.nestle.devenirmaman.key_first_day_of_menstruation"
								, c.getTimeInMillis()).commit();
				// Retrieve and/or compute menstruation date and other phases
				computeDates(mYear, mMonthOfYear, mDayOfMonth);
				// Update possible alarms
				updateAlarms();
			}
			// Send information to A4S
			Bundle bundle = new Bundle();
			// Sent on every confirm, whether or not the date changed.
			String s = NestleTimeUtils.formatA4S(mYear, mMonthOfYear + 1, mDayOfMonth);
			bundle.putString("perioddate"
							, s);
			// Update user preference with the bundle
			getA4S().updateUserPreferences(bundle);
			startActivity(new Intent(this, CalendarViewActivity.class));
		}
		else 
			Toast.makeText(this, R.string.enter_date, Toast.LENGTH_SHORT).show();
	}

	public void onClickBirthDate(View v) {
		Calendar c = Calendar.getInstance();
		FragmentManager ft = getSupportFragmentManager();
		SimpleDatePickerDialogFragment newFragment = null;
		// All three fields at 0 mean no date chosen yet, so the picker opens on today. Arguments
		// go in the order day, month, year.
		if (mYear == 0 && mDayOfMonth == 0 && mMonthOfYear == 0)
			newFragment = new SimpleDatePickerDialogFragment(this, 
															 c.get(Calendar.DAY_OF_MONTH), 
															 c.get(Calendar.MONTH), 
															 c.get(Calendar.YEAR));
		else
			newFragment = new SimpleDatePickerDialogFragment( this,
														  	  mDayOfMonth,
														  	  mMonthOfYear,
														  	  mYear);
		newFragment.show(ft.beginTransaction(), "dialog");
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Update flag
		mIsDateSet = true;
		// Format
		mViewHelper.get(R.id.picker_jj).setText(Integer.toString(dayOfMonth));
		mViewHelper.get(R.id.picker_aaaa).setText(Integer.toString(year));
		mViewHelper.get(R.id.picker_mm).setText(Integer.toString(monthOfYear + 1));
		// Update data
		mYear = year;
		mMonthOfYear = monthOfYear;
		mDayOfMonth = dayOfMonth;
		mDateHasChanged = true;
	}

	public void computeDates(int year, int monthOfYear, int dayOfMonth) {
		Calendar c = Calendar.getInstance();
		c.set(year, monthOfYear, dayOfMonth);
		// Day before the first day of menstruation
		c.add(Calendar.DAY_OF_YEAR, -1);
		// Cycle duration
		mCycleDuration = Integer.parseInt(mViewHelper.get(R.id.edit_text_days).getText().toString());
		// Ovulation date = start of ovulation
		int toAdd =  mCycleDuration - 14;
		// First day of menstruation March 10 with a 28-day cycle: March 9 + 14 gives ovulation on
		// March 23, nidation on March 28 and the urine test on April 7.
		c.add(Calendar.DAY_OF_MONTH, toAdd);
		mOvulationDay = c.getTimeInMillis();
		// Nidation date (+5)
		c.add(Calendar.DAY_OF_MONTH, 5);
		mNidationDate = c.getTimeInMillis(); 
		// Urine test day (+10)
		c.add(Calendar.DAY_OF_MONTH, 7);
		c.add(Calendar.DAY_OF_MONTH, 3);
		mUrineTestDay = c.getTimeInMillis();
		// Put all the information to prefs
		getPrefs().edit().putLong("com.nestle.devenirmaman.key_ovulation_day", mOvulationDay)
			  			 .putLong("com.nestle.devenirmaman.key_nidation_day", mNidationDate)
			  			 .putLong("com.nestle.devenirmaman.key_urine_test_day", mUrineTestDay)
			  			 .putInt("com.nestle.devenirmaman.key_cycle_duration", mCycleDuration).commit();
	}

	public void updateAlarms() {
		// Retrieve closest ovulation day
		mClosestOvulationDay = AlarmUtils.computeClosestOvluationDay(mOvulationDay, mCycleDuration);
		Calendar c  = Calendar.getInstance();
		c.setTimeInMillis(mClosestOvulationDay);
		// Ovulation day alarms
		if (AlarmUtils.doesAlarmExist(this, 0)) {
			AlarmUtils.deleteOvulationCalendarAlarm(this, Alarm.OVULATION.getText(), false, 0);
			AlarmUtils.createOvulationCalendarAlarm(this, Alarm.OVULATION.getText(), false, c, 0);
		}
		if (AlarmUtils.doesAlarmExist(this, 3)) {
			AlarmUtils.deleteOvulationCalendarAlarm(this, Alarm.OVULATION.getText(), true, 3);
			AlarmUtils.createOvulationCalendarAlarm(this, Alarm.OVULATION.getText(), true, c, 3);
		}
		// Start ovulation period alarms: two days before the ovulation day
		c.add(Calendar.DAY_OF_MONTH, -2);
		if (AlarmUtils.doesAlarmExist(this, 1)) {
			AlarmUtils.deleteOvulationCalendarAlarm(this, Alarm.START_OVULATION_PERIOD.getText(), false, 1);
			AlarmUtils.createOvulationCalendarAlarm(this, Alarm.START_OVULATION_PERIOD.getText(), false, c, 1);
		}
		if (AlarmUtils.doesAlarmExist(this, 4)) {
			AlarmUtils.deleteOvulationCalendarAlarm(this, Alarm.START_OVULATION_PERIOD.getText(), true, 4);
			AlarmUtils.createOvulationCalendarAlarm(this, Alarm.START_OVULATION_PERIOD.getText(), true, c, 4);
		}
	}
}
