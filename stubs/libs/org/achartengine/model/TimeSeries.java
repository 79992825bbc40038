/*
 * Stand-in for AChartEngine's TimeSeries, written for this project from the app's calls
 * (helper/TrendLineChart). Not the library's code.
 */
package org.achartengine.model;

import java.util.Date;

/**
 * An XY series whose x values are dates, stored as milliseconds since the epoch.
 */
public class TimeSeries extends XYSeries {

    /**
     * @param title the series title
     */
    public TimeSeries(String title) {
        super(title);
    }

    /**
     * Appends a point at the given date.
     *
     * @param x the date, kept as its time in milliseconds
     * @param y the y value
     */
    public void add(Date x, double y) {
        add(x.getTime(), y);
    }
}
