/*
 * Intro screen for recipes: each start reports a "recipes" screen view to two Google Analytics
 * trackers, and tapping the image asks the host RecipiesActivity to run onClickOngletLeft with a
 * null view.
 */
package de.drasalio.meineschwangerschaft.fragments.recipies;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.recipies.RecipiesActivity;

public class RecipiesIntroFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = "RecipiesIntroFragment";

	private ImageView mMiamImageView;
	private GoogleAnalytics mGaInstance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_recipies_intro, null);

		bindViews(v);

		mMiamImageView.setOnClickListener(this);

		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Runs in onStart, not onCreateView, so the view is sent again to both trackers each time
		// the fragment comes back into view.
		mGaInstance = GoogleAnalytics.getInstance(getActivity());	
		
		Tracker gaTracker1 = mGaInstance.getTracker("UA-00000000-1");
		gaTracker1.sendView("recipes");
		
		Tracker gaTracker2 = mGaInstance.getTracker("UA-00000000-2");
		gaTracker2.sendView("recipes");
	}
	
	public void bindViews(View v) {
		mMiamImageView = (ImageView) v.findViewById(R.id.image_view_miam);
	}

	@Override
	public void onClick(View v) {
		// Only the one image has this listener; the id check keeps the handler from acting on any
		// other view.
		if (v.getId() == mMiamImageView.getId()) {
			((RecipiesActivity)getActivity()).onClickOngletLeft(null);
		}
	}
}
