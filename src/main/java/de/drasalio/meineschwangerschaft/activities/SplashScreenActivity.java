/*
 * Decides which screen follows the splash. onCreate starts StopMotionInitiator, locks in-app
 * display through getA4S() and takes the push payload bundle out of the launching intent. If the
 * payload holds an "r" value, handlePush maps that number to a page. Otherwise normalLaunch waits
 * 3000 ms and then opens the welcome pages on first launch or the landing page after it, passing
 * the payload along. mHandler doubles as a flag: only normalLaunch sets it, so handlePush finishes
 * the splash itself when no delayed launch was scheduled, and onDestroy cancels any pending launch
 * and lifts the display lock.
 */
package de.drasalio.meineschwangerschaft.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractActivity;
import de.drasalio.meineschwangerschaft.activities.account.CreateOrRegisterActivity;
import de.drasalio.meineschwangerschaft.activities.account.MainAccountActivity;
import de.drasalio.meineschwangerschaft.activities.birthAnnoucement.BirthAnnouncementHomeActivity;
import de.drasalio.meineschwangerschaft.activities.calendarFrise.CalendarActivity;
import de.drasalio.meineschwangerschaft.activities.checklist.ChecklistActivity;
import de.drasalio.meineschwangerschaft.activities.contractor.ContractorChronoActivity;
import de.drasalio.meineschwangerschaft.activities.contractor.ContractorIntroActivity;
import de.drasalio.meineschwangerschaft.activities.dueDateCalendar.HomeDueDateCalendarActivity;
import de.drasalio.meineschwangerschaft.activities.firstNames.FirstNameActivity;
import de.drasalio.meineschwangerschaft.activities.food.FoodActivity;
import de.drasalio.meineschwangerschaft.activities.food.FoodAvoidSumUp;
import de.drasalio.meineschwangerschaft.activities.legal.LegalActivity;
import de.drasalio.meineschwangerschaft.activities.moodSharing.MoodSharingActivity;
import de.drasalio.meineschwangerschaft.activities.ovulationCalendar.CalendarViewActivity;
import de.drasalio.meineschwangerschaft.activities.ovulationCalendar.HomeOvulationCalendarActivity;
import de.drasalio.meineschwangerschaft.activities.recipies.RecipiesActivity;
import de.drasalio.meineschwangerschaft.activities.tabsActivities.SortSummaryActivity;
import de.drasalio.meineschwangerschaft.activities.weightTracker.HomeWeightTrackerActivity;
import de.drasalio.meineschwangerschaft.activities.weightTracker.SetMyDailyWeightActivity;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.tasks.StopMotionInitiator;

/**
 * Wait 3 seconds then launch {@link WelcomePageActivity} on first launch,
 * otherwise {@link LandingPageActivity}, unless a push opens another page
 * 
 */
public class SplashScreenActivity extends AbstractActivity {

	private static final String TAG = "SplashScreenActivity";

	/**
	 * Read once in normalLaunch before the runnable is posted; the runnable uses that stored
	 * value, not the preference as it stands when the delay ends.
	 */
	private boolean mIsFirstLaunch;
	/**
	 * Non-null only after normalLaunch has run; handlePush and onDestroy use that to tell whether
	 * a delayed launch is pending.
	 */
	private Handler mHandler;
	private Runnable mSkipSplashScreen;
	/**
	 * Push payload from the launching intent; null when the activity was not opened with one, and
	 * forwarded as is to the welcome or landing page.
	 */
	private Bundle mExtras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash_screen);

		// Started with execute() and not awaited; nothing in this class reads its result.
		new StopMotionInitiator(this).execute();

		// Stays locked for the life of the splash; onDestroy unlocks it.
		getA4S().setInAppDisplayLocked(true);

		mExtras = getIntent().getBundleExtra("com.ad4screen.sdk.extra.GCM_PAYLOAD");
		// From here on the payload lives only in mExtras, which normalLaunch forwards to the next
		// page.
		getIntent().removeExtra("com.ad4screen.sdk.extra.GCM_PAYLOAD");

		// The page number arrives as a string under "r"; for example "13" is parsed to 13 and
		// opens the weight tracker home.
		if (mExtras != null && mExtras.containsKey("r")) {

			// There is a custom page associated to the command

			final int pageNumber = Integer.parseInt(mExtras.getString("r"));

			// Numbers 7 to 27 match a case; any other number takes the normal route.
			handlePush(pageNumber);

		} else {

			// No custom page associated to the command
			normalLaunch();
		}

	}

	/**
	 * Schedules the delayed choice between welcome pages and landing page; calling it also sets
	 * mHandler, which keeps handlePush from finishing the splash early.
	 */
	public void normalLaunch() {

		mIsFirstLaunch = PrefsManager.isAppFirstLaunch();

		mHandler = new Handler();

		mSkipSplashScreen = new Runnable() {

			@Override
			public void run() {

				Intent i;

				// WelcomePageActivity.onClickRegisterLater stores false for this flag, so the
				// welcome pages show here until that button has been tapped.
				if (mIsFirstLaunch) {

					i = new Intent(SplashScreenActivity.this, WelcomePageActivity.class);
					i.putExtra("com.ad4screen.sdk.extra.GCM_PAYLOAD", mExtras);

					startActivity(i);

				} else {

					i = new Intent(SplashScreenActivity.this, LandingPageActivity.class);
					i.putExtra("com.ad4screen.sdk.extra.GCM_PAYLOAD", mExtras);

					startActivity(i);

				}

				// Finishing after startActivity keeps the splash off the back stack of the page
				// just opened.
				finish();

			}
		};

		// If the activity is destroyed before the 3000 ms pass, onDestroy removes this runnable
		// and no page opens.
		mHandler.postDelayed(mSkipSplashScreen, 3000);

	}

	@Override
	protected void onStart() {
		super.onStart();
		sendView("splashscreen");
	}

	/**
	 * Maps a push page number to a screen. Case 7 when registered, case 11 without stored dates,
	 * cases 24 and 25 and the default all fall back to normalLaunch; every other case starts its
	 * page at once.
	 */
	public void handlePush(final int r) {

		switch (r) {

		/**
		 * LaunchActivity with the LoginPage or normal launch
		 */
		case 7:

			if (!PrefsManager.isRegistered()) {

				Intent i = new Intent(this, CreateOrRegisterActivity.class);
				// NEW_TASK with CLEAR_TASK empties the current task, so the registration page
				// becomes its only activity; case 8 starts the same page without these flags.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);

			} else {

				normalLaunch();

			}

			break;

		/**
		 * LaunchActivity with the registration page or openReservedArea
		 */
		case 8:

			if (PrefsManager.isRegistered()) {

				startActivity(new Intent(this, MainAccountActivity.class));

			} else {

				startActivity(new Intent(this, CreateOrRegisterActivity.class));

			}

			break;

		/**
		 * LaunchActivity with the CalendarActivity
		 */
		case 9:

			Intent i = new Intent(this, CalendarActivity.class);
			// Each page opened with this key gets the Tabs text of its section; pages in one
			// section, such as cases 13 and 14, pass the same text.
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.CALENDAR.getText());
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);

			break;

		/**
		 * LaunchActivity with the OvulationCalendarHomePage
		 */
		case 10:

			i = new Intent(this, HomeOvulationCalendarActivity.class);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.OVULATION_CALENDAR.getText());
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);

			break;

		/**
		 * LaunchActivity with the CalendarViewActivity if reminder exists,
		 * otherwise normal launch
		 */
		case 11:

			// A stored day of 0 counts as unset, and 0 is also the default when the key is
			// missing.
			long ovulationDate = getPrefs().getLong("com.nestle.devenirmaman.key_ovulation_day", 0);
			long nidationDate = getPrefs().getLong("com.nestle.devenirmaman.key_nidation_day", 0);
			long testDate = getPrefs().getLong("com.nestle.devenirmaman.key_urine_test_day", 0);

			// Example: ovulation and nidation both set opens the calendar view; ovulation set with
			// nidation 0 and no test day falls back to normalLaunch; a test day alone is enough.
			if ((ovulationDate != 0 && nidationDate != 0) || testDate != 0) {

				i = new Intent(this, CalendarViewActivity.class);
				i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.OVULATION_CALENDAR.getText());
				startActivity(i);

			} else {

				normalLaunch();

			}

			break;

		/**
		 * LaunchActivity with the BirthAnnouncementHomeActivity
		 */
		case 12:

			i = new Intent(this, BirthAnnouncementHomeActivity.class);
			startActivity(i);

			break;

		/**
		 * LaunchActivity with the HomeWeightTrackerActivity
		 */
		case 13:

			i = new Intent(this, HomeWeightTrackerActivity.class);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.WEIGHT_TRACKER.getText());
			startActivity(i);

			break;

		/**
		 * LaunchActivity with the SetMyDailyWeightActivity
		 */
		case 14:

			i = new Intent(this, SetMyDailyWeightActivity.class);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.WEIGHT_TRACKER.getText());
			startActivity(i);

			break;

		/**
		 * LaunchActivity with the MoodSharingActivity
		 */
		case 15:

			i = new Intent(this, MoodSharingActivity.class);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.MOOD_SHARING.getText());
			startActivity(i);

			break;

		/**
		 * LaunchActivity with the FoodActivity
		 */
		case 16:

			i = new Intent(this, FoodActivity.class);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.NUTRITION.getText());
			startActivity(i);

			break;

		/**
		 * LaunchActivity with the FoodAvoidSumUp
		 */
		case 17:

			i = new Intent(this, FoodAvoidSumUp.class);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.NUTRITION.getText());
			startActivity(i);

			break;

		/**
		 * LaunchActivity with the ChecklistActivity
		 */
		case 18:

			i = new Intent(this, ChecklistActivity.class);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.CHECKLIST.getText());
			startActivity(i);

			break;

		/**
		 * LaunchActivity with the DueDateCalendarHome
		 */
		case 19:

			i = new Intent(this, HomeDueDateCalendarActivity.class);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.DUE_DATE.getText());
			startActivity(i);

			break;

		/**
		 * LaunchActivity with the FirstNameActivity
		 */

		case 20:

			i = new Intent(this, FirstNameActivity.class);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.FIRST_NAME.getText());
			startActivity(i);

			break;

		/**
		 * LaunchActivity with the RecipiesActivity
		 */

		case 21:

			i = new Intent(this, RecipiesActivity.class);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.RECIPE_PREGNANCY.getText());
			startActivity(i);

			break;

		/**
		 * LaunchActivity with the ContractorIntro
		 */

		case 22:

			i = new Intent(this, ContractorIntroActivity.class);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.CONTRACTIONS.getText());
			startActivity(i);

			break;

		/**
		 * LaunchActivity with the ContractorChrono
		 */

		case 23:

			i = new Intent(this, ContractorChronoActivity.class);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.CONTRACTIONS.getText());
			startActivity(i);

			break;

		/**
		 * Normal launch
		 */

		case 24:

			// Same route as default.
			normalLaunch();

			break;

		/**
		 * Normal launch
		 */

		case 25:

			normalLaunch();

			break;

		/**
		 * LaunchActivity with the LegalActivity
		 */

		case 26:

			i = new Intent(this, LegalActivity.class);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.LEGAL.getText());
			startActivity(i);

			break;

        /**
         * LaunchActivity with the SortSummaryActivity
         */
        case 27:

            i = new Intent(this, SortSummaryActivity.class);
            startActivity(i);

            break;

		/**
		 * Any other page: normal launch
		 */

		default:

			normalLaunch();

			break;

		}

		// A page opened straight away replaces the splash, so Back does not return to it; the
		// normal route finishes it itself once its delay is over.
		if (mHandler == null) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A splash left before its delay is over opens nothing later.
		if (mHandler != null) {
			mHandler.removeCallbacks(mSkipSplashScreen);
		}

		// Undoes the lock taken in onCreate, whichever route the splash took.
		getA4S().setInAppDisplayLocked(false);

	}

}
