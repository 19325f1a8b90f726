/*
 * Shows the activity_entdecken layout inside the sliding frame and reports the AboutDrasalio view
 * once, on creation. A tap on onClickEntdecken opens LegalWebViewActivity and passes the URL field
 * as the "url" extra.
 */
package de.drasalio.meineschwangerschaft.activities.legal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;

public class EntdeckenActivity extends AbstractSlidingActivity{

	private final static String TAG = "EntdeckenActivity";

	/**
	 * Read only by onClickEntdecken and never reassigned in this class.
	 */
	private String URL = "https://www.parents-portal.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_entdecken);

		// Analytics
		sendView("AboutDrasalio");
	}

    public void onClickEntdecken(View v){
        Intent i = new Intent(this, LegalWebViewActivity.class);
        i.putExtra("url", URL);
        startActivity(i);
    }
}
