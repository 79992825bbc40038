/*
 * Builds the two objects an AChartEngine bar chart needs: an empty multi-series dataset and a
 * multi-series renderer with fixed styling. The methods share no state, and every call returns a
 * new object, so one chart's renderer can be changed without affecting another. The renderer reads
 * its sizes, margins and colors from the given Context's resources and its typeface from
 * TypefaceApplication.
 */
package com.hp.latextogo.statistics.graph;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;

import com.hp.latextogo.R;
import com.hp.utilities.TypefaceApplication;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Produces Bar Chart renderers and Datasets.
 */
public class BarChartDatasetRenderer {

    /**
     * Create a XYMultipleSeriesDataset bar chart
     * @return XYMultipleSeriesDataset implementation
     */
    public static XYMultipleSeriesDataset getBarChartSeriesDataset() {

        // Starts with no series. Each series added later is drawn with the series renderer at the
        // same index in the renderer from getBarChartRenderer.
        return new XYMultipleSeriesDataset();
    }


    /**
     * returns a XYMultipleSeriesRenderer to be applied to the chart.
     *
     * @param context for resource access
     * @return {@link org.achartengine.renderer.XYMultipleSeriesRenderer}
     */
    public static XYMultipleSeriesRenderer getBarChartRenderer(Context context) {

        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();


        renderer.setXLabels(-1);
        renderer.setYLabels(-1);

        renderer.setChartTitle("");
        renderer.setXTitle("");
        renderer.setYTitle("");
        renderer.setZoomButtonsVisible(false);
        // set margin color
        renderer.setMarginsColor(Color.WHITE);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setXLabelsAlign(Paint.Align.CENTER);


        renderer.setTextTypeface(TypefaceApplication.getHpSimpleifiedRegular());


        renderer.setXAxisColor(ContextCompat.getColor(context, R.color.substrate_chart_x_axis_color));

        // getDimension returns pixels for the current screen density as a float, so the bar width
        // scales with the device.
        renderer.setBarWidth( context.getResources().getDimension(R.dimen.stats_bar_width));

        // Index 0 selects the first Y scale, so a chart with more scales would need a color set
        // for each further index.
        renderer.setYLabelsColor(0,ContextCompat.getColor(context.getApplicationContext(),
                                                                           R.color.trendline_label_color));

        // Starts with no custom X text labels, so the custom X grid enabled further down appears
        // only once text labels are added to this renderer.
        renderer.clearXTextLabels();
        renderer.setClickEnabled(false);
        renderer.setLabelsTextSize(context.getResources().getDimension(R.dimen.graph_axis_label_size));

        renderer.setPanEnabled(false, false);

        // Margins go in top, left, bottom, right order, and each float dimension is cast to int,
        // which truncates: 24.75 px becomes 24.
        renderer.setMargins(new int[]{(int)context.getResources().getDimension(R.dimen.bar_graph_top_margin),
                                      (int)context.getResources().getDimension(R.dimen.bar_graph_left_margin),
                                      (int)context.getResources().getDimension(R.dimen.bar_graph_bottom_margin),
                                      (int)context.getResources().getDimension(R.dimen.bar_graph_right_margin)});

        // Marks the chart as placed inside a scrolling view.
        renderer.setInScroll(true);


        renderer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        renderer.setShowLegend(false);
        renderer.setXAxisColor(ContextCompat.getColor(context, R.color.substrate_chart_x_axis_color));
        // Alpha 0 makes this color fully transparent whatever its red value, so the margins show
        // whatever lies behind the chart.
        renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
        // Uses the same color resource as the background, so the Y axis line blends into it.
        renderer.setYAxisColor(ContextCompat.getColor(context, R.color.white));
        //here to create space before the first bar
        renderer.setXAxisMin(-0.5);
        // The visible Y range starts half a unit below zero, so the zero level sits a little above
        // the lower edge of the plot.
        renderer.setYAxisMin(-0.5);
        // The dimension is negated, so the resource holds a positive size while the labels shift
        // the opposite way a positive padding would move them.
        renderer.setYLabelsVerticalPadding(-context.getResources().getDimension(R.dimen.y_axis_label_vertical_padding));
        renderer.setYLabelsPadding(context.getResources().getDimension(R.dimen.y_axis_label_padding));

        // Grid lines are drawn at custom text labels on the X axis only; custom Y labels get none.
        renderer.setShowCustomTextGrid(true);
        renderer.setShowCustomTextGridX(true);
        renderer.setShowCustomTextGridY(false);
        renderer.setZoomEnabled(false, false);
        renderer.setGridColor(ContextCompat.getColor(context, R.color.trendline_label_color));

        return renderer;
    }



}
