/*
 * One ink's consumption for one printer on one date. Readings sit in an hourly map that keeps
 * insertion order, and the day total is derived from that map rather than stored.
 */
package com.hp.models;

import java.util.LinkedHashMap;

public class InkPerDateConsumption {
    private String mId;
    private String mPrinterId;
    private String mInkId;
    private String mConsumed_date;
    private String mUnit;
    /**
     * Created empty and never replaced, so callers fill it through the reference the getter
     * returns.
     */
    private LinkedHashMap<String,Double> mInkHourlyConsumptionLinkedHash = new LinkedHashMap<String,Double>();

    public LinkedHashMap<String, Double>getInkHourlyConsumption() {
        return mInkHourlyConsumptionLinkedHash;
    }


    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getPrinterId() {
        return mPrinterId;
    }

    public void setPrinterId(String printerId) {
        this.mPrinterId = printerId;
    }

    public String getInkId() {
        return mInkId;
    }

    public void setInkid(String inkid) {
        this.mInkId = inkid;
    }

    public String getConsumed_date() {
        return mConsumed_date;
    }

    public void setConsumed_date(String consumed_date) {
        this.mConsumed_date = consumed_date;
    }

    public String getUnit() {
        return mUnit;
    }

    public void setUnit(String unit) {
        this.mUnit = unit;
    }

    public Double getTotalConsumption() {
        // Sums every hourly value with boxed Double arithmetic. An empty map gives 0.0, and each
        // value must be non-null because it is unboxed in the addition. Example: 1.5 and 2.0 give
        // 3.5.
        Double total = 0.0;
        for (Double d : mInkHourlyConsumptionLinkedHash.values()) {
            total += d;
        }
        return total;
    }

}
