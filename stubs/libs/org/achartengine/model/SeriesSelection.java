/*
 * Stand-in for AChartEngine's SeriesSelection, written for this project from the app's calls
 * (helper/TrendLineChart). Not the library's code.
 */
package org.achartengine.model;

/**
 * The point of a chart picked by a touch: which series, which point in it, and its values.
 */
public class SeriesSelection {

    private final int mSeriesIndex;

    private final int mPointIndex;

    private final double mXValue;

    private final double mValue;

    /**
     * @param seriesIndex index of the series in the dataset
     * @param pointIndex index of the point in the series
     * @param xValue the point's x value
     * @param value the point's y value
     */
    public SeriesSelection(int seriesIndex, int pointIndex, double xValue, double value) {
        mSeriesIndex = seriesIndex;
        mPointIndex = pointIndex;
        mXValue = xValue;
        mValue = value;
    }

    public int getSeriesIndex() {
        return mSeriesIndex;
    }

    public int getPointIndex() {
        return mPointIndex;
    }

    public double getXValue() {
        return mXValue;
    }

    public double getValue() {
        return mValue;
    }
}
