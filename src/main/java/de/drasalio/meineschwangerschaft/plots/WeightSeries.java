/*
 * Draws weight measurements as a dotted polyline with a small circle at each point, and labels the
 * last point with its weight. drawPoint runs once per point in order and keeps the previous screen
 * position in mLastPoint for the connecting segment. onDrawingComplete clears it so the next pass
 * starts without a stray segment.
 */
package de.drasalio.meineschwangerschaft.plots;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

public class WeightSeries extends AbstractSeries {

    private static final String TAG = "LinearSeries";

    private PointF mLastPoint;
    private String mColorIn, mColorOut;

    public WeightSeries(String colorIn, String colorOut) {
        super();
        mColorIn = colorIn;
        mColorOut = colorOut;
    }

    @Override
    public void drawPoint(Canvas canvas, AbstractSeries.AbstractPoint point, float scaleX, float scaleY,
            Rect gridBounds, boolean isLast) {

        final float x = (float) (gridBounds.left + scaleX * point.getX());
        final float y = (float) (gridBounds.bottom - scaleY * (point.getY() - getMinY()));

        // Every point in this series must be a LinearWeightPoint, or the cast fails.
        LinearWeightPoint lp = (LinearWeightPoint) point;

        setDottedLine();

        // Any situation other than In, null included, is drawn in mColorOut.
        if(lp.getSituation() == WeightSeries.PointSituation.In)
            setLineColor(Color.parseColor(mColorIn));
        else
            setLineColor(Color.parseColor(mColorOut));

        if(isLast){
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setTextSize(15);
            String s = lp.getWeight()+"Kg";
            // The label sits 35 px left of and 25 px below the point.
            canvas.drawText(s, x - 35, 25 + y, p);
        }

        if (mLastPoint != null) {
            canvas.drawLine(mLastPoint.x, mLastPoint.y, x, y, mPaint);
        } else {
            mLastPoint = new PointF();
        }

        // Drawn after the segment, so the circle of radius 5 lies on top of the line end.
        canvas.drawCircle(x, y, 5, mPaint);
        mLastPoint.set(x, y);
    }

    @Override
    protected void onDrawingComplete() {
        mLastPoint = null;
    }

    public enum PointSituation{
        In,
        Out
    }

}
