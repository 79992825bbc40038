/*
 * Declares the two requests the statistics presenter delegates: printer listing and consumption
 * data fetching.
 */
package com.hp.latextogo.statistics;

import com.hp.latextogo.dashboard.OnPrinterListRequestFinishedListener;

public interface StatisticsInteractor {

    void initiatePrinterListing(final OnPrinterListRequestFinishedListener listener);

    void consumptionRequest(String url, final OnStatisticsRequestFinishedListener listener);
}
