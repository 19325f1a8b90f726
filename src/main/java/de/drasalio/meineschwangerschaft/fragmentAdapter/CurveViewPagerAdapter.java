/*
 * Builds one weight-curve page per entry of the month list, handing that entry's integer to
 * CurveFragment; the page count is the list's size, and the list is kept by reference as given.
 */
package de.drasalio.meineschwangerschaft.fragmentAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import de.drasalio.meineschwangerschaft.fragments.weightTracker.CurveFragment;

import java.util.List;

public class CurveViewPagerAdapter extends FragmentPagerAdapter{

	private List<Integer> mMonthList;
	
	private static final String TAG = CalendarViewPagerAdapter.class.getSimpleName();
	
	
	public CurveViewPagerAdapter(FragmentManager fm, List<Integer> monthList) {
		super(fm);
		mMonthList = monthList;
	}

	@Override
	public Fragment getItem(int index) {
		return CurveFragment.newInstance(mMonthList.get(index));
	}

	@Override
	public int getCount() {
		return mMonthList.size();
	}


}
