/*
 * Checks the ovulation calendar end to end. enter types a last period and a cycle length on the
 * home screen and taps compute. The computed days are read back from preferences, and the calendar
 * screen is built from the intent the home screen started. The month grids live in a ViewPager
 * whose pages fill asynchronously, so shownGrid polls the main looper until the visible page has
 * cells, and settle steps the pager's scroll. marks turns a grid into a compact string, so a whole
 * month is compared in one assertion.
 */
package de.drasalio.meineschwangerschaft.calendars;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.dueDateCalendar.HomeDueDateCalendarActivity;
import de.drasalio.meineschwangerschaft.activities.ovulationCalendar.CalendarViewActivity;
import de.drasalio.meineschwangerschaft.activities.ovulationCalendar.HomeOvulationCalendarActivity;
import de.drasalio.meineschwangerschaft.helpers.DataManager;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.model.CalendarCell;
import de.drasalio.meineschwangerschaft.tasks.ListGenerator;

import framework.androidapp.Utils.TimeUtils;

import static de.drasalio.meineschwangerschaft.calendars.Screens.pickDate;
import static de.drasalio.meineschwangerschaft.calendars.Screens.tap;
import static de.drasalio.meineschwangerschaft.calendars.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job C: ovulation, nidation and test days from the last period and the cycle length. */
@RunWith(RobolectricTestRunner.class)
public class OvulationCalendarTest {

	/** Opens the ovulation screen, picks P (unless year is 0), types the cycle and confirms. */
	static HomeOvulationCalendarActivity enter(int year, int month, int day, String cycle) {
		// A fresh home screen is built on every call. With year 0 the picker keeps what the screen
		// filled in itself, which is how a date carried over from the due-date screen is checked.
		HomeOvulationCalendarActivity home = Robolectric.buildActivity(HomeOvulationCalendarActivity.class).setup().get();
		if (year != 0) {
			pickDate(home, R.id.picker_jj, year, month, day);
		}
		((EditText) home.findViewById(R.id.edit_text_days)).setText(cycle);
		// The compute button is found by its label, not by its id.
		tap(home, R.string.calendar_compute);
		return home;
	}

	static long stored(String key) {
		// Defaults to 0 when the key is absent, so 0 means nothing was stored.
		return PrefsManager.getPrefs().getLong("com.nestle.devenirmaman." + key, 0);
	}

	@Test
	public void lastPeriodAndCycleGiveTheMarkedMonthsWithTheirInfo() throws Exception {
		// P = 10 March 2025, C = 28: O = 23 March, N = 28 March, U = 7 April
		HomeOvulationCalendarActivity home = enter(2025, Calendar.MARCH, 10, "28");
		// The values fit O = P + C - 15, N = O + 5 and U = O + 15. With P on 10 March and C = 28
		// this gives 23 March, 28 March and 23 + 15 = 38 March, which is 7 April.
		assertEquals("23.03.2025", TimeUtils.getDate(stored("key_ovulation_day")));
		assertEquals("28.03.2025", TimeUtils.getDate(stored("key_nidation_day")));
		assertEquals("07.04.2025", TimeUtils.getDate(stored("key_urine_test_day")));
		assertEquals(28, PrefsManager.getPrefs().getInt("com.nestle.devenirmaman.key_cycle_duration", 0));
		List<ShadowLog.LogItem> pushed = ShadowLog.getLogsForTag("A4S");
		// Only the latest entry under the tag is checked. It must carry P formatted as
		// year-month-day.
		assertTrue(pushed.get(pushed.size() - 1).msg.contains("perioddate=2025-03-10"));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(CalendarViewActivity.class.getName(), next.getComponent().getClassName());

		CalendarViewActivity calendar = Robolectric.buildActivity(CalendarViewActivity.class, next).setup().get();
		assertEquals("MÄRZ 2025", text(calendar, R.id.text_view_month_title));
		GridView march = shownGrid(calendar);
		// 1 March 2025 is a Saturday: six empty cells before it in a grid that starts on Sunday
		assertEquals(6 + 31, march.getAdapter().getCount());
		// The fertile days are O - 2, O - 1, O + 1 and O + 2. U on 7 April falls outside March.
		assertEquals("21F 22F 23O 24F 25F 28N", marks(march));

		// the marked day tells what it is, for 2 seconds
		View cell = march.getChildAt(6 + 23 - 1);
		cell.findViewById(R.id.image_view_special_image).performClick();
		PopupWindow popup = DataManager.getInstance().getCalendarCurrentPopup();
		assertTrue(popup.isShowing());
		assertEquals("Eisprung", ((TextView) popup.getContentView().findViewById(R.id.text_view_info)).getText().toString());
		// Moving the looper clock on by 2 s runs the popup's delayed dismissal.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(popup.isShowing());

		// the right arrow turns to April and its marks of the next cycle, the left one back
		ViewPager pager = (ViewPager) calendar.findViewById(R.id.view_pager);
		calendar.findViewById(R.id.image_view_arrow_right).performClick();
		settle(pager);
		assertEquals("APRIL 2025", text(calendar, R.id.text_view_month_title));
		// The next O is 23 March + 28 = 20 April, with N on 25 April. The 7 April U belongs to the
		// previous cycle.
		assertEquals("7U 18F 19F 20O 21F 22F 25N", marks(shownGrid(calendar)));
		calendar.findViewById(R.id.image_view_arrow_left).performClick();
		settle(pager);
		assertEquals("MÄRZ 2025", text(calendar, R.id.text_view_month_title));
	}

	/** Each month paged to builds its grid on its own pool; none of them keeps an idle thread. */
	@Test
	public void pagingThroughTheMonthsLeavesNoThreadBehind() throws Exception {
		HomeOvulationCalendarActivity home = enter(2025, Calendar.MARCH, 10, "28");
		// Threads alive before the calendar opens are recorded, so only threads it started are
		// counted.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		CalendarViewActivity calendar = Robolectric.buildActivity(CalendarViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) calendar.findViewById(R.id.view_pager);
		for (int i = 0; i < 12; i++) {
			calendar.findViewById(R.id.image_view_arrow_right).performClick();
			settle(pager);
			shownGrid(calendar);
		}
		long threads = 0;
		// Polls up to 50 times, 100 ms apart, until fewer than 3 new "AsyncTask #" threads remain.
		// threads keeps the last count for the message.
		for (int i = 0; i < 50 && (threads = Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t) && t.getName().startsWith("AsyncTask #")).count()) >= 3; i++) {
			Thread.sleep(100);
		}
		assertTrue(threads + " threads", threads < 3);
	}

	@Test
	public void aLeapYearFebruaryHasItsTwentyNinthDay() throws Exception {
		// P = 1 February 2028, C = 28: U = 29 February
		HomeOvulationCalendarActivity home = enter(2028, Calendar.FEBRUARY, 1, "28");
		CalendarViewActivity calendar = Robolectric.buildActivity(CalendarViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("FEBRUAR 2028", text(calendar, R.id.text_view_month_title));
		// 1 February + 13 gives O on 14 February, N on the 19th and U on 14 + 15 = 29 February,
		// which exists only in a leap year.
		assertEquals("12F 13F 14O 15F 16F 19N 29U", marks(shownGrid(calendar)));
	}

	@Test
	public void aPeriodEnteredForTheDueDateStillGetsItsOvulationDays() {
		// The period is entered on the due-date screen only; the ovulation screen then has to find
		// it.
		HomeDueDateCalendarActivity due = Robolectric.buildActivity(HomeDueDateCalendarActivity.class).setup().get();
		pickDate(due, R.id.picker_jj, 2025, Calendar.MARCH, 10);
		tap(due, R.string.calendar_compute);

		// the ovulation screen shows that period; confirming it with a cycle places the days
		HomeOvulationCalendarActivity home = enter(0, 0, 0, "30");
		// The picker shows the day carried over from the due-date screen.
		assertEquals("10", text(home, R.id.picker_jj));
		// With C = 30, O = 10 March + 30 - 15 = 25 March.
		assertEquals("25.03.2025", TimeUtils.getDate(stored("key_ovulation_day")));
		assertEquals(30, PrefsManager.getPrefs().getInt("com.nestle.devenirmaman.key_cycle_duration", 0));

		// opened again, the same date and stored days are kept without typing the cycle again
		home = enter(0, 0, 0, "");
		assertEquals(CalendarViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals("25.03.2025", TimeUtils.getDate(stored("key_ovulation_day")));
	}

	@Test
	public void aMissingCycleLengthIsAskedFor() {
		// Both an empty field and 0 are refused with the same toast.
		for (String cycle : new String[] {"", "0"}) {
			HomeOvulationCalendarActivity home = enter(2025, Calendar.MARCH, 10, cycle);
			assertEquals(home.getString(R.string.enter_cycle), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(home).getNextStartedActivity());
			// A refused entry stores no ovulation day.
			assertEquals(0, stored("key_ovulation_day"));
		}
	}

	@Test
	public void marksRepeatEveryCycleInPrecedenceOrder() {
		// O stored late in the day: a day is marked whatever its time of day
		Calendar o = Calendar.getInstance();
		// O is set to the last millisecond of its day. A mark compared by timestamp instead of by
		// day would then miss later days.
		o.set(2025, Calendar.MARCH, 23, 23, 59, 59);
		o.set(Calendar.MILLISECOND, 999);
		// N and U are placed 5 and 15 days after O, as the screen computes them.
		Calendar n = (Calendar) o.clone(), u = (Calendar) o.clone();
		n.add(Calendar.DAY_OF_MONTH, 5);
		u.add(Calendar.DAY_OF_MONTH, 15);
		// C = 16 puts the test day just before the next ovulation, C = 15 on it
		for (int c : new int[] {28, 16, 15}) {
			// Walks twelve months from March, so several cycles, and for C = 15 or 16 more than a
			// dozen, are covered.
			for (int m = 0; m < 12; m++) {
				Calendar d = (Calendar) o.clone();
				d.add(Calendar.MONTH, m);
				int month = d.get(Calendar.MONTH), year = d.get(Calendar.YEAR);
				// Cells with day 0 are the padding before the first of the month.
				for (CalendarCell cell : new ListGenerator(o.getTimeInMillis(), n.getTimeInMillis(), u.getTimeInMillis(), month, year, c, null).generateCalendar()) {
					if (cell.getDayOfMonth() == 0) {
						continue;
					}
					d.set(year, month, cell.getDayOfMonth());
					// d keeps O's time of day, so k is the whole number of days from O to that
					// cell's date.
					long k = TimeUtils.differenceInDays(o, d);
					// Marks exist only from O onwards, and their precedence is O, then N, then U,
					// then fertile. With C = 15, k = 15 is an O, so the U there is suppressed.
					boolean isO = k >= 0 && k % c == 0;
					boolean isN = !isO && k >= 5 && (k - 5) % c == 0;
					boolean isU = !isO && !isN && k >= 15 && (k - 15) % c == 0;
					boolean isF = false;
					for (int off : new int[] {-2, -1, 1, 2}) {
						// A day is fertile if a cycle's O lies one or two days after or before it.
						// The check k + off >= 0 lets 21 and 22 March, before the first O, count
						// as fertile.
						isF |= !isO && !isN && !isU && k + off >= 0 && (k + off) % c == 0;
					}
					// Names the cycle and date in a failure message, so the failing cell can be
					// told apart.
					String at = "C=" + c + " " + TimeUtils.getDate(d.getTimeInMillis());
					assertEquals(at, isO, cell.isOvulationDay());
					assertEquals(at, isN, cell.isNidation());
					assertEquals(at, isU, cell.isUrineTest());
					assertEquals(at, isF, cell.isOvulationPeriod());
				}
			}
		}
	}

	/** Lets the page slide to its place, frame by frame as the screen would draw it. */
	private static void settle(ViewPager pager) {
		// 50 steps of 20 ms, about 1 s. computeScroll advances the pager's scroller because
		// nothing draws frames in the test.
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			pager.computeScroll();
		}
	}

	/** The grid of the page the pager shows, once its cells are there. */
	private static GridView shownGrid(CalendarViewActivity a) throws InterruptedException {
		ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
		// Up to 500 tries, 10 ms apart, because a page's cells are built off the main thread and
		// posted back.
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			for (int p = 0; p < pager.getChildCount(); p++) {
				View page = pager.getChildAt(p);
				GridView g = (GridView) page.findViewById(R.id.calendar);
				// The shown page is the child whose left edge equals the pager's scroll position.
				// It must also have an adapter and laid-out children.
				if (page.getLeft() == pager.getScrollX() && g.getAdapter() != null && g.getChildCount() > 0) {
					return g;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no month shown");
	}

	/** The marked days of a month in order, e.g. "21F 23O 28N" (fertile, ovulation, nidation, urine test). */
	private static String marks(GridView g) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			CalendarCell c = (CalendarCell) g.getAdapter().getItem(i);
			// One letter per cell, checked in the same precedence as the screen's marks.
			String mark = c.isOvulationDay() ? "O" : c.isNidation() ? "N" : c.isUrineTest() ? "U" : c.isOvulationPeriod() ? "F" : null;
			// Padding cells have day 0 and are never listed.
			if (c.getDayOfMonth() > 0 && mark != null) {
				s.append(c.getDayOfMonth()).append(mark).append(' ');
			}
		}
		return s.toString().trim();
	}
}
