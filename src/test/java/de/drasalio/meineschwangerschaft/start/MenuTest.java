/*
 * Robolectric tests of the sliding menu, the module summary list and the reordering screen. The
 * menu on each module screen shows the first seven modules, then the summary and legal icons. Taps
 * and swipes are sent as clicks and touch events, and the looper is advanced so that the menu's
 * slide animations finish. The summary and reorder screens list MenuItem rows. New ranks are
 * checked by resuming the summary and by building a new landing menu. The weight tracker stays
 * locked behind AccessWeightTrackerDialog until a due date is saved from BirthDatePickerActivity.
 */
package de.drasalio.meineschwangerschaft.start;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.BirthDatePickerActivity;
import de.drasalio.meineschwangerschaft.activities.LandingPageActivity;
import de.drasalio.meineschwangerschaft.activities.calendarFrise.CalendarActivity;
import de.drasalio.meineschwangerschaft.activities.checklist.ChecklistActivity;
import de.drasalio.meineschwangerschaft.activities.legal.LegalActivity;
import de.drasalio.meineschwangerschaft.activities.tabsActivities.AlterTabsActivity;
import de.drasalio.meineschwangerschaft.activities.tabsActivities.SortSummaryActivity;
import de.drasalio.meineschwangerschaft.activities.weightTracker.HomeWeightTrackerActivity;
import de.drasalio.meineschwangerschaft.dialogs.AccessWeightTrackerDialog;
import de.drasalio.meineschwangerschaft.dialogs.InfoPopup;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.helpers.MenuManager;
import de.drasalio.meineschwangerschaft.model.MenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: the sliding menu with its weight-tracker gate, the module summary and the reordering. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * The module order on a fresh database, by MenuItem name. The menu shows the first seven, and
	 * the reorder list shows the first fourteen, which leaves out tab_legal.
	 */
	private static final List<String> FIRST_ORDER = Arrays.asList("tab_calendar", "tab_due_date", "tab_ovulation_calendar",
			"tab_checklist", "tab_weight_tracker", "tab_nutrition", "tab_birth_announcement", "tab_mood_sharing",
			"tab_first_name", "tab_recipe_pregnancy", "tab_contractions", "tab_videos", "tab_stop_motion",
			"tab_my_account", "tab_legal");

	@Before
	public void freshMenu() {
		// the menu list is cached for the life of the process, while every test has a fresh database
		MenuManager.getInstance().setShouldRegenerateMenu(true);
		// so are the menu's running animations, whose frames died with an earlier test's looper
		ValueAnimator.clearAllAnimations();
	}

	@Test
	public void menuShowsTheFirstModulesThenSummaryAndLegalAndOpensTheTappedModule() {
		LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
		int[] icons = { R.drawable.tab_calendar_selector, R.drawable.tab_due_date_selector, R.drawable.tab_ovulation_calendar_selector,
				R.drawable.tab_checklist_selector, R.drawable.tab_weight_tracker_selector, R.drawable.tab_nutrition_selector,
				R.drawable.tab_birth_announcement_selector, R.drawable.tab_access_summary_selector, R.drawable.tab_legal_selector };
		// Nine icons: seven modules, then summary and legal.
		assertEquals(icons.length, ((ViewGroup) landing.findViewById(R.id.menu_container)).getChildCount());
		for (int i = 0; i < icons.length; i++) {
			assertEquals("icon " + i, icons[i], iconOf(landing, i));
		}

		// a tap on a closed menu only opens it; a swipe to the right closes it, one to the left opens it
		tapIcon(landing, 0);
		// Trace: the tap opened the menu and this swipe to the right closes it. The next tap opens
		// it again, so nothing is started yet.
		swipe(landing, 400, 450);
		tapIcon(landing, 0);
		assertNull(shadowOf(landing).getNextStartedActivity());
		swipe(landing, 400, 450);
		// After closing the menu again, the swipe to the left opens it, so the next tap on icon 0
		// starts the calendar.
		swipe(landing, 400, 250);
		tapIcon(landing, 0);
		Intent next = shadowOf(landing).getNextStartedActivity();
		assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Tabs.CALENDAR.getText(), next.getStringExtra("com.nestle.devenirmaman.activ_tab"));
		// starting a module closes the menu; the summary and legal icons also open it first
		tapIcon(landing, 7);
		assertNull(shadowOf(landing).getNextStartedActivity());
		tapIcon(landing, 7);
		assertEquals(SortSummaryActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
		// One tap starts the legal screen, so the menu was still open after the summary was
		// started.
		tapIcon(landing, 8);
		assertEquals(LegalActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());

		// on the module's own screen its icon is marked, and tapping it only closes the menu
		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, next).setup().get();
		// The current module's icon uses its "activ" drawable instead of the selector.
		assertEquals(R.drawable.tab_calendar_activ, iconOf(calendar, 0));
		assertEquals(R.drawable.tab_due_date_selector, iconOf(calendar, 1));
		// The first tap opens the menu and the second only closes it. The tap on icon 1 then meets
		// a closed menu and only opens it, so nothing starts.
		tapIcon(calendar, 0);
		tapIcon(calendar, 0);
		tapIcon(calendar, 1);
		assertNull(shadowOf(calendar).getNextStartedActivity());
	}

	@Test
	public void weightTrackerOpensOnlyOnceADueDateIsStored() {
		LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
		// The first tap opens the menu. The second hits the locked weight tracker, which shows the
		// dialog instead of starting it.
		tapIcon(landing, 4);
		tapIcon(landing, 4);
		assertNull(shadowOf(landing).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AccessWeightTrackerDialog);
		// The dialog's button opens the profile screen. There the picker's preset date is
		// confirmed and saved, which stores a due date.
		dialog.findViewById(R.id.btn_access_account).performClick();
		Intent next = shadowOf(landing).getNextStartedActivity();
		BirthDatePickerActivity profile = Robolectric.buildActivity(BirthDatePickerActivity.class, next).setup().get();
		profile.findViewById(R.id.date_container).performClick();
		ShadowLooper.idleMainLooper();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		profile.findViewById(R.id.image_view_save).performClick();

		// One tap now starts the tracker, because the menu stayed open and a due date is stored.
		tapIcon(landing, 4);
		next = shadowOf(landing).getNextStartedActivity();
		assertEquals(HomeWeightTrackerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Tabs.WEIGHT_TRACKER.getText(), next.getStringExtra("com.nestle.devenirmaman.activ_tab"));
	}

	@Test
	public void summaryListsEveryModuleAndOpensTheTappedOne() {
		SortSummaryActivity summary = Robolectric.buildActivity(SortSummaryActivity.class).setup().get();
		ListView list = (ListView) summary.findViewById(R.id.list_view_tabs);
		// The summary lists all fifteen modules, legal included.
		assertEquals(FIRST_ORDER, names(list));
		// without a due date the weight tracker is shown locked and opens the access dialog
		assertEquals(R.drawable.tab_weight_tracker_sort_summary_locked, rowImage(list, 4));
		assertEquals(R.drawable.tab_checklist_sort_summary, rowImage(list, 3));
		// The position is also passed as the row id.
		list.performItemClick(list.getChildAt(4), 4, 4);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AccessWeightTrackerDialog);
		assertNull(shadowOf(summary).getNextStartedActivity());

		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent next = shadowOf(summary).getNextStartedActivity();
		assertEquals(ChecklistActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Tabs.CHECKLIST.getText(), next.getStringExtra("com.nestle.devenirmaman.activ_tab"));
		// Opening a module from the summary finishes the summary.
		assertTrue(summary.isFinishing());
	}

	@Test
	public void reorderOkStoresTheNewRanksForSummaryAndMenu() {
		ActivityController<SortSummaryActivity> summary = Robolectric.buildActivity(SortSummaryActivity.class).setup();
		AlterTabsActivity alter = openAlterTabs(summary.get());
		// the drag-and-drop hint shows on the first visit only
		assertTrue(ShadowDialog.getLatestDialog() instanceof InfoPopup);
		ListView list = (ListView) alter.findViewById(R.id.list_view_tabs);
		assertEquals(FIRST_ORDER.subList(0, 14), names(list));
		// The reorder list uses its own row images, not the summary's.
		assertEquals(R.drawable.tab_birth_announcement_favoris_complete, rowImage(list, 6));
		// Moves tab_nutrition from row 5 to the top.
		drag(list, 5, 0);
		tapButton(alter, R.string.ok);
		assertTrue(alter.isFinishing());

		// Pausing and resuming reloads the summary list from the stored ranks.
		summary.pause().resume();
		List<String> expected = new ArrayList<String>(FIRST_ORDER);
		// Moving element 5 to the front gives the expected order. In the menu this puts nutrition
		// first, with checklist at 4 and weight tracker at 5, each one place later.
		expected.add(0, expected.remove(5));
		assertEquals(expected, names((ListView) summary.get().findViewById(R.id.list_view_tabs)));
		LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
		assertEquals(R.drawable.tab_nutrition_selector, iconOf(landing, 0));
		assertEquals(R.drawable.tab_checklist_selector, iconOf(landing, 4));
		assertEquals(R.drawable.tab_weight_tracker_selector, iconOf(landing, 5));

		// Dropping recorded dialogs means an InfoPopup left over from the first visit cannot make
		// the null check pass.
		ShadowDialog.reset();
		openAlterTabs(summary.get());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void reorderCancelKeepsTheOldOrder() {
		ActivityController<SortSummaryActivity> summary = Robolectric.buildActivity(SortSummaryActivity.class).setup();
		AlterTabsActivity alter = openAlterTabs(summary.get());
		ListView list = (ListView) alter.findViewById(R.id.list_view_tabs);
		drag(list, 0, 3);
		// The list already shows the new order before OK or Cancel is pressed.
		assertEquals("tab_due_date", ((MenuItem) list.getItemAtPosition(0)).getName());
		tapButton(alter, R.string.cancel);
		assertTrue(alter.isFinishing());

		summary.pause().resume();
		// Cancel stored nothing. The order is unchanged from the cached menu and also after a
		// rebuild from the database is forced.
		assertEquals(FIRST_ORDER, names((ListView) summary.get().findViewById(R.id.list_view_tabs)));
		MenuManager.getInstance().setShouldRegenerateMenu(true);
		summary.pause().resume();
		assertEquals(FIRST_ORDER, names((ListView) summary.get().findViewById(R.id.list_view_tabs)));
	}

	private static AlterTabsActivity openAlterTabs(SortSummaryActivity summary) {
		tapButton(summary, R.string.sort_summary_alter_tabs);
		Intent next = shadowOf(summary).getNextStartedActivity();
		// The summary stays open under the reorder screen, so resuming it later shows the result.
		assertFalse(summary.isFinishing());
		return Robolectric.buildActivity(AlterTabsActivity.class, next).setup().get();
	}

	/** Presses a row, moves it over the row at position to, and lets go. */
	private static void drag(ListView list, int from, int to) {
		// Touches run along the list's middle, between the vertical centres of the two rows.
		// getChildAt counts only laid-out rows, so from and to must be rows on screen.
		float x = list.getWidth() / 2f;
		float y = (list.getChildAt(from).getTop() + list.getChildAt(from).getBottom()) / 2f;
		float toY = (list.getChildAt(to).getTop() + list.getChildAt(to).getBottom()) / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Four moves, 20 ms apart, each cover a quarter of the distance. Worked: from y 300 to y
		// 100 the moves go to 250, 200, 150 and 100.
		for (int step = 1; step <= 4; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y + (toY - y) * step / 4, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
		// Lets the drop and any resulting list update run before the list is read.
		ShadowLooper.idleMainLooper();
	}

	private static void swipe(Activity activity, float fromX, float toX) {
		// Down at y 300, one move and up within 100 ms. The second of looper time lets the menu's
		// slide animation finish.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 300, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private static void tapIcon(Activity activity, int index) {
		((ViewGroup) activity.findViewById(R.id.menu_container)).getChildAt(index).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private static void tapButton(Activity activity, int textId) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textId), View.FIND_VIEWS_WITH_TEXT);
		// Clicks the first view findViewsWithText returns for the string. When none is found,
		// get(0) throws.
		found.get(0).performClick();
	}

	private static int iconOf(Activity activity, int index) {
		ImageView icon = (ImageView) ((ViewGroup) activity.findViewById(R.id.menu_container)).getChildAt(index);
		// The shadow records the drawable resource the image was created from, so icons are
		// compared by resource id.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	private static int rowImage(ListView list, int position) {
		// getChildAt counts only laid-out rows, so the position matches only while the list is
		// scrolled to the top.
		ImageView image = (ImageView) list.getChildAt(position).findViewById(R.id.image_view_item);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Read from the adapter through getItemAtPosition, so rows off screen are included
			// too.
			names.add(((MenuItem) list.getItemAtPosition(i)).getName());
		}
		return names;
	}
}
