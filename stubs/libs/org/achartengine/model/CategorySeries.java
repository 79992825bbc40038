/*
 * Stand-in for AChartEngine's CategorySeries, written for this project from the app's calls
 * (helper/PieChartHelper, statistics/graph/PieChartDatasetRenderer). Not the library's code.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of named values, one per pie slice, kept in the order they are added.
 */
public class CategorySeries {

    private final String mTitle;

    private final List<String> mCategories = new ArrayList<>();

    private final List<Double> mValues = new ArrayList<>();

    /**
     * @param title the series title
     */
    public CategorySeries(String title) {
        mTitle = title;
    }

    /**
     * Appends a value.
     *
     * @param category the category name
     * @param value the value
     */
    public void add(String category, double value) {
        mCategories.add(category);
        mValues.add(value);
    }

    public String getTitle() {
        return mTitle;
    }

    public int getItemCount() {
        return mValues.size();
    }

    public String getCategory(int index) {
        return mCategories.get(index);
    }

    public double getValue(int index) {
        return mValues.get(index);
    }
}
