/*
 * Inflates the tutorial layout, gives the title the shared typeface, and hooks the OK button to
 * popBackStack, which undoes the host's latest back-stack transaction.
 */
package de.drasalio.meineschwangerschaft.fragments.stopMotion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;

/**
 * How the stop motion works, laid over the current tab (the host adds it to its back stack). Its
 * root is opaque and takes the touches; OK or back removes it.
 */
public class TutoFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = TutoFragment.class.getSimpleName();

	private View mOkButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with a null parent, so the root's layout_ attributes are ignored and the
		// fragment container sets its size.
		View v = inflater.inflate(R.layout.fragment_stop_motion_tuto, null);

		((TextView) v.findViewById(R.id.text_view_title)).setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);

		mOkButton = v.findViewById(R.id.button_ok);
		mOkButton.setOnClickListener(this);

		return v;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mOkButton.getId()) {
			// popBackStack runs asynchronously and pops the most recent entry, which must be the
			// one that added this fragment.
			getFragmentManager().popBackStack();
		}
	}
}
