package com.hp.latextogo.dashboard;

import com.android.volley.VolleyError;
import com.hp.models.network.LastUpdate;

/**
 * Callback interface for LastUpdateManager 
 * 
 * 
 */
public interface OnLastUpdateReceivedListener {
	
	/**
	 * VolleyError Listener
	 * 
	 * @param error
	 *            Volley Error which occurred.
	 */
	public void onLastUpdateVolleyError(VolleyError error);
	
	
	/**
	 * LastUpdate Success Listener
	 * 
	 * @param lastUpdate
	 *            Refreshed data after real time changes.
	 */
	public void onRefreshListAndData(LastUpdate lastUpdate);
}
