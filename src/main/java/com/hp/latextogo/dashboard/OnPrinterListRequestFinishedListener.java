package com.hp.latextogo.dashboard;

import com.android.volley.VolleyError;
import com.hp.models.network.PrinterListModel;

import java.util.List;

/**
 * Callback interface for PrinterListManager 
 * 
 * 
 */
public interface OnPrinterListRequestFinishedListener {
	/**
	 * On successful receipt of data from server
	 *
	 * @param printerList
	 *            List of printers received from server.
	 */
	public void onSuccess(List<PrinterListModel> printerList);

	/**
	 * VolleyError Listener
	 * 
	 * @param error
	 *            Volley Error which occurred.
	 */
	public void onPrinterListingVolleyError(VolleyError error);
}
