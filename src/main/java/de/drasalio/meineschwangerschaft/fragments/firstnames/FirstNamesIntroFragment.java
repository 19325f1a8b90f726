/*
 * Intro screen for first names: each start reports the "firstName" screen view to the hosting
 * activity, and tapping the find image asks the host FirstNameActivity to run onClickOngletAll
 * with a null view.
 */
package de.drasalio.meineschwangerschaft.fragments.firstnames;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.firstNames.FirstNameActivity;

public class FirstNamesIntroFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = "RecipiesIntroFragment";

	private ImageView mFindImageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_firstname_intro, null);

		bindViews(v);
		// The fragment is its own listener and tells sources apart by view id, so bindViews must
		// run first or mFindImageView is null.
		mFindImageView.setOnClickListener(this);

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		((AbstractSlidingActivity)getActivity()).sendView("firstName");
	}
	
	public void bindViews(View v) {
		mFindImageView = (ImageView) v.findViewById(R.id.image_view_find);
	}

	@Override
	public void onClick(View v) {
		// The host must be a FirstNameActivity, or this cast throws.
		if (v.getId() == mFindImageView.getId()) {
			((FirstNameActivity)getActivity()).onClickOngletAll(null);
		}
	}
}
