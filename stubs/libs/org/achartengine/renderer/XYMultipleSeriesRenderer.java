/*
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer, written for this project from the app's
 * calls (helper/BarChartHelper, helper/TrendLineChart, statistics/graph/BarChartDatasetRenderer,
 * statistics/graph/LineChartDatasetRenderer). Not the library's code.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings of a line, time or bar chart: axes, labels, margins and the renderers of its series.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {

    private final Map<Double, String> mXTextLabels = new LinkedHashMap<>();

    private final Map<Double, String> mYTextLabels = new LinkedHashMap<>();

    private float mAxisTitleTextSize = 12;

    private float mBarWidth;

    private int mGridColor = Color.argb(75, 200, 200, 200);

    private float mLabelsTextSize = 10;

    /**
     * Top, left, bottom, right, in pixels.
     */
    private int[] mMargins = new int[] {20, 30, 10, 20};

    private int mMarginsColor = Color.TRANSPARENT;

    private boolean mXPanEnabled = true;

    private boolean mYPanEnabled = true;

    private float mPointSize = 3;

    private boolean mShowCustomTextGrid;

    private boolean mShowCustomTextGridX;

    private boolean mShowCustomTextGridY;

    private Typeface mTextTypeface;

    private int mXAxisColor = Color.LTGRAY;

    private int mYAxisColor = Color.LTGRAY;

    /**
     * Axis limits; NaN means "taken from the data".
     */
    private double mXAxisMin = Double.NaN;

    private double mYAxisMin = Double.NaN;

    private double mYAxisMax = Double.NaN;

    private int mXLabels = 5;

    private int mYLabels = 5;

    private Paint.Align mXLabelsAlign = Paint.Align.CENTER;

    private Paint.Align mYLabelsAlign = Paint.Align.CENTER;

    private int mXLabelsColor = Color.LTGRAY;

    private int mYLabelsColor = Color.LTGRAY;

    private float mYLabelsPadding;

    private float mYLabelsVerticalPadding;

    private boolean mXRoundedLabels = true;

    private String mXTitle = "";

    private String mYTitle = "";

    private boolean mXZoomEnabled = true;

    private boolean mYZoomEnabled = true;

    /**
     * Adds, or replaces, the text drawn under the X axis at x.
     *
     * @param x the x value
     * @param text the label
     */
    public void addXTextLabel(double x, String text) {
        mXTextLabels.put(x, text);
    }

    /**
     * Adds, or replaces, the text drawn beside the Y axis at y.
     *
     * @param y the y value
     * @param text the label
     */
    public void addYTextLabel(double y, String text) {
        mYTextLabels.put(y, text);
    }

    public void clearXTextLabels() {
        mXTextLabels.clear();
    }

    public Map<Double, String> getXTextLabels() {
        return mXTextLabels;
    }

    public Map<Double, String> getYTextLabels() {
        return mYTextLabels;
    }

    public void setAxisTitleTextSize(float axisTitleTextSize) {
        mAxisTitleTextSize = axisTitleTextSize;
    }

    public float getAxisTitleTextSize() {
        return mAxisTitleTextSize;
    }

    /**
     * @param barWidth bar width in pixels; 0 lets the chart pick half the space between two x steps
     */
    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public void setGridColor(int gridColor) {
        mGridColor = gridColor;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setLabelsTextSize(float labelsTextSize) {
        mLabelsTextSize = labelsTextSize;
    }

    public float getLabelsTextSize() {
        return mLabelsTextSize;
    }

    /**
     * @param margins top, left, bottom and right margins around the plot area, in pixels
     */
    public void setMargins(int[] margins) {
        mMargins = margins;
    }

    public int[] getMargins() {
        return mMargins;
    }

    public void setMarginsColor(int marginsColor) {
        mMarginsColor = marginsColor;
    }

    public int getMarginsColor() {
        return mMarginsColor;
    }

    public void setPanEnabled(boolean xPanEnabled, boolean yPanEnabled) {
        mXPanEnabled = xPanEnabled;
        mYPanEnabled = yPanEnabled;
    }

    /**
     * @param pointSize radius of the point markers, in pixels
     */
    public void setPointSize(float pointSize) {
        mPointSize = pointSize;
    }

    public float getPointSize() {
        return mPointSize;
    }

    public void setShowCustomTextGrid(boolean showCustomTextGrid) {
        mShowCustomTextGrid = showCustomTextGrid;
    }

    public boolean isShowCustomTextGrid() {
        return mShowCustomTextGrid;
    }

    /**
     * @param showCustomTextGridX true to draw lines along the X direction, one at each Y text label
     */
    public void setShowCustomTextGridX(boolean showCustomTextGridX) {
        mShowCustomTextGridX = showCustomTextGridX;
    }

    public boolean isShowCustomTextGridX() {
        return mShowCustomTextGridX;
    }

    /**
     * @param showCustomTextGridY true to draw lines along the Y direction, one at each X text label
     */
    public void setShowCustomTextGridY(boolean showCustomTextGridY) {
        mShowCustomTextGridY = showCustomTextGridY;
    }

    public boolean isShowCustomTextGridY() {
        return mShowCustomTextGridY;
    }

    public void setTextTypeface(Typeface textTypeface) {
        mTextTypeface = textTypeface;
    }

    public Typeface getTextTypeface() {
        return mTextTypeface;
    }

    public void setXAxisColor(int xAxisColor) {
        mXAxisColor = xAxisColor;
    }

    public int getXAxisColor() {
        return mXAxisColor;
    }

    public void setYAxisColor(int yAxisColor) {
        mYAxisColor = yAxisColor;
    }

    public int getYAxisColor() {
        return mYAxisColor;
    }

    public void setXAxisMin(double xAxisMin) {
        mXAxisMin = xAxisMin;
    }

    /**
     * @return the set minimum, or NaN when the data decides
     */
    public double getXAxisMin() {
        return mXAxisMin;
    }

    public void setYAxisMin(double yAxisMin) {
        mYAxisMin = yAxisMin;
    }

    /**
     * @return the set minimum, or NaN when the data decides
     */
    public double getYAxisMin() {
        return mYAxisMin;
    }

    public void setYAxisMax(double yAxisMax) {
        mYAxisMax = yAxisMax;
    }

    /**
     * @return the set maximum, or NaN when the data decides
     */
    public double getYAxisMax() {
        return mYAxisMax;
    }

    /**
     * @param xLabels number of evenly spaced value labels on the X axis; 0 or less for none
     */
    public void setXLabels(int xLabels) {
        mXLabels = xLabels;
    }

    public int getXLabels() {
        return mXLabels;
    }

    /**
     * @param yLabels number of evenly spaced value labels on the Y axis; 0 or less for none
     */
    public void setYLabels(int yLabels) {
        mYLabels = yLabels;
    }

    public int getYLabels() {
        return mYLabels;
    }

    public void setXLabelsAlign(Paint.Align xLabelsAlign) {
        mXLabelsAlign = xLabelsAlign;
    }

    public Paint.Align getXLabelsAlign() {
        return mXLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align yLabelsAlign) {
        mYLabelsAlign = yLabelsAlign;
    }

    public Paint.Align getYLabelsAlign() {
        return mYLabelsAlign;
    }

    public void setXLabelsColor(int xLabelsColor) {
        mXLabelsColor = xLabelsColor;
    }

    public int getXLabelsColor() {
        return mXLabelsColor;
    }

    /**
     * @param scale index of the Y scale; the charts have one, scale 0
     * @param yLabelsColor the label colour
     */
    public void setYLabelsColor(int scale, int yLabelsColor) {
        mYLabelsColor = yLabelsColor;
    }

    public int getYLabelsColor() {
        return mYLabelsColor;
    }

    /**
     * @param yLabelsPadding gap, in pixels, between the Y labels and the plot area
     */
    public void setYLabelsPadding(float yLabelsPadding) {
        mYLabelsPadding = yLabelsPadding;
    }

    public float getYLabelsPadding() {
        return mYLabelsPadding;
    }

    /**
     * @param yLabelsVerticalPadding vertical shift of the Y labels, in pixels; negative moves them up
     */
    public void setYLabelsVerticalPadding(float yLabelsVerticalPadding) {
        mYLabelsVerticalPadding = yLabelsVerticalPadding;
    }

    public float getYLabelsVerticalPadding() {
        return mYLabelsVerticalPadding;
    }

    /**
     * @param xRoundedLabels true to show the X value labels as whole numbers
     */
    public void setXRoundedLabels(boolean xRoundedLabels) {
        mXRoundedLabels = xRoundedLabels;
    }

    public boolean isXRoundedLabels() {
        return mXRoundedLabels;
    }

    public void setXTitle(String xTitle) {
        mXTitle = xTitle;
    }

    public String getXTitle() {
        return mXTitle;
    }

    public void setYTitle(String yTitle) {
        mYTitle = yTitle;
    }

    public String getYTitle() {
        return mYTitle;
    }

    public void setZoomEnabled(boolean xZoomEnabled, boolean yZoomEnabled) {
        mXZoomEnabled = xZoomEnabled;
        mYZoomEnabled = yZoomEnabled;
    }
}
