/*
 * Form for a postal address of five fields that a caller opens for a result. Values from the
 * caller's "bundle" extra are placed into the fields on start. On validate, allField reads the
 * fields into members, and onClickValidate returns them in a new "bundle" extra with RESULT_OK.
 * Both directions use the BUNDLE_ keys, so a returned bundle can be passed back in on the next
 * launch.
 */
package de.drasalio.meineschwangerschaft.activities.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractActivity;

import framework.androidapp.UiUtils.ViewHelper;

public class BabyBirthActivity extends AbstractActivity  {
	private final static String TAG = BabyBirthActivity.class.getSimpleName();

	/**
	 * These keys serve both the incoming and the returned bundle.
	 */
	public static final String BUNDLE_ADDRESS_ONE = "com.nestle.devenirmaman.bundle_address_one";
	public static final String BUNDLE_ADDRESS_TWO = "com.nestle.devenirmaman.bundle_address_two";
	public static final String BUNDLE_ADDRESS_THREE = "com.nestle.devenirmaman.bundle_address_three";
	public static final String BUNDLE_ZIP_CODE = "com.nestle.devenirmaman.bundle_zip_code";
	public static final String BUNDLE_CITY = "com.nestle.devenirmaman.bundle_city";

	private ViewHelper mViewHelper;

	/**
	 * Filled only by allField, so onClickValidate must call it before reading them.
	 */
	private String mAddressTextOne;
	private String mAdressTextTwo;
	private String mAdressTextThree;
	private String mZipCode;
	private String mCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_baby_birth);
		mViewHelper = new ViewHelper(this);

		/**
		 * Get informations with a bundle and display them if there are saved.
		 */
		Bundle bundle = getIntent().getBundleExtra("bundle");
			// Expects the intent to carry a "bundle" extra.
			mViewHelper.get(R.id.edit_text_address_one).setText(bundle.getString(BUNDLE_ADDRESS_ONE));
			mViewHelper.get(R.id.edit_text_address_two).setText(bundle.getString(BUNDLE_ADDRESS_TWO));
			mViewHelper.get(R.id.edit_text_address_three).setText(bundle.getString(BUNDLE_ADDRESS_THREE));
			mViewHelper.get(R.id.edit_text_postal_code).setText(bundle.getString(BUNDLE_ZIP_CODE));
			mViewHelper.get(R.id.edit_text_city).setText(bundle.getString(BUNDLE_CITY));

	}
	@Override
	protected void onStart() {
		super.onStart();

		sendView("myaccountBabyBirth");
	}

	/**
	 * When a required field is empty nothing happens: no message is shown and the activity stays
	 * open.
	 */
	public void onClickValidate(View v) {
		/**
		 * Return save informations to the main account in a bundle if the enter informations are right, if all field are not well fill nothing
		 * happen.
		 */
		if (allField()) {
			Bundle bundle = new Bundle();
			bundle.putString(BUNDLE_ADDRESS_ONE, mAddressTextOne);
			bundle.putString(BUNDLE_ADDRESS_TWO, mAdressTextTwo);
			bundle.putString(BUNDLE_ADDRESS_THREE, mAdressTextThree);
			bundle.putString(BUNDLE_ZIP_CODE, mZipCode);
			bundle.putString(BUNDLE_CITY, mCity);

			Intent returnIntent = new Intent();
			// Uses the same "bundle" key that onCreate reads.
			returnIntent.putExtra("bundle", bundle);
			setResult(RESULT_OK, returnIntent);
			finish();
		}

	}

	/**
	 * Reads all five fields before checking, so the members are current even when it returns
	 * false.
	 */
	public boolean allField() {
		/**
		 * Save informations, check if required information are enter and return a boolean depending on that.
		 */
		mAddressTextOne = mViewHelper.get(R.id.edit_text_address_one).getText().toString();
		mAdressTextTwo = mViewHelper.get(R.id.edit_text_address_two).getText().toString();
		mAdressTextThree = mViewHelper.get(R.id.edit_text_address_three).getText().toString();
		mZipCode = mViewHelper.get(R.id.edit_text_postal_code).getText().toString();
		mCity = mViewHelper.get(R.id.edit_text_city).getText().toString();

		// Lines two and three are optional. Only length is tested, so a field holding just spaces
		// counts as filled.
		return (mAddressTextOne.length() > 0 && mZipCode.length() > 0 && mCity.length() > 0);
	}
}
