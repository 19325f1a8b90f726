package de.drasalio.meineschwangerschaft.tasks;

import android.os.AsyncTask;
import android.util.SparseArray;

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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Background task that builds the 40-week chart data: upper and lower reference curves, the band
 * polygon between them, a zero line, and one weight point per week. Results reach the listener on
 * the UI thread.
 */
public class GlobalCoordonnatesCalculator extends AsyncTask<Void, Void, Void> {

	private static final String TAG = "GlobalCoordonnatesCalculator";
	
	private static final String TRANSPARENT = "#00000000";
	private static final String PINK = "#D93ACB";
	private static final String GREY = "#767676";
	private static final String BLUE = "#2792BA";
	private static final String LIGHT_GREY = "#F4F4F4";
	
	/**
	 * The zero line runs from week 0 to NB_WEEK + 1, so 41, one past the last reference week.
	 */
	private static final int NB_WEEK = 40;

	private DataBaseHelper mDataBaseHelper;

	private WeightSeries mWeightSeries;
	private LinearSeries mRefSuperior;
	private LinearSeries mRefInferior;
	private LinearSeries mZeroSeries;
	private PolygonSeries mPolygonSeries;
	
	private List<WeightPoint> mWeightPointsList;
	
	private double mInitialWeight;
	
	/**
	 * Held weakly so a running task does not keep the listener alive; if it is collected before
	 * onPostExecute, the results are dropped.
	 */
	private WeakReference<OnGlobalCoordonnatesComputedListener> mWeakRefOnGlobalCoordonnatesComputedListener;
	
	public interface OnGlobalCoordonnatesComputedListener {

		public void onGlobalCoordonnateComputed(WeightSeries weightSeries,
				LinearSeries refSuperior, LinearSeries refInferior,
				LinearSeries zeroSeries, PolygonSeries polygonSeries, double finalMinWeight, double finalMaxWeight);
	}
	
	public GlobalCoordonnatesCalculator(DataBaseHelper dbHelper, OnGlobalCoordonnatesComputedListener listener) {
		
		mWeightSeries = new WeightSeries(PINK, BLUE);
		
		mRefSuperior = new LinearSeries(TRANSPARENT);
		mRefInferior = new LinearSeries(TRANSPARENT);
		mZeroSeries = new LinearSeries(GREY);
		mPolygonSeries = new PolygonSeries(LIGHT_GREY);
		
		mDataBaseHelper = dbHelper;
		mWeakRefOnGlobalCoordonnatesComputedListener = new WeakReference<GlobalCoordonnatesCalculator.OnGlobalCoordonnatesComputedListener>(listener);
		
		mInitialWeight = PrefsManager.getInitialWeight();
	}
	
	
	@Override
	protected Void doInBackground(Void... params) {
		// computeRef must run first: computePolygon copies the reference points and
		// computeWeightPoints reads their Y values.
		computeRef();
		computePolygon();
		computeZeroSeries();
		computeWeightPoints(mInitialWeight);
		return null;
	}
	
	//Order is important here. We need to compute first the series refs.
	public void computePolygon() {
		
		for (AbstractSeries.AbstractPoint p : mRefSuperior.mPoints) {
			mPolygonSeries.addPoint(p);
		}
		
		// The outline runs forward along the upper curve, then backward along the lower one, so
		// the polygon closes. The list is reversed back so mRefInferior stays in week order for
		// getY and for the last-point read in onPostExecute.
		Collections.reverse(mRefInferior.mPoints);
		for (AbstractSeries.AbstractPoint p : mRefInferior.mPoints) {
			mPolygonSeries.addPoint(p);
		}
		Collections.reverse(mRefInferior.mPoints);
	}
	
	//To do compute the points, we need some preprocessing over the data.
	//First we will do a queryWeightPoints to have all the data available for this pregnancy
	//After, we will convert all those dates into weeks in pregnancy and were will keep
	//whether this is the last of its week or not. That way, if there were multiple weighting
	//in the same week, we only keep one
	public void computeWeightPoints(double initialWeight) {

		// sort also removes duplicates, so each week contributes exactly one point.
		mWeightPointsList = sort(mDataBaseHelper.queryWeightPoints());
		
		for (WeightPoint wp : mWeightPointsList) {
			
			//We are building the series here.
			double x = wp.getCurrentWeekInPregnancy();
			// y is the gain over the initial weight, because both reference curves start at 0 at
			// week 0.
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
	
	
	//The goal of this method is to take a list of weight points and sort it in a way that
	//only one value per week remains.
	public List<WeightPoint> sort(List<WeightPoint> list) {
		
		List<WeightPoint> sortedList = new ArrayList<WeightPoint>();
		SparseArray<WeightPoint> map = new SparseArray<WeightPoint>();
		//Sort things
		for (WeightPoint wp : list) {
			
			//If we never had a weightPoint in this week, we put this one. 
			//If we already had one, we only keep the one with last the latest date 
			WeightPoint point = map.get(wp.getCurrentWeekInPregnancy());
			// Keeps the latest-dated point of each week; on equal dates the first one seen stays.
			if (point == null) {
				map.put(wp.getCurrentWeekInPregnancy(), wp);
			}
			else {
				if (wp.getDate() > point.getDate()) {
					map.put(wp.getCurrentWeekInPregnancy(), wp);
				}
			}		
		}
		// SparseArray keeps its keys in ascending order, so the result comes out ordered by week.
		for (int i = 0; i < map.size(); i++) {
			
			sortedList.add(map.valueAt(i));
		}
		
		return sortedList;	
	}
	
	public void computeRef() {

		double rSup = 0d;
		double rInf = 0d;

		mRefSuperior.addPoint(new LinearSeries.LinearPoint(0d, rSup));
		mRefInferior.addPoint(new LinearSeries.LinearPoint(0d, rInf));
		
		// Weeks 1 to 13 step by the first-trimester weekly increment and weeks 14 to 40 by the
		// second's. Each curve ends with 41 points, weeks 0 to 40.
		for (int i = 1; i <= 13; i++) {

			rSup += WTrackerUtils.getMaxWeightIncrementation(1);
			rInf += WTrackerUtils.getMinWeightIncrementation(1);
			mRefSuperior.addPoint(new LinearSeries.LinearPoint(i, rSup));
			JLogger.d(TAG, "week: " + i + " weight: " + rSup);
			mRefInferior.addPoint(new LinearSeries.LinearPoint(i, rInf));
		}

		for (int i = 14; i <= 40; i++) {

			
			rSup += WTrackerUtils.getMaxWeightIncrementation(2);
			rInf += WTrackerUtils.getMinWeightIncrementation(2);
			mRefSuperior.addPoint(new LinearSeries.LinearPoint(i, rSup));
			mRefInferior.addPoint(new LinearSeries.LinearPoint(i, rInf));
		}
	}
	
	public void computeZeroSeries() {

		mZeroSeries.addPoint(new LinearSeries.LinearPoint(0,0));
		mZeroSeries.addPoint(new LinearSeries.LinearPoint(NB_WEEK + 1,0));
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		if (mWeakRefOnGlobalCoordonnatesComputedListener != null && mWeakRefOnGlobalCoordonnatesComputedListener.get() != null) {
			
			// The last reference point (week 40) is a gain; adding the initial weight gives an
			// absolute weight, e.g. 60 + 16 = 76. The lists are never empty here because
			// computeRef always adds week 0.
			double finalMinWeight = mRefInferior.mPoints.get(mRefInferior.size() - 1).getY() + mInitialWeight;
			double finalMaxWeight = mRefSuperior.mPoints.get(mRefSuperior.size() - 1).getY() + mInitialWeight;
			
			mWeakRefOnGlobalCoordonnatesComputedListener.get().onGlobalCoordonnateComputed(
													mWeightSeries, mRefSuperior, mRefInferior, 
													mZeroSeries, mPolygonSeries, finalMinWeight, finalMaxWeight);
		}
	
	}

}
