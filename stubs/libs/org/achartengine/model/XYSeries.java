/*
 * Stand-in for AChartEngine's XYSeries, written for this project from the app's calls
 * (helper/BarChartHelper, helper/TrendLineChart). Not the library's code.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled series of (x, y) points, kept in the order they are added.
 */
public class XYSeries {

    private final String mTitle;

    private final List<Double> mX = new ArrayList<>();

    private final List<Double> mY = new ArrayList<>();

    /**
     * @param title the series title
     */
    public XYSeries(String title) {
        mTitle = title;
    }

    /**
     * Appends a point.
     *
     * @param x the x value
     * @param y the y value
     */
    public void add(double x, double y) {
        mX.add(x);
        mY.add(y);
    }

    public String getTitle() {
        return mTitle;
    }

    public int getItemCount() {
        return mX.size();
    }

    public double getX(int index) {
        return mX.get(index);
    }

    public double getY(int index) {
        return mY.get(index);
    }
}
