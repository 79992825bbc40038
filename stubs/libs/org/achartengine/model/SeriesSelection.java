/*
 * Stand-in for AChartEngine's SeriesSelection, written for this project from the app's calls
 * (helper/TrendLineChart). Not the library's code.
 */
package org.achartengine.model;

/**
 * The point of a chart picked by a touch.
 */
public class SeriesSelection {

    private final int mPointIndex;

    /**
     * @param pointIndex index of the point in its series
     */
    public SeriesSelection(int pointIndex) {
        mPointIndex = pointIndex;
    }

    public int getPointIndex() {
        return mPointIndex;
    }
}
