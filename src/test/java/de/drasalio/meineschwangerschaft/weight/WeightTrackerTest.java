/*
 * Covers the weight tracker flow around a pregnancy whose first day is 20 weeks back. It goes from
 * the set-up form, through the BMI classes and daily weighing, to the weekly reminder alarm and
 * its service. The tests drive the activities with Robolectric and inspect toasts, the database,
 * started intents, the shadow AlarmManager and the shadow NotificationManager. The static helpers
 * tab, next, text and click are shared with CurveTest. They build the launch intent, check the
 * next activity started, read a TextView, and tap a view found by its label.
 */
package de.drasalio.meineschwangerschaft.weight;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.weightTracker.CurveActivity;
import de.drasalio.meineschwangerschaft.activities.weightTracker.HomeWeightTrackerActivity;
import de.drasalio.meineschwangerschaft.activities.weightTracker.SetMyDailyWeightActivity;
import de.drasalio.meineschwangerschaft.enums.BMI;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.model.WeightPoint;
import de.drasalio.meineschwangerschaft.services.WeightReminderService;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;
import de.drasalio.meineschwangerschaft.utils.WTrackerUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeightTrackerTest {

	private static final long HOUR = 3600 * 1000L;
	/**
	 * Package-visible so that CurveTest can place dates in whole days.
	 */
	static final long DAY = 24 * HOUR;

	private DataBaseHelper mDb;

	@Before
	public void setUp() {
		mDb = new DataBaseHelper(RuntimeEnvironment.getApplication());
		DataBaseUtils.initDataBase(mDb, true);
		// due in 20 weeks: week 21 on the weighing screen, first day of pregnancy 20 weeks ago
		PrefsManager.setBirthDate(System.currentTimeMillis() + 140 * DAY);
	}

	@Test
	public void setUpStoresBmiClassAndFirstPoint() {
		// Nothing is stored yet, so the set-up form stays on screen.
		HomeWeightTrackerActivity home = Robolectric.buildActivity(HomeWeightTrackerActivity.class, tab(false)).setup().get();
		((TextView) home.findViewById(R.id.edit_text_height)).setText("165");
		click(home, R.string.wt_validate);
		// A height without a weight shows a toast and starts nothing.
		assertEquals(home.getString(R.string.put_weight_and_height), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
		// a lone decimal point is no weight: asked for again, nothing stored
		((TextView) home.findViewById(R.id.edit_text_weight)).setText(".");
		click(home, R.string.wt_validate);
		// The second toast shows that "." was rejected, and no point was saved.
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(0, mDb.queryWeightPoints().size());

		((TextView) home.findViewById(R.id.edit_text_weight)).setText("62.3");
		click(home, R.string.wt_validate);
		// 62.3 / 1.65^2 = 22.9
		assertEquals(BMI.NORMAL_WEIGHT, PrefsManager.getBMI());
		assertEquals(62.3, mDb.queryWeightPoints().get(0).getWeight(), 0.001);
		// the first weighing starts from the weight just given
		SetMyDailyWeightActivity weighing = Robolectric.buildActivity(SetMyDailyWeightActivity.class,
				next(home, SetMyDailyWeightActivity.class)).setup().get();
		assertEquals("62.3 kg", text(weighing, R.id.text_view_weight));
		// The stored first point is dated today, so zero days have passed.
		assertEquals("0 Tage seit dem letzten Wiegen", text(weighing, R.id.text_view_days_since_last_weighing));

		// once set up, the screen goes on to the weighing; the settings show the values given
		HomeWeightTrackerActivity again = Robolectric.buildActivity(HomeWeightTrackerActivity.class, tab(false)).setup().get();
		// Once a first point exists, the non-settings launch finishes and forwards to the weighing
		// screen.
		assertTrue(again.isFinishing());
		next(again, SetMyDailyWeightActivity.class);
		// tab(true) opens the form with the stored values, shown as float strings.
		HomeWeightTrackerActivity settings = Robolectric.buildActivity(HomeWeightTrackerActivity.class, tab(true)).setup().get();
		assertEquals("165.0", text(settings, R.id.edit_text_height));
		assertEquals("62.3", text(settings, R.id.edit_text_weight));
	}

	@Test
	public void bmiClasses() {
		// 100 cm: the BMI is the weight
		BMI[] expected = { BMI.UNDERWEIGHT, BMI.NORMAL_WEIGHT, BMI.NORMAL_WEIGHT, BMI.OVERWEIGHT, BMI.OVERWEIGHT, BMI.OBESITY };
		double[] weights = { 18.4, 18.5, 24.8, 24.9, 29.8, 29.9 };
		for (int i = 0; i < weights.length; i++) {
			assertEquals("" + weights[i], expected[i], WTrackerUtils.computeBMI(100, weights[i]));
		}
	}

	@Test
	public void dailyWeighingStoresPointAndOpensCurve() {
		setUpTracker();
		// A point three days old sets both the starting weight and the day count.
		mDb.save(new WeightPoint(0, 61.8, Long.toString(System.currentTimeMillis() - 3 * DAY), 4, 16));

		SetMyDailyWeightActivity weighing = Robolectric.buildActivity(SetMyDailyWeightActivity.class, tab(false)).setup().get();
		assertEquals("61.8 kg", text(weighing, R.id.text_view_weight));
		assertEquals("3 Tage seit dem letzten Wiegen", text(weighing, R.id.text_view_days_since_last_weighing));
		assertEquals("21. Schwangerschaftswoche", text(weighing, R.id.text_view_weeks));
		// Three steps up and one down take 61.8 to 62.0, so each step is 0.1 kg.
		click(weighing, R.string.wt_plus);
		click(weighing, R.string.wt_plus);
		click(weighing, R.string.wt_plus);
		click(weighing, R.string.wt_minus);
		assertEquals("62.0 kg", text(weighing, R.id.text_view_weight));
		click(weighing, R.string.wt_save);

		next(weighing, CurveActivity.class);
		WeightPoint last = mDb.queryMaxWeightPoint();
		assertEquals(62.0, last.getWeight(), 0.001);
		// week and month counted from the first day of pregnancy
		assertEquals(21, last.getCurrentWeekInPregnancy());
		assertEquals(CurveTest.currentMonth(), last.getCurrentMonthInPregnancy());

		// weighed today: straight to the curve
		SetMyDailyWeightActivity again = Robolectric.buildActivity(SetMyDailyWeightActivity.class, tab(false)).setup().get();
		// With a point saved today, the weighing screen forwards straight to the curve.
		assertTrue(again.isFinishing());
		next(again, CurveActivity.class);
	}

	@Test
	public void weeklyReminderArmsNotifiesAndCancels() {
		setUpTracker();
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		HomeWeightTrackerActivity home = Robolectric.buildActivity(HomeWeightTrackerActivity.class, tab(true)).setup().get();
		// With no reminder set, the screen shows Saturday at 9h15.
		assertEquals("Samstag", text(home, R.id.text_view_day));
		assertEquals("9h15", text(home, R.id.text_view_hour));

		// Checking the box arms the alarm at the shown day and time.
		home.findViewById(R.id.check_box_alert).performClick();
		assertAlarm(alarms, Calendar.SATURDAY, 9, 15);
		home.onClickButtonDay(null);
		// Item 0 of the day list is Monday.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		home.onClickButtonHour(null);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The time dialog's result is applied through the main looper before the labels are read.
		ShadowLooper.idleMainLooper();
		assertEquals("Montag", text(home, R.id.text_view_day));
		assertEquals("7h05", text(home, R.id.text_view_hour));
		Intent fired = shadowOf(assertAlarm(alarms, Calendar.MONDAY, 7, 5).operation).getSavedIntent();

		// the alarm starts the service: it notifies and arms the next week
		assertEquals(WeightReminderService.class.getName(), fired.getComponent().getClassName());
		long before = System.currentTimeMillis();
		// Starting the service directly stands for the alarm firing.
		Robolectric.buildService(WeightReminderService.class, fired).create().startCommand(0, 1);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(1, notifications.getAllNotifications().size());
		Intent opens = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(SetMyDailyWeightActivity.class.getName(), opens.getComponent().getClassName());
		// Still one alarm: the service re-arms the reminder rather than adding a second one.
		assertEquals(1, alarms.getScheduledAlarms().size());
		// a week later (give or take a change of summer time)
		assertEquals(before + 7 * DAY, alarms.getNextScheduledAlarm().triggerAtTime, 2 * HOUR);

		// the box stays on; switching it off cancels the alarm
		HomeWeightTrackerActivity reopened = Robolectric.buildActivity(HomeWeightTrackerActivity.class, tab(true)).setup().get();
		CheckBox box = (CheckBox) reopened.findViewById(R.id.check_box_alert);
		// The reminder's on state is persisted and read back when the screen reopens.
		assertTrue(box.isChecked());
		box.performClick();
		assertNull(alarms.getNextScheduledAlarm());
	}

	//--------------------------------------------------------------------------------

	private static ShadowAlarmManager.ScheduledAlarm assertAlarm(ShadowAlarmManager alarms, int day, int hour, int minute) {
		// Exactly one alarm, of type RTC, at the given weekday and time. It must fall within the
		// next week: centred at now + 3.5 days with 3.5 days + 2 h slack, so anywhere from 2 h
		// before now to 7 days 2 h after.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(AlarmManager.RTC, alarm.type);
		assertEquals(day + " " + hour + ":" + minute, at.get(Calendar.DAY_OF_WEEK) + " " + at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
		assertEquals(System.currentTimeMillis() + 3.5 * DAY, alarm.triggerAtTime, 3.5 * DAY + 2 * HOUR);
		return alarm;
	}

	/** What the set-up stores: 165 cm, 60 kg, and the first point. */
	private void setUpTracker() {
		PrefsManager.setInitialHeight(165f);
		PrefsManager.setInitialWeight(60f);
		PrefsManager.setBMI(BMI.NORMAL_WEIGHT);
		mDb.save(new WeightPoint(0, 60, "0", 1, 1));
	}

	/**
	 * The launch intent for the weight tracker tab. settings true reopens the set-up form instead
	 * of forwarding past it.
	 */
	static Intent tab(boolean settings) {
		return new Intent().putExtra("com.nestle.devenirmaman.activ_tab", "tab_weight_tracker")
				.putExtra("com.nestle.re_init_weight_tracker", settings);
	}

	public static Intent next(Activity a, Class<?> expected) {
		// Takes the next started activity from the shadow's queue, so each call consumes one
		// start.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the view showing the given text. */
	public static void click(Activity a, int textId) {
		View v = find(a.getWindow().getDecorView(), a.getString(textId));
		assertNotNull(a.getString(textId), v);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * A depth-first search in child order that returns the first TextView whose text equals the
	 * label exactly. It returns null when nothing matches.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
