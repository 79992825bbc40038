package com.hp.latextogo.statistics.graph;

import android.content.Context;

import com.hp.latextogo.R;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Factory for the Pie Chart
 */

public class PieChartDatasetRenderer {

    /**
     * Create a series of categories for the Pie chart
     *
     * @return The working CategorySeries
     */
    public static CategorySeries getDataset() {

        // The series title is empty. Titles, labels and legend are also hidden by the renderer.
        return new CategorySeries("");
    }

    /**
     * Get the Default Renderer for the given Context
     *
     * @param context The context where the chart will be placed
     * @return The renderer
     */
    public static DefaultRenderer getRenderer(Context context ) {

        // A new renderer per call. Labels, values, legend and tick marks are hidden, and zoom, pan
        // and clicks end up off, so the pie is display only.
        DefaultRenderer renderer = new DefaultRenderer();

        renderer.setChartTitle("");
        renderer.setChartTitleTextSize(20.0F);
        renderer.setZoomButtonsVisible(true);
        renderer.setClickEnabled(false);
        renderer.setSelectableBuffer(10);
        renderer.setPanEnabled(false);
        renderer.setInScroll(true);
        renderer.setBackgroundColor(context.getResources().getColor(R.color.white));
        renderer.setShowLegend(false);
        renderer.setZoomButtonsVisible(false);
        renderer.setZoomEnabled(false);
        renderer.setShowLegend(false);
        renderer.setDisplayValues(false);
        renderer.setShowTickMarks(false);
        renderer.setShowLabels(false);

        return renderer;
    }
}
