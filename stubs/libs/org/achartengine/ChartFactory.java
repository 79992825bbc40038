/*
 * Stand-in for AChartEngine's ChartFactory, written for this project from the app's calls
 * (helper/BarChartHelper, helper/PieChartHelper, helper/TrendLineChart). Not the library's code.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Builds the chart views. Each view keeps the dataset and renderer it is given, so later changes
 * to them show after {@link GraphicalView#repaint()}.
 */
public class ChartFactory {

    private ChartFactory() {
    }

    /**
     * A line chart of every series in the dataset.
     */
    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, dataset, renderer, null, null);
    }

    /**
     * A line chart whose x values are times in milliseconds.
     *
     * @param format SimpleDateFormat pattern of the X value labels
     */
    public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String format) {
        return new GraphicalView(context, dataset, renderer, format, null);
    }

    /**
     * A bar chart; each point of each series is one bar.
     */
    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        return new GraphicalView(context, dataset, renderer, null, type);
    }

    /**
     * A pie chart; each value of the series is one slice, coloured by the series renderer at the
     * same index.
     */
    public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        return new GraphicalView(context, dataset, renderer);
    }
}
