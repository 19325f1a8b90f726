/*
 * Shows the first-launch tutorial as five swipeable fragment pages with a circle indicator and
 * left and right arrows. onCreate builds the fragment list, hands it to
 * WelcomePageViewPagerAdapter and registers the activity as page listener on the pager and on the
 * indicator. onPageSelected then shows or hides the arrows and the register-later button from the
 * selected index. Tapping register later clears the first-launch flag and opens
 * LandingPageActivity with FIRST_LAUNCH set.
 */
package de.drasalio.meineschwangerschaft.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.CirclePageIndicator;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractFragmentActivity;
import de.drasalio.meineschwangerschaft.fragmentAdapter.WelcomePageViewPagerAdapter;
import de.drasalio.meineschwangerschaft.fragments.welcomePage.WelcomePageFour;
import de.drasalio.meineschwangerschaft.fragments.welcomePage.WelcomePageOne;
import de.drasalio.meineschwangerschaft.fragments.welcomePage.WelcomePageSecond;
import de.drasalio.meineschwangerschaft.fragments.welcomePage.WelcomePageSixGermanOnly;
import de.drasalio.meineschwangerschaft.fragments.welcomePage.WelcomePageThird;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;

import framework.androidapp.UiUtils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class WelcomePageActivity extends AbstractFragmentActivity implements ViewPager.OnPageChangeListener {

	private static final String TAG = "TutorielActivity";

	/**
	 * Extra key read by LandingPageActivity, where true selects the first-run tutorial images.
	 */
	public static final String FIRST_LAUNCH = "fiirst";

	private ViewPager mViewPager;
	private CirclePageIndicator mPageIndicator;

	private ViewHelper mViewHelper;

	/**
	 * List order is page order, and its size decides which index counts as the last page.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContent(R.layout.activity_welcome_page);

		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mPageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

		mViewHelper = new ViewHelper(this);

		/***********************
		 * Create fragments pages
		 ***********************/

		mFragments.add(Fragment.instantiate(this, WelcomePageOne.class.getName()));
		mFragments.add(Fragment.instantiate(this, WelcomePageSecond.class.getName()));
		mFragments.add(Fragment.instantiate(this, WelcomePageThird.class.getName()));
		mFragments.add(Fragment.instantiate(this, WelcomePageFour.class.getName()));
		// Five pages, so indices run from 0 to 4 and index 4 is the last.
		mFragments.add(Fragment.instantiate(this, WelcomePageSixGermanOnly.class.getName()));

		WelcomePageViewPagerAdapter adapter = new WelcomePageViewPagerAdapter(getSupportFragmentManager(), mFragments);

		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);

		mPageIndicator.setFillColor(getResources().getColor(R.color.pink));
		mPageIndicator.setStrokeColor(getResources().getColor(R.color.light_pink));
		mPageIndicator.setViewPager(mViewPager);
		// setViewPager makes the indicator the pager's listener, replacing the one set above, so
		// page callbacks reach this activity through the indicator.
		mPageIndicator.setOnPageChangeListener(this);

	}

	public void onClickLeft(View v) {
		// Moves one page to the left; on page 0 there is no page to move to.
		mViewPager.arrowScroll(View.FOCUS_LEFT);
	}

	public void onClickRight(View v) {
		mViewPager.arrowScroll(View.FOCUS_RIGHT);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int pos) {

		// Example with five pages: pos 0 hides the left arrow, pos 4 hides the right arrow and
		// shows register later, and pos 1 to 3 show both arrows.
		if (pos != 0) {
			mViewHelper.get(R.id.arrow_left).setVisibility(View.VISIBLE);
		} else {
			mViewHelper.get(R.id.arrow_left).setVisibility(View.GONE);
		}

		if (pos == mFragments.size() - 1) {
			// if it is the last page display "register later" and hide arrow
			// right
			mViewHelper.get(R.id.image_view_register_later).setVisibility(View.VISIBLE);
			mViewHelper.get(R.id.arrow_right).setVisibility(View.GONE);
		} else {
			mViewHelper.get(R.id.image_view_register_later).setVisibility(View.GONE);
			mViewHelper.get(R.id.arrow_right).setVisibility(View.VISIBLE);
		}

	}

	public void onClickRegisterLater(View v) {

		// Stored before leaving, so SplashScreenActivity sends later starts to the landing page
		// instead of back here.
		PrefsManager.setAppFirstLaunch(false);

		trackEvent(3001L, "later");

		Intent i = new Intent(this, LandingPageActivity.class);
		// Marks this landing as the first run, so it shows the first tutorial image and switches
		// to the second one when its menu expands.
		i.putExtra(FIRST_LAUNCH, true);
		startActivity(i);

	}

}
