/*
 * Builds the chart series for one month of the pregnancy on a background thread and hands them to
 * a listener on the UI thread. doInBackground loads that month's weighings; if there are none,
 * every series stays empty, but the listener is still called. Otherwise it runs computeRef, then
 * computeZeroSeries, then computePolygon, then computeWeightPoints. The polygon and the In/Out
 * marks both read the reference series, so computeRef must run first.
 */
package de.drasalio.meineschwangerschaft.tasks;

import android.os.AsyncTask;

import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.model.WeightPoint;
import de.drasalio.meineschwangerschaft.plots.AbstractSeries;
import de.drasalio.meineschwangerschaft.plots.LinearSeries;
import de.drasalio.meineschwangerschaft.plots.LinearWeightPoint;
import de.drasalio.meineschwangerschaft.plots.PolygonSeries;
import de.drasalio.meineschwangerschaft.plots.WeightSeries;
import de.drasalio.meineschwangerschaft.utils.WTrackerUtils;

import framework.androidapp.Log.JLogger;
import framework.androidapp.Utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class MonthCoordonnatesCalculator extends AsyncTask<Void, Void, Void> {
	
	private static final String TAG = "MonthCoordonnatesCalculator";
	
	private static final String TRANSPARENT = "#00000000";
	private static final String PINK = "#D93ACB";
	private static final String GREY = "#767676";
	private static final String BLUE = "#2792BA";
	private static final String LIGHT_GREY = "#F4F4F4";

	private DataBaseHelper mDataBaseHelper;

	private WeightSeries mWeightSeries;
	private LinearSeries mRefSuperior;
	/**
	 * Step curves holding only the first day and the days where the bounds rise; these are the
	 * curves sent to the listener.
	 */
	private LinearSeries mRefSuperiorToDraw;
	private LinearSeries mRefInferiorToDraw;
	/**
	 * Together with mRefSuperior, holds one point for each day from 1 to 32. The weighings are
	 * checked against these.
	 */
	private LinearSeries mRefInferior;
	private LinearSeries mZeroSeries;
	private PolygonSeries mPolygonSeries;
	
	private List<WeightPoint> mWeightPointsList;
		
	private int mMonthInPregnancy;
	
	/**
	 * Held weakly, so a collected listener simply gets no callback.
	 */
	private WeakReference<OnMonthCoordonnatesComputedListener> mWeakrefOnMonthCoordonnatesComputedListener;
	
	public interface OnMonthCoordonnatesComputedListener {
		
		public void onMonthCoordonnateComputed(WeightSeries weightSeries,
				LinearSeries refSuperior, LinearSeries refInferior,
				LinearSeries zeroSeries, PolygonSeries polygonSeries);
	}
	
	public MonthCoordonnatesCalculator(DataBaseHelper dbHelper,
			OnMonthCoordonnatesComputedListener listener, int monthInPregnancy) {

		mWeightSeries = new WeightSeries(PINK, BLUE);
		mRefSuperior = new LinearSeries(GREY);
		mRefSuperiorToDraw = new LinearSeries(TRANSPARENT);
		mRefInferiorToDraw = new LinearSeries(TRANSPARENT);
		mRefInferior = new LinearSeries(GREY);
		mZeroSeries = new LinearSeries(GREY);
		mPolygonSeries = new PolygonSeries(LIGHT_GREY);
		mDataBaseHelper = dbHelper;
		mWeakrefOnMonthCoordonnatesComputedListener = new WeakReference<MonthCoordonnatesCalculator.OnMonthCoordonnatesComputedListener>(listener);
		
		mMonthInPregnancy = monthInPregnancy;
	}
	
	@Override
	protected Void doInBackground(Void... params) {

		mWeightPointsList = mDataBaseHelper.queryWeightPointsByMonth(mMonthInPregnancy);
		
		//Process only if there is at least one weightPoint
		if (mWeightPointsList.size() > 0) {
			
			double initialWeight = PrefsManager.getInitialWeight();
			
			// The reference curves are those of the page's month (see computeRef).
			computeRef(mWeightPointsList.get(0), initialWeight);
			computeZeroSeries();
			
			//Order is important here. We need to compute first the series refs.
			computePolygon();
			
			computeWeightPoints(initialWeight);
		}
		
		return null;
	}
	
	public void computeZeroSeries() {

		mZeroSeries.addPoint(new LinearSeries.LinearPoint(0,0));
		// A flat line at y = 0 spanning x from 0 to 30.
		mZeroSeries.addPoint(new LinearSeries.LinearPoint(30,0));
	}
	
	//Order is important here. We need to compute first the series refs.
	public void computePolygon() {
		
		for (AbstractSeries.AbstractPoint p : mRefSuperiorToDraw.mPoints) {
			mPolygonSeries.addPoint(p);
		}
		
		// The upper curve is added left to right and the lower one right to left, so together they
		// trace the outline of the band. The second reverse puts mRefInferiorToDraw back in its
		// original order before it is handed to the listener.
		Collections.reverse(mRefInferiorToDraw.mPoints);
		for (AbstractSeries.AbstractPoint p : mRefInferiorToDraw.mPoints) {
			mPolygonSeries.addPoint(p);
		}
		Collections.reverse(mRefInferiorToDraw.mPoints);
	}
	
	//Builds the daily reference bounds of the month, raising them on every full pregnancy week
	public void computeRef(WeightPoint firstWeighingDay, double initialWeight) {
						
		Calendar firstDayOfPregnancyCalendar = Calendar.getInstance();
		firstDayOfPregnancyCalendar.setTimeInMillis(PrefsManager.getFirstDayOfPregnancy());
		
		Calendar c = Calendar.getInstance();
		// The page's month, counted from the first day of pregnancy as the stored month is (the
		// set-up's first point has the date "0").
		c.setTimeInMillis(PrefsManager.getFirstDayOfPregnancy());
		// Adding mMonthInPregnancy - 1 months to the first day of pregnancy gives the calendar
		// month of this page; for month 1, that is the starting month itself.
		c.add(Calendar.MONTH, mMonthInPregnancy - 1);
		// References start at day 1 of that month, with bounds evaluated at that date.
		c.set(Calendar.DAY_OF_MONTH,1);
				
		double minWeight = WTrackerUtils.computeMinWeightAtDate(c.getTimeInMillis());
		double maxWeight = WTrackerUtils.computeMaxWeightAtDate(c.getTimeInMillis());
		
		
		mRefSuperiorToDraw.addPoint(new LinearSeries.LinearPoint(1, maxWeight));
		mRefInferiorToDraw.addPoint(new LinearSeries.LinearPoint(1, minWeight));
		JLogger.d(TAG, "first point: " + minWeight);
		
		mRefSuperior.addPoint(new LinearSeries.LinearPoint(1, maxWeight));
		mRefInferior.addPoint(new LinearSeries.LinearPoint(1, minWeight));
		
		// The loop runs up to day 32, and c.add rolls into the next month, so the series cover
		// every day of a 31-day month and a little beyond.
		for (int i = 2; i <= 32; i++) {
			
			c.add(Calendar.DAY_OF_MONTH, 1);
			
			long diffInDays = TimeUtils.differenceInDays(firstDayOfPregnancyCalendar, c);
			JLogger.d(TAG, "" + diffInDays);
			
			// The bounds rise by the current trimester's increment on each day whose distance from
			// the first day of pregnancy is a multiple of 7. For example, if that count is 28 on
			// the 2nd, the steps fall on days 2, 9, 16, 23 and 30. Only these days are added to
			// the ToDraw series.
			if (diffInDays % 7 == 0) {
				
				JLogger.d(TAG, "Got a ref point");
				int trimester = WTrackerUtils.computeTrimester(c.getTimeInMillis());
				maxWeight += WTrackerUtils.getMaxWeightIncrementation(trimester);
				minWeight += WTrackerUtils.getMinWeightIncrementation(trimester);
				
				mRefSuperiorToDraw.addPoint(new LinearSeries.LinearPoint(i, maxWeight));
				mRefInferiorToDraw.addPoint(new LinearSeries.LinearPoint(i, minWeight));	
				JLogger.d(TAG, "day: " + i + ", minWeight: " + minWeight);
			}
				
			// Every day gets a point in the full series, holding the bounds reached so far, so
			// they stay flat between steps.
			mRefSuperior.addPoint(new LinearSeries.LinearPoint(i, maxWeight));
			mRefInferior.addPoint(new LinearSeries.LinearPoint(i, minWeight));
		}		
	}
	
	public void computeWeightPoints(double initialWeight) {

		for (WeightPoint wp : mWeightPointsList) {
			
			//We are building the series here.
			double x = TimeUtils.getDay(wp.getDate());
			// y is the gain over the initial weight, while the absolute weight travels alongside
			// in the point.
			double y = wp.getWeight() - initialWeight;
			
			//Here, we map to the in/out situation, given the values of the refs at this point
			if ( (y > mRefSuperior.getY((int) x)) ||
					(y < mRefInferior.getY((int) x))) {
				mWeightSeries.addPoint(new LinearWeightPoint(x, y, wp.getWeight(), WeightSeries.PointSituation.Out));
			}
			else {
				mWeightSeries.addPoint(new LinearWeightPoint(x, y, wp.getWeight(), WeightSeries.PointSituation.In));
			}
		}
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		if (mWeakrefOnMonthCoordonnatesComputedListener != null && mWeakrefOnMonthCoordonnatesComputedListener.get() != null) {
			
			// Only the step curves are sent; the daily series serve only for the In/Out
			// classification.
			mWeakrefOnMonthCoordonnatesComputedListener.get().onMonthCoordonnateComputed(
					mWeightSeries, mRefSuperiorToDraw, mRefInferiorToDraw, mZeroSeries, mPolygonSeries);
		}
	
	}
}
