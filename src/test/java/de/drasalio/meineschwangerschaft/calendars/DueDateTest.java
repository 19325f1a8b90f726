/*
 * Robolectric tests of the due-date calculator. One checks that a date picked while the screen
 * turns still reaches the screen. The other starts with an empty calculation, then picks a
 * last-period date, reads the computed due date, saves it through the profile date picker, opens
 * the calendar's event editor and moves on to birth announcements. Each expected timestamp is the
 * stored first day plus 280 days, built with Calendar so the time of day matches too.
 */
package de.drasalio.meineschwangerschaft.calendars;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.BirthDatePickerActivity;
import de.drasalio.meineschwangerschaft.activities.birthAnnoucement.BirthAnnouncementHomeActivity;
import de.drasalio.meineschwangerschaft.activities.dueDateCalendar.BirthDateActivity;
import de.drasalio.meineschwangerschaft.activities.dueDateCalendar.HomeDueDateCalendarActivity;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static de.drasalio.meineschwangerschaft.calendars.Screens.pickAcrossATurn;
import static de.drasalio.meineschwangerschaft.calendars.Screens.pickDate;
import static de.drasalio.meineschwangerschaft.calendars.Screens.tap;
import static de.drasalio.meineschwangerschaft.calendars.Screens.text;
import static org.robolectric.Shadows.shadowOf;

/** Job B: the due date from the first day of the last period. */
@RunWith(RobolectricTestRunner.class)
public class DueDateTest {

	/** The date set in the picker when the screen turns is the one given to the screen. */
	@Test
	public void theDatePickedAcrossATurnOfTheScreenIsGiven() {
		ActivityController<HomeDueDateCalendarActivity> controller = Robolectric.buildActivity(HomeDueDateCalendarActivity.class).setup();
		controller.get().findViewById(R.id.picker_jj).performClick();
		ShadowLooper.idleMainLooper();
		// Clicking the day field opens the picker. The date comes back as day, month and year
		// joined by dots, without leading zeros.
		assertEquals("10.2.2024", pickAcrossATurn(controller, 2024, Calendar.FEBRUARY, 10));
	}

	@Test
	public void lastPeriodGivesTheDueDateToSaveAndToPutInTheCalendar() {
		HomeDueDateCalendarActivity home = Robolectric.buildActivity(HomeDueDateCalendarActivity.class).setup().get();
		tap(home, R.string.calendar_compute);
		// Computing without a date only shows the enter-date toast and starts no screen.
		assertEquals(home.getString(R.string.enter_date), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());

		// 10 February 2024, a leap year: 280 days later is 16 November 2024
		pickDate(home, R.id.picker_jj, 2024, Calendar.FEBRUARY, 10);
		assertEquals("10.2.2024", text(home, R.id.picker_jj) + "." + text(home, R.id.picker_mm) + "." + text(home, R.id.picker_aaaa));
		tap(home, R.string.calendar_compute);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(BirthDateActivity.class.getName(), next.getComponent().getClassName());

		BirthDateActivity birth = Robolectric.buildActivity(BirthDateActivity.class, next).setup().get();
		// 2024 is a leap year, so February has 29 days. Counting 19 days to the end of February,
		// then March to October (245 days), reaches 264, and 16 more days land on 16 November for
		// a total of 280.
		assertEquals("16.11.2024", text(birth, R.id.text_view_birth));
		Calendar due = Calendar.getInstance();
		// The stored first day is read back, with 0 if it is absent, and 280 days are added, so
		// the expected due date carries the same time of day as the app's.
		due.setTimeInMillis(PrefsManager.getPrefs().getLong("com.nestle.devenirmaman.key_first_day_of_menstruation", 0));
		due.add(Calendar.DAY_OF_MONTH, 280);

		// "save" hands the due date to the profile screen, which stores it
		tap(birth, R.string.birth_date_save);
		Intent profile = shadowOf(birth).getNextStartedActivity();
		assertEquals(BirthDatePickerActivity.class.getName(), profile.getComponent().getClassName());
		// The profile screen receives the due date as epoch milliseconds in an intent extra.
		assertEquals(due.getTimeInMillis(), profile.getLongExtra("com.nestle.intent_birth_date", 0));
		BirthDatePickerActivity picker = Robolectric.buildActivity(BirthDatePickerActivity.class, profile).setup().get();
		assertEquals("16", text(picker, R.id.picker_jj));
		// Saving on the picker stores exactly the millis it received as the birth date.
		picker.findViewById(R.id.image_view_save).performClick();
		assertEquals(due.getTimeInMillis(), PrefsManager.getBirthDate());

		// "add to calendar" opens the calendar's event editor on that day
		tap(birth, R.string.birth_date_add_calendar);
		Intent event = shadowOf(birth).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, event.getAction());
		assertEquals("vnd.android.cursor.item/event", event.getType());
		// The event starts at the due date's millis and is marked all-day.
		assertEquals(due.getTimeInMillis(), event.getLongExtra("beginTime", 0));
		assertTrue(event.getBooleanExtra("allDay", false));
		assertEquals("Geburtstermin", event.getStringExtra("title"));

		tap(birth, R.string.birth_date_announce);
		assertEquals(BirthAnnouncementHomeActivity.class.getName(), shadowOf(birth).getNextStartedActivity().getComponent().getClassName());
	}
}
