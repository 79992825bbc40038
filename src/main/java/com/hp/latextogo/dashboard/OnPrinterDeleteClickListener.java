package com.hp.latextogo.dashboard;

/**
 * Callback interface for delete button in listview
 * 
 * 
 */
public interface OnPrinterDeleteClickListener {

	/**
	 * Initiates deletion of printer
	 * 
	 * @param position
	 *            position of item holding clicked delete button.
	 */
	public void deletePrinter(int position);
}
