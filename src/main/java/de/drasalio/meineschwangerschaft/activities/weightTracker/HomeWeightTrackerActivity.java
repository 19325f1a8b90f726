/*
 * Setup screen for the weight tracker: it collects the starting height and weight, and it
 * configures a weekly weighing reminder. On creation, users who have already set up the tracker go
 * straight to the daily weighing screen unless the re-init extra is set; the stored reminder (or
 * the defaults) and the stored height and weight are then loaded into the form. The reminder day,
 * hour and minute live in fields shared by the time picker, the day list and the checkbox
 * callbacks. While the checkbox is checked, every change to those fields rewrites the preferences
 * and reschedules the alarm. Validating stores height, weight and BMI, then opens the daily
 * weighing screen.
 */
package de.drasalio.meineschwangerschaft.activities.weightTracker;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.enums.AlarmReturnCode;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.model.WeightPoint;
import de.drasalio.meineschwangerschaft.utils.AlarmUtils;
import de.drasalio.meineschwangerschaft.utils.WTrackerUtils;

import framework.androidapp.Log.JLogger;

import java.util.Calendar;

public class HomeWeightTrackerActivity extends AbstractSlidingActivity implements TimePickerDialog.OnTimeSetListener, DialogInterface.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private static final String 	TAG 				 = "HomeWeightTrackerActivity";
	
	/**
	 * Day numbers run 1 to 7; setDayOfWeek shows 1 as array index 6 and any other n as index n-2,
	 * so this default displays index 5.
	 */
	private static final int 		DEFAULT_DAY_OF_WEEK  = 7;
	private static final int 		DEFAULT_HOUR_OF_DAY  = 9;
	private static final int 		DEFAULT_MINUTES      = 15;
	
	private String[] 				mDaysOfWeek;
	
	private int 					mHourOfDay;
	private int 					mMinutes;
	private int 					mDayOfWeek;
	
	private TextView 				mHourAlarmTextView;
	private TextView 				mDayAlarmTextView;
	
	private CheckBox 				mCheckBoxAlert;
	
	private EditText 				mHeightEditText;
	private EditText 				mWeightEditText;
	
	private View 					mPeseeContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContent(R.layout.activity_weight_tracker_home);
		
		// When true, init() is skipped, so an already set-up user stays here to edit values
		// instead of being redirected.
		boolean reInit = getIntent().getBooleanExtra("com.nestle.re_init_weight_tracker", false);
		if (!reInit){
			init();
		}
		
		bindViews();
		
		// Must be loaded before initCheckBox, because setDayOfWeek indexes this array.
		mDaysOfWeek = getResources().getStringArray(R.array.days_of_week);
		initCheckBox();
		initWeightAndHeight();
		// Attached only after initCheckBox has called setChecked, so opening the screen doesn't
		// fire onCheckedChanged and recreate or delete the alarm.
		mCheckBoxAlert.setOnCheckedChangeListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		sendView("weightTrackerSettings");
	}
	
	public void init() {
		if (PrefsManager.hasInitiateWeightTrackerModule()){
			// The redirect is started before finish(), and onCreate still runs to its end
			// afterwards.
			gotToDailyWeightActivity();
			finish();
		}
	}
	
	/**
	 * init the reminder hour and display it to the user
	 */
	public void initCheckBox() {
		if (PrefsManager.hasActivatedAlarm(AlarmReturnCode.WEIGHT_REMINDER)){
			// checboxes : check and get the hour and minutes of the alarm  
			mHourOfDay = PrefsManager.getWeightReminderInfo(PrefsManager.WeightReminderInfo.HOUR_OF_DAY);
			mMinutes   = PrefsManager.getWeightReminderInfo(PrefsManager.WeightReminderInfo.MINUTES);
			mDayOfWeek = PrefsManager.getWeightReminderInfo(PrefsManager.WeightReminderInfo.DAY_OF_WEEK);
			mCheckBoxAlert.setChecked(true);
		}
		else{
			// checkboxes : not checked, put default time
			mHourOfDay = DEFAULT_HOUR_OF_DAY;
			mMinutes   = DEFAULT_MINUTES;
			mDayOfWeek = DEFAULT_DAY_OF_WEEK;
			mCheckBoxAlert.setChecked(false);
		}
		// Both calls only display the fields just set; neither touches the alarm.
		setTime();
		setDayOfWeek();
	}

	/**
	 * If we have the previous info, initiate the form, mention that we can save height and weight values
	 */
	public void initWeightAndHeight() {
		double height = PrefsManager.getInitialHeight();
		// Zero means nothing stored, so the field is left empty; the float cast shows the value as
		// a plain float string, e.g. "65.5".
		if (height != 0) {
			mHeightEditText.setText(Float.toString((float) height));
		}
		double weight = PrefsManager.getInitialWeight();
		if (weight != 0) {
			mWeightEditText.setText(Float.toString((float) weight));
		}
	}
	
	public void bindViews(){
		mHeightEditText  = (EditText) findViewById(R.id.edit_text_height);
		
		mWeightEditText  = (EditText) findViewById(R.id.edit_text_weight);
		
		mHourAlarmTextView = (TextView)findViewById(R.id.text_view_hour);
		mDayAlarmTextView  = (TextView)findViewById(R.id.text_view_day);
		mCheckBoxAlert     = (CheckBox)findViewById(R.id.check_box_alert);
		mPeseeContainer    = findViewById(R.id.pesee_container);
	}
	
	public void onClickValidate(View v) {
		// should not save height without weight (and reversely)
		String heightTxt = mHeightEditText.getText().toString();
		String weightTxt = mWeightEditText.getText().toString();
		// Empty or non-numeric text, such as a lone decimal point, is asked for again.
		if (isNumber(heightTxt) && isNumber(weightTxt)){
			// The first point is only saved while the module isn't marked initiated, so
			// re-validating through the re-init path doesn't add another starting point.
			if (!PrefsManager.hasInitiateWeightTrackerModule()) {
				JLogger.d(TAG, "adding first point of WT");
				// The date "0" marks this starting point: SetMyDailyWeightActivity treats a latest
				// point dated 0 as "no weighing yet" and falls back to the initial weight. Month
				// and week are both 1.
				WeightPoint firstPoint = new WeightPoint(0, Double.parseDouble(weightTxt), "0", 1, 1);
				// save the point
				getDataBaseHelper().save(firstPoint);
			}
			
			PrefsManager.setInitialHeight(Float.parseFloat(heightTxt));
			PrefsManager.setInitialWeight(Float.parseFloat(weightTxt));
			// BMI is computed from the doubles, while height and weight are stored as floats.
			PrefsManager.setBMI(WTrackerUtils.computeBMI(Double.parseDouble(heightTxt), Double.parseDouble(weightTxt)));
			
			Bundle b = new Bundle();
			b.putString("wt", "1");
			getA4S().updateUserPreferences(b);
			
			// Unlike init(), this screen isn't finished here, so it stays on the back stack.
			gotToDailyWeightActivity();
		}
		else{
			Toast.makeText(this, R.string.put_weight_and_height, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Any text Double.parseDouble accepts counts as a number, including surrounding spaces and
	 * exponent forms such as "1e2"; empty text throws and returns false.
	 */
	private static boolean isNumber(String txt) {
		try {
			Double.parseDouble(txt);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	//--------------------------------------------------------------------------------
	// navigation
	//--------------------------------------------------------------------------------
	/**
	 * go to SetMyDAilyWeight activity
	 */
	public void gotToDailyWeightActivity(){
		Intent i = new Intent(this, SetMyDailyWeightActivity.class);
		i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.WEIGHT_TRACKER.getText());
		startActivity(i);
	}
	
	//--------------------------------------------------------------------------------
	// Set the hour of receiving notification
	//--------------------------------------------------------------------------------
	public void onClickButtonHour(View v){
		// The picker opens at the current clock time, not at the stored reminder time.
		Calendar c = Calendar.getInstance();
		// create and dislay the time picker dialog
		// true for 24 hour format
		TimePickerDialog timeDialog = new TimePickerDialog(this, this, 
				c.get(Calendar.HOUR_OF_DAY), 
				c.get(Calendar.MINUTE), 
				true);
		timeDialog.show();
	}
	
	public void onClickButtonDay(View v) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		// The dialog calls onClick below with the index of the chosen day.
		alertBuilder.setItems(R.array.days_of_week, this);
		
		AlertDialog alertDialog = alertBuilder.create();
		alertDialog.show();
	}
	
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		mMinutes   = minute;
		mHourOfDay = hourOfDay;
		
		setTime();
		// With the reminder off, the new time is only kept in the fields and shown; it is
		// persisted once the checkbox is checked.
		if (mCheckBoxAlert.isChecked()) {
			createdReminder();
		}
		
	}
	
	public void setTime() {
		// Defaults display as "9h15"; minutes take two digits ("9h05").
		mHourAlarmTextView.setText(String.format("%dh%02d", mHourOfDay, mMinutes));
	}
	
	public void setDayOfWeek() {
		// Example: 1 shows index 6; 2 shows index 0.
		if (mDayOfWeek == 1) {
			mDayAlarmTextView.setText(mDaysOfWeek[6]);
		}
		else {
			mDayAlarmTextView.setText(mDaysOfWeek[mDayOfWeek - 2]);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Inverse of setDayOfWeek: index 6 becomes 1 and any other index n becomes n+2, e.g. index
		// 0 gives 2, which displays again as index 0.
		if (which == 6){
			mDayOfWeek = 1;
		}
		else{
			mDayOfWeek = which  + 2;
		}
		setDayOfWeek();
		if (mCheckBoxAlert.isChecked()){
			createdReminder();
		}
	}

	//--------------------------------------------------------------------------------
	// checkboxes
	//--------------------------------------------------------------------------------
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads the checkbox rather than isChecked, which holds the same value; the "wtpush" flag
		// mirrors the new state.
		if (mCheckBoxAlert.isChecked()){
			Bundle b = new Bundle();
			b.putString("wtpush", "1");
			createdReminder();
			getA4S().updateUserPreferences(b);
		}
		else{
			Bundle b = new Bundle();
			b.putString("wtpush", "0");
			deleteReminder();
			getA4S().updateUserPreferences(b);
		}
	}
	
	/**
	 * create the reminder : create & store Calendar object as well as the 1st triggered alarm
	 */
	public void createdReminder(){
		// save the date in prefsmanager, and set&save triggered alarm
		PrefsManager.setWeightReminderInfo(PrefsManager.WeightReminderInfo.DAY_OF_WEEK, mDayOfWeek);
		PrefsManager.setWeightReminderInfo(PrefsManager.WeightReminderInfo.HOUR_OF_DAY, mHourOfDay);
		PrefsManager.setWeightReminderInfo(PrefsManager.WeightReminderInfo.MINUTES, mMinutes);
		PrefsManager.activateAlarm(AlarmReturnCode.WEIGHT_REMINDER, true);
		
		// The first trigger time is derived from the same day, hour and minute that were just
		// stored.
		Calendar alarmDate = AlarmUtils.computeClosestWeightReminder(mDayOfWeek, mHourOfDay, mMinutes);
		AlarmUtils.createWeightReminderAlarm(this, alarmDate, AlarmReturnCode.WEIGHT_REMINDER.getCode());
	}
	
	/**
	 * delete the reminder : delete its alarm
	 */
	public void deleteReminder(){
		AlarmUtils.deleteWeightReminderAlarm(this, AlarmReturnCode.WEIGHT_REMINDER.getCode());	
	}
}
