/*
 * Stand-in for AChartEngine's PointStyle, written for this project from the app's calls
 * (statistics/graph/LineChartDatasetRenderer). Not the library's code.
 */
package org.achartengine.chart;

/**
 * The marker drawn at each point of a line. A series renderer without one draws no markers.
 */
public enum PointStyle {
    CIRCLE
}
