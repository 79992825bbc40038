/*
 * Productivity report on top of Consumption. It adds only a list of per-printer productivity
 * records, which starts empty and is filled through the getter.
 */
package com.hp.models;

import java.util.ArrayList;

public class ProductivityConsumption extends Consumption {
    private ArrayList<PrinterSpecificProductivity> mPrinterSpecificProductivityList = new ArrayList<>();

    public ArrayList<PrinterSpecificProductivity> getPrinterSpecificProductivityList() {
        return mPrinterSpecificProductivityList;
    }


}
