/*
 * Stand-in for AChartEngine's XYSeriesRenderer, written for this project from the app's calls
 * (helper/BarChartHelper, statistics/graph/LineChartDatasetRenderer). Not the library's code.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The look of one line or bar series: colour, point markers, stroke and the fill below the line.
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {

    private boolean mDisplayChartValues;

    private float mChartValuesTextSize = 10;

    private int mDisplayChartValuesDistance = 100;

    private boolean mFillPoints;

    private PointStyle mPointStyle;

    private BasicStroke mStroke;

    private final List<FillOutsideLine> mFillOutsideLines = new ArrayList<>();

    public void setDisplayChartValues(boolean displayChartValues) {
        mDisplayChartValues = displayChartValues;
    }

    public void setChartValuesTextSize(float chartValuesTextSize) {
        mChartValuesTextSize = chartValuesTextSize;
    }

    public void setDisplayChartValuesDistance(int displayChartValuesDistance) {
        mDisplayChartValuesDistance = displayChartValuesDistance;
    }

    public void setFillPoints(boolean fillPoints) {
        mFillPoints = fillPoints;
    }

    public boolean isFillPoints() {
        return mFillPoints;
    }

    public void setPointStyle(PointStyle pointStyle) {
        mPointStyle = pointStyle;
    }

    /**
     * @return the marker style, or null for no markers
     */
    public PointStyle getPointStyle() {
        return mPointStyle;
    }

    public void setStroke(BasicStroke stroke) {
        mStroke = stroke;
    }

    /**
     * @return the stroke, or null for a solid line
     */
    public BasicStroke getStroke() {
        return mStroke;
    }

    public void addFillOutsideLine(FillOutsideLine fill) {
        mFillOutsideLines.add(fill);
    }

    public List<FillOutsideLine> getFillOutsideLines() {
        return mFillOutsideLines;
    }

    /**
     * An area filled between the line and the chart.
     */
    public static class FillOutsideLine {

        /**
         * Which area is filled.
         */
        public enum Type {
            /** The whole area between the line and the bottom of the chart. */
            BOUNDS_ALL
        }

        private final Type mType;

        private int mColor;

        public FillOutsideLine(Type type) {
            mType = type;
        }

        public void setColor(int color) {
            mColor = color;
        }

        public int getColor() {
            return mColor;
        }
    }
}
