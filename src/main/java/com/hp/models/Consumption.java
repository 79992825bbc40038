/*
 * Abstract base for consumption reports that holds a from/to date range, a single-day flag, and
 * per-date and hourly maps of doubles, all filled by callers through setters. Subclasses call
 * sortByComparator to order their detail maps by descending consumption. getDateLabels turns the
 * stored date range into labels through DateUtils.
 */
package com.hp.models;

import com.hp.utilities.DateUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class Consumption {
    private LinkedHashMap<String, Double> mDateLinkedHashMap;
    private String mFromDate;
    private String mToDate;
    /**
     * Starts true until setIsSingleDay changes it.
     */
    private boolean mIsSingleDay = true;
    private LinkedHashMap<String, Double> mHourlyLinkedHashMap;

    public void setHourlyData(LinkedHashMap<String, Double> prodData) {
        mHourlyLinkedHashMap = prodData;
    }
    public LinkedHashMap<String, Double> getHourlyConsumption() {
        return mHourlyLinkedHashMap;
    }


    public boolean isSingleDay() {
        return mIsSingleDay;
    }

    public void setIsSingleDay(boolean singleDay) {
        mIsSingleDay = singleDay;
    }


    public String getFromDate() {
        return mFromDate;
    }

    public void setFromDate(String fromDate) {
        this.mFromDate = fromDate;
    }

    public String getToDate() {
        return mToDate;
    }

    public void setToDate(String toDate) {
        this.mToDate = toDate;
    }

    public void setDateLinkedHashMap(LinkedHashMap<String, Double> mDateLinkedHashMap) {
        this.mDateLinkedHashMap = mDateLinkedHashMap;
    }

    public LinkedHashMap<String, Double> getDateLinkedHashMap() {
        return mDateLinkedHashMap;
    }

    /**
     * Returns a new LinkedHashMap, declared as HashMap, whose iteration order follows the sort.
     * Null input yields null, and the input map itself is not reordered.
     */
    protected <T> HashMap<String, T> sortByComparator(HashMap<String, T> unsorted) {
        if (unsorted == null) return null;

        // Convert Map to List
        List<Map.Entry<String, T>> list =
                new LinkedList<Map.Entry<String, T>>(unsorted.entrySet());

        // Sort list with comparator, to compare the Map values
        Collections.sort(list, new Comparator<Map.Entry<String, T>>() {
            public int compare(Map.Entry<String, T> o1,
                               Map.Entry<String, T> o2) {
                // The order is descending because o2 is compared against o1: values 2.0 under key
                // a and 5.0 under key b come out as b, then a. Pairs that are not both InkDetail
                // or both SubstrateIdDetails compare equal, and the stable Collections.sort keeps
                // their input order.
                if (o1.getValue() instanceof InkDetail && o2.getValue() instanceof InkDetail) {
                    Double val1 = ((InkDetail) o1.getValue()).getConsumption();
                    return (Double.valueOf(((InkDetail) o2.getValue()).getConsumption())).compareTo(val1);
                } else if (o1.getValue() instanceof SubstrateIdDetails && o2.getValue() instanceof SubstrateIdDetails) {
                    Double val1 = ((SubstrateIdDetails) o1.getValue()).getConsumption();
                    return (Double.valueOf(((SubstrateIdDetails) o2.getValue()).getConsumption())).compareTo(val1);
                } else
                    return 0;

            }
        });
        // Convert sorted list back to a Map
        HashMap<String, T> sortedMap = new LinkedHashMap<String, T>();
        for (Iterator<Map.Entry<String, T>> it = list.iterator(); it.hasNext(); ) {
            Map.Entry<String, T> entry = it.next();
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }

    public LinkedHashMap<String, String> getDateLabels() {
        // Uses whatever from and to dates are set when it is called, which are null if the setters
        // never ran.
        return DateUtils.getDatesLabelHashMap(getFromDate(), getToDate());
    }
}
