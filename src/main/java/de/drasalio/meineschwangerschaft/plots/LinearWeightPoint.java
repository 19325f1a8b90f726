/*
 * Holds one point of the weight line. It has the inherited x/y position, plus the weight printed
 * as a label and a PointSituation that WeightSeries reads to choose the segment colour.
 */
package de.drasalio.meineschwangerschaft.plots;

/** A LinearWeightPoint contains the information required to draw a point on the weight line. */
public class LinearWeightPoint extends AbstractSeries.AbstractPoint {

    private static final String TAG = "LinearWeightPoint";

    public WeightSeries.PointSituation getSituation() {
        return mSituation;
    }

    public void setSituation(WeightSeries.PointSituation situation) {
        this.mSituation = situation;
    }

    /**
     * Null after the no-argument constructor until it is set. WeightSeries then uses the Out
     * colour, because it only checks for In.
     */
    private WeightSeries.PointSituation mSituation;

    public LinearWeightPoint() {
        super();
    }

    public LinearWeightPoint(double x, double y, double w, WeightSeries.PointSituation situation) {
        super(x, y);
        this.mSituation = situation;
        this.mWeight = w;
    }

    public double getWeight() {
        return mWeight;
    }

    public void setWeight(double weight) {
        this.mWeight = weight;
    }

    /**
     * Defaults to 0.0 after the no-argument constructor; WeightSeries prints it with a Kg suffix
     * on the last point.
     */
    private double mWeight;
}
