/*
 * Shows the first welcome page: one text view with the top string in bold, followed by a space and
 * the plain next string. On start it reports "welcome1" to the host, which must be an
 * AbstractFragmentActivity.
 */
package de.drasalio.meineschwangerschaft.fragments.welcomePage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractFragmentActivity;

public class WelcomePageOne extends Fragment {
    private static final String TAG = "WelcomePagerOne";

    private TextView mTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 super.onCreateView(inflater, container, savedInstanceState);


		 	View v =inflater.inflate(R.layout.fragment_welcome_page_first, null);

		 	mTextView = (TextView) v.findViewById(R.id.text_view);

		 	String top = getString(R.string.welcome_first_top);
		 	String next = getString(R.string.welcome_first_next);
		 	// Html.fromHtml renders the bold tag, and it also interprets any markup held in the
		 	// two resources.
		 	mTextView.setText(Html.fromHtml("<b>"+ top + "</b> " + next) );


		 	return v;
	}

    @Override
    public void onStart() {
        super.onStart();

        ( (AbstractFragmentActivity) getActivity()).sendView("welcome1");
    }
}
