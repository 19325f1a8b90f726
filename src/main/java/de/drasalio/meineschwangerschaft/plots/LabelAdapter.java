/*
 * Backs a BaseAdapter with one array of doubles: the count, each item and each id all come from
 * the position in that array, which setValues replaces whole.
 */
package de.drasalio.meineschwangerschaft.plots;

import android.widget.BaseAdapter;

/**
 * Gives the label views of one ChartView axis. The chart sets the values, from the smallest to
 * the largest; subclasses build the view of each.
 */
public abstract class LabelAdapter extends BaseAdapter {

    /**
     * Empty until the values are set, so getCount is 0 before then.
     */
    private double[] mValues = new double[0];

    void setValues(double[] values) {
        mValues = values;
    }

    @Override
    public int getCount() {
        return mValues.length;
    }

    @Override
    public Double getItem(int position) {
        return mValues[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
