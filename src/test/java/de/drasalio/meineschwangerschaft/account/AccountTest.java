/*
 * Exercises the account flows under Robolectric: each test opens screens through the Screens
 * helper, types and clicks as a user would, waits where the app's answer comes later, and then
 * checks toasts, started activities and what PrefsManager stored. PrefsManager, DataManager and
 * the Caller singleton keep state between steps, so the helpers keep a fixed order: fill the form,
 * save, wait for the landing page, then read the stored profile id. setUp and tearDown pin and
 * restore the default time zone around each test.
 */
package de.drasalio.meineschwangerschaft.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.LandingPageActivity;
import de.drasalio.meineschwangerschaft.activities.account.CreateOrRegisterActivity;
import de.drasalio.meineschwangerschaft.activities.account.MainAccountActivity;
import de.drasalio.meineschwangerschaft.activities.account.RegisterActivity;
import de.drasalio.meineschwangerschaft.activities.account.WebViewActivity;
import de.drasalio.meineschwangerschaft.helpers.Caller;
import de.drasalio.meineschwangerschaft.helpers.DataManager;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.model.CID.receive.GetLastUpdateTimeResponse;
import de.drasalio.meineschwangerschaft.model.CID.send.ConsumerService;
import de.drasalio.meineschwangerschaft.utils.CIDUtils;

import framework.androidapp.webservices.soap.SoapException;

import static de.drasalio.meineschwangerschaft.account.Screens.await;
import static de.drasalio.meineschwangerschaft.account.Screens.awaitStarted;
import static de.drasalio.meineschwangerschaft.account.Screens.click;
import static de.drasalio.meineschwangerschaft.account.Screens.text;
import static de.drasalio.meineschwangerschaft.account.Screens.type;
import static de.drasalio.meineschwangerschaft.calendars.Screens.pickAcrossATurn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs: create an account, log in, view and edit the profile, against the
 * consumer-identity stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The zone in force before the test, put back in tearDown because TimeZone.setDefault changes
	 * it for the whole JVM.
	 */
	private TimeZone mZone;
	/**
	 * Tracks the screens a test opens so tearDown can close them.
	 */
	private final Screens mScreens = new Screens();

	@Before
	public void setUp() {
		// The app's dates are local; fix the zone so the test runs the same everywhere.
		mZone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
	}

	@After
	public void tearDown() {
		mScreens.close();
		TimeZone.setDefault(mZone);
	}

	@Test
	public void createAccount() {
		CreateOrRegisterActivity choice = mScreens.open(CreateOrRegisterActivity.class, null);
		click(choice, R.string.create_account);
		// follow gives the screen the create click started; the cast fails if it is not the
		// account screen.
		fillAndSave((MainAccountActivity) mScreens.follow(choice), uniqueEmail(), true);
		assertTrue(PrefsManager.isRegistered());
		// Calendar months count from zero, so March is 2 on both sides of the compare.
		assertDay(2030, Calendar.MARCH, 15, PrefsManager.getBirthDate());
	}

	/** The due date set in the picker when the screen turns is the one given to the account screen. */
	@Test
	public void dueDatePickedAcrossATurnOfTheScreenIsGiven() {
		// Built with its own controller, not through mScreens, because pickAcrossATurn takes the
		// controller.
		ActivityController<MainAccountActivity> controller = Robolectric.buildActivity(MainAccountActivity.class).setup();
		controller.get().findViewById(R.id.date_container).performClick();
		// Runs what the click queued on the main looper, so the picker is showing before it is
		// used.
		ShadowLooper.idleMainLooper();
		// The screen shows day and month without leading zeros and the month counted from 1.
		assertEquals("15.3.2030", pickAcrossATurn(controller, 2030, Calendar.MARCH, 15));
		// closed, so that it no longer listens to the service's answers
		controller.pause().stop().destroy();
	}

	@Test
	public void validationMessages() {
		MainAccountActivity account = mScreens.open(MainAccountActivity.class, null);
		View save = account.findViewById(R.id.save_button);
		// Each click reports only the first rule still failing, in the order first name, last
		// name, email format, agreement.
		save.performClick();
		assertEquals(account.getString(R.string.enter_first_name), ShadowToast.getTextOfLatestToast());
		type(account, R.id.edit_text_first_name, "Anna");
		save.performClick();
		assertEquals(account.getString(R.string.enter_last_name), ShadowToast.getTextOfLatestToast());
		type(account, R.id.edit_text_last_name, "Muster");
		// A malformed address passes both name checks and stops at the email check.
		type(account, R.id.edit_text_email, "anna@muster");
		save.performClick();
		assertEquals(account.getString(R.string.email_not_valid), ShadowToast.getTextOfLatestToast());
		type(account, R.id.edit_text_email, uniqueEmail());
		save.performClick();
		assertEquals(account.getString(R.string.please_accept_CGU), ShadowToast.getTextOfLatestToast());
		// Lets queued work run, so a start the save might have made would show up below.
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(account).getNextStartedActivity());
		assertFalse(PrefsManager.isRegistered());
	}

	@Test
	public void logIn() {
		String email = uniqueEmail();
		String id = createProfile(email, false);
		// Overwrites the id the creation stored, so the later id compare proves that the login
		// stored it.
		PrefsManager.setProfileId("0");

		CreateOrRegisterActivity choice = mScreens.open(CreateOrRegisterActivity.class, null);
		click(choice, R.string.login);
		RegisterActivity login = (RegisterActivity) mScreens.follow(choice);
		// A prefixed copy of the unique address matches no account, so the login fails with the
		// wrong-password message.
		type(login, R.id.edit_text_email, "nobody-" + email);
		type(login, R.id.edit_text_pwd, "geheim");
		click(login, R.string.login);
		// The login answer arrives later, so the test polls for the toast.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(login.getString(R.string.wrong_password_email), ShadowToast.getTextOfLatestToast());
		assertFalse(PrefsManager.isRegistered());

		// The same password with the real address succeeds and moves on to the account screen.
		type(login, R.id.edit_text_email, email);
		click(login, R.string.login);
		awaitStarted(login, MainAccountActivity.class);
		assertEquals(id, PrefsManager.getProfileId());

		// The login screen still takes clicks after starting the account screen; its
		// forgot-password link opens a WebView page.
		login.findViewById(R.id.text_view_forgot_pwd).performClick();
		WebViewActivity page = (WebViewActivity) mScreens.follow(login);
		assertEquals(page.getString(R.string.forgot_password_url),
				shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void profileRoundTrip() {
		String email = uniqueEmail();
		// With extras the profile has the advantages on, bonus one on and a birth address.
		String id = createProfile(email, true);

		MainAccountActivity account = openProfile();
		assertEquals("Anna", text(account, R.id.edit_text_first_name));
		assertEquals(email, text(account, R.id.edit_text_email));
		// The three date pickers joined with dots must give the due date set at creation.
		assertEquals("15.3.2030", text(account, R.id.picker_jj) + "." + text(account, R.id.picker_mm) + "."
				+ text(account, R.id.picker_aaaa));
		assertTrue(((CompoundButton) account.findViewById(R.id.switch_advantages)).isChecked());
		// Unchanged: the save button only leads on.
		account.findViewById(R.id.save_button).performClick();
		// Read right after the click, without waiting, so with nothing changed the landing page
		// starts at once.
		assertEquals(LandingPageActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

		// After a change the landing page starts only later, so the test waits for it.
		type(account, R.id.edit_text_first_name, "Berta");
		account.findViewById(R.id.save_button).performClick();
		awaitStarted(account, LandingPageActivity.class);
		// The id is unchanged: the save updated the profile created above rather than making a new
		// one.
		assertEquals(id, PrefsManager.getProfileId());
		assertDay(2030, Calendar.MARCH, 15, PrefsManager.getBirthDate());
		// saved again on the same screen with the advantages off: what the switch last showed is kept;
		// the birth switch turned off and on again keeps the date it shows
		account.findViewById(R.id.switch_advantages).performClick();
		account.findViewById(R.id.switch_baby_birth).performClick();
		account.findViewById(R.id.switch_baby_birth).performClick();
		account.findViewById(R.id.save_button).performClick();
		awaitStarted(account, LandingPageActivity.class);
		assertDay(2030, Calendar.MARCH, 15, PrefsManager.getBirthDate());

		// A fresh account screen shows what the service now holds, not what the old screen still
		// displays.
		MainAccountActivity again = openProfile();
		assertEquals("Berta", text(again, R.id.edit_text_first_name));
		assertEquals("15", text(again, R.id.picker_jj));
		assertFalse(((CompoundButton) again.findViewById(R.id.switch_advantages)).isChecked());
		click(again, R.string.account_all_advantages);
		Activity advantages = mScreens.follow(again);
		// Bonus one stays on from creation; bonus two was never turned on.
		assertTrue(((CompoundButton) advantages.findViewById(R.id.switch_bonus_one)).isChecked());
		assertFalse(((CompoundButton) advantages.findViewById(R.id.switch_bonus_two)).isChecked());
		advantages.onBackPressed();
		mScreens.back();
		again.findViewById(R.id.image_view_baby_birth_maj).performClick();
		// The birth screen opened from the profile comes back filled with the street given at
		// creation.
		assertEquals("Hauptstr. 1", text(mScreens.follow(again), R.id.edit_text_address_one));
	}

	@Test
	public void advantagesLoadedOnStayOnWhenAnotherFieldIsSaved() {
		// The profile starts with the advantages on; only the first name is changed and saved, and
		// the reopened profile must still show them on.
		createProfile(uniqueEmail(), true);
		MainAccountActivity account = openProfile();
		type(account, R.id.edit_text_first_name, "Berta");
		account.findViewById(R.id.save_button).performClick();
		awaitStarted(account, LandingPageActivity.class);
		assertTrue(((CompoundButton) openProfile().findViewById(R.id.switch_advantages)).isChecked());
	}

	@Test
	public void birthAddressGivenBeforeTheAdvantagesIsKept() {
		// A new account where the birth address is given before the advantages screen is visited,
		// and that screen is then left unchanged.
		MainAccountActivity account = mScreens.open(MainAccountActivity.class, null);
		type(account, R.id.edit_text_first_name, "Anna");
		type(account, R.id.edit_text_last_name, "Muster");
		type(account, R.id.edit_text_email, uniqueEmail());
		giveBirthAddress(account);
		click(account, R.string.account_all_advantages);
		mScreens.follow(account).onBackPressed();
		mScreens.back();
		((CheckBox) account.findViewById(R.id.check_box_user_agrement)).setChecked(true);
		// No due date is picked in this test; the save goes ahead with the agreement box checked.
		account.findViewById(R.id.save_button).performClick();
		awaitStarted(account, LandingPageActivity.class);

		// The advantages are opened from the reopened profile before the list is read from the
		// DataManager singleton.
		click(openProfile(), R.string.account_all_advantages);
		List<String> services = new ArrayList<>();
		for (ConsumerService service : DataManager.getInstance().getListOfConsumerService()) {
			services.add(service.getServiceId());
		}
		assertTrue(services.toString(), services.contains("5"));
	}

	@Test
	public void errorCodeMessages() {
		// A stored id the service does not know: its fault 501 becomes the not-found message.
		PrefsManager.setProfileId(UUID.randomUUID().toString());
		MainAccountActivity account = mScreens.open(MainAccountActivity.class, null);
		// The fault's answer arrives later, so the test polls for its toast.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(account.getString(R.string.CID_error_user_not_found), ShadowToast.getTextOfLatestToast());

		// No error text gives the network message.
		assertEquals(account.getString(R.string.network_issue), CIDUtils.checkError(null, account));
		// A code followed by more text is matched too.
		assertEquals(account.getString(R.string.CID_unvalid_email), CIDUtils.checkError("607: e-mail", account));
		assertEquals(account.getString(R.string.CID_unvalid_email), CIDUtils.checkError("504", account));
		assertEquals(account.getString(R.string.CID_error_too_small_password), CIDUtils.checkError("506", account));
		assertEquals(account.getString(R.string.CID_error_invalid_password), CIDUtils.checkError("507", account));
		// An unlisted code falls back to the network message.
		assertEquals(account.getString(R.string.network_issue), CIDUtils.checkError("999", account));
	}

	@Test
	public void lastUpdateTimeReachesTheListeners() {
		createProfile(uniqueEmail(), false);
		// Success adds the type then the result, an error adds only the exception, so got.get(0)
		// being the method name proves success.
		final List<Object> got = new ArrayList<Object>();
		Caller.OnCallerResultListener listener = new Caller.OnCallerResultListener() {
			@Override
			public void onCallResult(Object result, String type) {
				got.add(type);
				got.add(result);
			}

			@Override
			public void onCallError(SoapException pEx, String type) {
				got.add(pEx);
			}
		};
		// Caller is a singleton, so the listener is removed in finally, or it would keep
		// collecting in later tests.
		Caller.getInstance().addOnCallerResultListener(listener);
		try {
			Caller.getInstance().callGetLastUpdateTimeWS(RuntimeEnvironment.getApplication());
			await(() -> !got.isEmpty());
		} finally {
			Caller.getInstance().removeOnCallerResultListener(listener);
		}
		assertEquals(Caller.WS_METHOD_GET_UPDT, got.get(0));
		assertTrue(((GetLastUpdateTimeResponse) got.get(1)).getGetLastUpdateTimeResult().length() > 0);
	}

	/** Creates a profile through the account screen; returns its id. */
	private String createProfile(String email, boolean extras) {
		// Opens a fresh account screen, so the profile is a new one.
		return fillAndSave(mScreens.open(MainAccountActivity.class, null), email, extras);
	}

	/**
	 * Fills the new account's form, with the due date 15.03.2030 and, with extras, the advantages,
	 * the special offer and the birth address; saves it and returns the stored profile id.
	 */
	private String fillAndSave(MainAccountActivity account, String email, boolean extras) {
		type(account, R.id.edit_text_first_name, "Anna");
		type(account, R.id.edit_text_last_name, "Muster");
		type(account, R.id.edit_text_email, email);
		if (extras) {
			// The switch is turned on before the advantages screen opens, where only bonus one is
			// switched on.
			account.findViewById(R.id.switch_advantages).performClick();
			click(account, R.string.account_all_advantages);
			Activity advantages = mScreens.follow(account);
			advantages.findViewById(R.id.switch_bonus_one).performClick();
			advantages.onBackPressed();
			mScreens.back();
			giveBirthAddress(account);
		}
		((CheckBox) account.findViewById(R.id.check_box_user_agrement)).setChecked(true);
		// The agreement box is set directly with setChecked rather than clicked; the due date goes
		// through the real picker dialog.
		pickDueDate(account, 2030, Calendar.MARCH, 15);
		account.findViewById(R.id.save_button).performClick();
		// The stored id is read only once the landing page has started, as the save answers later.
		awaitStarted(account, LandingPageActivity.class);
		return PrefsManager.getProfileId();
	}

	/** Gives the birth box's address on the birth screen and comes back with OK. */
	private void giveBirthAddress(MainAccountActivity account) {
		account.findViewById(R.id.image_view_baby_birth_maj).performClick();
		Activity address = mScreens.follow(account);
		type(address, R.id.edit_text_address_one, "Hauptstr. 1");
		type(address, R.id.edit_text_postal_code, "10115");
		type(address, R.id.edit_text_city, "Berlin");
		click(address, R.string.ok);
		mScreens.back();
	}

	/** Opens the account screen of the stored profile once the service has filled it. */
	private MainAccountActivity openProfile() {
		MainAccountActivity account = mScreens.open(MainAccountActivity.class, null);
		// An empty email field means the service's answer has not filled the screen yet.
		await(() -> text(account, R.id.edit_text_email).length() > 0);
		return account;
	}

	private void pickDueDate(Activity account, int year, int month, int day) {
		account.findViewById(R.id.date_container).performClick();
		ShadowLooper.idleMainLooper();
		// The latest dialog must be the picker the click opened, or this cast fails.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		// The positive button hands the date to the screen's listener; idling then runs what that
		// queued.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void assertDay(int year, int month, int day, long ms) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		// Compared as one string so a failure shows year, month and day together; the month is
		// zero-based on both sides.
		assertEquals(year + "-" + month + "-" + day,
				c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH));
	}

	private static String uniqueEmail() {
		// Eight hex digits of a random UUID make each address new, so accounts made by earlier
		// runs do not collide.
		return "anna." + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
	}
}
