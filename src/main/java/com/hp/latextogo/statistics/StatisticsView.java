/*
 * Callbacks the presenter uses to drive the statistics screen: progress toggling, one dialog per
 * error kind, the printer list, the raw consumption response and the three parsed consumption
 * models for graphing.
 */
package com.hp.latextogo.statistics;

import com.hp.models.InkConsumption;
import com.hp.models.ProductivityConsumption;
import com.hp.models.SubstrateConsumption;
import com.hp.models.network.PrinterListModel;

import java.util.List;

import org.json.JSONObject;

public interface StatisticsView {

    void displayGraph(InkConsumption inkConsumption, SubstrateConsumption substrateConsumptions, ProductivityConsumption productivityConsumptions);

    void statisticsResponse(JSONObject statistics);

    void setPrinterListAdapter(List<PrinterListModel> model);

    void displayTimeoutDialog();

    void hideProgress();

    void showProgress();

    void showServerErrorDialog();

    void showNetworkDialog();
}
