/*
 * Stand-in for AChartEngine's BarChart, written for this project from the app's calls
 * (helper/BarChartHelper). Only the bar type is needed; GraphicalView draws the bars.
 * Not the library's code.
 */
package org.achartengine.chart;

/**
 * Holds the bar chart types.
 */
public class BarChart {

    /**
     * How the bars of several series at the same x are placed.
     */
    public enum Type {
        /** Side by side, sharing the bar width. */
        DEFAULT,
        /** On top of each other, each starting where the one below ends. */
        STACKED
    }
}
