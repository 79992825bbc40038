/*
 * Substrate report on top of Consumption. It holds substrate names, per-printer records and an
 * unsorted detail map, which is sorted by descending consumption each time it is read.
 */
package com.hp.models;

import com.google.gson.Gson;
import com.hp.models.network.StatisticMaterialName;

import java.util.ArrayList;
import java.util.HashMap;

public class SubstrateConsumption extends Consumption {

    private ArrayList<StatisticMaterialName> mSubstrateNameList = new ArrayList<>();
    private ArrayList<PrinterSpecificSubstrate> mPrinterSubstrateList = new ArrayList<>();
    private HashMap<String,SubstrateIdDetails> mIndividualSubstrateConsumptionDetails;
    public ArrayList<StatisticMaterialName>getSubstrateNameList() {
        return mSubstrateNameList;
    }

    public ArrayList<PrinterSpecificSubstrate> getPrinterSubstrateList() {
        return mPrinterSubstrateList;
    }

    public HashMap<String,SubstrateIdDetails> getSortedConsumptionDetails() {
        // Builds a fresh sorted map on every call, so adding or removing entries in the returned
        // map does not change the stored one.
        return getSortedHashMap(mIndividualSubstrateConsumptionDetails);
    }

    public void setIndividualSubstrateConsumptionDetails(HashMap<String, SubstrateIdDetails> inkConsumptionDetails) {
        this.mIndividualSubstrateConsumptionDetails = inkConsumptionDetails;
    }

    public HashMap<String,SubstrateIdDetails> getSortedHashMap(HashMap<String,SubstrateIdDetails> map){
        return map != null ? sortByComparator(map) : null;
    }

    public String getConsumptionString() {
        // Gson serializes this whole object, including the fields inherited from Consumption.
        return new Gson().toJson(this);
    }
}
