/*
 * Supplies AChartEngine datasets and renderers for the substrate, ink and productivity line charts
 * and for the max and average cursor lines. Chart-wide settings live in the three
 * XYMultipleSeriesRenderer methods, which differ only in the margin resources they read. Each
 * XYSeriesRenderer method styles one series, and once added to a multiple-series renderer it is
 * matched to the dataset series at the same index. Every method builds a new object on each call
 * and no state is shared, so callers may change one result without touching another. The constants
 * hold the shared sizes, counts and color channels.
 */
package com.hp.latextogo.statistics.graph;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;

import com.hp.latextogo.R;
import com.hp.utilities.TypefaceApplication;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Factory for Substrate and Ink Renders
 */
public class LineChartDatasetRenderer {


    /**
     * Minimum distance between displayed chart values, set on each series renderer. It only has an
     * effect if chart values are shown, and every method here leaves that off.
     */
    public static final int CHART_VALUES_DISTANCE = 10;
    /**
     * Text size for chart values on each series renderer, used only when values are displayed.
     */
    public static final int TEXT_SIZE = 20;
    /**
     * Touch tolerance in pixels around points when clicks are enabled: a tap up to 20 px from a
     * point can still select it.
     */
    public static final int SELECTABLE_BUFFER = 20;
    /**
     * Passed unchanged as both the X and Y label count by every multiple-series renderer here.
     */
    public static final int LABEL_COUNT = -1;
    /**
     * Index of the first Y scale, the only scale whose label color is set.
     */
    public static final int SCALE_ZERO = 0;
    /**
     * Channel values for Color.argb: with alpha HEXA_ZERO the margin color is fully transparent
     * even though its red channel is HEXA_F.
     */
    public static final int HEXA_ZERO = 0;
    /**
     * Highest value of an 8-bit color channel.
     */
    public static final int HEXA_F =255;


    /**
     * Get empty chart dataset
     * @return XYMultipleSeriesDataset viable for multi line chart
     */
    public static XYMultipleSeriesDataset getDataset() {
        // Empty. Series added later line up by index with the series renderers added to whichever
        // multiple-series renderer the chart uses.
        return new XYMultipleSeriesDataset();
    }

    /**
     * Dataset multiple series renderer. Set appropriate values to get the graphic look and feel.
     * This renderer is the container and setter of line renders.
     *
     * @param context for resource management
     * @return XYMultipleSeriesRenderer to be applied over the chart.
     */
    public static XYMultipleSeriesRenderer getSubstrateMultipleSeriesRenderer(Context context) {

        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

        // Point size is read in pixels from resources, so it scales with screen density.
        renderer.setPointSize(context.getResources().getDimension(R.dimen.point_size));
        renderer.setYLabels(LABEL_COUNT);
        renderer.setXLabels(LABEL_COUNT);
        // Clicks are on so a tapped point can be selected within SELECTABLE_BUFFER pixels, unlike
        // the bar chart renderer, which turns them off.
        renderer.setClickEnabled(true);
        renderer.setSelectableBuffer(SELECTABLE_BUFFER);
        // Panning here and zooming below are off on both axes, so touch gestures cannot move or
        // scale the visible range.
        renderer.setPanEnabled(false, false);
        // Marks the chart as placed inside a scrolling view.
        renderer.setInScroll(true);
        // Keeps X labels at their exact values instead of rounding them.
        renderer.setXRoundedLabels(false);
        renderer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        renderer.setShowLegend(false);
        renderer.setXAxisColor(ContextCompat.getColor(context, R.color.substrate_chart_x_axis_color));
        // Fully transparent margins, because alpha is zero.
        renderer.setMarginsColor(Color.argb(HEXA_ZERO, HEXA_F, HEXA_ZERO, HEXA_ZERO));
        // Same color resource as the background, so the Y axis line blends into it.
        renderer.setYAxisColor(ContextCompat.getColor(context, R.color.white));
        renderer.setTextTypeface(TypefaceApplication.getHpSimplifiedBold());
        renderer.setXLabelsColor(ContextCompat.getColor(context, R.color.trendline_label_color));
        // SCALE_ZERO targets the first Y scale only; a chart using a second scale would keep that
        // scale's default label color.
        renderer.setYLabelsColor(SCALE_ZERO, ContextCompat.getColor(context, R.color.trendline_label_color));


        renderer.setLabelsTextSize(context.getResources().getDimension(R.dimen.graph_axis_label_size));
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        // Negated, so the resource stays a positive size while the labels shift the opposite way a
        // positive padding would move them.
        renderer.setYLabelsVerticalPadding(-context.getResources().getDimension(R.dimen.y_axis_label_vertical_padding));
        renderer.setYLabelsPadding(context.getResources().getDimension(R.dimen.y_axis_label_padding));

        renderer.setZoomEnabled(false, false);



        // Margins in top, left, bottom, right order, each truncated to int. These substrate margin
        // resources are the only setting that differs from the ink and productivity renderers.
        renderer.setMargins(new int[]{(int)context.getResources().getDimension(R.dimen.substrate_line_graph_top_margin),
                                      (int)context.getResources().getDimension(R.dimen.substrate_line_graph_left_margin),
                                      (int)context.getResources().getDimension(R.dimen.substrate_line_graph_bottom_margin),
                                      (int)context.getResources().getDimension(R.dimen.substrate_line_graph_right_margin)});



        return renderer;
    }

    /**
     * Line renderer for substrate data fine set. This renderer encapsulates graphic look and feel
     * for interpolated line
     *
     * @param context for resource management
     * @return XYseriesRenderer to be applied over the XYseries . Here the XYseries refers to the
     * substrate interpolated line.
     */
    public static XYSeriesRenderer getSubstrateSeriesRenderer(Context context) {
        // Filled circle points in the stroke color, plus an area fill in a separate color, give
        // the substrate line its look.
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setChartValuesTextSize(TEXT_SIZE);
        renderer.setPointStyle(PointStyle.CIRCLE);
        renderer.setFillPoints(true);
        // Values are not printed beside points, so TEXT_SIZE and CHART_VALUES_DISTANCE matter only
        // if a caller turns this on.
        renderer.setDisplayChartValues(false);
        renderer.setDisplayChartValuesDistance(CHART_VALUES_DISTANCE);
        renderer.setColor(ContextCompat.getColor(context, R.color.substrate_chart_stroke_color));
        // BOUNDS_ALL fills between the line and the chart bounds along the whole series; the fill
        // takes its own color resource, not the stroke color.
        XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        fill.setColor(ContextCompat.getColor(context, R.color.substrate_chart_fill_color));
        renderer.addFillOutsideLine(fill);
        return renderer;
    }

    /**
     * Container for ink dataset renderers
     *
     * @param context for resource management
     * @return {@link XYMultipleSeriesRenderer}
     */
    public static XYMultipleSeriesRenderer getInkMultipleSeriesRenderer(Context context) {

        // Same settings as getSubstrateMultipleSeriesRenderer except for the ink margin resources,
        // so a change to shared styling has to be repeated in all three multiple-series methods.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

        renderer.setPointSize(context.getResources().getDimension(R.dimen.point_size));
        renderer.setYLabels(LABEL_COUNT);
        renderer.setXLabels(LABEL_COUNT);
        renderer.setClickEnabled(true);
        renderer.setSelectableBuffer(SELECTABLE_BUFFER);
        renderer.setPanEnabled(false, false);
        renderer.setInScroll(true);
        renderer.setXRoundedLabels(false);
        renderer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        renderer.setShowLegend(false);
        renderer.setXAxisColor(ContextCompat.getColor(context, R.color.substrate_chart_x_axis_color));
        renderer.setMarginsColor(Color.argb(HEXA_ZERO, HEXA_F, HEXA_ZERO, HEXA_ZERO));
        renderer.setYAxisColor(ContextCompat.getColor(context, R.color.white));
        renderer.setTextTypeface(TypefaceApplication.getHpSimplifiedBold());
        renderer.setXLabelsColor(ContextCompat.getColor(context, R.color.trendline_label_color));
        renderer.setYLabelsColor(SCALE_ZERO,ContextCompat.getColor(context, R.color.trendline_label_color));

        renderer.setLabelsTextSize(context.getResources().getDimension(R.dimen.graph_axis_label_size));
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsVerticalPadding(-context.getResources().getDimension(R.dimen.y_axis_label_vertical_padding));
        renderer.setYLabelsPadding(context.getResources().getDimension(R.dimen.y_axis_label_padding));

        renderer.setZoomEnabled(false, false);


        // Ink margins in top, left, bottom, right order, each truncated to int.
        renderer.setMargins(
        							new int[] {
        											(int)context.getResources().getDimension(R.dimen.ink_line_graph_top_margin), 
        											(int)context.getResources().getDimension(R.dimen.ink_line_graph_left_margin),
        											(int)context.getResources().getDimension(R.dimen.ink_line_graph_bottom_margin), 
        											(int)context.getResources().getDimension(R.dimen.ink_line_graph_right_margin)
        										});
        
        

        return renderer;
    }

    /**
     * Ink plot renderer.
     *
     * @param context for resource management
     * @return XYseries renderer with ink appearance
     */
    public static XYSeriesRenderer getInkSeriesRenderer(Context context) {
        // Same steps as getSubstrateSeriesRenderer, using the ink stroke and fill colors.
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setChartValuesTextSize(TEXT_SIZE);
        renderer.setPointStyle(PointStyle.CIRCLE);
        renderer.setFillPoints(true);
        renderer.setDisplayChartValues(false);
        renderer.setDisplayChartValuesDistance(CHART_VALUES_DISTANCE);
        renderer.setColor(ContextCompat.getColor(context, R.color.ink_chart_stroke_color));

        XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine( XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        fill.setColor(ContextCompat.getColor(context, R.color.ink_chart_fill_color));
        renderer.addFillOutsideLine(fill);

        return renderer;
    }

    /**
     * Select Style for click navigation.
     *
     * @param context for resource management
     * @return XYseries renderer with ink appearance
     */
    public static XYSeriesRenderer getInkSeriesClickRenderer(Context context) {
        // Same as getInkSeriesRenderer except that no point style is set, so the XYSeriesRenderer
        // default point style applies. That is the only difference between the two.
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setChartValuesTextSize(TEXT_SIZE);
        renderer.setFillPoints(true);
        renderer.setDisplayChartValues(false);
        renderer.setDisplayChartValuesDistance(CHART_VALUES_DISTANCE);
        renderer.setColor(ContextCompat.getColor(context, R.color.ink_chart_stroke_color));

        XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine( XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        fill.setColor(ContextCompat.getColor(context, R.color.ink_chart_fill_color));
        renderer.addFillOutsideLine(fill);

        return renderer;
    }

    /**
     * Substrate select style for click navigation.
     *
     * @param context for resource management
     * @return XYseries renderer with substrate appearance
     */
    public static XYSeriesRenderer getSubstrateSeriesClickRenderer(Context context) {
        // Same as getSubstrateSeriesRenderer except that no point style is set, so the library
        // default point style applies.
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setChartValuesTextSize(TEXT_SIZE);
        renderer.setFillPoints(true);
        renderer.setDisplayChartValues(false);
        renderer.setDisplayChartValuesDistance(CHART_VALUES_DISTANCE);
        renderer.setColor(ContextCompat.getColor(context, R.color.substrate_chart_stroke_color));

        XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine( XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        fill.setColor(ContextCompat.getColor(context, R.color.substrate_chart_fill_color));
        renderer.addFillOutsideLine(fill);

        return renderer;
    }
    /**
     * Productivity select style for click navigation.
     *
     * @param context for resource management
     * @return XYseries renderer with productivity appearance
     */
    public static XYSeriesRenderer getProductivitySeriesClickRenderer(Context context) {
        // Same as getProductivitySeriesRenderer except that no point style is set, so the library
        // default point style applies.
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setChartValuesTextSize(TEXT_SIZE);
        renderer.setFillPoints(true);
        renderer.setDisplayChartValues(false);
        renderer.setDisplayChartValuesDistance(CHART_VALUES_DISTANCE);
        renderer.setColor(ContextCompat.getColor(context, R.color.productivity_chart_stroke_color));

        XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine( XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        fill.setColor(ContextCompat.getColor(context, R.color.productivity_chart_fill_color));
        renderer.addFillOutsideLine(fill);

        return renderer;
    }

    /**
     * Series renderer for max cursor
     *
     * @param context for resource management
     * @return XYseries renderer for the max cursor
     */

    public static XYSeriesRenderer getMaxSeriesRenderer(Context context) {
        // No area fill, only a solid line in the c17 color. getMiddleSeriesRenderer builds the
        // same renderer plus a dashed stroke.
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setChartValuesTextSize(TEXT_SIZE);
        renderer.setFillPoints(true);
        renderer.setDisplayChartValues(false);
        renderer.setDisplayChartValuesDistance(CHART_VALUES_DISTANCE);
        renderer.setColor(ContextCompat.getColor(context, R.color.c17));

        return renderer;
    }

    /**
     * Dash series renderer for avg cursor
     *
     * @param context for resource management
     * @return XYseries renderer for the avg cursor
     */
    public static XYSeriesRenderer getMiddleSeriesRenderer(Context context) {
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setChartValuesTextSize(TEXT_SIZE);
        // The dashed stroke tells this line apart from the max line, which is drawn solid in the
        // same color.
        renderer.setStroke(BasicStroke.DASHED);
        renderer.setFillPoints(true);
        renderer.setDisplayChartValues(false);
        renderer.setDisplayChartValuesDistance(CHART_VALUES_DISTANCE);
        renderer.setColor(ContextCompat.getColor(context, R.color.c17));

        return renderer;
    }

    /**
     * Productivity renderer
     *
     * @param context for resource management
     * @return renderer for productivity graph
     */
    public static XYMultipleSeriesRenderer getProductivityMultipleSeriesRenderer(Context context){
        // Same settings as the substrate and ink multiple-series renderers; only the productivity
        // margin resources differ.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

        renderer.setPointSize(context.getResources().getDimension(R.dimen.point_size));
        renderer.setYLabels(LABEL_COUNT);
        renderer.setXLabels(LABEL_COUNT);
        renderer.setClickEnabled(true);
        renderer.setSelectableBuffer(SELECTABLE_BUFFER);
        renderer.setPanEnabled(false, false);
        renderer.setInScroll(true);
        renderer.setXRoundedLabels(false);
        renderer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        renderer.setShowLegend(false);
        renderer.setXAxisColor(ContextCompat.getColor(context, R.color.substrate_chart_x_axis_color));
        renderer.setMarginsColor(Color.argb(HEXA_ZERO, HEXA_F, HEXA_ZERO, HEXA_ZERO));
        renderer.setYAxisColor(ContextCompat.getColor(context, R.color.white));
        renderer.setTextTypeface(TypefaceApplication.getHpSimplifiedBold());
        renderer.setXLabelsColor(ContextCompat.getColor(context, R.color.trendline_label_color));
        renderer.setYLabelsColor(SCALE_ZERO,ContextCompat.getColor(context, R.color.trendline_label_color));

        renderer.setLabelsTextSize(context.getResources().getDimension(R.dimen.graph_axis_label_size));
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsVerticalPadding(-context.getResources().getDimension(R.dimen.y_axis_label_vertical_padding));
        renderer.setYLabelsPadding(context.getResources().getDimension(R.dimen.y_axis_label_padding));

        renderer.setZoomEnabled(false, false);


        // Productivity margins in top, left, bottom, right order, each truncated to int.
        renderer.setMargins(new int[]{(int)context.getResources().getDimension(R.dimen.productivity_line_graph_top_margin),
                (int)context.getResources().getDimension(R.dimen.productivity_line_graph_left_margin),
                (int)context.getResources().getDimension(R.dimen.productivity_line_graph_bottom_margin),
                (int)context.getResources().getDimension(R.dimen.productivity_line_graph_right_margin)});


        return renderer;
    }

    /**
     * Productivity Value plot renderer.
     *
     * @param context for resource management
     * @return XYseries renderer for productivity values
     */
    public static XYSeriesRenderer getProductivitySeriesRenderer(Context context) {
        // Same steps as getSubstrateSeriesRenderer, using the productivity stroke and fill colors.
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setChartValuesTextSize(TEXT_SIZE);
        renderer.setPointStyle(PointStyle.CIRCLE);
        renderer.setFillPoints(true);
        renderer.setDisplayChartValues(false);
        renderer.setDisplayChartValuesDistance(CHART_VALUES_DISTANCE);
        renderer.setColor(ContextCompat.getColor(context, R.color.productivity_chart_stroke_color));

        XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine( XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        fill.setColor(ContextCompat.getColor(context, R.color.productivity_chart_fill_color));
        renderer.addFillOutsideLine(fill);

        return renderer;
    }
}
