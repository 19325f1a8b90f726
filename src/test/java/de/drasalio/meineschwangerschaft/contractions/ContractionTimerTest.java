/*
 * Exercises the contraction timer against a DataBaseHelper set up before each test. Contractions
 * are either inserted directly or recorded by tapping the chrono button twice and confirming an
 * intensity. They are then read back from the database, the list rows and the average fields. The
 * timer measures wall-clock time, so real sleeps set the durations and intervals. click, next and
 * text are shared with WeightTrackerTest. Rows are built through the adapter, so they are read
 * independently of what the ListView has laid out.
 */
package de.drasalio.meineschwangerschaft.contractions;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.checklist.ChecklistActivity;
import de.drasalio.meineschwangerschaft.activities.contractor.ContractorChronoActivity;
import de.drasalio.meineschwangerschaft.activities.contractor.ContractorIntroActivity;
import de.drasalio.meineschwangerschaft.activities.contractor.ContractorWhenToLeaveActivity;
import de.drasalio.meineschwangerschaft.dialogs.contractor.ContractionEmptyDialog;
import de.drasalio.meineschwangerschaft.dialogs.contractor.ContractionInfosDialog;
import de.drasalio.meineschwangerschaft.dialogs.contractor.ContractionIntensityDialog;
import de.drasalio.meineschwangerschaft.dialogs.contractor.ContractorTutoDialog;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.model.Contraction;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;
import de.drasalio.meineschwangerschaft.utils.NestleTimeUtils;

import static de.drasalio.meineschwangerschaft.weight.WeightTrackerTest.click;
import static de.drasalio.meineschwangerschaft.weight.WeightTrackerTest.next;
import static de.drasalio.meineschwangerschaft.weight.WeightTrackerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContractionTimerTest {

	/**
	 * One minute in milliseconds; row values are given in milliseconds.
	 */
	private static final long MINUTE = 60 * 1000L;

	private DataBaseHelper mDb;

	@Before
	public void setUp() {
		// The assertions on counts rely on the database holding no contraction when each test
		// starts.
		mDb = new DataBaseHelper(RuntimeEnvironment.getApplication());
		DataBaseUtils.initDataBase(mDb, true);
	}

	@Test
	public void timerRecordsContractionsAndDeletesThem() throws Exception {
		// a contraction of one minute, five minutes ago
		mDb.insertContraction(new Contraction(System.currentTimeMillis() - 5 * MINUTE, MINUTE, 0, 4));

		ContractorIntroActivity intro = Robolectric.buildActivity(ContractorIntroActivity.class).setup().get();
		// next checks that the started intent targets the given class and returns it, so the timer
		// screen can be built from it.
		click(intro, R.string.contractor_go_chrono);
		ContractorChronoActivity chrono = Robolectric.buildActivity(ContractorChronoActivity.class,
				next(intro, ContractorChronoActivity.class)).setup().get();

		// the tutorial, once
		Dialog tuto = ShadowDialog.getLatestDialog();
		assertTrue(tuto instanceof ContractorTutoDialog);
		tuto.findViewById(R.id.button_ok).performClick();
		assertFalse(tuto.isShowing());

		View button = chrono.findViewById(R.id.btn_chrono);
		button.performClick();
		// 1.1 s, so the recorded duration shows as 1 Sek once floored.
		Thread.sleep(1100);
		button.performClick();
		ContractionIntensityDialog intensity = (ContractionIntensityDialog) ShadowDialog.getLatestDialog();
		((SeekBar) intensity.findViewById(R.id.seekbar_nb_cran)).setProgress(9);
		// the window loses and regains focus (e.g. the notification shade) before the choice is confirmed
		intensity.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		// the choice takes two seconds
		Thread.sleep(2000);
		intensity.findViewById(R.id.btn_validate).performClick();
		ShadowLooper.idleMainLooper();

		// newest first: 1 s long, 5 min + 1 min after the previous one's start, intensity 10
		assertEquals("[1 Sek, 6 Min, 10]", row(chrono, 0));
		assertEquals("[1 Min, 0 Sek, 4]", row(chrono, 1));
		assertEquals(2, mDb.queryContractions().size());
		assertEquals(10, mDb.queryContractions().get(0).getIntencity());
		// averages: (60 + 1) / 2 s, (0 + 6) / 2 min, (4 + 10) / 2
		assertEquals("30 Sek", text(chrono, R.id.text_average_length));
		assertEquals("3 Min", text(chrono, R.id.text_average_frequency));
		assertEquals("7", text(chrono, R.id.text_average_intencity));

		// the next one starts half a second after that one was confirmed: 1.1 + 2 + 0.5 s from start to start
		Thread.sleep(500);
		button.performClick();
		Thread.sleep(1100);
		button.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_validate).performClick();
		ShadowLooper.idleMainLooper();
		// The interval runs from start to start and includes the time spent in the dialog: 1.1 + 2
		// + 0.5 = 3.6 s, shown as 3 Sek.
		assertEquals("3 Sek", cell(chrono, 0, R.id.text_frequency).getText().toString());

		chrono.findViewById(R.id.imageViewBtnInfos).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ContractionInfosDialog);
		ShadowDialog.getLatestDialog().dismiss();

		// delete all: "no" keeps them, "yes" deletes them
		chrono.findViewById(R.id.btn_trash).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_no).performClick();
		// Answering no leaves all three rows.
		assertEquals(3, mDb.queryContractions().size());
		chrono.findViewById(R.id.btn_trash).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof ContractionEmptyDialog);
		confirm.findViewById(R.id.button_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, mDb.queryContractions().size());
		assertEquals(0, ((ListView) chrono.findViewById(R.id.list_contractor)).getAdapter().getCount());
		assertEquals("0", text(chrono, R.id.text_average_intencity));
		// With no rows left, the trash button no longer takes clicks.
		assertFalse(chrono.findViewById(R.id.btn_trash).isClickable());

		// no tutorial the second time
		Dialog before = ShadowDialog.getLatestDialog();
		Robolectric.buildActivity(ContractorChronoActivity.class).setup();
		assertTrue(ShadowDialog.getLatestDialog() == before);
	}

	@Test
	public void averagesCountTheLastHourOnly() {
		long now = System.currentTimeMillis();
		mDb.insertContraction(new Contraction(now - 10 * MINUTE, 40000, 5 * MINUTE, 3));
		mDb.insertContraction(new Contraction(now - 30 * MINUTE, 50001, 10 * MINUTE, 6));
		// Two hours old, so it lies outside the last hour and is left out of the averages.
		mDb.insertContraction(new Contraction(now - 120 * MINUTE, 999000, 90 * MINUTE, 10));
		// Marks the tutorial as seen, so no dialog opens over the screen.
		PrefsManager.setHasSeenContractorTutoOnce();

		ContractorChronoActivity chrono = Robolectric.buildActivity(ContractorChronoActivity.class).setup().get();
		// integer means: 45000 ms, 450000 ms, 4
		assertEquals("45 Sek", text(chrono, R.id.text_average_length));
		// (5 + 10) / 2 minutes is 450000 ms, which floors to 7 Min.
		assertEquals("7 Min", text(chrono, R.id.text_average_frequency));
		assertEquals("4", text(chrono, R.id.text_average_intencity));
		// the rows of the last hour stand out
		int pink = chrono.getResources().getColor(R.color.pink);
		assertEquals(pink, cell(chrono, 1, R.id.text_intencity).getCurrentTextColor());
		assertTrue(pink != cell(chrono, 2, R.id.text_intencity).getCurrentTextColor());
		// 999000 ms is 16.65 min, shown as 16 Min. 90 minutes floors to 1 Hrs.
		assertEquals("[16 Min, 1 Hrs, 10]", row(chrono, 2));
	}

	@Test
	public void durationFormat() {
		// Durations are floored to one whole unit: seconds below a minute, minutes below an hour,
		// hours above that.
		assertEquals("0 Sek", NestleTimeUtils.formatDuration(999L));
		assertEquals("59 Sek", NestleTimeUtils.formatDuration(59999L));
		assertEquals("1 Min", NestleTimeUtils.formatDuration(60000L));
		assertEquals("59 Min", NestleTimeUtils.formatDuration(3599999L));
		assertEquals("1 Hrs", NestleTimeUtils.formatDuration(3600000L));
		assertEquals("2 Hrs", NestleTimeUtils.formatDuration(7200000L));
	}

	@Test
	public void whenToLeaveLeadsToTheChecklist() {
		ContractorIntroActivity intro = Robolectric.buildActivity(ContractorIntroActivity.class).setup().get();
		click(intro, R.string.contractor_go_when_to_leave);
		ContractorWhenToLeaveActivity leave = Robolectric.buildActivity(ContractorWhenToLeaveActivity.class,
				next(intro, ContractorWhenToLeaveActivity.class)).setup().get();
		String text = text(leave, R.id.textViewDescWhenLeave);
		// The description joins several strings with spaces; only its start and end are checked.
		assertTrue(text, text.startsWith(leave.getString(R.string.contractor_when_leave1) + " " + leave.getString(R.string.contractor_when_leave2)));
		assertTrue(text, text.endsWith(leave.getString(R.string.contractor_when_leave41)));
		click(leave, R.string.contractor_go_checklist);
		// next fails unless the checklist screen was started.
		next(leave, ChecklistActivity.class);
	}

	//--------------------------------------------------------------------------------

	private static TextView cell(Activity a, int position, int id) {
		ListView list = (ListView) a.findViewById(R.id.list_contractor);
		// A fresh row is built with no view to reuse, so it reflects the adapter's data at that
		// position.
		View item = list.getAdapter().getView(position, null, list);
		return (TextView) item.findViewById(id);
	}

	/** Duration, interval and intensity of a row of the list. */
	private static String row(Activity a, int position) {
		// Matches the "[duration, interval, intensity]" strings the tests compare against.
		return "[" + cell(a, position, R.id.text_duration).getText() + ", " + cell(a, position, R.id.text_frequency).getText()
				+ ", " + cell(a, position, R.id.text_intencity).getText() + "]";
	}
}
