/*
 * Daily weighing screen. It reads the latest weight point: with none, or only the date-0 starting
 * point, it shows the initial weight with zero days since the last weighing. If the last weighing
 * was today, it forwards to the curve screen; otherwise it shows the last weight and the elapsed
 * days. Plus and minus step the displayed weight by 0.1. Saving stores a point with the current
 * time, month and week of pregnancy, then opens the curve screen.
 */
package de.drasalio.meineschwangerschaft.activities.weightTracker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.recipies.RecipiesActivity;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.helpers.SyncProfileHelper;
import de.drasalio.meineschwangerschaft.model.WeightPoint;
import de.drasalio.meineschwangerschaft.utils.NestleTimeUtils;

import framework.androidapp.Utils.TimeUtils;

import java.util.Calendar;

public class SetMyDailyWeightActivity extends AbstractSlidingActivity  {
	
	private static final String TAG = "SetMyDailyWeightActivity";
	
	private static final double 	   INCREMENTATION        = 0.1;
	
	private TextView mWeightTextView;
	private TextView mDaySinceLastWeighingTextView;
	private TextView mTodayTextView;
	private TextView mWeeksTextView;
	
	private double mWeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContent(R.layout.activity_set_my_daily_weight);
		
		init();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		sendView("weightTrackerDayWeighing");
	}
	
	public void init(){
		
		WeightPoint    lastWeightPoint  = getDataBaseHelper().queryMaxWeightPoint();
		
		// if no previous weight
		if (lastWeightPoint == null || lastWeightPoint.getDate() == 0){
			// Rounded here because the initial weight comes from a float, and the +/- steps below
			// always keep one decimal.
			create(0, roundTo1(PrefsManager.getInitialWeight()));
		}
		// if has previous weight
		else{
			Long dateLong = lastWeightPoint.getDate();
			Calendar dateCalendar = Calendar.getInstance();
			dateCalendar.setTimeInMillis(dateLong);
			
			// Whole days between the last weighing and now, used both to detect "already weighed
			// today" and for the counter text.
			long diff = TimeUtils.differenceInDays(dateCalendar, Calendar.getInstance());
			
			// if already took today
			if ((int)diff == 0){
				// This branch never calls create(), so no views are bound before the activity
				// finishes.
				Intent i = new Intent(this, CurveActivity.class);
				i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.WEIGHT_TRACKER.getText());
				startActivity(i);
				finish();
			}
			// first time today
			else{
				create((int)diff, lastWeightPoint.getWeight());
			}
		}
	}
	
	/**
	 * the entire creation of the activity.
	 * @param diff
	 * @param weight
	 */
	public void create(int diff, double weight) {
		// create() is the only path that binds views, so binding must come before refreshWeight
		// and the text setters.
		bindViews();
		mWeight = weight;
		refreshWeight();
		setDaysSinceLastWheighing(diff);
		
		mTodayTextView.setText(TimeUtils.getCompleteCurrentDateWithoutYear());
		
		// compute stage of pregnancy
		int weeks = NestleTimeUtils.computeDifference(PrefsManager.getBirthDate(), Calendar.getInstance().getTimeInMillis());
		// The difference is turned into a 1-based week before display.
		weeks += 1;
		mWeeksTextView.setText(String.format(getString(R.string.wt_weeks_delay), weeks));
	}
	
	public void bindViews(){
		mWeightTextView                = (TextView)findViewById(R.id.text_view_weight);
		mDaySinceLastWeighingTextView  = (TextView)findViewById(R.id.text_view_days_since_last_weighing);
		mTodayTextView                 = (TextView)findViewById(R.id.text_view_date);
		mWeeksTextView                 = (TextView)findViewById(R.id.text_view_weeks);
	}

	//--------------------------------------------------------------------------------
	// treat buttons functions
	//--------------------------------------------------------------------------------
	public void refreshWeight(){
		// Because mWeight is always rounded to one decimal, Double.toString gives a short form
		// such as "65.3".
		mWeightTextView.setText(String.format(getString(R.string.kg),  Double.toString(mWeight)));
	}
	
	/** decrease the weight of one 0.1 increment **/
	public void onClickMoins(View v){
		mWeight -= INCREMENTATION;
		
		// Repeated 0.1 steps in binary floating point can drift to values like 65.19999…; rounding
		// after each step keeps one clean decimal.
		mWeight = roundTo1(mWeight);
		refreshWeight();
	}
	
	/** increase the weight of one 0.1 increment **/
	public void onClickPlus(View v){
		mWeight += INCREMENTATION;
		mWeight = roundTo1(mWeight);
		refreshWeight();
	}
	
	/** save the current weight as a new point **/
	public void onClickSave(View v){
		trackEvent(3003L, "wt");
		
		// Only the first save marks the profile as synced and sends the "wt" preference.
		if (!SyncProfileHelper.hasSynchProfile(Tabs.WEIGHT_TRACKER)){
			SyncProfileHelper.setHasSynchProfile(Tabs.WEIGHT_TRACKER);
			
			Bundle b = new Bundle();
			b.putString("wt", "1");
			getA4S().updateUserPreferences(b);
		}
		
		long date = System.currentTimeMillis();
		// Month since the first day of pregnancy, made 1-based like the week below.
		int month = NestleTimeUtils.differenceInMonths(date, PrefsManager.getFirstDayOfPregnancy()) + 1;
		// The diffInWeeks result plus one, i.e. a 1-based week.
		int currentWeek = NestleTimeUtils.diffInWeeks(date, PrefsManager.getFirstDayOfPregnancy());
		currentWeek += 1;
		// The date is stored as a string of epoch milliseconds, which init() later reads back as a
		// long.
		WeightPoint point = new WeightPoint(0, mWeight, Long.toString(date), month, currentWeek);
		
		getDataBaseHelper().save(point);
		
		// displayCurve finishes this screen, so back doesn't return to a weighing that was already
		// saved.
		displayCurve();
	}
	
	//--------------------------------------------------------------------------------
	// navigation
	//--------------------------------------------------------------------------------
	public void onClickSeeCurve(View view) {
		displayCurve();
	}
	
	/**
	 * displays the curve activity
	 */
	public void displayCurve(){
		Intent i = new Intent(this, CurveActivity.class);
		i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.WEIGHT_TRACKER.getText());
		startActivity(i);
		finish();
	}

	//--------------------------------------------------------------------------------
	// navigation
	//--------------------------------------------------------------------------------
	/**
	 * starts the meal advice activity
	 * @param v
	 */
	public void onClickMealAdvices(View v){
		Intent i = new Intent(this, RecipiesActivity.class);
		// deliver which tab we first want to see
		i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.RECIPE_PREGNANCY.getText());
		// These flags clear the current task, so the recipes screen starts a fresh task and this
		// weight tracker stack is dropped.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP 
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
	}
	
	//--------------------------------------------------------------------------------
	// tools
	//--------------------------------------------------------------------------------
	
	/**
	 * rounds to one decimal only
	 * @param nbToRound
	 * @return
	 */
	public double roundTo1(double nbToRound) {
		// Example: 65.26 becomes 652.6, Math.round gives 653, and dividing by 10 gives 65.3; the
		// cast keeps the division in double.
		return (double)Math.round(nbToRound * 10) / 10;
	}
	
	/**
	 * sets the text showing the days since the last weighing
	 * @param nbOfDays
	 */
	public void setDaysSinceLastWheighing(int nbOfDays){
		// The plural form is picked from the count, and the count itself is shown in front of it
		// in colored HTML.
		String daysPlural = getResources().getQuantityString(R.plurals.days_since_last_weight, nbOfDays);
		mDaySinceLastWeighingTextView.setText(Html.fromHtml(
				"<font color='#D93ACB'>" 
						+ nbOfDays 
						+ "</font> " 
						+ daysPlural));
	}
	
}
