/*
 * Tells whether a printer id matches the printer in the current DashboardStatusManager status; the
 * result is false when there is no status data, no printer or no printer id, and the id must be
 * non-null.
 */
package com.hp.fragments;

import com.hp.latextogo.dashboard.DashboardStatusManager;
import com.hp.models.network.DashboardStatus;
import com.hp.models.network.Printer;

public class PrinterListPresenterImpl {

    public boolean isCurrentlySelectedPrintter(String id) {
        DashboardStatus data = DashboardStatusManager.getInstance().getDashboardStatusData();
        if (data != null) {
            Printer printer = data.getPrinter();
            if (printer != null && printer.getId() != null) {
                if (id.equals(printer.getId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
