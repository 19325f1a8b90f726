/*
 * Shows one PictureFragment per Picture, in the order of the list it was given.
 */
package de.drasalio.meineschwangerschaft.fragmentAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import de.drasalio.meineschwangerschaft.fragments.PictureFragment;
import de.drasalio.meineschwangerschaft.model.Picture;

import java.util.List;

public class PictureViewPagerAdapter extends FragmentPagerAdapter {

	private List<Picture> mPicturesList;
	
	private static final String TAG = CalendarViewPagerAdapter.class.getSimpleName();
	
	
	public PictureViewPagerAdapter(FragmentManager fm, List<Picture> PictureList) {
		super(fm);
		mPicturesList = PictureList;
	}

	@Override
	public Fragment getItem(int index) {
		return PictureFragment.newInstance(mPicturesList.get(index));
	}

	@Override
	public int getCount() {
		return mPicturesList.size();
	}

	/**
	 * POSITION_NONE makes the pager treat every existing page as gone on notifyDataSetChanged, so
	 * pages are rebuilt from the current list after pictures change.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	

}
