/*
 * Draws a consumption trend chart with the achartengine library into an Android container, either
 * as an hourly line chart or a multi-day time chart, and turns taps and long presses on it into
 * callbacks. The Builder collects the renderers, dataset, consumption model, chart type and
 * callback, and build() hands them to the chart object. drawTrendlineChart must run first: it
 * fills the shared dataset and renderer with the data line, a line at 1.2 times the peak and a
 * dotted line at half of that, sets the Y labels for the consumption kind, and creates the view.
 * Long presses add a fourth vertical marker series, and refreshChart later rebuilds the view from
 * the same dataset, renderer and stored container.
 */
package com.hp.helper;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.hp.latextogo.R;
import com.hp.models.Consumption;
import com.hp.models.InkConsumption;
import com.hp.models.ProductivityConsumption;
import com.hp.models.SubstrateConsumption;
import com.hp.utilities.DateUtils;
import com.hp.utilities.DeviceUtils;
import com.hp.utilities.LocaleUtility;
import com.hp.utilities.MathUtils;
import com.hp.utilities.PrinterUtils;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Acts as click and long-click listener of the chart view it creates, so gestures on the drawn
 * chart come back to the callback through this object.
 */
public class TrendLineChart implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Day-of-month date pattern passed to getTimeChartView, so the multi-day chart shows only the
     * day number under each time label.
     */
    public static final String DATE_FORMAT                  = "dd";
    /**
     * Head room factor: the top reference line is drawn at 1.2 times the largest value, so the
     * peak never touches the top of the plot.
     */
    public static final double MAX_VALUE_MULTIPLIER         = 1.2;
    /**
     * Y position factor for the top axis label, just below the 1.2 reference line, while the label
     * text still shows the value at 1.2 times the peak.
     */
    public static final double MAX_INK_VALUE_MULTIPLIER     = 1.199;
    /**
     * Converts minutes to hours for the daily productivity labels.
     */
    public static final int    NO_OF_MINS_IN_HOUR           = 60;
    private             Context mContext;
    private             XYSeriesRenderer                     mClickSeriesRenderer;
    private             XYSeriesRenderer                     mMiddleDottedRenderer;
    private             XYSeriesRenderer                     mMaxSeriesRenderer;
    private             XYSeriesRenderer                     mSeriesRenderer;
    private             XYMultipleSeriesDataset              mTrendlineDataset;
    private             XYMultipleSeriesRenderer             mTrendLineRenderer;
    private             TrendlineChartCallback               mTrendlineChartCallback;
    private             GraphicalView                        chartView;
    /**
     * Sum of all plotted values, kept so refreshChart can report it again without walking the
     * data.
     */
    private             double                               mTotalConsumption;
    private             Consumption                          mConsumption;
    /**
     * Largest data value before scaling; Y labels and the long-press marker multiply it by
     * MAX_VALUE_MULTIPLIER themselves.
     */
    private             double                               mMaxValue;
    /**
     * Container given to drawTrendlineChart, reused by refreshChart to swap in a new view.
     */
    private             ViewGroup                            mContainer;
    private             ChartType                            mChartType;
    /**
     * Set by a long press so the click that Android delivers after it is swallowed instead of
     * reported.
     */
    private             boolean                              mIsSpeakButtonLongPressed;

    /**
     * Copies every Builder setting; the dataset and renderers are shared by reference, so series
     * added later also reach any holder of those objects.
     */
    private TrendLineChart(Builder builder) {
        mClickSeriesRenderer = builder.mClickSeriesRenderer;
        mMiddleDottedRenderer = builder.mMiddleDottedRenderer;
        mMaxSeriesRenderer = builder.mMaxSeriesRenderer;
        mSeriesRenderer = builder.mSeriesRenderer;
        mTrendlineDataset = builder.mTrendlineDataset;
        mTrendLineRenderer = builder.mTrendLineRenderer;
        mTrendlineChartCallback = builder.mTrendlineChartCallback;
        mConsumption = builder.mConsumption;
        mContext = builder.mContext;
        mChartType = builder.mChartType;
    }

    /**
     * Stores the container for refreshChart, then draws by chart type; any other type leaves the
     * container as it is.
     */
    public void drawTrendlineChart(final ViewGroup container) {
        mContainer = container;
        if (mChartType == ChartType.HOURLY) {
            drawHourlyChart(container);
        } else if (mChartType == ChartType.DAILY) {
            drawMultiDayChart(container);
        }
    }

    /**
     * Render the Hourly Line Chart with the data from the hashmap.
     *
     * @param container the view group that receives the chart view
     */
    private void drawHourlyChart(final ViewGroup container) {
        XYSeries series = new XYSeries("");
        // Hourly keys are times as strings in map iteration order; indexing element 0 needs the
        // map to hold at least one entry.
        Object[] timeKeySet = ((Consumption) mConsumption).getHourlyConsumption().keySet().toArray();
        String firstTime = (String) timeKeySet[0];
        String lastTime = (String) timeKeySet[timeKeySet.length - 1];
        // Middle key by integer division, e.g. 24 keys give index 12, 5 keys give index 2.
        String midTime = (String) timeKeySet[timeKeySet.length / 2];
        double maxValue = 0.0d;
        double maxX = 0.0d;
        double totalConsumption = 0.0d;
        for (Map.Entry<String, Double> entry : ((Consumption) mConsumption).getHourlyConsumption().entrySet()) {

            // On tablets every hour key gets its own X label at its numeric position.
            if (DeviceUtils.isTablet(mContext)) {
                mTrendLineRenderer.addXTextLabel(MathUtils.getDoubleValue(entry.getKey()), entry.getKey());
            }
            // X is the numeric form of the key string, so keys must parse with
            // MathUtils.getDoubleValue and be ordered for the line to run left to right.
            series.add(MathUtils.getDoubleValue(entry.getKey()), entry.getValue());
            if (entry.getValue() > maxValue) {
                maxValue = entry.getValue();
            }
            totalConsumption = totalConsumption + entry.getValue();
            // Ends as the X of the last entry, the right end of the reference lines.
            maxX = MathUtils.getDoubleValue(entry.getKey());
        }
        mTotalConsumption = totalConsumption;
        // Phones get only first, middle and last labels to avoid crowding.
        if (!DeviceUtils.isTablet(mContext)) {
            mTrendLineRenderer.addXTextLabel(MathUtils.getDoubleValue(firstTime), firstTime);
            mTrendLineRenderer.addXTextLabel(MathUtils.getDoubleValue(midTime), midTime);
            mTrendLineRenderer.addXTextLabel(MathUtils.getDoubleValue(lastTime), lastTime);
        }
        // Keep the raw peak before it is scaled below.
        mMaxValue = maxValue;
        XYSeries maximumSeries = new XYSeries("");
        // Example: a peak of 50 puts the top line at 60 and the dotted mid line at 30, both
        // spanning X from 0 to maxX.
        maxValue = maxValue * MAX_VALUE_MULTIPLIER;
        maximumSeries.add(0, maxValue);
        maximumSeries.add(maxX, maxValue);

        XYSeries midSeries = new XYSeries("");
        maxValue = maxValue / 2.0;
        midSeries.add(0, maxValue);
        midSeries.add(maxX, maxValue);

        // Series order matters: index 0 is data, 1 the top line, 2 the mid line, and onLongClick
        // treats index 3 as its marker and only reacts to index 0.
        mTrendlineDataset.addSeries(series);
        mTrendlineDataset.addSeries(maximumSeries);
        mTrendlineDataset.addSeries(midSeries);

        // Renderers are added in the same order as the series so each series gets its style and
        // refreshChart finds equal counts.
        mTrendLineRenderer.addSeriesRenderer(mSeriesRenderer);
        mTrendLineRenderer.addSeriesRenderer(mMaxSeriesRenderer);
        mTrendLineRenderer.addSeriesRenderer(mMiddleDottedRenderer);
        setYAxisGraphLabel(mMaxValue);
        setChartTitle();
        mTrendLineRenderer.setAxisTitleTextSize(mContext.getResources().getDimension(R.dimen.x_axis_title_size));

        // Clears any earlier chart view before adding the new one.
        container.removeAllViews();
        chartView = ChartFactory.getLineChartView(mContext, mTrendlineDataset, mTrendLineRenderer);
        chartView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        container.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.substrate_graph_height)));
        chartView.repaint();
        setClickListeners();
        // Reports the summed consumption after the view is on screen.
        mTrendlineChartCallback.setTotalConsumption(totalConsumption);
    }

    /**
     * Render the Multi Day Chart on UI.
     *
     * @param container the view group that receives the chart view
     */
    private void drawMultiDayChart(final ViewGroup container) {
        // Suppresses the automatic X labels; the branches below either add explicit labels or set
        // a label count.
        mTrendLineRenderer.setXLabels(-1);
        TimeSeries series = new TimeSeries("");
        LinkedHashMap<String, Double> dateLinkedHashMap = ((Consumption) mConsumption).getDateLinkedHashMap();
        double maxValue;
        Date minX;
        Date maxX = null;
        double totalConsumption = 0.0d;
        // With no date map, no series or Y labels are added, but an empty time chart is still
        // created and a total of 0 is reported.
        if (dateLinkedHashMap != null) {
            // The label count comes from getDateLabels, a separate list from the date map that is
            // plotted.
            int labelsSize = ((Consumption) mConsumption).getDateLabels().size();
            Object[] keySet = ((Consumption) mConsumption).getDateLinkedHashMap().keySet().toArray();
            String firstDate = (String) keySet[0];
            String lastDate = (String) keySet[keySet.length - 1];
            String middleDate = (String) keySet[keySet.length / 2];
            // First date is the left end of the reference lines; the loop leaves maxX at the last
            // date.
            minX = DateUtils.getGraphDate(firstDate);
            maxValue = 0.0d;
            for (Map.Entry<String, Double> entry : ((Consumption) mConsumption).getDateLinkedHashMap().entrySet()) {
                series.add(DateUtils.getGraphDate(entry.getKey()), entry.getValue());
                totalConsumption = totalConsumption + entry.getValue();
                if (entry.getValue() > maxValue) {
                    maxValue = entry.getValue();
                }
                maxX = DateUtils.getGraphDate(entry.getKey());
            }
            mTotalConsumption = totalConsumption;
            // Tablets show every label up to 32 dates and phones up to 20; beyond that only first,
            // middle and last day numbers are placed at their time in millis.
            if (DeviceUtils.isTablet(mContext)) {
                if (((Consumption) mConsumption).getDateLabels().size() > 32) {
                    mTrendLineRenderer.addXTextLabel(DateUtils.getTimeInMillis(firstDate), DateUtils.getDayFromDate(firstDate));
                    mTrendLineRenderer.addXTextLabel(DateUtils.getTimeInMillis(middleDate), DateUtils.getDayFromDate(middleDate));
                    mTrendLineRenderer.addXTextLabel(DateUtils.getTimeInMillis(lastDate), DateUtils.getDayFromDate(lastDate));
                } else {
                    mTrendLineRenderer.setXLabels(((Consumption) mConsumption).getDateLabels().size());
                }
            } else if (((Consumption) mConsumption).getDateLabels().size() > 20) {
                mTrendLineRenderer.addXTextLabel(DateUtils.getTimeInMillis(firstDate), DateUtils.getDayFromDate(firstDate));
                mTrendLineRenderer.addXTextLabel(DateUtils.getTimeInMillis(middleDate), DateUtils.getDayFromDate(middleDate));
                mTrendLineRenderer.addXTextLabel(DateUtils.getTimeInMillis(lastDate), DateUtils.getDayFromDate(lastDate));
            } else {
                mTrendLineRenderer.setXLabels(labelsSize);
            }
            // Same scaling as the hourly chart, e.g. a peak of 10 gives lines at 12 and 6, here
            // spanning minX to maxX.
            mMaxValue = maxValue;
            TimeSeries maximumSeries = new TimeSeries("");
            maxValue = maxValue * MAX_VALUE_MULTIPLIER;
            maximumSeries.add(maxX, maxValue);
            maximumSeries.add(minX, maxValue);

            TimeSeries midSeries = new TimeSeries("");
            maxValue = maxValue / 2.0;
            midSeries.add(maxX, maxValue);
            midSeries.add(minX, maxValue);

            mTrendlineDataset.addSeries(series);
            mTrendlineDataset.addSeries(maximumSeries);
            mTrendlineDataset.addSeries(midSeries);

            mTrendLineRenderer.addSeriesRenderer(mSeriesRenderer);
            mTrendLineRenderer.addSeriesRenderer(mMaxSeriesRenderer);
            mTrendLineRenderer.addSeriesRenderer(mMiddleDottedRenderer);
            setYAxisGraphLabel(mMaxValue);
        }

        // Title, size and view creation run even when the date map was null.
        setChartTitle();
        mTrendLineRenderer.setAxisTitleTextSize(mContext.getResources().getDimension(R.dimen.x_axis_title_size));

        container.removeAllViews();
        // Time chart formats the X axis with DATE_FORMAT.
        chartView = ChartFactory.getTimeChartView(mContext, mTrendlineDataset, mTrendLineRenderer, DATE_FORMAT);
        chartView.setBackgroundColor(ContextCompat.getColor(mContext.getApplicationContext(), R.color.white));
        container.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.substrate_graph_height)));
        chartView.repaint();
        setClickListeners();
        mTrendlineChartCallback.setTotalConsumption(totalConsumption);
    }

    /**
     * Both listeners must be set on each new view, since refreshChart replaces it.
     */
    private void setClickListeners() {
        chartView.setOnClickListener(this);
        chartView.setOnLongClickListener(this);
    }

    /**
     * Update the Y axis Graph Label
     *
     * @param maxValue the highest value in the chart data
     */
    private void setYAxisGraphLabel(double maxValue) {
        // Unit preference is read each time, so refreshChart picks up a changed setting.
        boolean isMeterUnit = PreferenceHelper.getUnitPreference();
        // Label style is chosen by the runtime type of the consumption; any other type gets no Y
        // labels.
        if (mConsumption instanceof SubstrateConsumption) {
            setSubstrateYLabels(maxValue, isMeterUnit);
        } else if (mConsumption instanceof InkConsumption) {
            setInkGraphYLabel(maxValue);
        } else if(mConsumption instanceof ProductivityConsumption){
            setProductivityYLabels(maxValue);
        }
    }

    /**
     * Three labels: 0, the scaled top and its half. Example: a peak of 100 places the top label at
     * 119.9 with text derived from 120, and the mid label at 60.
     */
    private void setInkGraphYLabel(double maxValue) {
        double roundedValue = (maxValue * MAX_VALUE_MULTIPLIER);
        // Unit is chosen from the rounded top value, so label magnitude decides the unit shown.
        String unit = PrinterUtils.getInkQuantityUnitForGraph(MathUtils.getRoundOffValue(roundedValue), mContext.getApplicationContext());
        mTrendLineRenderer.addYTextLabel(0.0, "0.0" + " " + unit);
        mTrendLineRenderer.addYTextLabel(maxValue * MAX_INK_VALUE_MULTIPLIER, MathUtils.getLocaleDouble(PrinterUtils.getConvertedInkDoubleValue(MathUtils.getRoundOffValue(roundedValue))) + " " + unit);
        // Mid text is built by PrinterUtils from the unscaled peak and the same unit.
        mTrendLineRenderer.addYTextLabel(roundedValue / 2.0, PrinterUtils.getMidValue(mContext, maxValue, unit));
    }

    /**
     * Daily values are divided by 60 and shown in hours; hourly values are shown as they are in
     * minutes.
     */
    private void setProductivityYLabels(double maxValue) {
        if(mChartType == ChartType.DAILY){
            final String unit = mContext.getString(R.string.h_hours);
            mTrendLineRenderer.addYTextLabel(0.0, "0.0" + " " + unit);
            // Example: a daily peak of 100 gives a top text from 120 / 60 = 2.0 and a mid text
            // from 60 / 60 = 1.0, both in hours.
            mTrendLineRenderer.addYTextLabel(maxValue * MAX_INK_VALUE_MULTIPLIER, MathUtils.getLocaleDouble(Double.valueOf(MathUtils.getRoundOffValue(Double.valueOf((maxValue * MAX_VALUE_MULTIPLIER) / NO_OF_MINS_IN_HOUR)))) + " " + unit);
            mTrendLineRenderer.addYTextLabel((maxValue * MAX_VALUE_MULTIPLIER) / 2.0, MathUtils.getLocaleDouble(Double.valueOf(MathUtils.getRoundOffValue(Double.valueOf(((maxValue * MAX_VALUE_MULTIPLIER) / 2) / NO_OF_MINS_IN_HOUR)))) + " " + unit);
        } else if(mChartType == ChartType.HOURLY){
            final String unit = mContext.getString(R.string.m_min);
            mTrendLineRenderer.addYTextLabel(0.0, "0.0" + " " + unit);
            // Hourly example: a peak of 30 gives texts from 36 and 18 minutes.
            mTrendLineRenderer.addYTextLabel(maxValue * MAX_INK_VALUE_MULTIPLIER, MathUtils.getLocaleDouble(Double.valueOf(MathUtils.getRoundOffValue(Double.valueOf((maxValue * MAX_VALUE_MULTIPLIER))))) + " " + unit);
            mTrendLineRenderer.addYTextLabel((maxValue * MAX_VALUE_MULTIPLIER) / 2.0, MathUtils.getLocaleDouble(Double.valueOf(MathUtils.getRoundOffValue(Double.valueOf(((maxValue * MAX_VALUE_MULTIPLIER) / 2)))))+ " " + unit);
        }
    }

    /**
     * When isMeterUnit is true the label values pass through getFeetSquareValue, otherwise through
     * getMeterSquareValue; the unit suffix comes from LocaleUtility for the same flag.
     */
    private void setSubstrateYLabels(double maxValue, boolean isMeterUnit) {
        if (isMeterUnit) {
            mTrendLineRenderer.addYTextLabel(0.0d, "0.0" + " " + LocaleUtility.getUnitForGraph(isMeterUnit, mContext));
            mTrendLineRenderer.addYTextLabel(maxValue * MAX_INK_VALUE_MULTIPLIER, MathUtils.getLocaleDouble(Double.valueOf(MathUtils.getRoundOffValue(MathUtils.getFeetSquareValue(Double.valueOf(maxValue * MAX_VALUE_MULTIPLIER))))) + " " + LocaleUtility.getUnitForGraph(isMeterUnit, mContext));
            mTrendLineRenderer.addYTextLabel((maxValue * MAX_VALUE_MULTIPLIER) / 2.0, MathUtils.getLocaleDouble(Double.valueOf(MathUtils.getRoundOffValue(MathUtils.getFeetSquareValue(Double.valueOf(((maxValue * MAX_VALUE_MULTIPLIER) / 2)))))) + " " + LocaleUtility.getUnitForGraph(isMeterUnit, mContext));
        } else {
            mTrendLineRenderer.addYTextLabel(0.0, "0.0" + " " + LocaleUtility.getUnitForGraph(isMeterUnit, mContext));
            mTrendLineRenderer.addYTextLabel(maxValue * MAX_INK_VALUE_MULTIPLIER, MathUtils.getLocaleDouble(Double.valueOf(MathUtils.getRoundOffValue(MathUtils.getMeterSquareValue(Double.valueOf(maxValue * MAX_VALUE_MULTIPLIER))))) + " " + LocaleUtility.getUnitForGraph(isMeterUnit, mContext));
            mTrendLineRenderer.addYTextLabel((maxValue * MAX_VALUE_MULTIPLIER) / 2.0, MathUtils.getLocaleDouble(Double.valueOf(MathUtils.getRoundOffValue(MathUtils.getMeterSquareValue(Double.valueOf(((maxValue * MAX_VALUE_MULTIPLIER) / 2)))))) + " " + LocaleUtility.getUnitForGraph(isMeterUnit, mContext));
        }
    }

    @Override
    public void onClick(View v) {
        if (!mIsSpeakButtonLongPressed) {
            mTrendlineChartCallback.onChartClick();
        } else {
            mIsSpeakButtonLongPressed = false;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Mark the long press so the click that follows it is ignored
        mIsSpeakButtonLongPressed = true;
        // Point under the last touch, or null when the press was not on a point.
        SeriesSelection seriesSelection = chartView.getCurrentSeriesAndPoint();
        // Only points of the data series, index 0, react; the reference lines and the marker are
        // ignored.
        if (seriesSelection != null && seriesSelection.getSeriesIndex() == 0) {
            switch (mChartType) {
                case HOURLY:
                    // Point index maps to the map entry at the same position, which holds because
                    // series 0 was filled in map iteration order.
                    String time = (String) ((Consumption) mConsumption).getHourlyConsumption().keySet().toArray()[seriesSelection.getPointIndex()];
                    Double value = (Double) ((Consumption) mConsumption).getHourlyConsumption().values().toArray()[seriesSelection.getPointIndex()];
                    try {
                        // Removes the marker from a previous long press; on the first press there
                        // is no series 3, so the exception is caught and the new marker is still
                        // added.
                        mTrendlineDataset.removeSeries(3);
                        mTrendLineRenderer.removeSeriesRenderer(mClickSeriesRenderer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Vertical marker from the top line height down to 0 at the pressed X.
                    XYSeries clickSeries = new XYSeries("");
                    clickSeries.add(MathUtils.getDoubleValue(time), (mMaxValue * MAX_VALUE_MULTIPLIER));
                    clickSeries.add(MathUtils.getDoubleValue(time), 0.0d);
                    mTrendlineDataset.addSeries(clickSeries);
                    mTrendLineRenderer.addSeriesRenderer(mClickSeriesRenderer);
                    chartView.repaint();
                    // Passes the raw value of the pressed point, not a scaled one.
                    mTrendlineChartCallback.onChartLongClick(value);
                    break;
                case DAILY:
                    // Same index mapping as the hourly case, over the date map.
                    String date = (String) ((Consumption) mConsumption).getDateLinkedHashMap().keySet().toArray()[seriesSelection.getPointIndex()];
                    Double doubleConsumrion = (Double) ((Consumption) mConsumption).getDateLinkedHashMap().values().toArray()[seriesSelection.getPointIndex()];
                    try {
                        mTrendlineDataset.removeSeries(3);
                        mTrendLineRenderer.removeSeriesRenderer(mClickSeriesRenderer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TimeSeries clickDateSeries = new TimeSeries("");
                    // Marker X is the parsed date of the pressed entry, matching how series 0 was
                    // filled.
                    clickDateSeries.add(DateUtils.getGraphDate(date), (mMaxValue * MAX_VALUE_MULTIPLIER));
                    clickDateSeries.add(DateUtils.getGraphDate(date), 0.0d);
                    mTrendlineDataset.addSeries(clickDateSeries);
                    mTrendLineRenderer.addSeriesRenderer(mClickSeriesRenderer);
                    chartView.repaint();
                    mTrendlineChartCallback.onChartLongClick(doubleConsumrion);
                    break;
            }
        }
        // Returning false lets Android deliver the click after the long press, which onClick then
        // swallows through the flag.
        return false;
    }

    /**Rebuilds the chart view and updates the Graph Y axis labels for the current unit preference*/
    public void refreshChart() {
        // Does nothing before the chart is set up or when series and renderer counts differ.
        if (mTrendlineDataset == null ||
                mTrendLineRenderer == null ||
                mTrendlineDataset.getSeriesCount() != mTrendLineRenderer.getSeriesRendererCount()) {
            return;
        } else {
            setYAxisGraphLabel(mMaxValue);
            // mContainer is set only by drawTrendlineChart, so this must not run before a chart
            // has been drawn.
            mContainer.removeAllViews();

            setChartTitle();
            // New view over the same dataset and renderer, so a marker added by a long press stays
            // visible.
            if (mChartType == ChartType.DAILY) {
                chartView = ChartFactory.getTimeChartView(mContext, mTrendlineDataset, mTrendLineRenderer, DATE_FORMAT);
            } else if (mChartType == ChartType.HOURLY) {
                chartView = ChartFactory.getLineChartView(mContext, mTrendlineDataset, mTrendLineRenderer);
            }
            chartView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            mContainer.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.substrate_graph_height)));
            chartView.repaint();
            setClickListeners();
            // Reports the stored total, since the data is not summed again here.
            mTrendlineChartCallback.setTotalConsumption(mTotalConsumption);
        }
    }

    /**
     * Method to set the title of the x-axis based on the ChartType.
     *
     * @return the x-axis title
     */
    private String setChartTitle() {
        // X axis title is Days or Hours; the returned text is the same value set on the renderer.
        String xTitle = null;
        if (mChartType == ChartType.DAILY) {
            xTitle = mContext.getString(R.string.days);
        } else if (mChartType == ChartType.HOURLY) {
            xTitle = mContext.getString(R.string.hours);
        }
        // Except on resources flagged as seven-inch mdpi, two leading line breaks push the title
        // down below the axis labels.
        if (mContext.getResources().getBoolean(R.bool.isSevenInchMdpi)) {
            mTrendLineRenderer.setXTitle(xTitle);
        } else {
            mTrendLineRenderer.setXTitle("\n \n" + xTitle);
        }

        return xTitle;
    }

    /**
     * Picks both the drawing path and the Y label unit for productivity data.
     */
    public enum ChartType {
        HOURLY, DAILY
    }

    /**
     * Receives taps, the value of a long-pressed point, and the total after each draw or refresh.
     */
    public interface TrendlineChartCallback {
        void onChartClick();

        void onChartLongClick(double value);

        void setTotalConsumption(double totalConsumption);
    }

    /**
     * Settings not supplied fall back to fresh achartengine objects with default styling.
     */
    public static class Builder {

        private XYSeriesRenderer mClickSeriesRenderer                    = new XYSeriesRenderer();
        private XYSeriesRenderer mMiddleDottedRenderer                   = new XYSeriesRenderer();
        private XYSeriesRenderer mMaxSeriesRenderer                      = new XYSeriesRenderer();
        private XYSeriesRenderer mSeriesRenderer                         = new XYSeriesRenderer();
        private XYMultipleSeriesDataset          mTrendlineDataset       = new XYMultipleSeriesDataset();
        private XYMultipleSeriesRenderer         mTrendLineRenderer      = new XYMultipleSeriesRenderer();
        private TrendlineChartCallback           mTrendlineChartCallback = null;
        private Consumption                      mConsumption            = null;
        private Context                          mContext;
        private TrendLineChart.ChartType         mChartType;

        /**
         * Callback, context, consumption and chart type are required; the callback is invoked
         * after every draw, so it must not be null.
         */
        public Builder(TrendlineChartCallback callback,Context context,Consumption consumption,ChartType chartType){
            mTrendlineChartCallback = callback;
            mContext = context;
            mConsumption = consumption;
            mChartType = chartType;
        }

        public Builder dataset(XYMultipleSeriesDataset dataset){
            mTrendlineDataset = dataset;
            return this;
        }

        public Builder chartRenderer(XYMultipleSeriesRenderer renderer){
            mTrendLineRenderer = renderer;
            return this;
        }

        public Builder clickSeriesRenderer(XYSeriesRenderer renderer){
            mClickSeriesRenderer = renderer;
            return this;
        }

        public Builder seriesRenderer(XYSeriesRenderer renderer){
            mSeriesRenderer = renderer;
            return this;
        }

        public Builder middleDottedRenderer(XYSeriesRenderer renderer){
            mMiddleDottedRenderer = renderer;
            return this;
        }

        public Builder maxRenderer(XYSeriesRenderer renderer){
            mMaxSeriesRenderer = renderer;
            return this;
        }

        /**
         * Each call creates a chart that shares the Builder's current dataset and renderer
         * objects.
         */
        public TrendLineChart build(){
            return new TrendLineChart(this);
        }
    }
}
