/*
 * Drives the ovulation reminder screen and checks what the AlarmManager shadow holds after each
 * switch is tapped. A last period is entered on the ovulation screen through enter. The calendar
 * screen that entry starts is built, and its reminders button is tapped. The reminder screen is
 * then built from the intent the calendar started. Alarms are identified by the request code of
 * their PendingIntent and by their trigger time, which is compared with nineAm. Switch states and
 * alarms carry over between the screens built within one test.
 */
package de.drasalio.meineschwangerschaft.calendars;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.ovulationCalendar.AlarmActivity;
import de.drasalio.meineschwangerschaft.activities.ovulationCalendar.CalendarViewActivity;
import de.drasalio.meineschwangerschaft.services.NotificationService;
import de.drasalio.meineschwangerschaft.utils.AlarmUtils;

import static de.drasalio.meineschwangerschaft.calendars.OvulationCalendarTest.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job D: the ovulation reminders and the notification they bring. */
@RunWith(RobolectricTestRunner.class)
public class OvulationAlarmTest {

	/**
	 * Only used to reach the AlarmManager and NotificationManager whose shadows the assertions
	 * read.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Today plus {@code days} days, at 09:00. */
	private static long nineAm(int days) {
		// The calendar starts from the current time in the default zone. Days are added before the
		// hour is set, so nineAm(3) is 09:00 three calendar days from today even when run at
		// 23:30.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** Enters on the ovulation screen a last period {@code daysAgo} days ago and the cycle c. */
	private static Intent enterPeriod(int daysAgo, int c) {
		// Negative offsets are not used here. A period daysAgo days back is turned into the
		// zero-based month that Calendar and the date picker share.
		Calendar p = Calendar.getInstance();
		p.add(Calendar.DAY_OF_MONTH, -daysAgo);
		// Returns the intent the ovulation screen started, which is the calendar screen's intent,
		// or null if the input was refused.
		return shadowOf(enter(p.get(Calendar.YEAR), p.get(Calendar.MONTH), p.get(Calendar.DAY_OF_MONTH), Integer.toString(c)))
				.getNextStartedActivity();
	}

	/** Enters a last period and opens the reminders from the calendar it shows. */
	private static AlarmActivity openAlarms(int daysAgo, int c) {
		// setup runs the whole create-start-resume cycle, so the reminders button exists before it
		// is tapped.
		CalendarViewActivity view = Robolectric.buildActivity(CalendarViewActivity.class, enterPeriod(daysAgo, c)).setup().get();
		Screens.tap(view, R.string.ovulation_alarms);
		return Robolectric.buildActivity(AlarmActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
	}

	/**
	 * Fetched anew on every call, so each call reflects the alarms as they stand after the last
	 * click.
	 */
	private List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	private ScheduledAlarm only() {
		// Fails the test unless exactly one alarm is scheduled, before the single alarm is read.
		assertEquals(1, alarms().size());
		return alarms().get(0);
	}

	private static int code(ScheduledAlarm a) {
		// The request code tells the reminder kinds apart: 0 is ovulation this month, 1 is the
		// fertile days this month and 3 is every month.
		return shadowOf(a.operation).getRequestCode();
	}

	@Test
	public void switchesArmTheRemindersThatNotifyAndRepeat() {
		// P 10 days ago, C = 28: ovulation in 3 days
		AlarmActivity a = openAlarms(10, 28);
		CompoundButton thisMonth = (CompoundButton) a.findViewById(R.id.switch_ovulation_this_month);
		CompoundButton allMonths = (CompoundButton) a.findViewById(R.id.switch_ovulation_all_months);
		CompoundButton periodThisMonth = (CompoundButton) a.findViewById(R.id.switch_ovulation_period_this_month);

		thisMonth.performClick();
		assertEquals(0, code(only()));
		// P is 10 days ago and O is P + 13, which is 3 days ahead. The reminder is set at 09:00
		// that day.
		assertEquals(nineAm(3), only().triggerAtTime);

		// every month replaces this month
		allMonths.performClick();
		assertFalse(thisMonth.isChecked());
		assertEquals(3, code(only()));
		assertEquals(nineAm(3), only().triggerAtTime);

		// the fertile days begin two days before
		periodThisMonth.performClick();
		assertEquals(2, alarms().size());
		// The fertile-days alarm comes first in the list. It is set two days before O, which is
		// tomorrow at 09:00.
		assertEquals(nineAm(1), alarms().get(0).triggerAtTime);
		assertEquals(1, code(alarms().get(0)));
		periodThisMonth.performClick();
		assertEquals(3, code(only()));

		// the switches are found as they were left
		AlarmActivity again = Robolectric.buildActivity(AlarmActivity.class).setup().get();
		assertTrue(((CompoundButton) again.findViewById(R.id.switch_ovulation_all_months)).isChecked());
		assertFalse(((CompoundButton) again.findViewById(R.id.switch_ovulation_period_this_month)).isChecked());

		// it fires: a notification that opens the ovulation calendar, and the next one 28 days later at 9:00
		Intent fired = shadowOf(only().operation).getSavedIntent();
		// Delivers the alarm's saved intent to the service as if the alarm had gone off, with
		// startId 1.
		Robolectric.buildService(NotificationService.class, fired).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Heute ist dein Eisprung.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(CalendarViewActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(3, code(only()));
		// The repeating alarm keeps its request code and is rescheduled 28 days from today at
		// 09:00.
		assertEquals(nineAm(28), only().triggerAtTime);

		// switched off, it is gone, and a new period date does not bring it back
		((CompoundButton) again.findViewById(R.id.switch_ovulation_all_months)).performClick();
		assertTrue(alarms().isEmpty());
		// Entering a new period reschedules only the reminders that are switched on, and none is
		// on here.
		enterPeriod(12, 28);
		assertTrue(alarms().isEmpty());
	}

	@Test
	public void aNewPeriodDateMovesTheReminderThatIsOn() {
		((CompoundButton) openAlarms(10, 28).findViewById(R.id.switch_ovulation_period_this_month)).performClick();
		assertEquals(nineAm(1), only().triggerAtTime);
		// With P 8 days ago, O is 5 days ahead and the fertile days begin in 3 days. The same
		// request code 1 is moved, not added.
		enterPeriod(8, 28);
		assertEquals(1, code(only()));
		assertEquals(nineAm(3), only().triggerAtTime);
	}

	@Test
	public void remindersGoToTheFirstOvulationDayFromNowOn() {
		// O is kept when still ahead, else moved on by whole cycles
		assertEquals(nineAm(3), AlarmUtils.computeClosestOvluationDay(nineAm(3), 28));
		// O 27 days ago plus one cycle of 28 gives tomorrow.
		assertEquals(nineAm(1), AlarmUtils.computeClosestOvluationDay(nineAm(-27), 28));
		// 60 days back plus three cycles of 25 gives 15 days ahead, the first O that is not in the
		// past.
		assertEquals(nineAm(15), AlarmUtils.computeClosestOvluationDay(nineAm(-60), 25));
		// a cycle that has begun: P 40 days ago, C = 28, O 27 days ago: the reminder is tomorrow
		AlarmActivity a = openAlarms(40, 28);
		((CompoundButton) a.findViewById(R.id.switch_ovulation_this_month)).performClick();
		assertEquals(nineAm(1), only().triggerAtTime);
	}
}
