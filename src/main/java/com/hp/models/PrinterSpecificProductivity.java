/*
 * Wraps one printer's list of per-date productivity records; the list starts empty and is filled
 * in place through the getter.
 */
package com.hp.models;

import java.util.ArrayList;

public class PrinterSpecificProductivity {
    private ArrayList<PrinterPerDateProductivity> mPerDateProductivityArrayList = new ArrayList<>();

    public ArrayList<PrinterPerDateProductivity> getPerDateProductivityArrayList() {
        return mPerDateProductivityArrayList;
    }


}
