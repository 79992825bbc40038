/*
 * Shows ink consumption as a trend line chart. On tablets it also shows a bar chart and a per-ink
 * legend inside a detail panel that can be toggled. The host passes data to setData, which stores
 * it and draws only while the fragment is added. TrendLineChart reports taps, long presses and the
 * total back through TrendlineChartCallback, and those update the inks label. A tap on the chart
 * card toggles the detail panel on tablets; on phones it opens InksActivity with the ink details
 * as JSON. refreshGraph redraws the chart that was already built and, on tablets, rebuilds the
 * legend.
 */
package com.hp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.helper.BarChartHelper;
import com.hp.helper.TrendLineChart;
import com.hp.latextogo.InksActivity;
import com.hp.latextogo.R;
import com.hp.latextogo.statistics.graph.BarChartDatasetRenderer;
import com.hp.latextogo.statistics.graph.LineChartDatasetRenderer;
import com.hp.models.InkConsumption;
import com.hp.models.InkDetail;
import com.hp.models.network.StatisticMaterialName;
import com.hp.utilities.DeviceUtils;
import com.hp.utilities.PrinterUtils;
import com.hp.views.TypefaceTextView;

import java.util.HashMap;
import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Acts as the TrendLineChart callback, so the chart built in updateTrendlineChart calls back into
 * onChartClick, onChartLongClick and setTotalConsumption.
 */
public class InkStatisticsFragment extends Fragment implements TrendLineChart.TrendlineChartCallback{

    private LinearLayout mInkGraphContainer;
    /**
     * Target for the bar chart, which is drawn only on tablets.
     */
    private LinearLayout mInkDetailBarGraphContainer;
    /**
     * Holds one inflated row per recognised ink and is emptied before every rebuild.
     */
    private LinearLayout mInkDetails;
    /**
     * Detail panel shown and hidden by onChartClick on tablets; mIsInkDetailVisible tracks its
     * state.
     */
    private RelativeLayout mInkDetailContainer;
    private TypefaceTextView mInkBreakDown;

    /**
     * Latest data passed to setData; it stays null until the first call, and each use checks for
     * that.
     */
    private InkConsumption mInkConsumption;
    /**
     * Replaced by a new chart on every updateTrendlineChart; refreshGraph refreshes whichever
     * chart was built last.
     */
    private TrendLineChart mTrendLineChart;
    private TypefaceTextView mInksLabel;
    /**
     * Starts false, so the first tablet tap opens the panel if there are ink names.
     */
    private boolean mIsInkDetailVisible;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inkFragmentView = inflater.inflate(R.layout.ink_fragment, container, false);
        initView(inkFragmentView);
        return inkFragmentView;
    }



    private void initView(View inkFragmentView) {

        mInkGraphContainer = (LinearLayout) inkFragmentView.findViewById(R.id.inkGraphContainer);
        mInkDetailBarGraphContainer= (LinearLayout) inkFragmentView.findViewById(R.id.ink_bar_graph);
        mInkDetails = (LinearLayout)inkFragmentView.findViewById(R.id.inkDetails);
        CardView inkParentLayout = (CardView) inkFragmentView.findViewById(R.id.inkGraphParent);
        mInkDetailContainer = (RelativeLayout) inkFragmentView.findViewById(R.id.inkDetailContainer);

        mInksLabel = (TypefaceTextView)inkFragmentView.findViewById(R.id.inksLabel);

        // The whole card is a click target and leads to the same onChartClick that the chart
        // callback uses.
        inkParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChartClick();
            }
        });

        mInkBreakDown=(TypefaceTextView)inkFragmentView.findViewById(R.id.inkLabel);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the breakdown label to the total-consumption text every time the fragment
        // resumes.
        mInkBreakDown.setText(getString(R.string.total_ink_consumption));
    }

    /**
     * The data is stored before the isAdded check, so click handling can use it later, but drawing
     * happens only if the fragment is added at the moment of the call.
     */
    public void setData(InkConsumption inkConsumption) {
        mInkConsumption = inkConsumption;

        if(!isAdded()) {
            return;
        }

        updateTrendlineChart();

        // On phones only the trend line is drawn; the bar chart and legend are tablet-only.
        if (!DeviceUtils.isTablet(getActivity().getApplicationContext())) {
            return;
        }

        updateBarChart();
        addInkDetailViews();

    }

    /**
     * Builds a fresh dataset and renderer on each call and hands them, with the stored
     * consumption, to BarChartHelper, which draws into the bar graph container.
     */
    private void updateBarChart() {
        XYMultipleSeriesDataset xyMultipleSeriesDataset = BarChartDatasetRenderer.getBarChartSeriesDataset();
        XYMultipleSeriesRenderer xyMultipleSeriesRenderer = BarChartDatasetRenderer.getBarChartRenderer(getActivity().getApplicationContext());
        BarChartHelper helper = new BarChartHelper();
        helper.drawBarChart(mInkDetailBarGraphContainer,mInkConsumption,getActivity(),xyMultipleSeriesRenderer,xyMultipleSeriesDataset);
    }

    private void addInkDetailViews() {

        // Clearing first keeps repeated calls from setData and refreshGraph from stacking
        // duplicate rows.
        mInkDetails.removeAllViews();

        if(mInkConsumption !=null) {

            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            // With no sorted details, a row is built for each name in the ink name list, each
            // showing 0.0 converted through PrinterUtils, so every ink is listed at zero.
            if(mInkConsumption.getSortedConsumptionDetails()==null || mInkConsumption.getSortedConsumptionDetails().isEmpty()) {
                for(StatisticMaterialName substrate:mInkConsumption.getInkNameList()) {
                    View view = layoutInflater.inflate(R.layout.ink_statistics_item,null);
                    ImageView substrateDot = (ImageView)view.findViewById(R.id.substrateDot);
                    TypefaceTextView inkName = (TypefaceTextView)view.findViewById(R.id.substrateName);
                    TypefaceTextView inkLength = (TypefaceTextView)view.findViewById(R.id.substrateLength);
                    String inkBoard = substrate.getName();
                    if(inkBoard!=null) {
                        // Names that are null are skipped and produce no row.
                        setInkConsumptionDetailList(inkLength, substrateDot, inkName, view, inkBoard, PrinterUtils.getConvertedInkValue(0.0,getActivity())+" ");
                    }
                }
            }
            else {
                // Otherwise one row per map entry, in the map's iteration order, showing that
                // entry's consumption.
                for(Map.Entry<String,InkDetail> mapEntry:mInkConsumption.getSortedConsumptionDetails().entrySet()) {
                    InkDetail inkDetail=mapEntry.getValue();
                    inkDetail.getConsumption();
                    View view = layoutInflater.inflate(R.layout.ink_statistics_item,null);
                    ImageView substrateDot = (ImageView)view.findViewById(R.id.substrateDot);
                    TypefaceTextView inkName = (TypefaceTextView)view.findViewById(R.id.substrateName);
                    TypefaceTextView inkLength = (TypefaceTextView)view.findViewById(R.id.substrateLength);
                    String inkBoard = inkDetail.getInkName();
                    if(inkBoard!=null) {
                        setInkConsumptionDetailList(inkLength, substrateDot, inkName, view, inkBoard, PrinterUtils.getConvertedInkValue(inkDetail.getConsumption(),getActivity())+" ");
                    }
                }
            }
        }
    }


    /**
     * Compares the ink code, ignoring case, with seven known codes; a match sets the dot drawable
     * and the localised name and appends the row. The codes differ from one another, so at most
     * one branch adds the view; for example "lc" becomes a light-cyan row. A row with any other
     * code is inflated but never added.
     */
    private void setInkConsumptionDetailList(TextView inkLength, ImageView substrateDot, TextView inkName, View inkLayout, String inkBoard, String consumedValueText) {
        inkLength.setText(consumedValueText);
        if(inkBoard.equalsIgnoreCase("K")) {
            substrateDot.setBackgroundResource(R.drawable.blac_ink_dot);
            inkName.setText(R.string.black);
            mInkDetails.addView(inkLayout);
        }
        if(inkBoard.equalsIgnoreCase("C")) {
            substrateDot.setBackgroundResource(R.drawable.cyan_ink_dot);
            inkName.setText(R.string.cyan);
            mInkDetails.addView(inkLayout);
        }
        if(inkBoard.equalsIgnoreCase("M")) {
            substrateDot.setBackgroundResource(R.drawable.magenta_ink_dot);
            inkName.setText(R.string.magenta);
            mInkDetails.addView(inkLayout);
        }
        if(inkBoard.equalsIgnoreCase("Y")) {
            substrateDot.setBackgroundResource(R.drawable.yellow_ink_dot);
            inkName.setText(R.string.yellow);
            mInkDetails.addView(inkLayout);
        }
        if(inkBoard.equalsIgnoreCase("LC")) {
            substrateDot.setBackgroundResource(R.drawable.light_cyan_ink_dot);
            inkName.setText(R.string.light_cyan);
            mInkDetails.addView(inkLayout);
        }
        if(inkBoard.equalsIgnoreCase("LM")) {
            substrateDot.setBackgroundResource(R.drawable.light_magenta_ink_dot);
            inkName.setText(R.string.light_magenta);
            mInkDetails.addView(inkLayout);
        }
        if(inkBoard.equalsIgnoreCase("OP")) {
            substrateDot.setBackgroundResource(R.drawable.optimiser_ink_dot);
            inkName.setText(R.string.latex_optimizer);
            mInkDetails.addView(inkLayout);
        }
    }

    /**
     * Builds a new chart from the stored data with the line-chart renderers and draws it into
     * mInkGraphContainer; nothing happens while the fragment is not added or the data is null.
     */
    private void updateTrendlineChart() {

        if (!isAdded()) {
            return;
        }

        if(mInkConsumption!=null) {

            TrendLineChart.ChartType chartType = TrendLineChart.ChartType.DAILY;
            // Data covering a single day is plotted hourly and anything longer is plotted daily.
            if(mInkConsumption.isSingleDay()) {
                chartType = TrendLineChart.ChartType.HOURLY;
            }

            mTrendLineChart =new TrendLineChart.Builder(this, getActivity(), mInkConsumption, chartType)
                    .dataset(LineChartDatasetRenderer.getDataset())
                    .chartRenderer(LineChartDatasetRenderer.getInkMultipleSeriesRenderer(getContext()))
                    .clickSeriesRenderer(LineChartDatasetRenderer.getInkSeriesClickRenderer(getContext()))
                    .middleDottedRenderer(LineChartDatasetRenderer.getMiddleSeriesRenderer(getContext()))
                    .seriesRenderer(LineChartDatasetRenderer.getInkSeriesRenderer(getContext()))
                    .maxRenderer(LineChartDatasetRenderer.getMaxSeriesRenderer(getContext()))
                    .build();

            mTrendLineChart.drawTrendlineChart(mInkGraphContainer);
        }
    }

    @Override
    public void onChartClick() {

        if (!isAdded()) {
            return;
        }

        // Tablet branch: it always returns, so tablets never launch InksActivity.
        if(DeviceUtils.isTablet(getActivity()) && mInkConsumption!=null) {

            // Toggle with a guard: visible becomes hidden; hidden with names becomes visible;
            // hidden with an empty ink name list stays hidden.
            if(mIsInkDetailVisible  || mInkConsumption.getInkNameList().isEmpty()) {
                mIsInkDetailVisible =false;
                mInkDetailContainer.setVisibility(View.GONE);
            }
            else {
                mInkDetailContainer.setVisibility(View.VISIBLE);
                mIsInkDetailVisible =true;
            }

            return;
        }

        //open InksActivity
        if(mInkConsumption!=null) {

            // Phone branch: opens the detail screen only when there are sorted per-ink details to
            // show.
            HashMap<String,InkDetail> inkConsumptionDetails = mInkConsumption.getSortedConsumptionDetails();

            if(inkConsumptionDetails==null || inkConsumptionDetails.isEmpty()) {
                //No ink field to show
                return;
            }

            Intent intent = new Intent(getActivity(), InksActivity.class);
            // InksActivity must read the details JSON under this same key.
            intent.putExtra("ink_consumption_id_details", mInkConsumption.getInkDetailsJsonString());
            startActivity(intent);

        }
    }

    /**
     * Shows the value the chart reports for the long-pressed point next to the inks label.
     */
    @Override
    public void onChartLongClick(double currentValue) {

        if (!isAdded()) {
            return;
        }

        mInksLabel.setText(getString(R.string.inks) + " - " + PrinterUtils.getConvertedInkValue(currentValue,getActivity()));
    }

    /**
     * Called by the chart with its total, which replaces any long-press value shown in the label.
     */
    @Override
    public void setTotalConsumption(double totalConsumption) {

        if (!isAdded()) {
            return;
        }

        mInksLabel.setText(getString(R.string.inks) + " - " + PrinterUtils.getConvertedInkValue(totalConsumption,getActivity()) + " ");
    }

    /**
     * Does not rebuild or redraw the bar chart; on tablets it rebuilds only the legend, from the
     * stored data.
     */
    public void refreshGraph() {

        if(mTrendLineChart!=null) {
            mTrendLineChart.refreshChart();
        }

        if(!DeviceUtils.isTablet(getContext())) {
            return;
        }

        addInkDetailViews();
    }

}
