/*
 * Shows a weight chart for one month of pregnancy, or a no-values message when there is nothing to
 * plot. newInstance stores the month in the arguments and onCreate reads it back. onCreateView
 * inflates the layout, binds the two views and starts a MonthCoordonnatesCalculator with the
 * host's database helper, this fragment as listener and that month. When the calculator reports
 * its series, onMonthCoordonnateComputed fills the chart and keeps the last weight point for
 * getLatestLocalPoint.
 */
package de.drasalio.meineschwangerschaft.fragments.weightTracker;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.adapters.ValueLabelAdapter;
import de.drasalio.meineschwangerschaft.adapters.ValueLeftLabelAdapter;
import de.drasalio.meineschwangerschaft.plots.ChartView;
import de.drasalio.meineschwangerschaft.plots.LinearSeries;
import de.drasalio.meineschwangerschaft.plots.LinearWeightPoint;
import de.drasalio.meineschwangerschaft.plots.PolygonSeries;
import de.drasalio.meineschwangerschaft.plots.WeightSeries;
import de.drasalio.meineschwangerschaft.tasks.MonthCoordonnatesCalculator;

@SuppressLint("ValidFragment")
public class CurveFragment extends Fragment implements
        MonthCoordonnatesCalculator.OnMonthCoordonnatesComputedListener {
    private static final String TAG = "CurveFragment";

    private ChartView mChartView;
    private TextView mNoValueTextView;

    /**
     * Last point of the latest reported weight series. It is null before the calculator reports
     * and after it reports an empty series.
     */
    private LinearWeightPoint mLastLocalPoint;

    private int mMonthInPregnancy;

    /**
     * Puts the month under the "monthNumber" key that onCreate reads. Build instances this way,
     * because onCreate calls getInt on getArguments() and a fragment with no arguments fails
     * there.
     */
    public static CurveFragment newInstance(int monthNumber) {
        CurveFragment f = new CurveFragment();
        Bundle args = new Bundle();
        args.putInt("monthNumber", monthNumber);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMonthInPregnancy = getArguments().getInt("monthNumber");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        View v = inflater.inflate(R.layout.fragment_curve, null);
        bindViews(v);

        // The host must be an AbstractSlidingActivity for this cast. bindViews runs first because
        // the callback writes to mChartView and mNoValueTextView.
        new MonthCoordonnatesCalculator(((AbstractSlidingActivity) getActivity())
                .getDataBaseHelper(), this, mMonthInPregnancy).execute();
        return v;
    }

    public void bindViews(View v) {

        mChartView = (ChartView) v.findViewById(R.id.chart_view);
        mNoValueTextView = (TextView) v.findViewById(R.id.text_view_no_values);

    }

    @Override
    public void onMonthCoordonnateComputed(WeightSeries weightSeries,
            LinearSeries topSeries, LinearSeries bottomSeries, LinearSeries axis, PolygonSeries polySeries) {

        // If the weight series is empty, no series reaches the chart. The chart is hidden and the
        // no-values text is shown instead.
        if (weightSeries.size() > 0) {

            // The band lines and the polygon are handed to the chart before the weight series, so
            // the weight series is added last.
            mChartView.addSeries(topSeries);
            mChartView.addSeries(bottomSeries);
            mChartView.addSeries(polySeries);
            mChartView.addSeries(weightSeries);

            mChartView.setLeftLabelAdapter(new ValueLeftLabelAdapter(getActivity(),
                    ValueLabelAdapter.LabelOrientation.VERTICAL));

            mChartView.setBottomLabelAdapter(new ValueLabelAdapter(getActivity(),
                    ValueLabelAdapter.LabelOrientation.HORIZONTAL));

            mChartView.setVisibility(View.VISIBLE);
            mNoValueTextView.setVisibility(View.GONE);

            // Keeps the final element of the weight points, cast to LinearWeightPoint. With three
            // points, this is the one at index 2.
            mLastLocalPoint = (LinearWeightPoint) weightSeries.mPoints.get(weightSeries.size() - 1);

        } else {
            mLastLocalPoint = null;
            mChartView.setVisibility(View.GONE);
            mNoValueTextView.setVisibility(View.VISIBLE);

        }
    }



    /**
     * Returns null until a non-empty series has been reported.
     */
    public LinearWeightPoint getLatestLocalPoint() {
        return mLastLocalPoint;
    }


}
