/*
 * Stand-in for AChartEngine's SimpleSeriesRenderer, written for this project from the app's calls
 * (helper/PieChartHelper). Not the library's code.
 */
package org.achartengine.renderer;

import android.graphics.Color;

/**
 * The look of one series or pie slice.
 */
public class SimpleSeriesRenderer {

    private int mColor = Color.BLUE;

    private boolean mShowLegendItem = true;

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setShowLegendItem(boolean showLegendItem) {
        mShowLegendItem = showLegendItem;
    }
}
