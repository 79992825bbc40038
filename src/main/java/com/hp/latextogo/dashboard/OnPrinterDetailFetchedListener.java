package com.hp.latextogo.dashboard;

import com.android.volley.VolleyError;

/**
 * Callback interface for printer detail requests
 * 
 * 
 */
public interface OnPrinterDetailFetchedListener {
	
	/**
	 * Called once printer details are fetched.
	 */
	public void onPrinterDetailFetched();
	
	/**
	 * Called when the detail request fails.
	 */
	public void onPrinterDetailVolleyError(VolleyError error);
}
