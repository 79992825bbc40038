/*
 * One substrate's consumption for one printer on one date. Hourly values sit in an
 * insertion-ordered map, and the total is computed from that map on each call.
 */
package com.hp.models;

import java.util.LinkedHashMap;

public class SubstratePerDateConsumption {
    private String mId;
    private String mPrinterId;
    private String mSubstrateId;
    private String mConsumedDate;
    private String mUnit;
    /**
     * Starts empty and can be filled in place or replaced through the setter.
     */
    private LinkedHashMap<String, Double> mHourlyLinkedHashMap = new LinkedHashMap<>();

    public LinkedHashMap<String, Double> getHourlyLinkedHashMap() {
        return mHourlyLinkedHashMap;
    }

    public void setHourlyLinkedHashMap(LinkedHashMap<String, Double> hourlyLinkedHashMap) {
        // Stores the reference as given, so the caller and this object share one map afterwards.
        this.mHourlyLinkedHashMap = hourlyLinkedHashMap;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getPrinter_id() {
        return mPrinterId;
    }

    public void setPrinter_id(String printer_id) {
        this.mPrinterId = printer_id;
    }

    public String getSubstrate_id() {
        return mSubstrateId;
    }

    public void setSubstrate_id(String substrate_id) {
        this.mSubstrateId = substrate_id;
    }

    public String getConsumed_date() {
        return mConsumedDate;
    }

    public void setConsumed_date(String consumed_date) {
        this.mConsumedDate = consumed_date;
    }

    public String getUnit() {
        return mUnit;
    }

    public void setUnit(String unit) {
        this.mUnit = unit;
    }

    public Double getTotalConsumption() {
        // Boxed sum of every hourly value: an empty map gives 0.0, and each value must be non-null
        // to unbox. Example: 0.5, 1.0 and 1.5 give 3.0.
        Double total = 0.0;
        for (Double d : mHourlyLinkedHashMap.values()) {
            total += d;
        }
        return total;
    }

}
