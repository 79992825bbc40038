/*
 * Fills a caller-supplied dataset and renderer from ink consumption and draws them as a stacked
 * bar chart inside the given container. Each ink entry becomes its own one-point series at the
 * next x index, coloured from the entry, while the largest consumption is tracked. That maximum
 * then sets the y-axis top and three text labels: top, middle and zero. When there are no details,
 * one zero bar per ink name is added with a single label. If consumption is null, the dataset and
 * renderer are drawn exactly as they were passed in.
 */
package com.hp.helper;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.hp.latextogo.R;
import com.hp.models.InkConsumption;
import com.hp.models.InkDetail;
import com.hp.models.network.StatisticMaterialName;
import com.hp.utilities.MathUtils;
import com.hp.utilities.PrinterUtils;

import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * This class is responsible for drawing a bar chart on a view group.
 */
public class BarChartHelper {

    /**
     * Headroom above the tallest bar. For example, a maximum of 50 puts the top label at 60.
     */
    public static final double MULTIPLIER_CONSTANT = 1.2;

    /**
     * This method will draw a bar chart on a view group.
     *
     * @param chartContainer view group on which bar chart needs to be drawn.
     * @param consumption container class for InkConsumption.
     * @param activity parent activity
     * @param mRenderer renderer objet needed to draw a bar chart.
     * @param mDataSet dataset object needed to draw a bar chart.
     */
    public void drawBarChart(ViewGroup chartContainer, InkConsumption consumption, Context activity, XYMultipleSeriesRenderer mRenderer, XYMultipleSeriesDataset mDataSet) {
        // Gives each series its own x position, so the bars sit side by side instead of piling
        // onto one column in the stacked chart.
        int i = 0;
        double inkConsumption = 0.0d, max = 0;
        XYSeries mSeries;
        if (consumption != null) {
            if ((consumption.getSortedConsumptionDetails() != null) && (!consumption.getSortedConsumptionDetails().isEmpty())) {
                // Series and renderers are added in step, so the nth renderer colours the nth
                // series. A skipped null entry adds neither.
                for (Map.Entry<String, InkDetail> productivityDetail : consumption.getSortedConsumptionDetails().entrySet()) {
                    // XY Multiple series dataset

                    if ((productivityDetail != null)) {
                        InkDetail productivityDetailData = productivityDetail.getValue();
                        if (productivityDetailData != null) {
                            mSeries = new XYSeries(productivityDetailData.getInkName());
                            mSeries.add(i, productivityDetailData.getConsumption());
                            mDataSet.addSeries(mSeries);
                            // Render the instances of bar chart
                            XYSeriesRenderer mBarColor = new XYSeriesRenderer();
                            mBarColor.setColor(ContextCompat.getColor(activity.getApplicationContext(), productivityDetailData.getColor()));
                            mBarColor.setDisplayChartValues(false);
                            mRenderer.addSeriesRenderer(mBarColor);
                            i++;
                            inkConsumption = productivityDetailData.getConsumption();
                            if (inkConsumption > max) {
                                max = inkConsumption;
                            }
                        }
                    }
                }
                // This scaled value is used both as the position of the top label and as the
                // source of its text.
                double maxInkConsumption = max * MULTIPLIER_CONSTANT;
                String unit = PrinterUtils.getInkQuantityUnitForGraph(MathUtils.getRoundOffValue(maxInkConsumption), activity);
                // The axis ends at max × 1.21, just above the top label at max × 1.2, so that
                // label stays inside the range. With a maximum of 50, the axis ends at 60.5 and
                // the label sits at 60.
                mRenderer.setYAxisMax(max * (MULTIPLIER_CONSTANT + 0.01));
                // The label text converts and rounds the same 1.2 × max value, formats it for the
                // locale and appends the unit that was picked from the rounded value.
                mRenderer.addYTextLabel(maxInkConsumption, MathUtils.getLocaleDouble(Double.valueOf(MathUtils.getRoundOffValue(Double.valueOf(PrinterUtils.getConvertedInkDoubleValue(maxInkConsumption))))) + " " + unit);
                // The middle label is placed at half the top label's position, but its text is
                // built from the raw maximum, not from max × 1.2.
                mRenderer.addYTextLabel((maxInkConsumption / 2), PrinterUtils.getMidValue(activity, max, unit));
                mRenderer.addYTextLabel((0), "0.0 " + unit);
            } else {
                // With no consumption details, each known ink still gets a zero-height bar so it
                // appears in the chart. These renderers get no colour.
                for (StatisticMaterialName statisticMaterialName : consumption.getInkNameList()) {
                    // XY Multiple series dataset
                    mSeries = new XYSeries(statisticMaterialName.getName());
                    mSeries.add(i, 0);
                    mDataSet.addSeries(mSeries);
                    // Render the instances of bar chart
                    XYSeriesRenderer mBarColor = new XYSeriesRenderer();
                    mBarColor.setDisplayChartValues(false);
                    mRenderer.addSeriesRenderer(mBarColor);
                    i++;
                }
                // Only one y label is added in this case, at -0.5, showing the converted zero
                // value.
                mRenderer.addYTextLabel((-0.5), PrinterUtils.getConvertedInkValue(0, activity));
            }
        }

        // Clearing the container first stops repeated calls from stacking several chart views in
        // it.
        chartContainer.removeAllViews();
        GraphicalView mChartView = ChartFactory.getBarChartView(activity, mDataSet, mRenderer, BarChart.Type.STACKED);
        mChartView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        // The chart gets a fixed size from dimension resources. Casting the pixel values to int
        // drops any fraction.
        chartContainer.addView(mChartView, new ViewGroup.LayoutParams((int) activity.getResources().getDimension(R.dimen.ink_graph_width), (int) activity.getResources()
                .getDimension(R.dimen.ink_graph_height)));
        mChartView.repaint();
    }
}
