/*
 * Stand-in for AChartEngine's XYMultipleSeriesDataset, written for this project from the app's
 * calls (helper/BarChartHelper, helper/TrendLineChart). Not the library's code.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The series of one XY chart. Series i is drawn with the renderer's series renderer i.
 */
public class XYMultipleSeriesDataset {

    private final List<XYSeries> mSeries = new ArrayList<>();

    public void addSeries(XYSeries series) {
        mSeries.add(series);
    }

    /**
     * Removes the series at index. An index with no series throws IndexOutOfBoundsException,
     * which TrendLineChart catches on its first long press.
     *
     * @param index the position of the series
     */
    public void removeSeries(int index) {
        mSeries.remove(index);
    }

    public int getSeriesCount() {
        return mSeries.size();
    }

    public XYSeries getSeriesAt(int index) {
        return mSeries.get(index);
    }
}
