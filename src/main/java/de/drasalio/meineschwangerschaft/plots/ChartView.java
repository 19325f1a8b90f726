/*
 * Every change, whether a series or a label adapter, goes through refresh. It recomputes the
 * common value bounds, rebuilds the label views and asks for layout and drawing. onLayout measures
 * the labels to reserve a left column and a bottom row, gives the rest to the grid and places each
 * label on its grid line. onDraw then draws the lines and every non-empty series inside the grid.
 * Bounds are computed only in refresh, so points added to a series after addSeries count only from
 * the next refresh.
 */
package de.drasalio.meineschwangerschaft.plots;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws series on a grid, with value labels on the left and at the bottom. The grid spans x from 0
 * to the largest x and y from the smallest to the largest y of all series.
 */
public class ChartView extends ViewGroup {

    /** Labels and grid lines per axis, the first on the minimum and the last on the maximum. */
    private static final int NB_LABELS = 5;
    private static final String GRID_COLOR = "#DDDDDD";

    private List<AbstractSeries> mSeries = new ArrayList<AbstractSeries>();

    private LabelAdapter mLeftLabelAdapter;
    private LabelAdapter mBottomLabelAdapter;
    /**
     * Label views kept in axis order, so onLayout can match label i to grid line i.
     */
    private List<View> mLeftLabels = new ArrayList<View>();
    private List<View> mBottomLabels = new ArrayList<View>();

    /** Null while no series has a point. */
    private RectD mValueBounds;
    private Rect mGridBounds = new Rect();
    private Paint mGridPaint;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw unless told otherwise.
        setWillNotDraw(false);
        mGridPaint = new Paint();
        mGridPaint.setColor(Color.parseColor(GRID_COLOR));
    }

    public void addSeries(AbstractSeries series) {
        mSeries.add(series);
        refresh();
    }

    public void setLeftLabelAdapter(LabelAdapter adapter) {
        mLeftLabelAdapter = adapter;
        refresh();
    }

    public void setBottomLabelAdapter(LabelAdapter adapter) {
        mBottomLabelAdapter = adapter;
        refresh();
    }

    private void refresh() {
        computeValueBounds();

        // The only children are labels, so the old labels go before the new ones are added.
        removeAllViews();
        mLeftLabels.clear();
        mBottomLabels.clear();
        if (mValueBounds != null) {
            // The left axis runs from the smallest y at the bottom to the largest at the top. The
            // bottom axis runs from 0 to the largest x.
            addLabels(mLeftLabelAdapter, mValueBounds.bottom, mValueBounds.top, mLeftLabels);
            addLabels(mBottomLabelAdapter, mValueBounds.left, mValueBounds.right, mBottomLabels);
        }

        requestLayout();
        invalidate();
    }

    private void computeValueBounds() {
        mValueBounds = null;
        for (AbstractSeries series : mSeries) {
            if (series.size() == 0) {
                continue;
            }
            // The first non-empty series seeds the bounds, with top holding the largest y and
            // bottom the smallest, the reverse of a screen Rect.
            if (mValueBounds == null) {
                // The series place x = 0 on the left edge of the grid, so the x range starts at 0.
                mValueBounds = new RectD(0, series.getMaxY(), series.getMaxX(), series.getMinY());
            } else {
                // Example: series with y from 55 to 70 and from 60 to 80, and largest x 30 and 40,
                // give x from 0 to 40 and y from 55 to 80.
                mValueBounds.top = Math.max(mValueBounds.top, series.getMaxY());
                mValueBounds.right = Math.max(mValueBounds.right, series.getMaxX());
                mValueBounds.bottom = Math.min(mValueBounds.bottom, series.getMinY());
            }
        }

        // The series measure y from their getMinY(), which must be the bottom of the grid.
        if (mValueBounds != null) {
            for (AbstractSeries series : mSeries) {
                series.extendMinY(mValueBounds.bottom);
            }
        }
    }

    private void addLabels(LabelAdapter adapter, double min, double max, List<View> labels) {
        if (adapter == null) {
            return;
        }
        double[] values = new double[NB_LABELS];
        for (int i = 0; i < NB_LABELS; i++) {
            // Evenly spaced from min to max inclusive: for y from 55 to 80 the values are 55,
            // 61.25, 67.5, 73.75 and 80.
            values[i] = min + i * (max - min) / (NB_LABELS - 1);
        }
        adapter.setValues(values);

        for (int i = 0; i < adapter.getCount(); i++) {
            View label = adapter.getView(i, null, this);
            labels.add(label);
            addView(label);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Unspecified specs give each label its natural size, which is used only to size the left
        // column and the bottom row.
        final int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int leftWidth = 0;
        for (View label : mLeftLabels) {
            label.measure(unspecified, unspecified);
            leftWidth = Math.max(leftWidth, label.getMeasuredWidth());
        }
        int bottomHeight = 0;
        for (View label : mBottomLabels) {
            label.measure(unspecified, unspecified);
            bottomHeight = Math.max(bottomHeight, label.getMeasuredHeight());
        }

        // r - l and b - t turn the parent-relative box into this view's own width and height. The
        // grid takes what is left after the padding, the widest left label and the tallest bottom
        // label.
        mGridBounds.set(getPaddingLeft() + leftWidth, getPaddingTop(), r - l - getPaddingRight(),
                b - t - getPaddingBottom() - bottomHeight);

        // Each label gets a cell centred on its grid line and cut at the grid's edges, so the first
        // and last cells are half cells that their gravity fills from the line on.
        final int halfRow = mGridBounds.height() / (NB_LABELS - 1) / 2;
        for (int i = 0; i < mLeftLabels.size(); i++) {
            int y = gridLineY(i);
            layoutLabel(mLeftLabels.get(i), getPaddingLeft(), Math.max(mGridBounds.top, y - halfRow),
                    mGridBounds.left, Math.min(mGridBounds.bottom, y + halfRow));
        }

        final int halfColumn = mGridBounds.width() / (NB_LABELS - 1) / 2;
        for (int i = 0; i < mBottomLabels.size(); i++) {
            int x = gridLineX(i);
            layoutLabel(mBottomLabels.get(i), Math.max(mGridBounds.left, x - halfColumn), mGridBounds.bottom,
                    Math.min(mGridBounds.right, x + halfColumn), mGridBounds.bottom + bottomHeight);
        }
    }

    private void layoutLabel(View label, int left, int top, int right, int bottom) {
        // Measured again with EXACTLY specs so the label fills its cell and its gravity can place
        // the text inside it.
        label.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        label.layout(left, top, right, bottom);
    }

    /** The i-th horizontal grid line, counted from the bottom. */
    private int gridLineY(int i) {
        // Multiplying before dividing keeps each line on a whole pixel without drift. i = 0 is the
        // bottom edge and i = 4 the top edge.
        return mGridBounds.bottom - i * mGridBounds.height() / (NB_LABELS - 1);
    }

    /** The i-th vertical grid line, counted from the left. */
    private int gridLineX(int i) {
        return mGridBounds.left + i * mGridBounds.width() / (NB_LABELS - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no points there are no bounds, so neither the grid nor any series is drawn.
        if (mValueBounds == null) {
            return;
        }

        // NB_LABELS lines per axis, matching the label positions even when no label adapter is
        // set.
        for (int i = 0; i < NB_LABELS; i++) {
            canvas.drawLine(mGridBounds.left, gridLineY(i), mGridBounds.right, gridLineY(i), mGridPaint);
            canvas.drawLine(gridLineX(i), mGridBounds.top, gridLineX(i), mGridBounds.bottom, mGridPaint);
        }

        // In the order added, so later series are drawn over earlier ones.
        for (AbstractSeries series : mSeries) {
            // Empty series are skipped because their extremes still hold the starting values.
            if (series.size() > 0) {
                series.draw(canvas, mGridBounds, mValueBounds);
            }
        }
    }
}
