/*
 * Passes presenter calls on to the shared request managers. Printer listing builds its URL from
 * the stored account id, while consumption requests take a ready-made URL. Both methods return
 * without doing anything when the listener is null.
 */
package com.hp.latextogo.statistics;

import com.hp.helper.PreferenceHelper;
import com.hp.helper.UrlProvider;
import com.hp.latextogo.dashboard.OnPrinterListRequestFinishedListener;
import com.hp.latextogo.dashboard.PrinterListManager;
import com.hp.utilities.Constants;

public class StatisticsInteractorImpl implements StatisticsInteractor {

    @Override
    public void initiatePrinterListing(final OnPrinterListRequestFinishedListener listener) {
        if (listener == null) {
            return;
        }

        // The URL depends on the account id currently held in preferences, so it is rebuilt on
        // each call.
        String url = UrlProvider.getUrl(Constants.RequestType.PRINTER_LIST_URL, PreferenceHelper.getAccountId());
        PrinterListManager.getInstance().initiatePrinterListRequest(url, listener);
    }

    @Override
    public void consumptionRequest(String url, OnStatisticsRequestFinishedListener listener) {
        if (listener == null) {
            return;
        }

        StatisticsManager consumptionManager = StatisticsManager.getConsumptionManagerInstance();
        consumptionManager.getConsumption(url, listener);
    }
}
