package com.hp.latextogo.dashboard;

/**
 * Callback interface for clear badge count 
 * 
 * 
 */
public interface OnClearBadgeCountListener {
	
	/**
	 * Invoked if clear badge count is successful
	 */
	public void onClearBadgeCountSuccess();
}
