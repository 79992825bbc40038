/*
 * Forwards each dashboard operation to the singleton manager that sends the matching request.
 * Every method first returns when its listener is null, so no request is queued and no callback
 * ever arrives. The printer-list and last-update URLs are built here through UrlProvider, while
 * the other URLs arrive from the presenter already built. Delete also reads the cached printer
 * list to fill its request parameters.
 */
package com.hp.latextogo.dashboard;

import com.android.volley.Request;
import com.hp.helper.NetworkHeaderHelper;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.UrlProvider;
import com.hp.models.network.PrinterListModel;
import com.hp.utilities.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DashboardInteractorImpl implements DashboardInteractor {


    @Override
    public void initiatePrinterListing(OnPrinterListRequestFinishedListener listener) {
        if (listener == null) return;

        // The listing URL is keyed by the stored account id.
        PrinterListManager.getInstance().initiatePrinterListRequest(UrlProvider.getUrl(Constants.RequestType.PRINTER_LIST_URL, PreferenceHelper.getAccountId()), listener);
    }

    @Override
    public void initiateLastUpdateQuery(HashMap<String, String> params, OnLastUpdateReceivedListener lastUpdateReceivedListener) {
        if (null == lastUpdateReceivedListener) return;

        LastUpdateManager.getInstance().initiateLastUpdate(UrlProvider.getUrl(Constants.RequestType.LAST_PRINTER_UPDATE, params), lastUpdateReceivedListener);
    }

    @Override
    public void initiatePrinterDetailQuery(String printerMembershipId, OnPrinterDetailFetchedListener onPrinterDetailFetchedListener) {
        if (null == onPrinterDetailFetchedListener) return;

        DashboardStatusManager.getInstance().initiateDashboardData(printerMembershipId,
                NetworkHeaderHelper.getHeaders(),Request.Method.GET, onPrinterDetailFetchedListener);
    }

    @Override
    public void initiateClearBadgeCount(String url, OnClearBadgeCountListener clearBadgeCountListener, Map<String, String> headers) {
        if (clearBadgeCountListener == null) return;

        ClearBadgeCountManager.getClearBadgeCountManagerInstance().clearBadgeCountQuery(url, clearBadgeCountListener, headers);

    }

    @Override
    public void initiatePrinterRename(String url, HashMap<String, String> params,
                                      PrinterRenameListener printerRenameListener) {
        if (printerRenameListener == null) return;

        PrinterRenameManager.getPrinterRenameManagerInstance().sendPrinterRenameQuery(url, params, printerRenameListener);
    }

    @Override
    public void deletePrinter(String url, OnPrinterDeleteListener printerDeleteListener, int selectedIndex) {
        if(printerDeleteListener==null)return;

        // The index travels with the request so the delete callback can report which position was
        // removed.
        PrinterDeleteManager.getInstance().deleteCurrentPrinter(url,getDeletePrinterParams(selectedIndex),printerDeleteListener,selectedIndex);
    }

    /**
     * Builds the delete body from the printer cached by PrinterListManager at selectedIndex, so
     * the index must refer to a position in that cached list. An empty map is returned when there
     * is no cached list or the entry is null.
     */
    private HashMap<String,String> getDeletePrinterParams(int selectedIndex) {
        ArrayList<PrinterListModel> printerListModel = PrinterListManager.getInstance().getPrinterListModel();
        HashMap<String,String> params = new HashMap<>();

        if(printerListModel==null) return params;

        PrinterListModel printerListModelItem = printerListModel.get(selectedIndex);

        if(printerListModelItem==null) return params;
        params.put("serial_number",printerListModelItem.getSerialNumber());
        params.put("product_number",printerListModelItem.getProductNumber());


        return params;
    }


}
