/*
 * Wraps one printer's per-date substrate records. The list starts empty and can be filled in place
 * or replaced whole.
 */
package com.hp.models;

import java.util.ArrayList;

public class PrinterSpecificSubstrate {
    private ArrayList<SubstratePerDateConsumption> mPerDateConsumptionArrayList = new ArrayList<>();

    public ArrayList<SubstratePerDateConsumption> getPerDateConsumptionArrayList() {
        return mPerDateConsumptionArrayList;
    }


    public void setPerDateConsumptionArrayList(ArrayList<SubstratePerDateConsumption> perDateConsumptionArrayList) {
        // Replaces the list reference, so a list obtained earlier from the getter no longer
        // belongs to this object.
        this.mPerDateConsumptionArrayList = perDateConsumptionArrayList;
    }
}
