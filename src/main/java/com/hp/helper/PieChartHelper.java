/*
 * Turns a substrate consumption map into up to three pie charts. getConsumptionList keeps the
 * substrates with positive consumption and gives each a colour from an eleven-entry palette. It
 * then splits them into chunks of five, and every chunk but the last gets an extra "Other" slice
 * holding the consumption of all later chunks. displayTabletPieChart clears three layouts and
 * passes each of the first three chunks to displayPieCharts. That method sums the chunk, writes
 * each item's share back onto its SubstrateIdDetails, and renders the chart from those stored
 * shares, so percentage must run before renderPieChart.
 */
package com.hp.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hp.latextogo.R;
import com.hp.latextogo.statistics.graph.PieChartDatasetRenderer;
import com.hp.models.SubstrateConsumption;
import com.hp.models.SubstrateIdDetails;
import com.hp.utilities.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class PieChartHelper {
    /**
     * Used to resolve colours, strings and dimensions and to build the chart view; renderPieChart,
     * createOtherSubstrate and getPieChartColors all depend on it.
     */
    private Context mContext;

    /**
     * Instantiates a new Pie chart helper.
     *
     * @param mContext
     *         the m context
     */
    public PieChartHelper(final Context mContext) {
        this.mContext = mContext;
    }

    /**
     * This method will help to remove all the views from linear layout and display the new pie chart
     *
     * @param substrateLists
     *         list of substrates items
     *
     */
    public void displayTabletPieChart(List<List<SubstrateIdDetails>> substrateLists,
                                      LinearLayout mFirstPieChartLayout, final LinearLayout mSecondPieChartLayout, final LinearLayout mThirdPieChartLayout) {
        // Clearing all three layouts first means a call with fewer chunks, or with null, leaves no
        // chart from an earlier call in the unused layouts.
        mFirstPieChartLayout.removeAllViews();
        mSecondPieChartLayout.removeAllViews();
        mThirdPieChartLayout.removeAllViews();

        // Chunks beyond the third are not drawn, but with four chunks the third already carries an
        // Other slice whose consumption is the fourth chunk's total.
        if ((substrateLists == null)) {
            return;
        }else if (substrateLists.size() == 1) {
            displayPieCharts(substrateLists, 0, mFirstPieChartLayout);

        } else if (substrateLists.size() == 2) {
            displayPieCharts(substrateLists, 0, mFirstPieChartLayout);
            displayPieCharts(substrateLists, 1, mSecondPieChartLayout);
        } else if (substrateLists.size() >= 3) {
            displayPieCharts(substrateLists, 0, mFirstPieChartLayout);
            displayPieCharts(substrateLists, 1, mSecondPieChartLayout);
            displayPieCharts(substrateLists, 2, mThirdPieChartLayout);
        }
    }

    /**
     * Precondition: index must be a valid position in substrateLists, since it is not
     * range-checked before get.
     */
    public void displayPieCharts(final List<List<SubstrateIdDetails>> substrateLists, int index, ViewGroup layout) {
        if ((substrateLists == null)) {
            return;
        }

        final boolean unitFormat = PreferenceHelper.getUnitPreference();
        // The total includes the chunk's Other slice, so the shares stored for one chart add up to
        // about 100.
        double totalAreaUsed = totalConsumption(substrateLists.get(index));
        percentage(substrateLists.get(index), totalAreaUsed, unitFormat);
        renderPieChart(layout, substrateLists.get(index));
    }

    /**
     * This method will help to calculate the total consumption of substrates
     *
     * @param substrateList
     *         list of sorted substrates
     */
    private double totalConsumption(final List<SubstrateIdDetails> substrateList) {
        // Sums raw consumption with no unit conversion; an empty list gives 0.
        double consumption = 0;
        for (SubstrateIdDetails substrateDetails : substrateList) {
            consumption += substrateDetails.getConsumption();
        }
        return consumption;
    }

    /**
     * This method will help to divide the array with or each of the substrate item
     *
     * @param substrateList
     *         list of all the substrates
     * @param maxChunkSize
     *         max number of records to show per chunk
     *
     * @return substrateList - divided into chunks
     */
    private List<List<SubstrateIdDetails>> divideArray(List<SubstrateIdDetails> substrateList, int maxChunkSize) {
        //Create a new list to store the divided list elements
        List<List<SubstrateIdDetails>> dividedList = new ArrayList<>();

        int listSize = substrateList.size();

        // Six or fewer items stay as one chunk, and that chunk is the caller's list itself rather
        // than a copy; no Other slice is added because addOthers is not reached.
        if (listSize <= 6) {
            dividedList.add(substrateList);
            return dividedList;
        }

        // Steps through the list maxChunkSize at a time; once three chunks exist, the rest goes
        // into a fourth chunk of any length. Example with 22 items and size 5: items 0-4, 5-9 and
        // 10-14 form three chunks, then items 15-21 form one chunk of 7.
        for (int i = 0; listSize > i; i = i + maxChunkSize) {
            if (dividedList.size() > 2) {
                dividedList.add(new ArrayList<>(substrateList.subList(i, listSize)));
                break;
            } else {
                dividedList.add(new ArrayList<>(substrateList.subList(i, Math.min(listSize, i + maxChunkSize))));
            }
        }
        List<SubstrateIdDetails> tempSubstrateList = null;

        // Only the last chunk is checked. If it holds a single item and other chunks exist, it is
        // taken out and appended below to the new last chunk. Example with 11 items: chunks of 5,
        // 5 and 1 become 5 and 6.
        for (int index = 0; index < dividedList.size(); index++) {
            List<SubstrateIdDetails> substrateListItems = dividedList.get(index);
            if (index == dividedList.size() - 1 && dividedList.size() > 1)
                if (substrateListItems.size() < 2)
                {
                    dividedList.remove(substrateListItems);
                    tempSubstrateList = substrateListItems;
                }
        }
        // listCount is the index of the new last chunk; when nothing was removed tempSubstrateList
        // stays null and nothing is appended.
        int listCount = dividedList.size() - 1;
        if (listCount > 0) {
            List<SubstrateIdDetails> lastListItems = dividedList.get(listCount);
            if (lastListItems != null && tempSubstrateList != null)
                dividedList.get(listCount).addAll(tempSubstrateList);
        }
        // Runs after the merge so that the Other totals include the moved item.
        addOthers(dividedList);

        return dividedList;
    }

    /**
     * Every chunk except the last that holds exactly five items gets an Other entry whose
     * consumption is the sum of all later chunks. Chunks are visited from the front, so each total
     * is taken before the later chunks receive their own Other entries and nothing is counted
     * twice. Example with chunks of 5, 5 and 2: chunk 0 gets the sum of the seven items in chunks
     * 1 and 2, and chunk 1 gets the sum of chunk 2.
     */
    private void addOthers(final List<List<SubstrateIdDetails>> dividedList) {
        for (int index = 0; index < dividedList.size(); index++) {
            final List<SubstrateIdDetails> substrateListItems = dividedList.get(index);

            if (dividedList.size() > 1 && index != dividedList.size() - 1 && substrateListItems.size() == 5) {
                final SubstrateIdDetails substrateOthers = createOtherSubstrate(totalGroupConsumption((index + 1), dividedList));
                substrateListItems.add(substrateOthers);
            }
        }
    }

    /**
     * Splits with chunks of five and returns a new outer list holding the same chunk lists, so the
     * chunks and their items are shared with divideArray's result.
     */
    private List<List<SubstrateIdDetails>> computePercentage(final List<SubstrateIdDetails> substrateList) {
        final List<List<SubstrateIdDetails>> dividedList = divideArray(substrateList, 5);
        if ((dividedList == null)) {
            return null;
        }
        List<List<SubstrateIdDetails>> finalList = new ArrayList<>(dividedList);
        Collections.copy(finalList, dividedList);
        return finalList;
    }

    /**
     * Sums raw consumption of every chunk from fromIndex to the end, including any Other entries
     * already in them; a fromIndex at or past the end gives 0.
     */
    private double totalGroupConsumption(int fromIndex, final List<List<SubstrateIdDetails>> percentageList) {
        double otherConsumption = 0.0d;
        int listSize = percentageList.size();

        for (int i = fromIndex; i < listSize; i++) {
            final List<SubstrateIdDetails> substrateList = percentageList.get(i);
            for (SubstrateIdDetails substratePercentage : substrateList) {
                otherConsumption += substratePercentage.getConsumption();
            }
        }
        return otherConsumption;
    }

    /**
     * This method will help to calculate the percentage of substrate item in its group
     *
     * @param substrateList
     *         list of substrates
     * @param totalAreaUsed
     *         total area of substrates
     * @param unitFormat
     *         unit preference, true for square feet, false for square meters
     */
    private void percentage(final List<SubstrateIdDetails> substrateList, double totalAreaUsed, final boolean unitFormat) {
        // Each share is the item's converted consumption over the converted chunk total, times
        // 100, stored as a float; e.g. 25 of a 200 total gives 12.5. A zero total gives a
        // non-finite share from double division.
        for (SubstrateIdDetails substrateDetails : substrateList) {
            double consumptionPercentageValue = getConsumptionUnitValue(unitFormat, substrateDetails.getConsumption());
            double totalPercentageValue = getConsumptionUnitValue(unitFormat, totalAreaUsed);
            double percentageValue = (consumptionPercentageValue / totalPercentageValue) * 100.0d;
            substrateDetails.setSubstratePercentage((float) percentageValue);
        }
    }

    /**
     * Passes the value through its string form and MathUtils.getDoubleValue before applying the
     * square-feet conversion when unitFormat is true, or the square-metre conversion otherwise.
     */
    private double getConsumptionUnitValue(boolean unitFormat, double consumption) {
        double valueToPass;
        if (unitFormat) {
            valueToPass = MathUtils.getFeetSquareValue(MathUtils.getDoubleValue(String.valueOf(consumption)));
        } else {
            valueToPass = MathUtils.getMeterSquareValue(MathUtils.getDoubleValue(String.valueOf(consumption)));
        }
        return valueToPass;
    }

    /**
     * This method will help to add the pie chart to the view group
     *
     * @param viewGroup
     *         viewgroup where the pie chart graph will be added
     * @param substrateList
     *         list of substrates item
     */
    private void renderPieChart(final ViewGroup viewGroup, final List<SubstrateIdDetails> substrateList) {
        // Each slice is added with an empty title and gets its own series renderer in the same
        // order, so slice i takes the colour of item i; legend entries are hidden.
        CategorySeries categorySeries = PieChartDatasetRenderer.getDataset();
        DefaultRenderer defaultRenderer = PieChartDatasetRenderer.getRenderer(mContext.getApplicationContext());

        for (int i = 0; i < substrateList.size(); i++) {
            double currentItem = substrateList.get(i).getSubstratePercentage();
            categorySeries.add("", currentItem);
            SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
            int color = substrateList.get(i).getColour();
            seriesRenderer.setColor(color);
            seriesRenderer.setShowLegendItem(false);
            defaultRenderer.addSeriesRenderer(seriesRenderer);
        }

        GraphicalView graphicalView = ChartFactory.getPieChartView(mContext, categorySeries, defaultRenderer);
        graphicalView.setBackgroundColor(ContextCompat.getColor(mContext.getApplicationContext(), R.color.white));

        // The chart is added as a square whose side is the substrate_pie_diameter dimension,
        // truncated to whole pixels.
        int diameter = (int) mContext.getResources().getDimension(R.dimen.substrate_pie_diameter);
        viewGroup.addView(graphicalView, diameter, diameter);
        graphicalView.repaint();
    }

    /**
     * Builds the Other slice with the localised name, a fixed palette colour, the given
     * consumption and the isOther flag; percentage later fills in its share like any other item.
     */
    @NonNull
    private SubstrateIdDetails createOtherSubstrate(double otherConsumption) {
        SubstrateIdDetails substrateOthers = new SubstrateIdDetails();
        substrateOthers.setSubstrateName(mContext.getString(R.string.other));
        substrateOthers.setColour(ContextCompat.getColor(mContext, R.color.pie_chart_color7));
        substrateOthers.setConsumption(otherConsumption);
        substrateOthers.setIsOther(true);
        return substrateOthers;
    }

    /**
     * This list will update the consumption list according to the unit preference set by the user
     *
     * @param data
     *         to be parsed
     *
     * @return List of substrate groups, one per pie chart
     */
    @NonNull
    public List<List<SubstrateIdDetails>> getConsumptionList(final SubstrateConsumption data) {
        final boolean unitFormat = PreferenceHelper.getUnitPreference();
        List<Double> substratePercentageList = new ArrayList<>();
        List<SubstrateIdDetails> substrateList1 = new ArrayList<>();

        final ArrayList<Integer> colorCodeArrayList = getPieChartColors();

        int i = 0;
        // A null data object or null map leaves the list empty, which divideArray returns as one
        // empty chunk, so the result is not null. Entries are taken in the map's iteration order,
        // and entries with zero or negative consumption are dropped and use no colour.
        if (data != null && data.getSortedConsumptionDetails() != null) {
            final Map<String, SubstrateIdDetails> substrateMap = data.getSortedConsumptionDetails();
            for (Map.Entry<String, SubstrateIdDetails> tempSubstrateMap : substrateMap.entrySet()) {
                SubstrateIdDetails substrateModel = tempSubstrateMap.getValue();
                if (substrateModel.getConsumption() > 0) {
                    // Colours are assigned in the order kept entries appear and wrap after the
                    // eleventh, so the twelfth kept substrate reuses the first colour; the colour
                    // is written onto the model object taken from the map.
                    substrateModel.setColour(colorCodeArrayList.get(i));

                    double valueToPass;
                    if (unitFormat) {
                        valueToPass = MathUtils.getFeetSquareValue(MathUtils.getDoubleValue(String.valueOf(substrateModel.getConsumption())));
                    } else {
                        valueToPass = MathUtils.getMeterSquareValue(MathUtils.getDoubleValue(String.valueOf(substrateModel.getConsumption())));
                    }
                    substratePercentageList.add(valueToPass);
                    substrateList1.add(substrateModel);

                    i++;
                    if (i == colorCodeArrayList.size()) {
                        i = 0;
                    }
                }
            }
        }
        return computePercentage(substrateList1);
    }

    /**
     * Eleven colours in fixed order; getConsumptionList cycles through them by index.
     */
    private ArrayList<Integer> getPieChartColors() {
        final Context context = mContext.getApplicationContext();
        final ArrayList<Integer> colorCodeArrayList = new ArrayList<>();
        colorCodeArrayList.add(ContextCompat.getColor(context, R.color.pie_chart_color1));
        colorCodeArrayList.add(ContextCompat.getColor(context, R.color.pie_chart_color9));
        colorCodeArrayList.add(ContextCompat.getColor(context, R.color.shader_black));
        colorCodeArrayList.add(ContextCompat.getColor(context, R.color.random13));
        colorCodeArrayList.add(ContextCompat.getColor(context, R.color.pie_chart_color4));
        colorCodeArrayList.add(ContextCompat.getColor(context, R.color.random11));
        colorCodeArrayList.add(ContextCompat.getColor(context, R.color.ink_chart_fill_color));
        colorCodeArrayList.add(ContextCompat.getColor(context, R.color.button_slide));
        colorCodeArrayList.add(ContextCompat.getColor(context, R.color.productivity_chart_fill_color));
        colorCodeArrayList.add(ContextCompat.getColor(context, R.color.productivity_chart_stroke_color));
        colorCodeArrayList.add(ContextCompat.getColor(context, R.color.random1));
        return colorCodeArrayList;
    }
}
