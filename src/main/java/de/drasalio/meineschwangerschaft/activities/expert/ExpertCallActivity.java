/*
 * Checks the typed number and hands it to the shared Caller singleton. The outcome arrives later
 * through the listener methods, and each one ends in a dialog.
 */
package de.drasalio.meineschwangerschaft.activities.expert;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractActivity;
import de.drasalio.meineschwangerschaft.helpers.Caller;
import de.drasalio.meineschwangerschaft.model.Response;

import framework.androidapp.webservices.soap.SoapException;

/**
 * Call-back request: the user enters a phone number and the call-back service is asked to call
 * it. The service's answer is shown in a dialog.
 */
public class ExpertCallActivity extends AbstractActivity implements Caller.OnCallerResultListener {

	private EditText mPhoneEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_expert_call);

		mPhoneEditText = (EditText) findViewById(R.id.edit_text_phone);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The activity is a Caller listener only between onResume and onPause.
		Caller.getInstance().addOnCallerResultListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so the listener is added and removed the same
		// number of times.
		Caller.getInstance().removeOnCallerResultListener(this);
	}

	public void onClickCallBack(View v) {
		String number = mPhoneEditText.getText().toString().trim();
		// Only surrounding whitespace is trimmed. Any non-empty text, digits or not, is sent as it
		// is.
		if (number.length() == 0) {
			sendAlert(getString(R.string.expert_call_enter_number));
			return;
		}
		// Nothing comes back from this call; the outcome is shown only from the listener callbacks
		// below.
		Caller.getInstance().callWSCallBack(number);
	}

	/**
	 * The call-back service answers with a Response; no error means the call is booked.
	 */
	@Override
	public void onCallResult(Object result, String type) {
		// Results that are not a Response are ignored without a dialog, and the type argument is
		// never looked at.
		if (result instanceof Response) {
			if (((Response) result).getError() == null) {
				displayDialogWithMessage(getString(R.string.expert_call_success));
			} else {
				displayDialogWithMessage(getString(R.string.expert_call_error));
			}
		}
	}

	@Override
	public void onCallError(SoapException pEx, String type) {
		// Every SOAP failure, whatever its type, shows the same message as a Response that carries
		// an error.
		displayDialogWithMessage(getString(R.string.expert_call_error));
	}
}
