/*
 * Robolectric tests of app start. They cover the splash launcher, the first launch through the
 * welcome pager, and due-date entry on the welcome's last page and on the profile screen. They
 * also cover how push payloads are routed to screens, and back pressed during the splash. launch
 * builds the splash, with an optional push page in its payload, and returns the intent it starts;
 * if the splash starts nothing at once, it waits three seconds of looper time. open checks that an
 * intent names the expected class, then builds that activity and idles. State lives in
 * PrefsManager's preferences, so the order of steps inside a test matters.
 */
package de.drasalio.meineschwangerschaft.start;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.BirthDatePickerActivity;
import de.drasalio.meineschwangerschaft.activities.LandingPageActivity;
import de.drasalio.meineschwangerschaft.activities.SplashScreenActivity;
import de.drasalio.meineschwangerschaft.activities.WelcomePageActivity;
import de.drasalio.meineschwangerschaft.activities.account.CreateOrRegisterActivity;
import de.drasalio.meineschwangerschaft.activities.account.MainAccountActivity;
import de.drasalio.meineschwangerschaft.activities.birthAnnoucement.BirthAnnouncementHomeActivity;
import de.drasalio.meineschwangerschaft.activities.calendarFrise.CalendarActivity;
import de.drasalio.meineschwangerschaft.activities.contractor.ContractorChronoActivity;
import de.drasalio.meineschwangerschaft.activities.food.FoodAvoidSumUp;
import de.drasalio.meineschwangerschaft.activities.ovulationCalendar.CalendarViewActivity;
import de.drasalio.meineschwangerschaft.activities.ovulationCalendar.HomeOvulationCalendarActivity;
import de.drasalio.meineschwangerschaft.activities.tabsActivities.SortSummaryActivity;
import de.drasalio.meineschwangerschaft.activities.weightTracker.HomeWeightTrackerActivity;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;

import static de.drasalio.meineschwangerschaft.calendars.Screens.pickAcrossATurn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2 and 5: first and later launches, the due date, and the launcher opened by a push. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void noAnimationLeftOver() {
		// the menu's animations are kept for the life of the process, their frames died with an earlier test's looper
		ValueAnimator.clearAllAnimations();
	}

	@Test
	public void firstLaunchGoesThroughTheWelcomeToTheLandingAndLaterLaunchesStraightThere() {
		// AsyncTasks run at once on the calling thread, so the splash's file setup has finished
		// before the welcome screen is checked.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		WelcomePageActivity welcome = open(launch(null), WelcomePageActivity.class);
		// the splash has set up the stop-motion sounds and brand image
		File files = welcome.getExternalFilesDir(null);
		for (String name : new String[] { "sound/kick_start.mp3", "sound/jingle_piano.mp3", "images/screen_brande.png" }) {
			assertTrue(name, new File(files, "cache/" + name).length() > 0);
		}
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.view_pager);
		assertEquals(View.GONE, welcome.findViewById(R.id.arrow_left).getVisibility());
		// Four taps go from page 0 to the last page, 4, where the right arrow is hidden.
		for (int page = 1; page < 5; page++) {
			tap(welcome, R.id.arrow_right);
			assertEquals(page, pager.getCurrentItem());
		}
		assertEquals(View.GONE, welcome.findViewById(R.id.arrow_right).getVisibility());
		tap(welcome, R.id.arrow_left);
		assertEquals(3, pager.getCurrentItem());
		assertEquals(View.GONE, welcome.findViewById(R.id.image_view_register_later).getVisibility());
		// Back on page 4, the register-later button can be tapped.
		tap(welcome, R.id.arrow_right);

		tap(welcome, R.id.image_view_register_later);
		LandingPageActivity landing = open(shadowOf(welcome).getNextStartedActivity(), LandingPageActivity.class);
		assertEquals(R.drawable.tutoriel_01, imageOf(landing, R.id.image_view_tuto));
		// the first tap on the menu opens it, which turns the tutorial to its second image
		((ViewGroup) landing.findViewById(R.id.menu_container)).getChildAt(0).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(R.drawable.tutoriel_02, imageOf(landing, R.id.image_view_tuto));

		landing = open(launch(null), LandingPageActivity.class);
		// A later launch goes straight to the landing screen, and the tutorial shows its common
		// image.
		assertEquals(R.drawable.tutoriel_02_common, imageOf(landing, R.id.image_view_tuto));
	}

	@Test
	public void dueDateOnTheWelcomesLastPageIsStoredAndLeadsToTheLanding() {
		WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
		((ViewPager) welcome.findViewById(R.id.view_pager)).setCurrentItem(4, false);
		ShadowLooper.idleMainLooper();
		Calendar due = pickDate(welcome, 2030, Calendar.MARCH, 14);
		// The picker fields show the day and month without leading zeros.
		assertEquals("14.3.2030", text(welcome, R.id.picker_jj) + "." + text(welcome, R.id.picker_mm) + "." + text(welcome, R.id.picker_aaaa));

		tap(welcome, R.id.image_view_save);
		assertSameDay(due, PrefsManager.getBirthDate());
		// The first day of pregnancy is stored 40 weeks before the due date, compared by day.
		due.add(Calendar.WEEK_OF_YEAR, -40);
		assertSameDay(due, PrefsManager.getFirstDayOfPregnancy());
		assertFalse(PrefsManager.isAppFirstLaunch());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// The welcome marks the landing it starts as a first launch.
		assertTrue(open(next, LandingPageActivity.class).getIntent().getBooleanExtra(WelcomePageActivity.FIRST_LAUNCH, false));
	}

	/** The due date set in the picker when the screen turns is the one given to the welcome's last page. */
	@Test
	public void theDueDatePickedAcrossATurnOfTheScreenIsGivenToTheWelcome() {
		ActivityController<WelcomePageActivity> controller = Robolectric.buildActivity(WelcomePageActivity.class).setup();
		((ViewPager) controller.get().findViewById(R.id.view_pager)).setCurrentItem(4, false);
		ShadowLooper.idleMainLooper();
		tap(controller.get(), R.id.date_container);
		assertEquals("14.3.2030", pickAcrossATurn(controller, 2030, Calendar.MARCH, 14));
	}

	@Test
	public void myProfileStoresTheDueDateTheWeekCalendarUsesAndSwitchedOffStoresNone() {
		BirthDatePickerActivity profile = Robolectric.buildActivity(BirthDatePickerActivity.class).setup().get();
		Calendar due = Calendar.getInstance();
		// 140 days, which is 20 weeks.
		due.add(Calendar.DAY_OF_MONTH, 20 * 7);
		pickDate(profile, due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
		tap(profile, R.id.image_view_save);
		assertSameDay(due, PrefsManager.getBirthDate());
		assertTrue(profile.isFinishing());

		// 20 weeks before the due date is week 21 of 40
		CalendarActivity calendar = open(new Intent(profile, CalendarActivity.class), CalendarActivity.class);
		assertTrue(text(calendar, R.id.text_view_months), text(calendar, R.id.text_view_months).contains("21"));

		profile = Robolectric.buildActivity(BirthDatePickerActivity.class).setup().get();
		CompoundButton onOff = (CompoundButton) profile.findViewById(R.id.switch_welcome_page);
		// The switch starts checked, and the fields show the stored due date.
		assertTrue(onOff.isChecked());
		assertEquals(Integer.toString(due.get(Calendar.DAY_OF_MONTH)), text(profile, R.id.picker_jj));
		onOff.performClick();
		// Switching off resets the day field to its placeholder, and saving then stores 0.
		assertEquals(profile.getString(R.string.picker_jj), text(profile, R.id.picker_jj));
		tap(profile, R.id.image_view_save);
		assertEquals(0, PrefsManager.getBirthDate());
	}

	@Test
	public void aPushOpensThePageItNames() {
		Intent next = launch("9");
		// Masking keeps only the two flags, so other flags on the intent do not matter.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
				next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		CalendarActivity calendar = open(next, CalendarActivity.class);
		// Page "9" opens the calendar with its tab marked active.
		assertEquals(R.drawable.tab_calendar_activ, imageOf((ImageView) ((ViewGroup) calendar.findViewById(R.id.menu_container)).getChildAt(0)));
	}

	@Test
	public void pushPageNumbersMapToTheirScreens() {
		// Each row holds the page string, the screen it must open, and the tab expected in the tab
		// extra, or null when that extra must be absent. These hold on a fresh install, with no
		// profile and the first launch still pending.
		Object[][] routes = { { "10", HomeOvulationCalendarActivity.class, Tabs.OVULATION_CALENDAR },
				{ "13", HomeWeightTrackerActivity.class, Tabs.WEIGHT_TRACKER }, { "17", FoodAvoidSumUp.class, Tabs.NUTRITION },
				{ "23", ContractorChronoActivity.class, Tabs.CONTRACTIONS }, { "12", BirthAnnouncementHomeActivity.class, null },
				{ "27", SortSummaryActivity.class, null }, { "7", CreateOrRegisterActivity.class, null },
				{ "8", CreateOrRegisterActivity.class, null }, { "11", WelcomePageActivity.class, null },
				{ "3", WelcomePageActivity.class, null } };
		for (Object[] route : routes) {
			Intent next = launch((String) route[0]);
			assertEquals("r=" + route[0], ((Class<?>) route[1]).getName(), next.getComponent().getClassName());
			assertEquals("r=" + route[0], route[2] == null ? null : ((Tabs) route[2]).getText(), next.getStringExtra("com.nestle.devenirmaman.activ_tab"));
		}
		// pages that depend on the user's state, and those that take the normal way
		PrefsManager.setProfileId("4711");
		PrefsManager.setAppFirstLaunch(false);
		assertEquals(LandingPageActivity.class.getName(), launch("7").getComponent().getClassName());
		assertEquals(MainAccountActivity.class.getName(), launch("8").getComponent().getClassName());
		assertEquals(LandingPageActivity.class.getName(), launch("24").getComponent().getClassName());
		// Once this preference holds a day, page "11" opens the calendar view instead of the
		// welcome.
		PrefsManager.getPrefs().edit().putLong("com.nestle.devenirmaman.key_urine_test_day", System.currentTimeMillis()).commit();
		assertEquals(CalendarViewActivity.class.getName(), launch("11").getComponent().getClassName());
	}

	@Test
	public void backDuringTheSplashOpensNothingLater() {
		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		splash.get().onBackPressed();
		// The splash is destroyed and three seconds of looper time pass, so any delayed start
		// would have fired by now.
		splash.pause().stop().destroy();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	/** Starts the launcher, with a push's page number if given, and returns the screen it opens. */
	private static Intent launch(String pushPage) {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		if (pushPage != null) {
			Bundle payload = new Bundle();
			payload.putString("r", pushPage);
			launch.putExtra("com.ad4screen.sdk.extra.GCM_PAYLOAD", payload);
		}
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The splash started nothing during setup, so the test waits for a delayed start.
		if (next == null) {
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			next = shadowOf(splash).getNextStartedActivity();
		}
		// Back from the page opened never returns to the splash
		assertTrue(splash.isFinishing());
		return next;
	}

	private static <T extends Activity> T open(Intent intent, Class<T> expected) {
		// Fails early, with both class names, when routing picked a different screen.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** Taps the date, sets it in the date picker dialog that opens and confirms it. */
	private static Calendar pickDate(Activity activity, int year, int month, int day) {
		tap(activity, R.id.date_container);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		// The positive button hands the date set by updateDate to the screen's listener.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Calendar c = Calendar.getInstance();
		// set changes only the date and keeps the current time of day. assertSameDay ignores the
		// time of day.
		c.set(year, month, day);
		return c;
	}

	private static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int imageOf(Activity activity, int id) {
		return imageOf((ImageView) activity.findViewById(id));
	}

	private static int imageOf(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static void assertSameDay(Calendar expected, long actual) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(actual);
		// Worked: year * 1000 + day of year, so 14 March 2030 gives 2030073. A day of year never
		// exceeds 366, so different days never give the same number.
		assertEquals(expected.get(Calendar.YEAR) * 1000 + expected.get(Calendar.DAY_OF_YEAR), c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR));
	}
}
