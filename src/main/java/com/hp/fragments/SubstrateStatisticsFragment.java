/*
 * Drives the substrate statistics card: a trend line chart of consumption and, on tablets, up to
 * three pie charts with per-substrate detail lists. The host pushes data through updateGraph,
 * which stores the SubstrateConsumption and redraws the trend chart; on tablets it also splits the
 * data into groups with PieChartHelper and fills the detail containers. Tapping the card toggles
 * the pie section on tablets, or on phones opens SubstrateActivity with the data as JSON. As the
 * TrendLineChart callback it receives total and long-press values and writes them into a label in
 * the user's chosen unit.
 */
package com.hp.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hp.helper.PieChartHelper;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.TrendLineChart;
import com.hp.latextogo.R;
import com.hp.latextogo.statistics.SubstrateActivity;
import com.hp.latextogo.statistics.graph.LineChartDatasetRenderer;
import com.hp.models.SubstrateConsumption;
import com.hp.models.SubstrateIdDetails;
import com.hp.utilities.DeviceUtils;
import com.hp.utilities.LocaleUtility;
import com.hp.utilities.MathUtils;
import com.hp.views.TypefaceTextView;

import java.util.HashMap;
import java.util.List;

public class SubstrateStatisticsFragment extends Fragment implements TrendLineChart.TrendlineChartCallback {

    /**
     * Detail containers one to four hold the rows of groups 0 to 3 of mSubstrateList; the first is
     * named differently from the rest.
     */
    private LinearLayout mSubstrateDetailOne;
    private LinearLayout mSubstratePieChartTwo;
    private LinearLayout mSubstratePieChartThree;
    private LinearLayout mSubstrateDetialTwo;
    private LinearLayout mSubstrateDetialThree;
    private LinearLayout mSubstratePieChart;
    private LinearLayout mSubstrateContainer;
    private TypefaceTextView mSubstrateLabel;
    /**
     * Tablet toggle state of the pie section; it starts false, so the first valid tap shows the
     * section.
     */
    private boolean mIsSubstrateDetailViewVisible;
    private PieChartHelper mPieChartHelper;
    private CardView mSubstrateStatisticsCard;
    private LinearLayout mSubstrateGraphContainer;
    /**
     * Groups last computed for the tablet pie charts, reused by refreshGraph to rebuild the rows.
     */
    List<List<SubstrateIdDetails>> mSubstrateList;
    private TrendLineChart mTrendLineChart;
    private SubstrateConsumption mSubstrateConsumption;
    private LinearLayout mSubstrateDetialFour;
    /**
     * Containers two to four hold the deeper levels; they start hidden and are revealed through
     * the Others rows.
     */
    private RelativeLayout mSubstrateTwoContainer;
    private RelativeLayout mSubstrateThreeContainer;
    private RelativeLayout mSubstrateFourContainer;
    /**
     * A different view from mSubstrateLabel: this one holds the fixed title, while mSubstrateLabel
     * shows the value.
     */
    private TypefaceTextView mSubsrateLabel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.substrate_statistics_fragment, container, false);
        initView(mRootView);
        // Uses the application context, so the helper does not hold the activity.
        mPieChartHelper = new PieChartHelper(getActivity().getApplicationContext());
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again from resources on each resume.
        mSubsrateLabel.setText(getString(R.string.total_substrate_consumption));
    }

    private void initView(View mRootView) {
        mSubstrateGraphContainer = (LinearLayout) mRootView.findViewById(R.id.substrateGraphContainer);
        mSubstrateContainer = (LinearLayout) mRootView.findViewById(R.id.substratePieChartContainer);
        mSubstrateStatisticsCard = (CardView) mRootView.findViewById(R.id.substrate_statistics_card_parent);
        mSubstrateDetailOne = (LinearLayout) mRootView.findViewById(R.id.substrateDetial);
        mSubstratePieChart=(LinearLayout)mRootView.findViewById(R.id.substratePieChart);
        mSubstrateLabel=(TypefaceTextView)mRootView.findViewById(R.id.substrateLabel);
        mSubstratePieChartTwo=(LinearLayout)mRootView.findViewById(R.id.substratePieChartTwo);
        mSubstratePieChartThree=(LinearLayout)mRootView.findViewById(R.id.substratePieChartThree);
        mSubstrateDetialTwo=(LinearLayout)mRootView.findViewById(R.id.substrateDetialTwo);
        mSubstrateDetialThree=(LinearLayout) mRootView.findViewById(R.id.substrateDetialThree);
        mSubstrateTwoContainer=(RelativeLayout)mRootView.findViewById(R.id.substrateTwoContainer);
        mSubsrateLabel=(TypefaceTextView)mRootView.findViewById(R.id.subsrateLabel);
        mSubstrateThreeContainer=(RelativeLayout)mRootView.findViewById(R.id.substrateThreeContainer);
        mSubstrateFourContainer=(RelativeLayout)mRootView.findViewById(R.id.substrateFourContainer);
        mSubstrateDetialFour=(LinearLayout)mRootView.findViewById(R.id.substrateDetialFour);
        // Tapping anywhere on the card runs the same handler as the chart's click callback.
        this.mSubstrateStatisticsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChartClick();
            }
        });
        }



    /**
     * The data is stored before the attached check, so a call made while detached keeps it, but
     * nothing is drawn in that call.
     */
    public void updateGraph(SubstrateConsumption consumption) {
        this.mSubstrateConsumption = consumption;

        // check if fragment is attached before manipulating
        if (!isAdded()) return;

        updateTrendlineChart();

        // Pie charts and detail lists are built only on tablets.
        if (DeviceUtils.isTablet(getActivity())) {
            updatePieChart();
        }
    }



    /**
     * Clears all four containers and rebuilds them; i counts groups, so each group goes into its
     * own container.
     */
    private void updateDetailViews(final List<List<SubstrateIdDetails>> mSubstrateList) {
        mSubstrateDetailOne.removeAllViews();
        mSubstrateDetialTwo.removeAllViews();
        mSubstrateDetialThree.removeAllViews();
        mSubstrateDetialFour.removeAllViews();
        if (mSubstrateList != null) {
            boolean measuremetUnit = PreferenceHelper.getUnitPreference();

            int i = 0;
            for (List<SubstrateIdDetails> mSubstrateDetailList : mSubstrateList) {
                for (SubstrateIdDetails details : mSubstrateDetailList) {
                    // One row view per substrate, inflated with no parent.
                    View mSubstrateStatisticsView = LayoutInflater.from(getActivity()).inflate(R.layout.substrate_consumption_list_item, null);

                    TypefaceTextView mSubstrateName = (TypefaceTextView) mSubstrateStatisticsView.findViewById(R.id.substrateName);
                    TypefaceTextView mSubstrateLength = (TypefaceTextView) mSubstrateStatisticsView.findViewById(R.id.substrateLength);
                    ImageView mOtherArrow = ((ImageView) mSubstrateStatisticsView.findViewById(R.id.otherArrow));
                    Drawable background = ((ImageView) mSubstrateStatisticsView.findViewById(R.id.substrateDot)).getBackground();

                    boolean isOthers = false;
                    // An Others row shows the fixed label and an arrow instead of a length.
                    if (details.isOther()) {
                        isOthers = true;
                        mSubstrateLength.setVisibility(View.GONE);
                        mSubstrateName.setText(getString(R.string.others));
                        mOtherArrow.setVisibility(View.VISIBLE);
                    } else {
                        mOtherArrow.setVisibility(View.GONE);
                    }


                    // A missing name shows the unknown label; Others rows keep the label set
                    // above.
                    if (details != null) {
                        if (!isOthers) {
                            if (details.getSubstrateName() != null) {
                                mSubstrateName.setText(details.getSubstrateName());
                            } else {
                                mSubstrateName.setText(getContext().getString(R.string.unknown));
                            }
                        }

                        // Consumption is converted to square feet or square metres according to
                        // the preference, rounded, and followed by the unit text parsed from HTML.
                        if (measuremetUnit) {
                            Double mConumptionInFeet = MathUtils.getFeetSquareValue(Double.valueOf(MathUtils.getDoubleValue(String.valueOf(details.getConsumption()))));
                            mSubstrateLength.setText(MathUtils.getRoundOffValue(mConumptionInFeet) + " " + Html.fromHtml(LocaleUtility.getUnit(measuremetUnit)));
                        } else {
                            Double mConsumptionInMeter = MathUtils.getMeterSquareValue(Double.valueOf(MathUtils.getDoubleValue(String.valueOf(details.getConsumption()))));
                            mSubstrateLength.setText(MathUtils.getRoundOffValue(mConsumptionInMeter) + " " + Html.fromHtml(LocaleUtility.getUnit(measuremetUnit)));
                        }

                        if (background instanceof ShapeDrawable) {
                            ((ShapeDrawable) background).getPaint().setColor(details.getColour());
                        } else if (background instanceof GradientDrawable) {
                            ((GradientDrawable) background).setColor(details.getColour());
                        }

                        // The group index picks the container. An Others row in group k gets a
                        // listener over the containers of the later levels, so it can open the
                        // next level. Groups at index 4 or higher match no case and are not added.
                        switch (i) {
                            case 0:
                                mSubstrateDetailOne.addView(mSubstrateStatisticsView);
                                if (isOthers) {
                                    setOtherClickListener(mSubstrateStatisticsView, mSubstrateTwoContainer, mSubstrateThreeContainer, mSubstrateFourContainer);
                                }
                                break;
                            case 1:
                                mSubstrateDetialTwo.addView(mSubstrateStatisticsView);
                                if (isOthers) {
                                    setOtherClickListener(mSubstrateStatisticsView, mSubstrateThreeContainer, mSubstrateFourContainer);
                                }
                                break;
                            case 2:
                                mSubstrateDetialThree.addView(mSubstrateStatisticsView);
                                if (isOthers) {
                                    setOtherClickListener(mSubstrateStatisticsView, mSubstrateFourContainer);
                                }
                                break;
                            case 3:
                                mSubstrateDetialFour.addView(mSubstrateStatisticsView);
                                break;
                        }
                    }
                }
                // Incremented once per group, not per row.
                i++;
            }
        }

        // After a rebuild, the deeper levels start hidden, in step with each new Others row's tag
        // starting at false.
        mSubstrateTwoContainer.setVisibility(View.GONE);
        mSubstrateThreeContainer.setVisibility(View.GONE);
        mSubstrateFourContainer.setVisibility(View.GONE);
    }

    /**
     * The first tap shows only the next level (container[0]). The second tap hides it and every
     * deeper level, collapsing any nested expansion. E.g. Others in group 0 with containers two,
     * three and four: the first tap shows two, the second hides two, three and four.
     */
    private void setOtherClickListener(View mSubstrateDetailView, final RelativeLayout... container) {
        // The tag holds the expanded state as a Boolean; it is set before the listener so the cast
        // in onClick never sees null.
        mSubstrateDetailView.setTag(false);
        mSubstrateDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean tag= (boolean) view.getTag();
                if(!tag){
                    view.setTag(true);
                    container[0].setVisibility(View.VISIBLE);
                } else {
                    view.setTag(false);
                    for(RelativeLayout layout : container) {
                        layout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Builds a new TrendLineChart from the stored data and its renderers and draws it into the
     * graph container; it does nothing until data has been set.
     */
    private void updateTrendlineChart() {
        // check if fragment is attached before manipulating
        if (!isAdded()) return;
        if (mSubstrateConsumption != null) {
            // A single-day range is plotted hourly; any longer range is plotted daily.
            TrendLineChart.ChartType mChartType = mSubstrateConsumption.isSingleDay()
                    ? TrendLineChart.ChartType.HOURLY
                    : TrendLineChart.ChartType.DAILY;

            /**
             * Builder for building trendline chart view
             */
            mTrendLineChart = new TrendLineChart.Builder(this, getActivity(), mSubstrateConsumption, mChartType)
                    .dataset(LineChartDatasetRenderer.getDataset())
                    .chartRenderer(LineChartDatasetRenderer.getSubstrateMultipleSeriesRenderer(getContext()))
                    .clickSeriesRenderer(LineChartDatasetRenderer.getSubstrateSeriesClickRenderer(getContext()))
                    .middleDottedRenderer(LineChartDatasetRenderer.getMiddleSeriesRenderer(getContext()))
                    .seriesRenderer(LineChartDatasetRenderer.getSubstrateSeriesRenderer(getContext()))
                    .maxRenderer(LineChartDatasetRenderer.getMaxSeriesRenderer(getContext())).build();

            // add chart to graph container
            mTrendLineChart.drawTrendlineChart(mSubstrateGraphContainer);
        }
    }

    private void updatePieChart() {
        // check if fragment is attached before manipulating
        if (!isAdded()) return;
        // Recomputes the groups from the current data and keeps them for refreshGraph.
        mSubstrateList = mPieChartHelper.getConsumptionList(mSubstrateConsumption);
        mPieChartHelper.displayTabletPieChart(mSubstrateList, mSubstratePieChart,mSubstratePieChartTwo,mSubstratePieChartThree);
                // The detail rows are built from the same groups the pie charts use, so both show
                // the same levels.
                updateDetailViews(mSubstrateList);
    }

    /**
     * On tablets, toggles the pie section; on phones, opens SubstrateActivity. Both paths need
     * non-empty sorted details to show anything.
     */
    @Override
    public void onChartClick() {
        if (DeviceUtils.isTablet(getActivity())) {
            // Hides the section when it is visible or there is nothing to show, e.g. a tap before
            // any data arrives always leaves it hidden.
            if (mIsSubstrateDetailViewVisible || mSubstrateConsumption == null
                    || mSubstrateConsumption.getSortedConsumptionDetails() == null
                    || mSubstrateConsumption.getSortedConsumptionDetails().isEmpty()) {
                mIsSubstrateDetailViewVisible = false;
                mSubstrateContainer.setVisibility(View.GONE);
            } else {
                mSubstrateContainer.setVisibility(View.VISIBLE);
                mIsSubstrateDetailViewVisible = true;
            }
        } else {
            if (mSubstrateConsumption != null) {
                HashMap<String, SubstrateIdDetails> details = mSubstrateConsumption.getSortedConsumptionDetails();
                if (details == null || details.isEmpty()) return;
                Intent mSubstrateIntent = new Intent(getActivity(), SubstrateActivity.class);
                // The JSON is passed under the same key name that SubstrateConsumptionFragment
                // reads.
                mSubstrateIntent.putExtra("substrate_id_details", mSubstrateConsumption.getConsumptionString());
                startActivity(mSubstrateIntent);
            }
        }
    }

    /**
     * A long press on the chart shows the value at that point in the label.
     */
    @Override
    public void onChartLongClick(double value) {
        // check if fragment is attached before manipulating
        if (!isAdded()) return;
        computeValueAccordingToLocale(value);
    }

    /**
     * Writes "Substrate - value unit" into the label, with the value converted to the chosen unit,
     * rounded and formatted for the locale.
     */
    private void computeValueAccordingToLocale(double value) {
        // check if fragment is attached before manipulating
        if (!isAdded()) return;

        boolean measuremetUnit = PreferenceHelper.getUnitPreference();
        if (measuremetUnit) {
            Double mConumptionInFeet = MathUtils.getFeetSquareValue(value);
            mSubstrateLabel.setText(getString(R.string.substrate) + " - " + MathUtils.getLocaleDouble(MathUtils.getRoundOffValue(mConumptionInFeet)) + " " + Html.fromHtml(LocaleUtility.getUnit(measuremetUnit)));
        } else {
            Double mConsumptionInMeter = MathUtils.getMeterSquareValue(value);
            mSubstrateLabel.setText(getString(R.string.substrate) + " - " + MathUtils.getLocaleDouble(MathUtils.getRoundOffValue(mConsumptionInMeter)) + " " + Html.fromHtml(LocaleUtility.getUnit(measuremetUnit)));
        }
    }

    /**
     * The chart reports its total through here, so the label shows the total until a long press
     * replaces it.
     */
    @Override
    public void setTotalConsumption(double value) {
        // check if fragment is attached before manipulating
        if (!isAdded()) return;
        computeValueAccordingToLocale(value);
    }

    /**
     * Redraws without new data. On tablets it also rebuilds the rows from the cached groups, which
     * re-reads the unit preference.
     */
    public void refreshGraph() {
        if (mTrendLineChart != null) {
            mTrendLineChart.refreshChart();
        }

        // Phones have no detail lists to rebuild.
        if (!DeviceUtils.isTablet(getContext())) return;

        if (mSubstrateList != null)
            updateDetailViews(mSubstrateList);
    }
}
