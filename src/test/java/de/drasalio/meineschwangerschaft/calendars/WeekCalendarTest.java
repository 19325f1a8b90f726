/*
 * Opens the pregnancy week calendar with a due date stored in preferences and checks the week it
 * shows, the advice list and the panel and video screens it starts. The week title follows the
 * horizontal position of the frise image. Tests therefore scroll it, or call scrollToWeek and then
 * onScrollStopped, and read the title back. The frise constants are in the image's own pixels and
 * are scaled to the laid-out width.
 */
package de.drasalio.meineschwangerschaft.calendars;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.calendarFrise.AdvicePanelActivity;
import de.drasalio.meineschwangerschaft.activities.calendarFrise.CalendarActivity;
import de.drasalio.meineschwangerschaft.activities.calendarFrise.VideoViewActivity;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.model.Advice;
import de.drasalio.meineschwangerschaft.utils.NestleTimeUtils;
import de.drasalio.meineschwangerschaft.views.ObservableHorizontalScrollView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job A: the pregnancy week calendar with the advice and the video of the week. */
@RunWith(RobolectricTestRunner.class)
public class WeekCalendarTest {

	/**
	 * In image pixels, week w spans MARGIN + (w - 1) * STEP to MARGIN + w * STEP. The middle of
	 * week 30 is 340 + 29.5 * 46.85 ≈ 1722.
	 */
	private static final double FRISE_WIDTH = 2554, MARGIN = 340, STEP = 46.85;

	/** Due date in {@code days} days, stored as the profile screen stores it. */
	private static void setDueDateIn(int days) {
		// Keeps the current time of day, so the day count to the due date is whole.
		Calendar d = Calendar.getInstance();
		d.add(Calendar.DAY_OF_MONTH, days);
		PrefsManager.setBirthDate(d.getTimeInMillis());
	}

	private static CalendarActivity open() {
		CalendarActivity a = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		// Lets the posted work that moves the frise to the current week run before the screen is
		// read.
		ShadowLooper.idleMainLooper();
		return a;
	}

	private static String weekShown(CalendarActivity a) {
		return ((TextView) a.findViewById(R.id.text_view_months)).getText().toString();
	}

	@Test
	public void opensOnTheCurrentWeekWithItsAdvicePanelAndVideo() {
		// 200 days to go: ceil(200 / 7) = 29 weeks, so week 40 - 29 + 1 = 12
		setDueDateIn(200);
		CalendarActivity a = open();
		assertEquals("12. Schwangerschaftswoche", weekShown(a));
		Calendar today = Calendar.getInstance();
		// Today's date is written as day, month name from the months array (indexed by the
		// zero-based month) and year.
		assertEquals(today.get(Calendar.DAY_OF_MONTH) + ". " + a.getResources().getStringArray(R.array.months)[today.get(Calendar.MONTH)]
				+ " " + today.get(Calendar.YEAR), ((TextView) a.findViewById(R.id.text_view_date)).getText().toString());

		// Lifting the finger lets the frise settle: the week at its centre must still be week 12
		ObservableHorizontalScrollView frise = (ObservableHorizontalScrollView) a.findViewById(R.id.scroll_view);
		long now = SystemClock.uptimeMillis();
		// A lone ACTION_UP is enough to start the settling. The 300 ms idle runs whatever it posts
		// with a delay.
		frise.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals("12. Schwangerschaftswoche", weekShown(a));

		ListView list = (ListView) a.findViewById(R.id.list_view_advices);
		// Two rows: the mother's advice at 0 and the baby's at 1.
		assertEquals(2, list.getAdapter().getCount());
		Advice mum = (Advice) list.getItemAtPosition(0);
		assertEquals("Woche 12: Mama", mum.getTextTop());

		// The mother's row opens her advice, with its illustration for weeks 12 to 23
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		Intent panelIntent = shadowOf(a).getNextStartedActivity();
		// The week reaches the panel as an intent extra.
		assertEquals(12, panelIntent.getIntExtra(CalendarActivity.KEY_NUMBER_WEEKS, 0));
		AdvicePanelActivity panel = Robolectric.buildActivity(AdvicePanelActivity.class, panelIntent).setup().get();
		// The title joins its two lines with a newline.
		assertEquals("Woche 12: Mama\nErstes Drittel geschafft", ((TextView) panel.findViewById(R.id.text_view_title)).getText().toString());
		assertEquals("Das Risiko einer Fehlgeburt sinkt deutlich.\nViele erzählen es jetzt weiter.",
				((TextView) panel.findViewById(R.id.text_view_advice)).getText().toString());
		assertEquals(((TextView) a.findViewById(R.id.text_view_date)).getText().toString(),
				((TextView) panel.findViewById(R.id.text_view_date)).getText().toString());
		// The illustration is identified by the resource it was created from.
		assertEquals(R.drawable.advice_illus_second,
				shadowOf(((ImageView) panel.findViewById(R.id.image_view_illus)).getDrawable()).getCreatedFromResId());

		// The video button plays the week's video
		Screens.tap(a, R.string.calendar_video);
		Intent videoIntent = shadowOf(a).getNextStartedActivity();
		// The link extra names the raw resource that the player builds its URI from.
		assertEquals("one", videoIntent.getStringExtra("link"));
		assertEquals(12, videoIntent.getIntExtra(CalendarActivity.KEY_NUMBER_WEEKS, 0));
		VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, videoIntent).setup().get();
		assertEquals("android.resource://" + a.getPackageName() + "/" + R.raw.one,
				shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
	}

	@Test
	public void scrollingTheFrisePicksTheWeekUnderItsCentre() {
		CalendarActivity a = open();
		View frise = a.findViewById(R.id.image_view_frise);
		View scroll = a.findViewById(R.id.scroll_view);
		// def is image pixels per view pixel. Dividing an image position by def gives its view
		// position, and subtracting half the scroll view's width centres it.
		double def = FRISE_WIDTH / frise.getWidth();
		// the middle of week 30 in the original image, brought to the centre of the view
		scroll.scrollTo((int) ((MARGIN + 29.5 * STEP) / def - scroll.getWidth() / 2.0), 0);
		assertEquals("30. Schwangerschaftswoche", weekShown(a));
		assertEquals("Woche 30: Baby", ((Advice) ((ListView) a.findViewById(R.id.list_view_advices)).getItemAtPosition(1)).getTextTop());
	}

	@Test
	public void everyWeekTheFriseIsSentToIsTheWeekItReads() {
		CalendarActivity a = open();
		// Every week from 1 to 40 must round-trip through scrolling and reading back.
		for (int week = 1; week <= 40; week++) {
			a.scrollToWeek(week);
			a.onScrollStopped();
			assertEquals(week + ". Schwangerschaftswoche", weekShown(a));
		}
	}

	@Test
	public void weekOfPregnancyFromTheDueDate() {
		// no due date, or one more than 40 weeks away: week 1
		assertEquals("1. Schwangerschaftswoche", weekShown(open()));
		setDueDateIn(300);
		assertEquals("1. Schwangerschaftswoche", weekShown(open()));
		// due in 3 days: week 40
		setDueDateIn(3);
		// ceil(3 / 7) = 1, so 40 - 1 + 1 = 40.
		assertEquals("40. Schwangerschaftswoche", weekShown(open()));

		// 40 - whole weeks to go, rounded up; a daylight-saving change in between loses no day
		TimeZone zone = TimeZone.getDefault();
		// A zone with a daylight-saving change on 30 March is set. It is restored in finally, so
		// other tests keep the default.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			Calendar today = Calendar.getInstance();
			today.set(2025, Calendar.MARCH, 20, 10, 0);
			Calendar due = Calendar.getInstance();
			due.set(2025, Calendar.APRIL, 4, 8, 0); // 15 days later, across 30 March
			// Only 14 days 21 hours elapse, 08:00 against 10:00 with one hour lost, yet 15 days
			// count. ceil(15 / 7) = 3 gives 40 - 3 = 37.
			assertEquals(37, NestleTimeUtils.computeDifference(due.getTimeInMillis(), today.getTimeInMillis()));
			due.set(2025, Calendar.APRIL, 3, 8, 0); // 14 days
			// 14 days gives 2 weeks, so 38.
			assertEquals(38, NestleTimeUtils.computeDifference(due.getTimeInMillis(), today.getTimeInMillis()));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
