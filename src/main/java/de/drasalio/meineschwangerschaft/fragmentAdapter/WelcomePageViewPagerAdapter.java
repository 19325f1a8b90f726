/*
 * Hands the fragments of the given list, by index, to a ViewPager.
 */
package de.drasalio.meineschwangerschaft.fragmentAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the welcome tutorial's fragments in list order.
 */
public class WelcomePageViewPagerAdapter extends FragmentPagerAdapter {

	/**
	 * The list is kept as given. After changing it, notifyDataSetChanged must be called, as for
	 * any PagerAdapter.
	 */
	private List<Fragment> mFragments;

	public WelcomePageViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int index) {
		return mFragments.get(index);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
