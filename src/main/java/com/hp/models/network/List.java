/*
 * Wraps a list of maps from String keys to PrinterError values. Its simple name is the same as
 * java.util.List, so classes in this package must import java.util.List explicitly, as
 * DashboardStatus and Job do.
 */
package com.hp.models.network;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;

public class List {

    @Expose
    ArrayList<HashMap<String, PrinterError>> printerNotificationList = new ArrayList<HashMap<String, PrinterError>>();

    public ArrayList<HashMap<String, PrinterError>> getPrinterError() {
        return printerNotificationList;
    }

    public void set(ArrayList<HashMap<String, PrinterError>> list) {
        this.printerNotificationList = list;
    }

}
