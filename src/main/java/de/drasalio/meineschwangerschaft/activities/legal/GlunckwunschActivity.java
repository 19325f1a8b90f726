/*
 * Shows the activity_gluckwunsh layout in the sliding frame and reports the AboutCongratulation
 * view once, on creation. onClickErfahren starts LegalWebViewActivity and passes the URL field
 * under the "url" extra.
 */
package de.drasalio.meineschwangerschaft.activities.legal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;

public class GlunckwunschActivity extends AbstractSlidingActivity{

	private final static String TAG = "GlunckwunschActivity";

    /**
     * Sent as the "url" extra on each tap and never changed afterwards.
     */
    private String URL =  "https://www.parents-portal.example/registrieren";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_gluckwunsh);

		// Analytics
		sendView("AboutCongratulation");
	}

    public void onClickErfahren(View v){
        Intent i = new Intent(this, LegalWebViewActivity.class);
        i.putExtra("url", URL);
        startActivity(i);
    }
}
