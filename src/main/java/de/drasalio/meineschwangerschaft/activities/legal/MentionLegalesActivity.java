/*
 * Displays the activity_mentions_legales layout in the sliding frame. The AboutLegals view is
 * reported from onStart, so it is sent each time the screen becomes visible again.
 */
package de.drasalio.meineschwangerschaft.activities.legal;

import android.os.Bundle;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;

public class MentionLegalesActivity extends AbstractSlidingActivity{

	private final static String TAG = "MentionLegalesActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_mentions_legales);
	}

	@Override
	protected void onStart() {
		super.onStart();

		sendView("AboutLegals");
	}


}
