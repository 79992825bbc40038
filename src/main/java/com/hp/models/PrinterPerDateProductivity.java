/*
 * One printer's productivity for one date, kept as hourly values in an insertion-ordered map that
 * callers fill through the getter.
 */
package com.hp.models;

import java.util.LinkedHashMap;

public class PrinterPerDateProductivity {
    private String mId;
    private String mPrinterId;
    private String mProductivityDate;
    private LinkedHashMap<String,Double> mSubstrateHourlyConsumptionHashMap = new LinkedHashMap<String,Double>();

    public LinkedHashMap<String, Double>getHourlyProductivityHash() {
        return mSubstrateHourlyConsumptionHashMap;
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

    public String getProductivityDate() {
        return mProductivityDate;
    }

    public void setProductivityDate(String productivityDate) {
        this.mProductivityDate = productivityDate;
    }
    public double getDayTotalProductivity(){
        // Adds into a primitive double, so an empty map yields 0.0 and each stored value must be
        // non-null to unbox. Example: 2.0 and 3.0 give 5.0.
        double total=0;
        for (Double d : mSubstrateHourlyConsumptionHashMap.values()) {
            total+=d;
        }
        return total;
    }
}
