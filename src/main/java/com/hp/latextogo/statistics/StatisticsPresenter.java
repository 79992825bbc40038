/*
 * Statistics screen actions: load printers, request consumption for printers and dates, rebuild
 * graphs.
 */
package com.hp.latextogo.statistics;

import org.json.JSONObject;

public interface StatisticsPresenter {

    void fetchPrinterList();

    void fetchConsumptionRequest(String printerList, String fromDate, String toDate);

    void updateGraphs(JSONObject response, String from, String to);
}
