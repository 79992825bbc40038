/*
 * Ink report built on Consumption. It exposes ink-name and per-printer ink lists for callers to
 * fill, and sorts the per-ink detail map by descending consumption once, when the map is set.
 */
package com.hp.models;

import com.google.gson.Gson;
import com.hp.models.network.StatisticMaterialName;

import java.util.ArrayList;
import java.util.HashMap;

public class InkConsumption extends Consumption {

    private ArrayList<StatisticMaterialName> mInkNameList = new ArrayList<>();
    private ArrayList<PrinterSpecificInk> mPrinterSpecificInkList = new ArrayList<>();
    private HashMap<String, InkDetail> mIndividualInkConsumptionDetails;

    public ArrayList<StatisticMaterialName> getInkNameList() {
        return mInkNameList;
    }

    public ArrayList<PrinterSpecificInk> getPrinterSpecificInkList() {
        return mPrinterSpecificInkList;
    }
    public void setIndividualInkConsumptionDetails(HashMap<String, InkDetail> inkConsumptionDetail) {
        // Sorting happens here rather than in the getter, so later changes to the passed map are
        // not reflected, and a null map is stored as null.
        this.mIndividualInkConsumptionDetails = sortByComparator(inkConsumptionDetail);
    }

    public HashMap<String, InkDetail> getSortedConsumptionDetails() {
        return mIndividualInkConsumptionDetails;
    }
    public String getInkDetailsJsonString() {
        // Gson writes the map entries in their sorted iteration order.
        return new Gson().toJson(mIndividualInkConsumptionDetails);
    }

}
