/*
 * Points are added one at a time while the running maximum x, minimum y and maximum y are kept.
 * ChartView reads these to build common bounds and lowers every series' minimum y to the shared
 * bottom through extendMinY. It then calls draw, which sorts the points by x and hands each one to
 * drawPoint with pixel scales. Subclasses only turn a point into pixels and may finish deferred
 * work in onDrawingComplete.
 */
package de.drasalio.meineschwangerschaft.plots;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of points that a ChartView draws. Subclasses draw one point at a time in drawPoint,
 * mapping x from 0 at the left edge of the grid and y from getMinY() at its bottom edge.
 */
public abstract class AbstractSeries {

    public List<AbstractPoint> mPoints = new ArrayList<AbstractPoint>();

    protected Paint mPaint;

    /**
     * The extremes start at the most extreme finite values, so the first addPoint replaces them.
     * An empty series keeps them, which is why ChartView skips it.
     */
    private double mMaxX = -Double.MAX_VALUE;
    private double mMinY = Double.MAX_VALUE;
    private double mMaxY = -Double.MAX_VALUE;

    public AbstractSeries() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(3);
    }

    public void addPoint(AbstractPoint point) {
        mPoints.add(point);
        mMaxX = Math.max(mMaxX, point.getX());
        mMinY = Math.min(mMinY, point.getY());
        mMaxY = Math.max(mMaxY, point.getY());
    }

    public int size() {
        return mPoints.size();
    }

    public void setLineColor(int color) {
        mPaint.setColor(color);
    }

    /** Dashes the lines; circles, drawn filled, stay solid. */
    public void setDottedLine() {
        mPaint.setPathEffect(new DashPathEffect(new float[] { 6, 6 }, 0));
    }

    public double getMaxX() {
        return mMaxX;
    }

    public double getMinY() {
        return mMinY;
    }

    public double getMaxY() {
        return mMaxY;
    }

    /**
     * Lowers the minimum to the chart's one, so that every series of a chart measures y from the
     * same bottom edge.
     */
    void extendMinY(double minY) {
        mMinY = Math.min(mMinY, minY);
    }

    /**
     * Draws the points in ascending x order; scales are pixels per data unit.
     */
    void draw(Canvas canvas, Rect gridBounds, RectD valueBounds) {
        // Sorts mPoints in place, so the stored order changes on draw. Collections.sort is stable,
        // so points with equal x keep the order in which they were added.
        Collections.sort(mPoints);

        // Example: a grid 400 px wide over x from 0 to 40 gives scaleX 10, so x = 12 lands 120 px
        // right of the grid's left edge. When every x is 0 the width is 0 and the scale is
        // infinite.
        final float scaleX = (float) gridBounds.width() / (float) valueBounds.width();
        final float scaleY = (float) gridBounds.height() / (float) valueBounds.height();

        final int size = mPoints.size();
        for (int i = 0; i < size; i++) {
            // isLast is true only for the final point in sorted order.
            drawPoint(canvas, mPoints.get(i), scaleX, scaleY, gridBounds, i == size - 1);
        }

        onDrawingComplete();
    }

    protected abstract void drawPoint(Canvas canvas, AbstractPoint point, float scaleX, float scaleY,
            Rect gridBounds, boolean isLast);

    /** Called after the last point of each pass. */
    protected void onDrawingComplete() {
    }

    public static abstract class AbstractPoint implements Comparable<AbstractPoint> {

        private double mX;
        private double mY;

        public AbstractPoint() {
        }

        public AbstractPoint(double x, double y) {
            mX = x;
            mY = y;
        }

        public double getX() {
            return mX;
        }

        public double getY() {
            return mY;
        }

        @Override
        public int compareTo(AbstractPoint another) {
            return Double.compare(mX, another.mX);
        }
    }
}
