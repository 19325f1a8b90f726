/*
 * Shows the pregnancy weight curve in one of two modes chosen by a switch: a pager with one
 * CurveFragment per pregnancy month, or a single global ChartView. onCreate builds the pager,
 * jumps to the current month and starts a GlobalCoordonnatesCalculator. That calculator delivers
 * its series to onGlobalCoordonnateComputed, which fills the chart and the final-weight text and
 * stores the last point. Toggling the switch swaps which views are visible and picks the header
 * image from either the current page's latest point or that stored global point.
 */
package de.drasalio.meineschwangerschaft.activities.weightTracker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.expert.ExpertActivity;
import de.drasalio.meineschwangerschaft.adapters.ValueLabelAdapter;
import de.drasalio.meineschwangerschaft.adapters.ValueLeftLabelAdapter;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.fragmentAdapter.CurveViewPagerAdapter;
import de.drasalio.meineschwangerschaft.fragments.weightTracker.CurveFragment;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.plots.ChartView;
import de.drasalio.meineschwangerschaft.plots.LinearSeries;
import de.drasalio.meineschwangerschaft.plots.LinearWeightPoint;
import de.drasalio.meineschwangerschaft.plots.PolygonSeries;
import de.drasalio.meineschwangerschaft.plots.WeightSeries;
import de.drasalio.meineschwangerschaft.tasks.GlobalCoordonnatesCalculator;
import de.drasalio.meineschwangerschaft.utils.NestleTimeUtils;
import de.drasalio.meineschwangerschaft.views.SwitchWeightTracker;

import framework.androidapp.UiUtils.ViewHelper;
import framework.androidapp.Utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CurveActivity extends AbstractSlidingActivity implements ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener, GlobalCoordonnatesCalculator.OnGlobalCoordonnatesComputedListener {

	private static final String TAG = CurveActivity.class.getSimpleName();

	private SwitchWeightTracker mViewSwitch;
	private ViewPager mCurveViewPager;
	private TextView mMonthTextView;
	private ViewHelper mViewHelper;
	private ChartView mGlobalChartView;
	/**
	 * Set only by onGlobalCoordonnateComputed. Until then it is null, and setProperTopImage then
	 * shows the default header.
	 */
	private LinearWeightPoint mLastGoblalPoint;

	/**
	 * Created and started in onCreate. displayGlobalCurve only builds another when this is null,
	 * so in practice one calculation runs per activity instance.
	 */
	private GlobalCoordonnatesCalculator mGlobalCoordonnatesCalculator = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContent(R.layout.activity_curve);
		bindViews();
		disableDispatching();
		
		mViewHelper = new ViewHelper(this);
		
		mViewSwitch.setOnCheckedChangeListener(this);
		
		List<Integer> list = new ArrayList<Integer>();
		// Eleven pages, where page index i carries the value i+1: the calendar months from the first
		// day of pregnancy to week 42, which is at most ten months after the first one.
		for(int i = 0; i < 11; i++) {
			list.add(i+1);
		}
		
		mCurveViewPager.setAdapter(new CurveViewPagerAdapter(getSupportFragmentManager(), list));
		
		mCurveViewPager.setOnPageChangeListener(this);
		
		// Runs after setAdapter so the pager already has pages to select.
		computeCurrentMonth();
		
		// This activity is the listener, so the computed series arrive in
		// onGlobalCoordonnateComputed.
		mGlobalCoordonnatesCalculator = new GlobalCoordonnatesCalculator(getDataBaseHelper(), this);
		mGlobalCoordonnatesCalculator.execute();

	}
	
	public void bindViews() {
		mViewSwitch = (SwitchWeightTracker) findViewById(R.id.switch_view);
		mCurveViewPager = (ViewPager) findViewById(R.id.view_pager);
		mMonthTextView = (TextView) findViewById(R.id.text_view_month);
		mGlobalChartView = (ChartView) findViewById(R.id.chart_view);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Analytics
		sendView("weightTrackerTotalCurve");
	}
	
	public void computeCurrentMonth() {		
		
		Calendar now = Calendar.getInstance();

		// The page index is the number of months between the first day of pregnancy and now. For
		// example, three months in selects page 3, the fourth month. The label below uses today's
		// time, not the page.
		int diffInMonth = NestleTimeUtils.differenceInMonths(now.getTimeInMillis(), PrefsManager.getFirstDayOfPregnancy());
		
		mCurveViewPager.setCurrentItem(diffInMonth);
		displayProperMonth(now.getTimeInMillis());
	}
	
	public void displayProperMonth(long time) {
		StringBuilder builder = new StringBuilder(TimeUtils.getMonth(time));
		builder.append(" ").append(TimeUtils.getYeatInteger(time));
		mMonthTextView.setText(builder.toString());
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * The label comes from the first day of pregnancy plus position months, and Calendar rolls the
	 * year over. For example, a November start with position 2 shows January of the next year.
	 */
	@Override
	public void onPageSelected(int position) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(PrefsManager.getFirstDayOfPregnancy());
		c.add(Calendar.MONTH, position);
	
		displayProperMonth(c.getTimeInMillis());
		
		if (mViewSwitch.isChecked()) {
			// The fragment is found through the tag format "android:switcher:<pager
			// id>:<position>" that pager fragments are stored under. The header is only updated in
			// monthly mode.
			CurveFragment frag = (CurveFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:"+mCurveViewPager.getId() + ":"+ Integer.toString(position));
			setProperTopImage(frag.getLatestLocalPoint());
		}
	}
	
	public void onClickArrowLeft(View v) {
		mCurveViewPager.arrowScroll(View.FOCUS_LEFT);
	}
	
	public void onClickArrowRight(View v) {
		mCurveViewPager.arrowScroll(View.FOCUS_RIGHT);
	}
	
	public void onClickExpert(View v) {
		Intent i = new Intent(this, ExpertActivity.class);
		startActivity(i);
	}
	
	public void onClickReglages(View v) {
		Intent i = new Intent(this, HomeWeightTrackerActivity.class);
		i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.WEIGHT_TRACKER.getText());
		// The extra set to true is passed together with the weight tracker tab text. This screen
		// stays running underneath.
		i.putExtra("com.nestle.re_init_weight_tracker", true);
		startActivity(i);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only events from the switch are handled. Checked means monthly mode. Unchecked means
		// global mode, which restores the header from mLastGoblalPoint; that point is still null
		// if the calculation has not finished, which gives the default header.
		if (buttonView.getId() == mViewSwitch.getId()) {
			if (mViewSwitch.isChecked()) {
				// Analytics
				sendView("weightTrackerMonthCurve");
				// The header is not changed here; it changes on the next page selection.
				displayMonthlyCurves();
			} else {
				sendView("weightTrackerTotalCurve");
				displayGlobalCurve();
				setProperTopImage(mLastGoblalPoint);
			}
		}
	}
	
	/**
	 * Shows the pager, month label, arrows and day axis, and hides the chart, final weight and
	 * week axis. displayGlobalCurve sets exactly the opposite visibility on the same views.
	 */
	public void displayMonthlyCurves() {
		mCurveViewPager.setVisibility(View.VISIBLE);
		mGlobalChartView.setVisibility(View.GONE);
		mMonthTextView.setVisibility(View.VISIBLE);
		mViewHelper.get(R.id.arrow_left).setVisibility(View.VISIBLE);
		mViewHelper.get(R.id.arrow_right).setVisibility(View.VISIBLE);
		mViewHelper.get(R.id.text_view_final_weight).setVisibility(View.GONE);
		mViewHelper.get(R.id.indice_abscisse_weeks).setVisibility(View.GONE);
		mViewHelper.get(R.id.indice_abscisse_days).setVisibility(View.VISIBLE);
	}
	
	public void displayGlobalCurve() {
		mCurveViewPager.setVisibility(View.GONE);
		mGlobalChartView.setVisibility(View.VISIBLE);
		mMonthTextView.setVisibility(View.GONE);
		mViewHelper.get(R.id.arrow_left).setVisibility(View.GONE);
		mViewHelper.get(R.id.arrow_right).setVisibility(View.GONE);
		mViewHelper.get(R.id.text_view_final_weight).setVisibility(View.VISIBLE);
		mViewHelper.get(R.id.indice_abscisse_weeks).setVisibility(View.VISIBLE);
		mViewHelper.get(R.id.indice_abscisse_days).setVisibility(View.GONE);
		
		// A new calculation starts only when none has been created.
		if (mGlobalCoordonnatesCalculator == null) {
			mGlobalCoordonnatesCalculator = new GlobalCoordonnatesCalculator(getDataBaseHelper(), this);
			mGlobalCoordonnatesCalculator.execute();
		}
	}
	
	public void setProperTopImage(LinearWeightPoint point) {
		// A null point or a point in the In situation gives the normal header. Any other situation
		// gives the alternate drawable.
		if (point == null) {
			mViewHelper.get(R.id.image_view_top).setImageDrawable(getResources().getDrawable(R.drawable.illustration_header_curve));
		} else {
			if (point.getSituation().equals(WeightSeries.PointSituation.In))
				mViewHelper.get(R.id.image_view_top).setImageDrawable(getResources().getDrawable(R.drawable.illustration_header_curve));
			else
				mViewHelper.get(R.id.image_view_top).setImageDrawable(getResources().getDrawable(R.drawable.illustration_header_curve_bad));
		}
	}

	@Override
	public void onGlobalCoordonnateComputed(WeightSeries weightSeries, LinearSeries refSuperior,
											LinearSeries refInferior, LinearSeries zeroSeries, PolygonSeries polygonSeries,
											double finalMinWeight, double finalMaxWeight) {
		// Three line series and the polygon are added to the chart, followed by label adapters for
		// the vertical and horizontal axes.
		mGlobalChartView.addSeries(refSuperior);
		mGlobalChartView.addSeries(refInferior);
		mGlobalChartView.addSeries(polygonSeries);
		mGlobalChartView.addSeries(weightSeries);
		mGlobalChartView.setLeftLabelAdapter(new ValueLeftLabelAdapter(this, ValueLabelAdapter.LabelOrientation.VERTICAL));
		mGlobalChartView.setBottomLabelAdapter(new ValueLabelAdapter(this, ValueLabelAdapter.LabelOrientation.HORIZONTAL));

		// Each bound is formatted with one decimal and grouping separators in the default locale,
		// so 1234.56 becomes 1,234.6 in English. It is wrapped in a font tag so that Html.fromHtml
		// colors it when it is placed into the final_weight string as the first and second
		// arguments.
		StringBuilder builderMin = new StringBuilder("<font color='#D93ACB'>")
				.append(String.format("%1$,.1f", finalMinWeight))
				.append("</font>");
		StringBuilder builderMax = new StringBuilder("<font color='#D93ACB'>")
				.append(String.format("%1$,.1f", finalMaxWeight))
				.append("</font>");

		String finalWeight = String.format(getString(R.string.final_weight), builderMin.toString(),
				builderMax.toString());

		mViewHelper.get(R.id.text_view_final_weight).setText(Html.fromHtml(finalWeight));

		// The last point of the weight series is kept as the latest global point. The header is
		// only changed here in global mode, so a header already set by a monthly page stays as it
		// is.
		LinearWeightPoint point = (LinearWeightPoint) weightSeries.mPoints.get(weightSeries.size()-1);
		mLastGoblalPoint = point;
		if (!mViewSwitch.isChecked()) {
			setProperTopImage(point);
		}
	}
}
