/*
 * Checks the weight curve screens and the calculator behind them against a fixed set-up of 165 cm,
 * 60 kg, normal BMI and a first day of pregnancy 16 weeks back. The whole-pregnancy chart is drawn
 * onto a RecordingCanvas, and the test reads back the scaled positions of lines and points. The
 * month pages are read through the ViewPager's fragments. compute() runs
 * GlobalCoordonnatesCalculator directly and captures its output in a Result listener. Band checks
 * assume a reference curve that rises linearly to 0.5..2 kg at week 13, then by a per-class weekly
 * increment to week 40.
 */
package de.drasalio.meineschwangerschaft.weight;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.weightTracker.CurveActivity;
import de.drasalio.meineschwangerschaft.activities.weightTracker.HomeWeightTrackerActivity;
import de.drasalio.meineschwangerschaft.enums.BMI;
import de.drasalio.meineschwangerschaft.fragments.weightTracker.CurveFragment;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.model.WeightPoint;
import de.drasalio.meineschwangerschaft.plots.AbstractSeries;
import de.drasalio.meineschwangerschaft.plots.LinearSeries;
import de.drasalio.meineschwangerschaft.plots.LinearWeightPoint;
import de.drasalio.meineschwangerschaft.plots.PolygonSeries;
import de.drasalio.meineschwangerschaft.plots.WeightSeries;
import de.drasalio.meineschwangerschaft.tasks.GlobalCoordonnatesCalculator;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

import framework.androidapp.Utils.TimeUtils;

import static de.drasalio.meineschwangerschaft.weight.WeightTrackerTest.DAY;
import static de.drasalio.meineschwangerschaft.weight.WeightTrackerTest.click;
import static de.drasalio.meineschwangerschaft.weight.WeightTrackerTest.next;
import static de.drasalio.meineschwangerschaft.weight.WeightTrackerTest.tab;
import static de.drasalio.meineschwangerschaft.weight.WeightTrackerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CurveTest {

	private DataBaseHelper mDb;

	@Before
	public void setUp() {
		// the curve tasks run inline; their results reach the screen through the main looper
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// first day of pregnancy 16 weeks ago: a weighing today is in week 17; 60 kg, normal BMI
		PrefsManager.setBirthDate(System.currentTimeMillis() + 168 * DAY);
		PrefsManager.setInitialHeight(165f);
		PrefsManager.setInitialWeight(60f);
		PrefsManager.setBMI(BMI.NORMAL_WEIGHT);
		mDb = new DataBaseHelper(RuntimeEnvironment.getApplication());
		DataBaseUtils.initDataBase(mDb, true);
		// The set-up point: 60 kg, date "0", month 1, week 1. It is the first point in every
		// series, and on page 0 it is the value the month band sits around.
		mDb.save(new WeightPoint(0, 60, "0", 1, 1));
	}

	@Test
	public void globalCurveDrawsBandPointsHeaderAndFinalWeight() {
		// 75 kg is a 15 kg gain over the 60 kg start.
		mDb.save(new WeightPoint(0, 75, Long.toString(System.currentTimeMillis()), currentMonth(), 17));
		// tab(false) opens the curve itself, not the settings.
		CurveActivity curve = Robolectric.buildActivity(CurveActivity.class, tab(false)).setup().get();
		ShadowLooper.idleMainLooper();

		// week 40: 0.5 + 27 * 0.4 and 2 + 27 * 0.515 kg more
		assertEquals("Gewicht am Ende: zwischen 71.3 und 75.9 kg", text(curve, R.id.text_view_final_weight));
		// 15 kg more in week 17 is out of the band
		ImageView header = (ImageView) curve.findViewById(R.id.image_view_top);
		assertEquals(R.drawable.illustration_header_curve_bad, shadowOf(header.getDrawable()).getCreatedFromResId());

		RecordingCanvas canvas = new RecordingCanvas();
		curve.findViewById(R.id.chart_view).draw(canvas);
		// the transparent reference curves span the grid: (0, 0) bottom left, (40, 15.905) top right
		List<float[]> refs = RecordingCanvas.withColor(canvas.mLines, Color.TRANSPARENT);
		// 80 transparent segments, read as two reference curves of 40 segments each. refs[0]
		// starts at week 0 with 0 kg, and refs[39] ends at week 40 with the top of the band. The
		// top is 2 + 27 * 0.515 = 15.905 kg.
		assertEquals(80, refs.size());
		float left = refs.get(0)[0], bottom = refs.get(0)[1], right = refs.get(39)[2], top = refs.get(39)[3];
		// The light grey fill is the band drawn between the two curves.
		assertTrue(canvas.mFilled.contains(Color.parseColor("#F4F4F4")));
		// one point a week, out of the band (blue); the last at week 17, 15 kg
		List<float[]> points = RecordingCanvas.withColor(canvas.mCircles, Color.parseColor("#2792BA"));
		// Two blue circles: the set-up point at week 1 and today's weighing.
		assertEquals(2, points.size());
		// Week 17 on a 40-week axis lies 17/40 of the way from left to right. The 1.5 pixel slack
		// allows for rounding in the chart's scaling.
		assertEquals(left + (right - left) * 17 / 40, points.get(1)[0], 1.5);
		// Canvas y grows downward, so 15 kg of the 15.905 kg range is subtracted from the bottom
		// edge.
		assertEquals(bottom - (bottom - top) * 15 / 15.905, points.get(1)[1], 1.5);

		click(curve, R.string.wt_settings);
		// The settings action reopens the home screen on the weight tracker tab.
		assertEquals("tab_weight_tracker", next(curve, HomeWeightTrackerActivity.class).getStringExtra("com.nestle.devenirmaman.activ_tab"));
	}

	@Test
	public void monthPagesShowTheirBandAndPoints() {
		// 63 kg is +3 kg in week 17, which is inside the 2.1..4.06 band.
		mDb.save(new WeightPoint(0, 63, Long.toString(System.currentTimeMillis()), currentMonth(), 17));
		CurveActivity curve = Robolectric.buildActivity(CurveActivity.class, tab(false)).setup().get();
		ViewPager pager = (ViewPager) curve.findViewById(R.id.view_pager);
		// The switch hides the whole-pregnancy chart and shows one pager page per calendar month.
		curve.findViewById(R.id.switch_view).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(View.GONE, curve.findViewById(R.id.chart_view).getVisibility());

		// this month: today's weighing at today's day
		assertEquals(currentMonth() - 1, pager.getCurrentItem());
		LinearWeightPoint last = page(curve, pager, currentMonth() - 1).getLatestLocalPoint();
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), last.getX(), 0);
		assertEquals(63, last.getWeight(), 0);

		// back to month 1: its title, and that month's band around the set-up point
		while (pager.getCurrentItem() > 0) {
			curve.findViewById(R.id.arrow_left).performClick();
			ShadowLooper.idleMainLooper();
		}
		long firstDay = PrefsManager.getFirstDayOfPregnancy();
		// Page 0 is titled with the month and year of the first day of pregnancy.
		assertEquals(TimeUtils.getMonth(firstDay) + " " + TimeUtils.getYeatInteger(firstDay), text(curve, R.id.text_view_month));
		ViewGroup chart = (ViewGroup) page(curve, pager, 0).getView().findViewById(R.id.chart_view);
		assertEquals(View.VISIBLE, chart.getVisibility());
		// the "N Kg" labels, lowest first
		List<Double> kg = new ArrayList<Double>();
		for (int i = 0; i < chart.getChildCount(); i++) {
			String s = ((TextView) chart.getChildAt(i)).getText().toString();
			if (s.endsWith(" Kg")) {
				kg.add(Double.parseDouble(s.replace(" Kg", "")));
			}
		}
		// Five axis labels, all between -1 and 2 kg. These are the month-1 band around the set-up
		// point's 0 kg gain.
		assertTrue(kg.toString(), kg.size() == 5 && kg.get(0) > -1 && kg.get(4) < 2);

		// a month without weighing
		pager.setCurrentItem(8);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, page(curve, pager, 8).getView().findViewById(R.id.text_view_no_values).getVisibility());
	}

	@Test
	public void monthOfTheDueDateHasItsPage() {
		// due today: the first day of pregnancy is 40 weeks back, nine or ten calendar months
		PrefsManager.setBirthDate(System.currentTimeMillis());
		mDb.save(new WeightPoint(0, 72, Long.toString(System.currentTimeMillis()), currentMonth(), 41));
		CurveActivity curve = Robolectric.buildActivity(CurveActivity.class, tab(false)).setup().get();
		ViewPager pager = (ViewPager) curve.findViewById(R.id.view_pager);
		curve.findViewById(R.id.switch_view).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(currentMonth() - 1, pager.getCurrentItem());
		assertEquals(72, page(curve, pager, currentMonth() - 1).getLatestLocalPoint().getWeight(), 0);
	}

	@Test
	public void bandPerWeekAndClass() {
		// One row per BMI class in BMI.values() order, each holding {max, min} weekly kg gain
		// after week 13.
		double[][] increments = { { 0.607, 0.452 }, { 0.515, 0.4 }, { 0.344, 0.233 }, { 0.263, 0.166 } };
		for (BMI bmi : BMI.values()) {
			PrefsManager.setBMI(bmi);
			Result r = compute();
			double incMax = increments[bmi.ordinal()][0], incMin = increments[bmi.ordinal()][1];
			// Up to week 13 the upper curve rises by 2/13 kg a week, so week 6 gives 12/13 kg. The
			// lower curve rises by 0.5/13 kg a week.
			assertEquals(6 / 6.5, r.sup.getY(6), 1e-9);
			assertEquals(6 * 0.5 / 13, r.inf.getY(6), 1e-9);
			// After week 13 the curves start from 2 and 0.5 kg, so week 20 adds 7 increments. For
			// a normal BMI the upper value is 2 + 7 * 0.515 = 5.605.
			assertEquals(2 + 7 * incMax, r.sup.getY(20), 1e-9);
			assertEquals(0.5 + 7 * incMin, r.inf.getY(20), 1e-9);
			// The final weights are the start weight plus the week-40 band values, 27 weeks past
			// week 13.
			assertEquals(60 + 2 + 27 * incMax, r.finalMax, 1e-9);
			assertEquals(60 + 0.5 + 27 * incMin, r.finalMin, 1e-9);
		}
	}

	@Test
	public void pointsInAndOutOfBand() {
		long now = System.currentTimeMillis();
		// week 5, band 0.19..0.77: +0.5 is in; week 6, band 0.23..0.92: +1 is above
		mDb.save(new WeightPoint(0, 60.5, Long.toString(now - 80 * DAY), 2, 5));
		mDb.save(new WeightPoint(0, 61, Long.toString(now - 73 * DAY), 2, 6));
		// week 17, band 2.1..4.06: the later weighing (+3, in) counts, not the earlier (+1, below)
		mDb.save(new WeightPoint(0, 61, Long.toString(now - DAY), 4, 17));
		mDb.save(new WeightPoint(0, 63, Long.toString(now), 4, 17));
		// week 20, band 3.3..5.6: +1 is below
		mDb.save(new WeightPoint(0, 61, Long.toString(now + 21 * DAY), 5, 20));

		List<String> found = new ArrayList<String>();
		// Each point is its week, the gain truncated to whole kg (60.5 gives 0.5, printed as 0)
		// and its In/Out situation. The set-up point is Out: its 0 gain lies below week 1's lower
		// value of 0.5/13 kg. Week 17 appears once, with the later weighing's +3.
		for (AbstractSeries.AbstractPoint p : compute().weights.mPoints) {
			found.add((int) p.getX() + " " + (int) p.getY() + " " + ((LinearWeightPoint) p).getSituation());
		}
		assertEquals("[1 0 Out, 5 0 In, 6 1 Out, 17 3 In, 20 1 Out]", found.toString());
	}

	//--------------------------------------------------------------------------------

	private static class Result implements GlobalCoordonnatesCalculator.OnGlobalCoordonnatesComputedListener {
		WeightSeries weights;
		LinearSeries sup, inf;
		double finalMin, finalMax;

		@Override
		public void onGlobalCoordonnateComputed(WeightSeries weightSeries, LinearSeries refSuperior, LinearSeries refInferior,
				LinearSeries zeroSeries, PolygonSeries polygonSeries, double finalMinWeight, double finalMaxWeight) {
			weights = weightSeries;
			sup = refSuperior;
			inf = refInferior;
			finalMin = finalMinWeight;
			finalMax = finalMaxWeight;
		}
	}

	/**
	 * The calculator runs inline in the executor set up in setUp, and idling the main looper
	 * delivers its result to r. The null check fails the test if the callback never ran.
	 */
	private Result compute() {
		Result r = new Result();
		new GlobalCoordonnatesCalculator(mDb, r).execute();
		ShadowLooper.idleMainLooper();
		assertNotNull(r.sup);
		return r;
	}

	/** The pregnancy month of today, 1 being the month of the first day of pregnancy. */
	static int currentMonth() {
		Calendar first = Calendar.getInstance();
		first.setTimeInMillis(PrefsManager.getFirstDayOfPregnancy());
		Calendar now = Calendar.getInstance();
		return (now.get(Calendar.YEAR) - first.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - first.get(Calendar.MONTH) + 1;
	}

	private static CurveFragment page(CurveActivity curve, ViewPager pager, int position) {
		// The tag follows FragmentPagerAdapter's naming of its pages. Only pages the pager has
		// already created are found, so callers first move near the page.
		CurveFragment f = (CurveFragment) curve.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
		assertNotNull("page " + position, f);
		return f;
	}

	/** Keeps what the chart draws: lines and circles with their colour, filled paths. */
	private static class RecordingCanvas extends Canvas {
		final List<float[]> mLines = new ArrayList<float[]>();
		final List<float[]> mCircles = new ArrayList<float[]>();
		final List<Integer> mFilled = new ArrayList<Integer>();

		@Override
		public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
			// The paint colour is stored in slot 4 so that withColor can filter lines and circles
			// alike.
			mLines.add(new float[] { startX, startY, stopX, stopY, paint.getColor() });
		}

		@Override
		public void drawCircle(float cx, float cy, float radius, Paint paint) {
			// Slots 2 and 3 are zero fill so that circles share the line layout; the radius is
			// dropped.
			mCircles.add(new float[] { cx, cy, 0, 0, paint.getColor() });
		}

		@Override
		public void drawPath(Path path, Paint paint) {
			// Only filled paths are recorded, and only by their colour.
			if (paint.getStyle() == Paint.Style.FILL) {
				mFilled.add(paint.getColor());
			}
		}

		static List<float[]> withColor(List<float[]> all, int color) {
			List<float[]> found = new ArrayList<float[]>();
			for (float[] f : all) {
				// The colour was stored as a float, so it is cast back to int before it is
				// compared.
				if ((int) f[4] == color) {
					found.add(f);
				}
			}
			return found;
		}
	}
}
