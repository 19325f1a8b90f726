/*
 * Logs an existing user in with email and password. onCreate sets up an email rule and a non-empty
 * password rule; the validate button runs them and, when they pass, calls the authenticate web
 * service behind a progress dialog. The result either shows a wrong-credentials toast or stores
 * the returned profile id and opens MainAccountActivity; a service error shows the parsed message
 * as a toast.
 */
package de.drasalio.meineschwangerschaft.activities.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractActivity;
import de.drasalio.meineschwangerschaft.helpers.Caller;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.model.CID.receive.AuthenticateResponse;
import de.drasalio.meineschwangerschaft.utils.CIDUtils;

import framework.androidapp.validation.normal.ValidationHandler;
import framework.androidapp.validation.normal.Validator;
import framework.androidapp.validation.rules.Email;
import framework.androidapp.validation.rules.IsEmpty;
import framework.androidapp.webservices.soap.SoapException;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends AbstractActivity implements ValidationHandler.OnValidationSuccessListener,
		Caller.OnCallerResultListener {

	private static final String TAG = "RegisterActivity";
	private ValidationHandler mValidationHandler;
	private List<Validator> mListOfValidators = new ArrayList<Validator>();
	private Validator mEmailValidator, mPasswordValidator;
	private ProgressDialog mRegisteringDialog;
	private TextView mForgotPasswordTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_register);

		mForgotPasswordTextView = (TextView) findViewById(R.id.text_view_forgot_pwd);
		// Adds the underline flag to the existing paint flags, so the text keeps its other paint
		// settings.
		mForgotPasswordTextView.setPaintFlags(mForgotPasswordTextView.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);

		mValidationHandler = new ValidationHandler(this);
		mValidationHandler.setOnValidationSuccessListener(this);
		this.initiateValidator();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the removal in onPause, so the listener is registered only while resumed.
		Caller.getInstance().addOnCallerResultListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Caller.getInstance().removeOnCallerResultListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		sendView("identification");
	}

	public void onClickForgotPassword(View v) {
		Intent intent = new Intent(this, WebViewActivity.class);
		// The forgot-password page address comes from resources and is passed under the key_url
		// extra.
		intent.putExtra("com.nestle.devenirmaman.key_url", getString(R.string.forgot_password_url));
		startActivity(intent);
	}

	public void initiateValidator() {

		// Each validator's view is read back in onSuccessValidate, so both must keep wrapping
		// EditTexts.
		mEmailValidator = new Validator((EditText) findViewById(R.id.edit_text_email), getString(R.string.email_not_valid));
		mEmailValidator.addRule(new Email());
		mListOfValidators.add(mEmailValidator);

		mPasswordValidator = new Validator((EditText) findViewById(R.id.edit_text_pwd), getString(R.string.enter_password));
		mPasswordValidator.addRule(new IsEmpty());
		mListOfValidators.add(mPasswordValidator);

		mValidationHandler.setFormsValidators(mListOfValidators);

	}

	public void onClickValidate(View v) {
		// A pass calls onSuccessValidate.
		mValidationHandler.validate(true);
	}
	
	@Override
	public void onSuccessValidate() {
		// The credentials go straight from the validated fields into the call; the dialog opened
		// next is closed in onCallResult or onCallError.
		Caller.getInstance().callAuthenticateWS(((EditText) mEmailValidator.getView()).getText().toString(),
				((EditText) mPasswordValidator.getView()).getText().toString(), this);
		mRegisteringDialog = ProgressDialog.show(this, getString(R.string.registering_title), getString(R.string.please_wait));
	}

	public void goToMyAccount() {
		startActivity(new Intent(this,MainAccountActivity.class));
	}

	@Override
	public void onCallResult(Object result, String method) {
		// Only Authenticate is handled; other results reaching this listener are ignored.
		if(method.equals("Authenticate")) {
			AuthenticateResponse response = (AuthenticateResponse) result;
			// When the returned id equals this constant, the dialog closes, the wrong-credentials
			// toast shows, and no profile id is stored.
			if(response.getProfileID().equals("00000000-0000-0000-0000-000000000000")) {
				closeDialog();
				Toast.makeText(this, getString(R.string.wrong_password_email), Toast.LENGTH_SHORT).show();
			} else {
				// The profile id is stored before MainAccountActivity starts.
				PrefsManager.setProfileId(response.getProfileID());
				closeDialog();
				goToMyAccount();					
			}
		}
	}

	@Override
	public void onCallError(SoapException exception, String method) {
		// Only Authenticate errors close the dialog and show the message parsed by
		// CIDUtils.checkError.
		if(method.equals("Authenticate")) {
			closeDialog();
			String error =	CIDUtils.checkError(exception.getResponse(), this);
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
		}
	}

	public void closeDialog() {
		if(mRegisteringDialog != null)
			mRegisteringDialog.dismiss();
	}
}
