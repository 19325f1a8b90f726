/*
 * Screen that sets the activity_birth_date_picker layout through the base class's setContent and
 * reports the "myprofil" view once each time the activity is created.
 */
package de.drasalio.meineschwangerschaft.activities;

import android.os.Bundle;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractFragmentActivity;

public class BirthDatePickerActivity extends AbstractFragmentActivity {

	private static final String TAG = "BirthDatePickerActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContent(R.layout.activity_birth_date_picker);
		
		sendView("myprofil");
	}

}
