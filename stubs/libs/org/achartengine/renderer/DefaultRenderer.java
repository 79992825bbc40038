/*
 * Stand-in for AChartEngine's DefaultRenderer, written for this project from the app's calls
 * (helper/PieChartHelper, helper/TrendLineChart,
 * statistics/graph/PieChartDatasetRenderer). Not the library's code.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of a whole chart and the renderers of its series, in series order. Zoom, pan, scroll,
 * legend and tick mark settings are kept but the stand-in chart view does not act on them.
 */
public class DefaultRenderer {

    private final List<SimpleSeriesRenderer> mSeriesRenderers = new ArrayList<>();

    private int mBackgroundColor;

    private String mChartTitle = "";

    private float mChartTitleTextSize = 15;

    private boolean mClickEnabled;

    private boolean mDisplayValues;

    private boolean mInScroll;

    private boolean mPanEnabled = true;

    private int mSelectableBuffer = 15;

    private boolean mShowLabels = true;

    private boolean mShowLegend = true;

    private boolean mShowTickMarks = true;

    private boolean mZoomButtonsVisible;

    private boolean mZoomEnabled = true;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        mSeriesRenderers.add(renderer);
    }

    public void removeSeriesRenderer(SimpleSeriesRenderer renderer) {
        mSeriesRenderers.remove(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return mSeriesRenderers.get(index);
    }

    public int getSeriesRendererCount() {
        return mSeriesRenderers.size();
    }

    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public void setChartTitle(String chartTitle) {
        mChartTitle = chartTitle;
    }

    public String getChartTitle() {
        return mChartTitle;
    }

    public void setChartTitleTextSize(float chartTitleTextSize) {
        mChartTitleTextSize = chartTitleTextSize;
    }

    public float getChartTitleTextSize() {
        return mChartTitleTextSize;
    }

    public void setClickEnabled(boolean clickEnabled) {
        mClickEnabled = clickEnabled;
    }

    public void setDisplayValues(boolean displayValues) {
        mDisplayValues = displayValues;
    }

    public void setInScroll(boolean inScroll) {
        mInScroll = inScroll;
    }

    public void setPanEnabled(boolean panEnabled) {
        mPanEnabled = panEnabled;
    }

    /**
     * @param selectableBuffer how far, in pixels, a touch may be from a point and still select it
     */
    public void setSelectableBuffer(int selectableBuffer) {
        mSelectableBuffer = selectableBuffer;
    }

    public int getSelectableBuffer() {
        return mSelectableBuffer;
    }

    public void setShowLabels(boolean showLabels) {
        mShowLabels = showLabels;
    }

    public void setShowLegend(boolean showLegend) {
        mShowLegend = showLegend;
    }

    public void setShowTickMarks(boolean showTickMarks) {
        mShowTickMarks = showTickMarks;
    }

    public void setZoomButtonsVisible(boolean zoomButtonsVisible) {
        mZoomButtonsVisible = zoomButtonsVisible;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        mZoomEnabled = zoomEnabled;
    }
}
