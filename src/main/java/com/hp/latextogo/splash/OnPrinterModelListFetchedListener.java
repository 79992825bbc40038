/*
 * Callback for the printer model list request: the parsed list on success, the Volley error on
 * failure.
 */
package com.hp.latextogo.splash;

import com.android.volley.VolleyError;
import com.hp.models.network.PrinterModelList;

public interface OnPrinterModelListFetchedListener {

    void onPrinterModelListFetched(PrinterModelList printerModelList);

    void onPrinterModelListError(VolleyError volleyError);

}
