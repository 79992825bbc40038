package com.hp.latextogo.dashboard;

import com.android.volley.VolleyError;
import com.hp.models.network.ServerStatus;

/**
 * Callback interface for printer delete.
 * 
 */
public interface OnPrinterDeleteListener {

	/**
	 * Success listener for server status on printer deletion.
	 * 
	 * @param response
	 *            Server status received from internet.
	 * @param index
	 *            Item being referred for deleting.
	 */
	public void onPrinterDeleted(ServerStatus response, int index);

	/**
	 * VolleyError listener.
	 * 
	 * @param error
	 *            Volley Error which occurred.
	 */
	public void onPrinterDeleteError(VolleyError error);
}
