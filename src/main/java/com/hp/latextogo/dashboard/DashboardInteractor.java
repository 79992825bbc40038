/*
 * Declares the network operations the dashboard presenter starts: printer listing, last-update
 * polling, printer detail, badge clearing, rename and delete. Each takes the listener that
 * receives the asynchronous result instead of returning a value.
 */
package com.hp.latextogo.dashboard;

import java.util.HashMap;
import java.util.Map;

public interface DashboardInteractor {
    void initiatePrinterListing(OnPrinterListRequestFinishedListener listener);

    void initiateLastUpdateQuery(HashMap<String, String> params, OnLastUpdateReceivedListener lastUpdateReceivedListener);

    void initiatePrinterDetailQuery(String printerId, OnPrinterDetailFetchedListener onPrinterDetailFetchedListener);

    void initiateClearBadgeCount(String url, OnClearBadgeCountListener clearBadgeCountListener, Map<String, String> headers);

    void initiatePrinterRename(String url, HashMap<String, String> params, PrinterRenameListener printerRenameListener);

    void deletePrinter(String membershipId, OnPrinterDeleteListener printerDeleteListener, int selectedIndex);
}
