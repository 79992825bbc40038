/*
 * Draws productivity as a trend line chart inside a container view and shows a total or touched
 * value in a label. setData stores the data and, once the fragment is added, builds a
 * TrendLineChart with hourly points for a single day or daily points otherwise. The chart calls
 * back into this fragment to set the label. refreshGraph asks an already built chart to redraw.
 */
package com.hp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hp.helper.TrendLineChart;
import com.hp.latextogo.R;
import com.hp.latextogo.statistics.graph.LineChartDatasetRenderer;
import com.hp.models.ProductivityConsumption;
import com.hp.utilities.MathUtils;
import com.hp.views.TypefaceTextView;

public class ProductivityStatisticsFragment extends Fragment implements TrendLineChart.TrendlineChartCallback {

    private TrendLineChart mTrendLineChart;
    private ProductivityConsumption mProductivityConsumption;

    private LinearLayout mProductivityGraphContainer;
    private TypefaceTextView mProductivityLabel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.productiivty_statistics_fragment, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        mProductivityGraphContainer = (LinearLayout) view.findViewById(R.id.productivityGraphContainer);
        mProductivityLabel = (TypefaceTextView) view.findViewById(R.id.productivityLabelLabel);

    }

    public void setData(ProductivityConsumption productivityConsumption) {
        mProductivityConsumption = productivityConsumption;
        // Data that arrives before the fragment is added is kept, but no chart is built then; only
        // a later setData call draws it.
        if (!isAdded()) return;
        updateTrendlineChart();
    }

    private void updateTrendlineChart() {
        if (!isAdded()) return;
        if (mProductivityConsumption != null) {

            // Single-day data is plotted per hour and anything longer per day; the same flag picks
            // minutes or hours for the label.
            TrendLineChart.ChartType chartType = mProductivityConsumption.isSingleDay() ? TrendLineChart.ChartType.HOURLY : TrendLineChart.ChartType.DAILY;
            mTrendLineChart = new TrendLineChart
                    .Builder(ProductivityStatisticsFragment.this, getActivity(), mProductivityConsumption, chartType)
                    .dataset(LineChartDatasetRenderer.getDataset())
                    .chartRenderer(LineChartDatasetRenderer.getProductivityMultipleSeriesRenderer(getContext()))
                    .clickSeriesRenderer(LineChartDatasetRenderer.getProductivitySeriesClickRenderer(getContext()))
                    .middleDottedRenderer(LineChartDatasetRenderer.getMiddleSeriesRenderer(getContext()))
                    .seriesRenderer(LineChartDatasetRenderer.getProductivitySeriesRenderer(getContext()))
                    .maxRenderer(LineChartDatasetRenderer.getMaxSeriesRenderer(getContext()))
                    .build();

            // Each call builds a new chart and draws it into the container.
            mTrendLineChart.drawTrendlineChart(mProductivityGraphContainer);
        }
    }

    @Override
    public void onChartClick() {
        // A tap needs no label change; the check only guards against callbacks after the fragment
        // is detached.
        if (!isAdded()) return;

    }

    @Override
    public void onChartLongClick(double value) {
        if (!isAdded()) return;
        setConsumptionAccordingToUnit(value);
    }

    @Override
    public void setTotalConsumption(double value) {
        if (!isAdded()) return;

        setConsumptionAccordingToUnit(value);

    }

    private void setConsumptionAccordingToUnit(double value) {

        // Values are taken as minutes and shown as they are for a single day. Otherwise they are
        // divided by 60 and shown as hours, so 150 becomes 2.5 before rounding.
        // mProductivityConsumption must be set, which holds for callbacks from a chart built from
        // it.
        if (mProductivityConsumption.isSingleDay()) {
            mProductivityLabel.setText(getString(R.string.productivity) + " - " + MathUtils.getLocaleDouble(MathUtils.getRoundOffValue(value)) + " " + getString(R.string.mins));
        } else {
            mProductivityLabel.setText(getString(R.string.productivity) + " - " + MathUtils.getLocaleDouble(MathUtils.getRoundOffValue(value / 60)) + " " + getString(R.string.hours));
        }
    }

    public void refreshGraph() {
        // Does nothing until updateTrendlineChart has built a chart.
        if (mTrendLineChart != null) {
            mTrendLineChart.refreshChart();
        }
    }
}
