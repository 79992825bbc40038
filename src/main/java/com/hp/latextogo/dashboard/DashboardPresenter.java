/*
 * Lists the actions the dashboard screen asks of its presenter: loading printers and their detail,
 * polling for changes, clearing the badge count, validating and renaming a printer, deleting one,
 * and looking up printer ids and list positions.
 */
package com.hp.latextogo.dashboard;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface DashboardPresenter {

    void fetchPrinterList();

    void checkForPrinterRefresh(HashMap<String, String> params);

    void fetchPrinterDetail(String membershipIDForCurrentIndex);

    void clearBadgeCount(HashMap<String, String> params, Map<String, String> headers);

    void validatePrinterName(String oldPrinterName, String newPrinterName, Context context);

    void renamePrinterQuery(String printerMemberShipId, String newPrinterName);

    String getPrinterIds();

    int getPrinterIndex(String memberShipId, int selectedIndex);

    String getPrinterMemberShipId(Intent intent);

    void deletePrinter(int selectedIndex);


}
