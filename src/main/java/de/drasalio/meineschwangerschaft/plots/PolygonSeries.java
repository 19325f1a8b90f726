/*
 * Fills the area outlined by the series points with one solid colour. draw works out the
 * pixel-per-unit scale from the grid and value bounds and keeps it, with the grid rect, in fields.
 * It then maps each point through convertX/convertY into a path that closes back on the first
 * point. drawPoint is a separate per-point route that joins each point to the previous one through
 * mLastPoint, which onDrawingComplete clears between passes.
 */
package de.drasalio.meineschwangerschaft.plots;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

public class PolygonSeries extends AbstractSeries {

    private static final String TAG = "LinearSeries";

    private PointF mLastPoint;
    private String mColor;
    private Rect mGridBounds;

    private float mScaleX;
    private float mScaleY;

    public PolygonSeries(String color) {
        super();
        mColor = color;
    }

    @Override
    public void drawPoint(Canvas canvas, AbstractSeries.AbstractPoint point, float scaleX, float scaleY,
            Rect gridBounds, boolean isLast) {

        final float x = (float) (gridBounds.left + scaleX * point.getX());
        // Screen y grows downward, so the value's distance above getMinY is subtracted from the
        // grid bottom. For example, bottom 400, scaleY 2, y 60 and minY 50 give 380.
        final float y = (float) (gridBounds.bottom - scaleY * (point.getY() - getMinY()));

        setLineColor(Color.parseColor(mColor));

        // The first point of a pass has no predecessor, so it only allocates the holder that later
        // segments start from.
        if (mLastPoint != null) {
            canvas.drawLine(mLastPoint.x, mLastPoint.y, x, y, mPaint);
        } else {
            mLastPoint = new PointF();
        }

        mLastPoint.set(x, y);
    }

    @Override
    void draw(Canvas canvas, Rect gridBounds, RectD valueBounds) {
        // convertX and convertY read these three fields, so they must be set before any point is
        // converted.
        mGridBounds = gridBounds;
        mScaleX = (float) gridBounds.width() / (float) valueBounds.width();
        mScaleY = (float) gridBounds.height() / (float) valueBounds.height();

        Paint poly = new Paint();
        poly.setColor(Color.parseColor(mColor));
        poly.setStyle(Paint.Style.FILL);
        Path polyPath = new Path();
        polyPath.reset();

        // Requires at least one point in mPoints.
        polyPath.moveTo(convertX(mPoints.get(0).getX()), convertY(mPoints.get(0).getY()));

        for (int i = 1; i < mPoints.size(); i++) {
            polyPath.lineTo(convertX(mPoints.get(i).getX()), convertY(mPoints.get(i).getY()));
        }

        polyPath.lineTo(convertX(mPoints.get(0).getX()), convertY(mPoints.get(0).getY()));
        polyPath.close();

        canvas.drawPath(polyPath, poly);
    }

    private float convertX(double x) {
        return (float) (mGridBounds.left + mScaleX * x);
    }

    private float convertY(double y) {
        return (float) (mGridBounds.bottom - mScaleY * (y - getMinY()));
    }

    @Override
    protected void onDrawingComplete() {
        mLastPoint = null;

    }

    public static class LinearPoint extends AbstractSeries.AbstractPoint {
        public LinearPoint() {
            super();
        }

        public LinearPoint(double x, double y) {
            super(x, y);
        }

    }
}
