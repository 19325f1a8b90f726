/*
 * Holds four public double edges with no checks; width and height are plain differences, so left
 * 0, right 40, bottom 50, top 90 gives 40 for both, and a top below bottom gives a negative
 * height.
 */
package de.drasalio.meineschwangerschaft.plots;

/**
 * A rectangle in data space, with double coordinates. The y axis points up, so top holds the
 * largest y and bottom the smallest.
 */
public class RectD {

    public double left;
    public double top;
    public double right;
    public double bottom;

    public RectD(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public double width() {
        return right - left;
    }

    public double height() {
        return top - bottom;
    }
}
