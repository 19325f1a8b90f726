/*
 * Lets the user turn four ovulation reminders on and off: one on the ovulation day and one two
 * days earlier, each either for this month only or for all months. Every switch change goes
 * through onCheckedChanged, which calls a matching activate or cancel method. Activation stores
 * the flag through PrefsManager, clears the other switch of the same reminder type, schedules the
 * alarm through AlarmUtils from the closest ovulation day, then calls syncAlarm. Cancellation
 * clears the flag, deletes the alarm and calls tryUnSyncAlarm. The closest ovulation day is
 * computed once in onCreate, before any switch can be restored.
 */
package de.drasalio.meineschwangerschaft.activities.ovulationCalendar;

import android.app.AlarmManager;
import android.os.Bundle;
import android.widget.CompoundButton;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.enums.Alarm;
import de.drasalio.meineschwangerschaft.enums.AlarmReturnCode;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.helpers.SyncProfileHelper;
import de.drasalio.meineschwangerschaft.utils.AlarmUtils;
import de.drasalio.meineschwangerschaft.views.Switch;

import java.util.Calendar;

public class AlarmActivity extends AbstractSlidingActivity implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Two pairs, ovulation day and start of period. Within each pair the activate methods keep the
	 * this-month and all-months switches from being on together.
	 */
	private Switch 		mStartOvulationPeriodThisMonth, 
						mStartOvulationPeriodAllMonths, 
						mOvulationAllMonths, 
						mOvulationThisMonth;

	/**
	 * 0 when the prefs have no cycle length yet.
	 */
	private int 		mCycleDuration;
	/**
	 * Milliseconds from prefs, 0 when the key is missing.
	 */
	private long		mOvulationDay;
	/**
	 * Base instant for every alarm made here. It is read only in onCreate, so a date change made
	 * on another screen is seen only when this activity is created again.
	 */
	private long 		mClosestOvulationDay;
	private AlarmManager mAlarmManager;
	private static final String TAG = "AlarmActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set layout
		setContent(R.layout.activity_alarm);
		// Retrieve views
		mStartOvulationPeriodThisMonth = (Switch) findViewById(R.id.switch_ovulation_period_this_month);
		mStartOvulationPeriodAllMonths = (Switch) findViewById(R.id.switch_ovulation_period_all_months);
		mOvulationAllMonths = (Switch) findViewById(R.id.switch_ovulation_all_months);
		mOvulationThisMonth = (Switch) findViewById(R.id.switch_ovulation_this_month);

		// Set on checked changes
		mStartOvulationPeriodThisMonth.setOnCheckedChangeListener(this);
		mStartOvulationPeriodAllMonths.setOnCheckedChangeListener(this);
		mOvulationAllMonths.setOnCheckedChangeListener(this);
		mOvulationThisMonth.setOnCheckedChangeListener(this);

		// Get prefs
		mCycleDuration = getPrefs().getInt("com.nestle.devenirmaman.key_cycle_duration", 0);
		// Alarms ring at 9:00 on the ovulation day
		mOvulationDay = getPrefs().getLong("com.nestle.devenirmaman.key_ovulation_day", 0);
		// The closest ovulation day comes at 9:00:00.000, so every alarm built from it rings at
		// that time of day.
		mClosestOvulationDay = AlarmUtils.computeClosestOvluationDay(mOvulationDay, mCycleDuration);

		// Kept last in onCreate because the handlers that a checked switch can reach read
		// mClosestOvulationDay, which is valid only after the line above.
		initializeSwitch();
	}

	@Override 
	protected void onStart() {
		super.onStart();
		sendView("ovulationCalendarSetAlarms");
	}

	/**
	 * Restores each switch from its stored flag. It only ever checks switches, so a switch whose
	 * flag is off keeps the state the layout gives it.
	 */
	public void initializeSwitch() {
		if (PrefsManager.hasActivatedAlarm(AlarmReturnCode.OVULATION_THIS_MONTH))
			mOvulationThisMonth.setChecked(true);
		if  (PrefsManager.hasActivatedAlarm(AlarmReturnCode.OVULATION_PERIOD_THIS_MONTH))
			mStartOvulationPeriodThisMonth.setChecked(true);
		if (PrefsManager.hasActivatedAlarm(AlarmReturnCode.OVULATION_ALL_MONTHS))
			mOvulationAllMonths.setChecked(true);
		if (PrefsManager.hasActivatedAlarm(AlarmReturnCode.OVULATION_PERIOD_ALL_MONTHS))
			mStartOvulationPeriodAllMonths.setChecked(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Routes by view id; a view matching none of the four switches does nothing.
		if (buttonView.getId() == mOvulationThisMonth.getId()) {
			if (mOvulationThisMonth.isChecked())
				onActivatedOvulationThisMonthAlert();
			else
				onCanceledOvulationThisMonthAlert();
		} 
		else if (buttonView.getId() == mStartOvulationPeriodThisMonth.getId()) {
			if (mStartOvulationPeriodThisMonth.isChecked())
				onActivatedStartOvulationPeriodThisMonthAlert();
			else 
				onCancelledStartOvulationPeriodThisMonthAlert();
		}
		else if (buttonView.getId() == mOvulationAllMonths.getId()) {
			if (mOvulationAllMonths.isChecked())
				onActivatedOvulationAllMonthsAlert();
			else
				onCanceledOvulationAllMonthsAlert();
		}
		else if (buttonView.getId() == mStartOvulationPeriodAllMonths.getId()) {
			if (mStartOvulationPeriodAllMonths.isChecked())
				onActivatedStartOvulationPeriodAllMonthsAlert();
			else
				onCancelledStartOvulationPeriodAllMontshAlert();
		}
	}

	/**
	 * The flag is stored first. The all-months ovulation switch is then unchecked and cancelled,
	 * so at most one ovulation-day alarm stays active. Finally the alarm is set at the closest
	 * ovulation day with the boolean false that every this-month alarm passes.
	 */
	public void onActivatedOvulationThisMonthAlert() {
		// Update shared preferences
		PrefsManager.activateAlarm(AlarmReturnCode.OVULATION_THIS_MONTH, true);
		// Disable other alarm switches
		if (mOvulationAllMonths.isChecked()) {
			mOvulationAllMonths.setChecked(false);
			onCanceledOvulationAllMonthsAlert();
		}
		// Create alarm
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mClosestOvulationDay);
		AlarmUtils.createOvulationCalendarAlarm(this, Alarm.OVULATION.getText(), false, c, AlarmReturnCode.OVULATION_THIS_MONTH.getCode());
		syncAlarm();
	}

	public void onActivatedStartOvulationPeriodThisMonthAlert() {
		// Update shared preferences
		PrefsManager.activateAlarm(AlarmReturnCode.OVULATION_PERIOD_THIS_MONTH, true);
		// Disable other alarm switches
		if (mStartOvulationPeriodAllMonths.isChecked()) {
			mStartOvulationPeriodAllMonths.setChecked(false);
			onCancelledStartOvulationPeriodAllMontshAlert();
		}
		// Create alarm
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mClosestOvulationDay);
		// Two days before the ovulation day. Calendar.add carries across month ends, so a closest
		// ovulation day on the 1st of a 31-day-preceded month gives the 30th of the month before.
		c.add(Calendar.DAY_OF_MONTH, -2);
		AlarmUtils.createOvulationCalendarAlarm(this, Alarm.START_OVULATION_PERIOD.getText(), false, c, AlarmReturnCode.OVULATION_PERIOD_THIS_MONTH.getCode());
		syncAlarm();
	}

	/**
	 * Same steps as the this-month start alarm, but with true as the boolean, as every all-months
	 * alarm passes; the this-month switch is cleared first.
	 */
	public void onActivatedStartOvulationPeriodAllMonthsAlert() {
		// Update shared preferences
		PrefsManager.activateAlarm(AlarmReturnCode.OVULATION_PERIOD_ALL_MONTHS, true);
		// Disable other alarm switches
		if (mStartOvulationPeriodThisMonth.isChecked()) {
			mStartOvulationPeriodThisMonth.setChecked(false);
			onCancelledStartOvulationPeriodThisMonthAlert();
		}
		// Create alarm
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mClosestOvulationDay);
		c.add(Calendar.DAY_OF_MONTH, -2);
		AlarmUtils.createOvulationCalendarAlarm(this, Alarm.START_OVULATION_PERIOD.getText(), true, c, AlarmReturnCode.OVULATION_PERIOD_ALL_MONTHS.getCode());
		syncAlarm();
	}

	/**
	 * Ovulation-day alarm for all months; it clears the this-month ovulation switch before
	 * scheduling.
	 */
	public void onActivatedOvulationAllMonthsAlert() {
		// Update shared preferences
		PrefsManager.activateAlarm(AlarmReturnCode.OVULATION_ALL_MONTHS, true);
		// Disable other alarm switches
		if (mOvulationThisMonth.isChecked()) {
			mOvulationThisMonth.setChecked(false);
			onCanceledOvulationThisMonthAlert();
		}
		// Create alarm
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mClosestOvulationDay);
		AlarmUtils.createOvulationCalendarAlarm(this, Alarm.OVULATION.getText(), true, c, AlarmReturnCode.OVULATION_ALL_MONTHS.getCode());
		syncAlarm();
	}

	/**
	 * Each cancel method passes the same text, boolean and code as its activation, so AlarmUtils
	 * gets the same identifying values it was given when scheduling. tryUnSyncAlarm then checks
	 * whether any alarm is left.
	 */
	public void onCanceledOvulationThisMonthAlert() {
		// Update shared preferences
		PrefsManager.activateAlarm(AlarmReturnCode.OVULATION_THIS_MONTH, false);
		// Deprecate/Delete the corresponding alert
		AlarmUtils.deleteOvulationCalendarAlarm(this, Alarm.OVULATION.getText(), false, AlarmReturnCode.OVULATION_THIS_MONTH.getCode());
		tryUnSyncAlarm();
	}

	public void onCancelledStartOvulationPeriodThisMonthAlert() {
		// Update shared preferences
		PrefsManager.activateAlarm(AlarmReturnCode.OVULATION_PERIOD_THIS_MONTH, false);
		// Deprecate/Delete the corresponding alert
		AlarmUtils.deleteOvulationCalendarAlarm(this, Alarm.START_OVULATION_PERIOD.getText(), false, AlarmReturnCode.OVULATION_PERIOD_THIS_MONTH.getCode());
		tryUnSyncAlarm();
	}

	public void onCanceledOvulationAllMonthsAlert() {
		// Update shared preferences
		PrefsManager.activateAlarm(AlarmReturnCode.OVULATION_ALL_MONTHS, false);
		// Deprecate/Delete the corresponding alert
		AlarmUtils.deleteOvulationCalendarAlarm(this, Alarm.OVULATION.getText(), true, AlarmReturnCode.OVULATION_ALL_MONTHS.getCode());
		tryUnSyncAlarm();
	}

	public void onCancelledStartOvulationPeriodAllMontshAlert() {
		// Update shared preferences
		PrefsManager.activateAlarm(AlarmReturnCode.OVULATION_PERIOD_ALL_MONTHS, false);
		// Deprecate/Delete the corresponding alert
		AlarmUtils.deleteOvulationCalendarAlarm(this, Alarm.START_OVULATION_PERIOD.getText(), true, AlarmReturnCode.OVULATION_PERIOD_ALL_MONTHS.getCode());
		tryUnSyncAlarm();
	}

	/**
	 * Fetched from the system on the first call and cached in mAlarmManager after that.
	 */
	public AlarmManager getAlarmManager() {
		if (mAlarmManager == null)
			mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		return mAlarmManager;
	}

	// Sync with A4S interface
	public void syncAlarm() {
		// The stored flag makes "periodpush" = "1" go out once. Later activations skip it until
		// tryUnSyncAlarm clears the flag.
		if (!SyncProfileHelper.hasSyncAlarmOvulatioNCalendar()) {
			Bundle bundle = new Bundle();
			bundle.putString("periodpush"
							, "1");
			// Update user preference with the bundle
			getA4S().updateUserPreferences(bundle);
			// Has synch profile
			SyncProfileHelper.setHasSyncAlarmOvulationCalendar(true);
		}
	}

	// Try to unsynch if the user has cancelled all the alarms
	public void tryUnSyncAlarm() {
		// Only when no alarm exists for codes 0, 1, 3 and 4 is "periodpush" = "0" sent and the
		// flag cleared, so the next activation sends "1" again. The flag is not checked here, so
		// "0" is sent every time this condition holds.
		if (!AlarmUtils.doesAlarmExist(this, 0)
				&& !AlarmUtils.doesAlarmExist(this, 1)
				&& !AlarmUtils.doesAlarmExist(this, 3)
				&& !AlarmUtils.doesAlarmExist(this, 4)) {
			Bundle bundle = new Bundle();
			bundle.putString("periodpush"
							, "0");
			// Update user preference with the bundle
			getA4S().updateUserPreferences(bundle);
			// Has synch profile
			SyncProfileHelper.setHasSyncAlarmOvulationCalendar(false);
		}
	}

}
