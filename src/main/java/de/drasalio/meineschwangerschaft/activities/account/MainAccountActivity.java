/*
 * Shows a form for name, email, a due date and two opt-in switches, and either creates a profile
 * through the web service or, for a user the preferences mark as registered, loads the stored
 * profile and saves edits to it. onCreate binds the views and validators. For a registered user,
 * getAccount fetches the profile, and onCallResult passes it to initWithProfile, which fills the
 * form and only then attaches the switch and text listeners. Any edit, switch change, picked date
 * or OK result from a child screen sets mDoSave; the save button then validates, and
 * onSuccessValidate sends the profile with the gathered consumer services. The Caller listener is
 * registered only between onResume and onPause, and a successful save stores the profile id and
 * birth date before opening the landing page.
 */
package de.drasalio.meineschwangerschaft.activities.account;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.LandingPageActivity;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractFragmentActivity;
import de.drasalio.meineschwangerschaft.fragments.DatePickerDialogFragment;
import de.drasalio.meineschwangerschaft.helpers.Caller;
import de.drasalio.meineschwangerschaft.helpers.DataManager;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.model.CID.receive.UpdateElseCreateResponse;
import de.drasalio.meineschwangerschaft.model.CID.send.ArrayOfConsumerService;
import de.drasalio.meineschwangerschaft.model.CID.send.ConsumerService;
import de.drasalio.meineschwangerschaft.model.CID.send.Profile;
import de.drasalio.meineschwangerschaft.utils.CIDUtils;
import de.drasalio.meineschwangerschaft.utils.NestleTimeUtils;
import de.drasalio.meineschwangerschaft.views.Switch;

import framework.androidapp.UiUtils.ViewHelper;
import framework.androidapp.validation.normal.ValidationHandler;
import framework.androidapp.validation.normal.Validator;
import framework.androidapp.validation.rules.Email;
import framework.androidapp.validation.rules.IsChecked;
import framework.androidapp.validation.rules.IsEmpty;
import framework.androidapp.webservices.soap.SoapException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Listens to its own switches, the date picker, the validation handler, the web-service caller and
 * the three text fields, so all these callbacks run on this one instance and share its fields.
 */
@SuppressLint("CommitTransaction")
public class MainAccountActivity extends AbstractFragmentActivity implements CompoundButton.OnCheckedChangeListener,
		DatePickerDialog.OnDateSetListener, ValidationHandler.OnValidationSuccessListener,
		Caller.OnCallerResultListener, TextWatcher {
	
	private static final String TAG = "MainAccountActivity";

	/**
	 * Request codes given to startActivityForResult and matched in onActivityResult; the two
	 * values must stay distinct.
	 */
	public static final int ALL_ADVANTAGES_REQUEST_CODE = 0;
	public static final int BABY_BIRTH_REQUEST_CODE = 1;

	/* LISTE DES VALIDATEURS */
	private List<Validator> mValidators = new ArrayList<Validator>();
	/**
	 * Kept apart from mValidators so onSuccessValidate can read the validated fields back through
	 * getView.
	 */
	private Validator mFirstNameValidator, mLastNameValidator, mEmailValidator, mUserAgrementValidator;
	private ValidationHandler mValidationHandler;

	/* LES EDITTEXT */
	private EditText mFirstNameEditText, mLastNameEditText, mEmailEditText;
	private CheckBox mUserAgrementCheckBox;
	private TextView mUserAgrementTextView;

	/* LES SWITCHS */
	private Switch mAdvantagesSwitch, mBabyBirthSwitch;

	/**
	 * Starts empty for a new account; initWithProfile replaces it with the fetched profile, and
	 * the switches, date picker and child screens write into whichever instance is current.
	 */
	private Profile mProfile = new Profile();
	private ViewHelper mViewHelper;

	/**
	 * Dirty flag: true sends the form through validation on save, false just opens the landing
	 * page. It starts true and is cleared only when an existing profile is about to be fetched.
	 */
	public boolean mDoSave = true;

	/**
	 * getAccount and onSuccessValidate both show their progress dialog through
	 * mCreatingAccountDialog; closeDialog dismisses each one that is present.
	 */
	private ProgressDialog mCreatingAccountDialog, mGettingProfileDialog;

	/**
	 * Services to send besides the advantage one; it holds entries from onActivityResult, and at
	 * save time the current mAdvantageConsumerService is added under service id 2.
	 */
	private List<ConsumerService> mConsumerServiceList = new ArrayList<ConsumerService>();
	/**
	 * Service id 2 is the advantages opt-in; this default carries a revocation date of now, the
	 * same value onUnCheckedAdvantagesSwitch builds for the unchecked state.
	 */
	private ConsumerService mAdvantageConsumerService = new ConsumerService(2,
			new Date(System.currentTimeMillis()));

	/**
	 * The due date that unchecking the birth switch set aside; checking it again puts it back.
	 */
	private Date mUncheckedDueDate = new Date(0);
	
	/**
	 * Title of the progress dialog at save time; it becomes the saving title once a profile has
	 * been loaded.
	 */
	private String mWaitingString;

	/**
	 * Set only by the switch listener; synchronize adds the email opt-in key when either flag is
	 * true.
	 */
	private boolean mOptinEmailOne = false, mOptinEmailTwo = false;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_main_account);

		// Keeps the soft keyboard closed when the form opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mWaitingString = getString(R.string.profile_creation_title);
		mViewHelper = new ViewHelper(this);
		bindViews();

		// The agreement text is built as HTML with a link, and LinkMovementMethod makes that link
		// clickable.
		mUserAgrementTextView.setText(Html.fromHtml(buildUserAgreement(
				getString(R.string.registration_form_user_agreement_start),
				getString(R.string.registration_form_user_agreement_pink),
				getString(R.string.registration_form_user_agreement_end))));
		mUserAgrementTextView.setMovementMethod(LinkMovementMethod
				.getInstance());
		// No switch listener is attached yet, so this neither runs onCheckedChanged nor marks the
		// form dirty.
		mBabyBirthSwitch.setChecked(true);
		mValidationHandler = new ValidationHandler(this);
		mValidationHandler.setOnValidationSuccessListener(MainAccountActivity.this);
		// initiateValidators needs both the bound views and mValidationHandler, hence this order.
		initiateValidators();

		// A registered user starts with a clean form and gets the listeners in initWithProfile; a
		// new user gets them at once.
		if (PrefsManager.isRegistered()) {
			mDoSave = false;
			getAccount();
		} else {
			mAdvantagesSwitch.setOnCheckedChangeListener(this);
			mBabyBirthSwitch.setOnCheckedChangeListener(this);
			this.setTextListener();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		sendView("myaccount");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the removal in onPause, so the listener is registered only while the
		// activity is resumed.
		Caller.getInstance().addOnCallerResultListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Caller.getInstance().removeOnCallerResultListener(this);
	}

	
	/**
	 * Shows the dialog and requests the profile; onCallResult with method GetProfile closes it and
	 * fills the form.
	 */
	public void getAccount() {
		mCreatingAccountDialog = ProgressDialog.show(this, getString(R.string.getting_profile), getString(R.string.please_wait));
		Caller.getInstance().callGetProfileWS(this);
	}

	/**
	 * Fills the form from a fetched profile. The due date arrives as text, and an absent one turns
	 * the birth switch off and stores 0. The names, email and advantages switch are set next, the
	 * listeners attached, and the profile adopted. A birth date passed in the launching intent
	 * then overrides the profile's date.
	 */
	public void initWithProfile(Profile profile) {
		Calendar birthDate = null;
		long inMs = 0;
		if(profile.getStringfiedDueDate() != null) {
			birthDate = getUnixTime(profile);
			// Adding ZONE_OFFSET turns local midnight into UTC midnight of the same day. For
			// example, in UTC+1 local midnight of 10 May is 23:00 UTC on 9 May, and adding
			// 3,600,000 ms gives 00:00 UTC on 10 May.
			inMs = birthDate.getTimeInMillis() + birthDate.get(Calendar.ZONE_OFFSET);
		}
		if (inMs != 0) {
			PrefsManager.setBirthDate(inMs);
			// The parser keeps only the text; a save sends and stores this date.
			profile.setDueDate(inMs);

			mViewHelper.get(R.id.picker_jj)
					.setText(
							Integer.toString(birthDate
									.get(Calendar.DAY_OF_MONTH)));
			mViewHelper.get(R.id.picker_aaaa)
					.setText(
							Integer.toString(birthDate
									.get(Calendar.YEAR)));
			// Calendar months are zero-based, so January shows as 1.
			mViewHelper.get(R.id.picker_mm)
					.setText(
							Integer.toString(birthDate
									.get(Calendar.MONTH) + 1));
		} else {
			// The profile has no due date, so the birth switch is turned off and the stored birth
			// date is cleared.
			mBabyBirthSwitch.setChecked(false);
			PrefsManager.setBirthDate(0L);
		}
		mFirstNameEditText.setText(profile.getFirstName());
		mLastNameEditText.setText(profile.getLastName());
		mEmailEditText.setText(profile.getEmailAddress());
		
		ArrayOfConsumerService acs = profile.getConsumerServices();
		if(acs != null) {
			List<ConsumerService> listOfConsermerService = acs.getConsumerService();
			ConsumerService allAdvantagesConsumerService = null;
			for(ConsumerService cs : listOfConsermerService) {
				// Service ids are strings; a non-numeric id throws NumberFormatException here, and
				// only the first entry with id 2 is used.
				if(Short.parseShort(cs.getServiceId()) == 2) {
					allAdvantagesConsumerService = cs;
					break;
				}
			}
			if (allAdvantagesConsumerService != null) {
				// The switch is turned on only when the revocation date equals the epoch. Any
				// other date leaves it off. The listener is not attached yet, so the service is set
				// here too.
				if (allAdvantagesConsumerService.getRevocationDate().equals(new Date(0))) {
					mAdvantagesSwitch.setChecked(true);
					onCkeckedAdvantagesSwitch();
				}
			}
		}
		// Attached after the switches are set from the profile, so those setChecked calls don't
		// mark the form dirty.
		mAdvantagesSwitch.setOnCheckedChangeListener(this);
		mBabyBirthSwitch.setOnCheckedChangeListener(this);

		mProfile = profile;
		// A registered user has no agreement row to fill; this matches initiateValidators, which
		// skips that validator when registered.
		mViewHelper.get(R.id.layout_user_agreement_registration_form).setVisibility(View.GONE);
		mViewHelper.get(R.id.save_button).setImageDrawable(getResources().getDrawable(R.drawable.btn_account_save_selector));

		// If the launching intent carries a birth date, the switch is turned on. Because the
		// listener is now attached, this runs onCheckedChanged when the switch was off, and
		// onDateSet then writes the date and marks the form dirty.
		Long newBirthDate = getIntent().getLongExtra("com.nestle.intent_birth_date", 0L);
		if (newBirthDate.longValue() != 0L) {
			mBabyBirthSwitch.setChecked(true);

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(newBirthDate);
			// Passes the zero-based month, as onDateSet expects.
			onDateSet(null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		}
		this.setTextListener();
		// Later saves show the saving title instead of the creation title.
		mWaitingString = getString(R.string.profile_saving_title);
	}

	public void setTextListener() {
		mFirstNameEditText.addTextChangedListener(this);
		mLastNameEditText.addTextChangedListener(this);
		mEmailEditText.addTextChangedListener(this);
	}
	
	/**
	 * Takes the part of the date text before 'T' and parses it as yyyy-MM-dd in the default time
	 * zone, giving local midnight of that day; for example, '2015-03-20T00:00:00' yields 20 March
	 * 2015 at 00:00 local time.
	 */
	public Calendar getUnixTime(Profile profile) {
		String[] splited = profile.getStringfiedDueDate().split("T");
		Calendar c = Calendar.getInstance();
		String format = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.FRENCH);
		Date date = null;
		try {
			date = sdf.parse(splited[0]);
		} catch (ParseException e) {
		}
		c.setTime(date);
		return c;
	}
	
	/**
	 * Used after a save, where the due date is a Date set by the switches or the picker rather
	 * than text.
	 */
	public Calendar getUnixTimeFromNormalDate(Profile profile) {
		Calendar c = Calendar.getInstance();
		c.setTime(profile.getDueDate());
		return c;
	}

	/* ------INITIALISE VALIDATE LA VUE------ */
	public void bindViews() {
		mFirstNameEditText = (EditText) findViewById(R.id.edit_text_first_name);
		mLastNameEditText = (EditText) findViewById(R.id.edit_text_last_name);
		mEmailEditText = (EditText) findViewById(R.id.edit_text_email);
		mAdvantagesSwitch = (Switch) findViewById(R.id.switch_advantages);
		mBabyBirthSwitch = (Switch) findViewById(R.id.switch_baby_birth);
		mUserAgrementCheckBox = (CheckBox) findViewById(R.id.check_box_user_agrement);
		mUserAgrementTextView = (TextView) findViewById(R.id.text_view_user_agrement);
	}

	/* ------INITIALISE LES VALIDATEURS------ */
	public void initiateValidators() {

		// Each validator pairs a view with the message shown when its rule fails; every validator
		// must be in the list before setFormsValidators hands it over.
		mFirstNameValidator = new Validator(mFirstNameEditText,
				getString(R.string.enter_first_name));
		mFirstNameValidator.addRule(new IsEmpty());
		mValidators.add(mFirstNameValidator);

		mLastNameValidator = new Validator(mLastNameEditText,
				getString(R.string.enter_last_name));
		mLastNameValidator.addRule(new IsEmpty());
		mValidators.add(mLastNameValidator);

		mEmailValidator = new Validator(mEmailEditText,
				getString(R.string.email_not_valid));
		mEmailValidator.addRule(new Email());
		mValidators.add(mEmailValidator);

		// Only a new account must tick the agreement box; for a registered user the row is hidden
		// and not validated.
		if (!PrefsManager.isRegistered()) {
			mUserAgrementValidator = new Validator(mUserAgrementCheckBox,
					getString(R.string.please_accept_CGU));
			mUserAgrementValidator.addRule(new IsChecked());
			mValidators.add(mUserAgrementValidator);
		}

		mValidationHandler.setFormsValidators(mValidators);
	}

	/**
	 * Puts the pink part inside a colored link between the start and end texts, all in bold; the
	 * result goes through Html.fromHtml.
	 */
	private String buildUserAgreement(String start, String pink, String end) {
		return "<b>" + start
				+ "<font color='#D93ACB'> <a href=\"http://www.babyclub.example/aviso-legal?ajax=1\"><u>" + pink + "</u></a> </font>"
				+ end + "</b>";
	}

	/* ------MASQUE LE CLAVIER D'ECRITURE------ */
	public void hideKeyBoard() {
		// The first-name field's window token only tells the input method which window to hide the
		// keyboard from.
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(((EditText) mViewHelper
				.get(R.id.edit_text_first_name).getView()).getWindowToken(), 0);

	}

	/* ------AFFICHE/MASQUE LE LAYOUT DE DATE------ */
	public void allowDate(boolean allowed) {
		// Shows or hides the date row and its image together.
		if (allowed) {
			mViewHelper.get(R.id.date_container).setVisible();
			mViewHelper.get(R.id.image_view_baby_birth_maj).setVisible();

		} else {
			mViewHelper.get(R.id.date_container).setVisibilityGone();
			mViewHelper.get(R.id.image_view_baby_birth_maj).setVisibilityGone();
			
		}
	}

	/**
	 * A service 2 without a revocation date marks the advantages as accepted; a new object
	 * replaces the held one rather than changing it.
	 */
	public void onCkeckedAdvantagesSwitch() {
		mAdvantageConsumerService = new ConsumerService(2);
	}

	/**
	 * A revocation date of now marks the advantages as refused.
	 */
	public void onUnCheckedAdvantagesSwitch() {
		mAdvantageConsumerService = new ConsumerService(
				2, new Date(
						System.currentTimeMillis()));
	}

	/**
	 * Restores the date set aside when the switch went off; if it never went off, this is the
	 * epoch date the field starts with.
	 */
	public void onCheckedBabyBirthSwitch() {
		mProfile.setDueDate(mUncheckedDueDate);
	}

	/**
	 * The epoch date stands for no due date; after a save, onCallResult turns it into a stored
	 * birth date of 0.
	 */
	public void onUnCheckedBabyBirthSwitch() {
		mUncheckedDueDate = mProfile.getDueDate();
		mProfile.setDueDate(new Date(0));
	}

	/**
	 * The profile's services go through DataManager rather than the intent; the result comes back
	 * in onActivityResult.
	 */
	public void onClickAllAdvantages(View v) {
		Intent i = new Intent(this, AllAdvantagesActivity.class);
		ArrayOfConsumerService acs = mProfile.getConsumerServices();
		if(acs != null) {
			List<ConsumerService> listOfConsermerService = acs.getConsumerService();
			if(listOfConsermerService != null) {
				DataManager.getInstance().setListOfConsumerService(listOfConsermerService);
			}
		}
		startActivityForResult(i, ALL_ADVANTAGES_REQUEST_CODE);
	}

	/**
	 * Hands the profile's address to the birth screen in a nested bundle under 'bundle';
	 * onActivityResult reads it back under the same keys.
	 */
	public void onClickBabyBirth(View v) {
		Intent i = new Intent(this,	BabyBirthActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("com.nestle.devenirmaman.bundle_address_one", mProfile.getAddressLine1());
		bundle.putString("com.nestle.devenirmaman.bundle_address_two", mProfile.getAddressLine2());
		bundle.putString("com.nestle.devenirmaman.bundle_address_three", mProfile.getAddressLine3());
		bundle.putString("com.nestle.devenirmaman.bundle_zip_code", mProfile.getZipcode());
		bundle.putString("com.nestle.devenirmaman.bundle_city", mProfile.getCity());
		i.putExtra("bundle", bundle);
		startActivityForResult(i, BABY_BIRTH_REQUEST_CODE);
	}

	/**
	 * Opens the picker on the profile's due-date text, shifted as in initWithProfile, or on today
	 * when there is none; the fragment takes day, month and year in that order.
	 */
	public void onClickBabyBirthPicker(View v) {
		Calendar c = Calendar.getInstance();
		long inMs = 0;
		if(mProfile.getStringfiedDueDate() != null) {
			Calendar birthDate = getUnixTime(mProfile);
			inMs = birthDate.getTimeInMillis() + birthDate.get(Calendar.ZONE_OFFSET);
		}

		if (inMs != 0) {
			c.setTimeInMillis(inMs);
		}
		FragmentManager ft = getSupportFragmentManager();
		DatePickerDialogFragment newFragment = new DatePickerDialogFragment(this, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR));
		newFragment.show(ft.beginTransaction(), "dialog");
	}

	/**
	 * With no changes the button just opens the landing page; otherwise validation runs, and a
	 * pass calls onSuccessValidate.
	 */
	public void onClickCreateAccountOrSave(View v) {
		if (mDoSave) {
			mValidationHandler.validate(true);
		} else {
			goToLandingPage();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Any switch change marks the form dirty, including one made by code once the listener is
		// attached.
		mDoSave = true;
		if (buttonView.getId() == mAdvantagesSwitch.getId()) {
			if (mAdvantagesSwitch.isChecked()) {
				onCkeckedAdvantagesSwitch();
				mOptinEmailOne = true;
			} else {
				onUnCheckedAdvantagesSwitch();
				mOptinEmailOne = false;
			}
		} else if (buttonView.getId() == mBabyBirthSwitch.getId()) {
			if (mBabyBirthSwitch.isChecked()) {
				allowDate(true);
				onCheckedBabyBirthSwitch();
				mOptinEmailTwo = true;
			} else {
				allowDate(false);
				onUnCheckedBabyBirthSwitch();
				mOptinEmailTwo = false;
			}
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		mViewHelper.get(R.id.picker_jj).setText(Integer.toString(dayOfMonth));
		mViewHelper.get(R.id.picker_aaaa).setText(Integer.toString(year));
		// monthOfYear is zero-based, so the month field shows it plus one.
		mViewHelper.get(R.id.picker_mm).setText(
				Integer.toString(monthOfYear + 1));
		Calendar c = Calendar.getInstance();
		// Calendar.getInstance keeps the current time of day, so the stored due date is the chosen
		// day at the present clock time, not at midnight.
		c.set(year, monthOfYear, dayOfMonth);
		mProfile.setDueDate(c.getTimeInMillis());
		mDoSave = true;
	}

	@Override
	public void onSuccessValidate() {
		mProfile.setAppCountryCode("FR");
		// The fields are read back through the validators' views, which are the same edit texts.
		mProfile.setEmailAddress(((EditText) mEmailValidator.getView()).getText().toString());
		mProfile.setFirstName(((EditText) mFirstNameValidator.getView()).getText().toString());
		mProfile.setLastName(((EditText) mLastNameValidator.getView()).getText().toString());
		// The list keeps what onActivityResult added; the advantage entry of an earlier save is
		// replaced, so service 2 is sent once, as the switch stands now.
		for (Iterator<ConsumerService> it = mConsumerServiceList.iterator(); it.hasNext();) {
			if (Short.parseShort(it.next().getServiceId()) == 2) {
				it.remove();
			}
		}
		mConsumerServiceList.add(mAdvantageConsumerService);

		mProfile.setConsumerServices(new ArrayOfConsumerService(mConsumerServiceList));
		// The dialog is shown after the call is issued; onCallResult or onCallError closes it.
		Caller.getInstance().callUpdateElseCreateProfileWS(mProfile, this);
		mCreatingAccountDialog = ProgressDialog.show(this, mWaitingString, getString(R.string.please_wait));
	}

	@Override
	public void onCallResult(Object result, String method) {
		// Both handled results also request the last update time; this listener ignores that reply
		// because it handles only UpdateElseCreate and GetProfile.
		if(method.equals("UpdateElseCreate")) {
			Caller.getInstance().callGetLastUpdateTimeWS(this);
			UpdateElseCreateResponse response = (UpdateElseCreateResponse) result;
			PrefsManager.setProfileId(response.getmUpdateElseCreateResult());
			// Here the due date is the Date field, not text, so an epoch date from a switched-off
			// birth switch gives 0.
			Calendar birthDate = getUnixTimeFromNormalDate(mProfile);
			long inMs = birthDate.getTimeInMillis();

			if (inMs != 0) {
				PrefsManager.setBirthDate(inMs);
			} else {
				PrefsManager.setBirthDate(0L);
			}
			// Pushes the saved values to the user preferences through getA4S before leaving.
			synchronize(mProfile);
			closeDialog();
			goToLandingPage();			
		} else if(method.equals("GetProfile")) {
			Caller.getInstance().callGetLastUpdateTimeWS(this);
			Profile profile = (Profile) result;
			// initWithProfile sets the advantages switch before attaching the listener, so the
			// opt-in flags read by synchronize stay false unless the intent date turned the birth
			// switch on.
			initWithProfile(profile);
			synchronize(profile);
			closeDialog();
		}
	}
	
	/**
	 * Copies the names, email and formatted due date into a bundle. The club key is always 1, and
	 * optinemail is added only when a switch was turned on through the listener.
	 */
	public void synchronize(Profile profile) {
		Bundle bundle = new Bundle();
		bundle.putString("email", profile.getEmailAddress());
		bundle.putString("firstname", profile.getFirstName());
		bundle.putString("lastname", profile.getLastName());
		bundle.putString("deliverydate", NestleTimeUtils.formatA4S(profile.getDueDate()));
		bundle.putString("Club", "1");
		if (mOptinEmailOne || mOptinEmailTwo)
			bundle.putString("optinemail", "1");
		getA4S().updateUserPreferences(bundle);
	}

	@Override
	public void onCallError(SoapException exception, String method) {
		// Errors from other methods are ignored here; for these two, the dialog closes and the
		// message from CIDUtils.checkError shows as a toast.
		if (method.equals("UpdateElseCreate") || method.equals("GetProfile")) {
			closeDialog();
			String error = CIDUtils.checkError(exception.getResponse(), this);
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
		}
	}

	public void closeDialog() {
		if (mCreatingAccountDialog != null)
			mCreatingAccountDialog.dismiss();
		if(mGettingProfileDialog != null)
			mGettingProfileDialog.dismiss();
	}

	public void goToLandingPage() {
		Intent i = new Intent(this, LandingPageActivity.class);
		startActivity(i);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any edit of the three text fields marks the form dirty; the other two TextWatcher
		// callbacks do nothing.
		mDoSave = true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ALL_ADVANTAGES_REQUEST_CODE && resultCode == RESULT_OK) {
			mDoSave = true;
			// An OK result from the advantages screen replaces the list with the two returned
			// services; service 5 from the birth screen stays.
			ConsumerService specialOffer = (ConsumerService) data.getExtras().getParcelable("com.nestle.devenirmaman.parcelable_consumer_special_offer");
			ConsumerService infoAndPromo = (ConsumerService) data.getExtras().getParcelable("com.nestle.devenirmaman.parcelable_consumer_info_and_promo");
			for (Iterator<ConsumerService> it = mConsumerServiceList.iterator(); it.hasNext();) {
				if (Short.parseShort(it.next().getServiceId()) != 5) {
					it.remove();
				}
			}
			mConsumerServiceList.add(specialOffer);
			mConsumerServiceList.add(infoAndPromo);
		} else if (requestCode == BABY_BIRTH_REQUEST_CODE && resultCode == RESULT_OK) {
			mDoSave = true;
			// Reads the address back under the same keys onClickBabyBirth sent.
			Bundle bundle = data.getBundleExtra("bundle");
			mProfile.setAddressLine1(bundle.getString("com.nestle.devenirmaman.bundle_address_one"));
			mProfile.setAddressLine2(bundle.getString("com.nestle.devenirmaman.bundle_address_two"));
			mProfile.setAddressLine3(bundle.getString("com.nestle.devenirmaman.bundle_address_three"));
			mProfile.setZipcode(bundle.getString("com.nestle.devenirmaman.bundle_zip_code"));
			mProfile.setCity(bundle.getString("com.nestle.devenirmaman.bundle_city"));
			// Service 5 of an earlier OK is replaced, so it is sent once.
			for (Iterator<ConsumerService> it = mConsumerServiceList.iterator(); it.hasNext();) {
				if (Short.parseShort(it.next().getServiceId()) == 5) {
					it.remove();
				}
			}
			// Built with the one-argument constructor, as for an accepted advantage.
			mConsumerServiceList.add(new ConsumerService(5));

		}
	}

}
