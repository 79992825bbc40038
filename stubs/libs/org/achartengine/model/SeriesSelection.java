/*
 * Stand-in for AChartEngine's SeriesSelection, written for this project from the app's calls
 * (helper/TrendLineChart). Not the library's code.
 */
package org.achartengine.model;

/**
 * The point of a chart picked by a touch.
 */
public class SeriesSelection {

    private final int mSeriesIndex;

    private final int mPointIndex;

    /**
     * @param seriesIndex index of the series in its dataset
     * @param pointIndex index of the point in its series
     */
    public SeriesSelection(int seriesIndex, int pointIndex) {
        mSeriesIndex = seriesIndex;
        mPointIndex = pointIndex;
    }

    public int getSeriesIndex() {
        return mSeriesIndex;
    }

    public int getPointIndex() {
        return mPointIndex;
    }
}
