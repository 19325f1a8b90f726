/*
 * Draws a polyline: each drawPoint call maps one data point to pixels and joins it to the position
 * kept from the call before. onDrawingComplete forgets that position, so the next pass starts a
 * fresh line.
 */
package de.drasalio.meineschwangerschaft.plots;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;

/** A solid line through the points, in one colour. */
public class LinearSeries extends AbstractSeries {

    private PointF mLastPoint;
    private String mColor;

    public LinearSeries(String color) {
        super();
        mColor = color;
    }

    /**
     * The y of the last point whose x is at most x (points are added in ascending x), so an x past
     * the end gives the last value. Example: points (0, 0), (1, 0.15), (2, 0.31): getY(1) is 0.15.
     */
    public double getY(int x) {
        // Needs at least one point; an x below the first point's x keeps that first y, so getY(-1)
        // on the example is 0.
        double y = mPoints.get(0).getY();
        for (AbstractPoint point : mPoints) {
            if (point.getX() <= x) {
                y = point.getY();
            }
        }
        return y;
    }

    @Override
    public void drawPoint(Canvas canvas, AbstractSeries.AbstractPoint point, float scaleX, float scaleY,
            Rect gridBounds, boolean isLast) {

        final float x = (float) (gridBounds.left + scaleX * point.getX());
        // Pixel y grows downward, so the value above getMinY is scaled and taken from the bottom
        // edge: bottom 500, scaleY 100, y 0.3 with a minimum of 0.1 gives 480.
        final float y = (float) (gridBounds.bottom - scaleY * (point.getY() - getMinY()));

        setLineColor(Color.parseColor(mColor));

        // The first point of a pass draws nothing and only sets the start, since a line needs two
        // ends.
        if (mLastPoint != null) {
            canvas.drawLine(mLastPoint.x, mLastPoint.y, x, y, mPaint);
        } else {
            mLastPoint = new PointF();
        }

        mLastPoint.set(x, y);
    }

    @Override
    protected void onDrawingComplete() {
        mLastPoint = null;
    }

    public static class LinearPoint extends AbstractSeries.AbstractPoint {

        public LinearPoint(double x, double y) {
            super(x, y);
        }
    }
}
