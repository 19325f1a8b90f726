/*
 * Choice screen shown in AbstractFragmentActivity's content frame whose two click handlers start
 * RegisterActivity or MainAccountActivity. It does not finish, so back returns to it.
 */
package de.drasalio.meineschwangerschaft.activities.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractFragmentActivity;

public class CreateOrRegisterActivity extends AbstractFragmentActivity {
	private final static String TAG = "NestleBebeAccountActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_register_or_create);

	}

	public void onClickRegister(View v) {
		Intent i = new Intent(this, RegisterActivity.class);
		startActivity(i);
	}

	public void onClickCreateAccount(View v) {
		Intent i = new Intent(this, MainAccountActivity.class);
		startActivity(i);
	}
}
