package com.hp.latextogo.dashboard;

import com.android.volley.VolleyError;

/**
 * Interface for printer rename. Invoked by PrinterRenameManager.
 * 
 */
public interface PrinterRenameListener {
	
	/**
	 * Handles successful receipt of data from server
	 * 
	 * @param name
	 */
	public void onPrinterRenamed(String name);
	
	/**
	 * Handles error if any was received from server
	 * 
	 * @param error
	 */
	public void onPrinterRenameError(VolleyError error);

}
