/*
 * Supplies one calendar page per entry of the month list, using only the list's size; each page
 * gets the three stored timestamps unchanged plus the month and year found by adding the page
 * index to the ovulation timestamp's month.
 */
package de.drasalio.meineschwangerschaft.fragmentAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import de.drasalio.meineschwangerschaft.fragments.ovulationCalendar.CalendarViewFragment;

import java.util.Calendar;
import java.util.List;

public class CalendarViewPagerAdapter extends FragmentPagerAdapter{

	private List<Integer> monthList;
	private Calendar mCalendar;
	private long mOvulationCalendar;
	private long mNidationDay;
	private long mUrineTestDay;	
	private static final String TAG = CalendarViewPagerAdapter.class.getSimpleName();
	
	
	public CalendarViewPagerAdapter(FragmentManager fm, List<Integer> monthList, long ovulationCalendar, long nidationDay, long urineTestDay) {
		super(fm);
		mOvulationCalendar = ovulationCalendar;
		mNidationDay = nidationDay;
		mUrineTestDay = urineTestDay;
		this.monthList = monthList;
		mCalendar = Calendar.getInstance();
	}

	@Override
	public Fragment getItem(int index) {
		// The shared Calendar is reset before each add, or offsets would pile up across calls;
		// e.g. a November base with index 3 gives February of the next year.
		mCalendar.setTimeInMillis(mOvulationCalendar);
		mCalendar.add(Calendar.MONTH, index);
		return CalendarViewFragment.newInstance(mOvulationCalendar, mNidationDay, mUrineTestDay, mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.YEAR));
	}

	@Override
	public int getCount() {
		return monthList.size();
	}


}
