/*
 * Entry screen of the contractions section: it sets the layout and the title typeface, and its two
 * click handlers open the chronometer screen and the when-to-leave screen. onStart reports a
 * "contractions" view.
 */
package de.drasalio.meineschwangerschaft.activities.contractor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;

public class ContractorIntroActivity extends AbstractSlidingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_contractor);

		TextView textViewTitle = (TextView) findViewById(R.id.textViewContractorTitle);
	
	// Set the typeface of the title
	textViewTitle.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);
	}

	public void onClickChrono(View v) {
		Intent intent = new Intent(this, ContractorChronoActivity.class);
		startActivity(intent);
	}

	public void onClickWhenToLeave(View v) {
		Intent intent = new Intent(this, ContractorWhenToLeaveActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The view is sent from onStart, so it is reported each time the screen becomes visible
		// again, not only when it is created.
		sendView("contractions");

	}
}
