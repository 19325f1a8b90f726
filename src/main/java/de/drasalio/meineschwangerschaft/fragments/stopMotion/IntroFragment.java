/*
 * Shows the stop-motion intro screen and reports the "StopMotion" view when it starts. Tapping the
 * turn image makes StopMotionActivity run its onClickOngletLeft handler with a null view, so the
 * activity decides which screen comes next.
 */
package de.drasalio.meineschwangerschaft.fragments.stopMotion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.stopMotion.StopMotionActivity;

public class IntroFragment extends Fragment implements View.OnClickListener {
	
	private static final String TAG = IntroFragment.class.getSimpleName();

	private ImageView mTurnImageView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_intro_stop_motion, null);
		
		mTurnImageView = (ImageView) v.findViewById(R.id.image_view_turn);
		
		mTurnImageView.setOnClickListener(this);
		
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		((AbstractSlidingActivity) getActivity()).sendView("StopMotion");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mTurnImageView.getId()) {
			((StopMotionActivity) getActivity()).onClickOngletLeft(null);
		}
	}
}
