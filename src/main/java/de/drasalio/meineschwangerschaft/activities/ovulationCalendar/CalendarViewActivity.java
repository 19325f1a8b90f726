/*
 * Shows the ovulation calendar as a pager of twelve monthly pages, starting at the month of the
 * stored ovulation day; the ovulation, nidation and urine-test days are passed to the page
 * adapter. The month title and the two arrow images are refreshed in onPageScrolled from the page
 * index. The arrow clicks move the pager one page, and onClickAlert opens AlarmActivity.
 */
package de.drasalio.meineschwangerschaft.activities.ovulationCalendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.fragmentAdapter.CalendarViewPagerAdapter;

import framework.androidapp.UiUtils.ViewHelper;
import framework.androidapp.Utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarViewActivity extends AbstractSlidingActivity implements
		ViewPager.OnPageChangeListener {

	// Variables
	private TextView mMonthTitle;
	private ViewPager mViewPager;
	/**
	 * Milliseconds read from prefs, 0 when a key is missing.
	 */
	private long mOvulationDay, mNidationDay, mUrineTestDay;
	private ViewHelper mViewHelper;
	/**
	 * Static so that getMonthInCapital can be static. It stays null until onCreate loads the
	 * array, so that method must not run earlier.
	 */
	private static String[] mMonthsInCapital;
	private static final String TAG = "CalendarViewActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set layout
		setContent(R.layout.activity_ovulation_calendar_view);
		disableDispatching();
		mViewHelper = new ViewHelper(this);
		// Retrieve month names
		mMonthsInCapital = getResources().getStringArray(R.array.months_capital);
		// Set left arrow on
		mViewHelper.get(R.id.image_view_arrow_left).setImageDrawable(getResources().getDrawable(R.drawable.arrow_left_on));
		// Retrieve views
		mMonthTitle = (TextView) findViewById(R.id.text_view_month_title);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		// Retrieve prefs
		mOvulationDay = getPrefs().getLong("com.nestle.devenirmaman.key_ovulation_day", 0);
		mNidationDay = getPrefs().getLong("com.nestle.devenirmaman.key_nidation_day", 0);
		mUrineTestDay = getPrefs().getLong("com.nestle.devenirmaman.key_urine_test_day", 0);
		// Update title
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mOvulationDay);
		// Title for page 0: the capitalised month name and year of the ovulation day.
		StringBuilder builder = new StringBuilder(getMonthInCapital(c.getTimeInMillis())).append(" ").append(c.get(Calendar.YEAR));
		mMonthTitle.setText(builder.toString());
		// Set the adapter with one page per month
		List<Integer> list = new ArrayList<Integer>();
		// Twelve entries give twelve pages, indexed 0 to 11; only the list's length matters to
		// this class.
		for (int i = 0; i < 12; i ++)
			list.add(1);
		mViewPager.setAdapter(new CalendarViewPagerAdapter(getSupportFragmentManager()
															, list
															, mOvulationDay
															, mNidationDay
															, mUrineTestDay));
		// Set page change listener
		mViewPager.setOnPageChangeListener(this);
	}

	@Override 
	protected void onStart() {
		super.onStart();
		sendView("ovulationCalendar");
	}

	public void onClickAlert(View v) {
		startActivity(new Intent(this, AlarmActivity.class));
	}

	/**
	 * The arrows turn the page themselves: arrowScroll would first move the focus to the month's
	 * grid and leave the page where it is.
	 */
	public void onClickCalendarLeft(View v) {
		// ViewPager clamps an index outside the adapter's range, so pressing left on page 0 or
		// right on page 11 leaves the page where it is.
		mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
	}

	public void onClickCalendarRight(View v) {
		mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mOvulationDay);
		// Page i shows the month i months after the ovulation month, and Calendar.add carries into
		// the year, so from a November start page 3 is February of the next year. While dragging,
		// position is the page at the left edge, so the title follows that page.
		c.add(Calendar.MONTH, position);
		StringBuilder builder = new StringBuilder(TimeUtils.getMonthInCapital(c.getTimeInMillis())).append(" ").append(c.get(Calendar.YEAR));
		mMonthTitle.setText(builder.toString());
		// Update left and right arrows
		// Right arrows
		if (position == mViewPager.getAdapter().getCount() - 1) 
			mViewHelper.get(R.id.image_view_arrow_right).setImageDrawable(getResources().getDrawable(R.drawable.arrow_right_on));
		else 
			mViewHelper.get(R.id.image_view_arrow_right).setImageDrawable(getResources().getDrawable(R.drawable.calendar_arrow_right_selector));
		// Left arrows
		if (position == 0)
			mViewHelper.get(R.id.image_view_arrow_left).setImageDrawable(getResources().getDrawable(R.drawable.arrow_left_on));
		else 
			mViewHelper.get(R.id.image_view_arrow_left).setImageDrawable(getResources().getDrawable(R.drawable.calendar_arrow_left_selector));
	}

	@Override
	public void onPageSelected(int position) {
	}

	/**
	 * Calendar.MONTH runs from 0 to 11, so the array needs twelve names, January first.
	 */
	public static String getMonthInCapital(long timeInMs) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeInMs);
		return mMonthsInCapital[c.get(Calendar.MONTH)];
	}

}
