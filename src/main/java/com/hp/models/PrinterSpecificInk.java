/*
 * Wraps one printer's list of per-date ink records; the list starts empty and is filled through
 * the getter.
 */
package com.hp.models;

import java.util.ArrayList;

public class PrinterSpecificInk {
    private ArrayList<InkPerDateConsumption> mPerDateConsumptionArrayList = new ArrayList<>();

    public ArrayList<InkPerDateConsumption> getPerDateConsumptionArrayList() {
        return mPerDateConsumptionArrayList;
    }

}
