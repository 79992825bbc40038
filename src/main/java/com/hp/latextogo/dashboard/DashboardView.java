package com.hp.latextogo.dashboard;

import com.hp.models.network.LastUpdate;
import com.hp.models.network.PrinterListModel;

import java.util.List;

/**
 * View interface for the dashboard screen.
 */
public interface DashboardView {
	

	/**
	 * displays add/setup printer screen if there is no printer.
	 */
	public void launchPrinterActivationActivity();

	/**
	 * To update the adapter list with fresh data. This is invoked after adapter
	 * is set initially and needs to update existing data
	 * 
	 * @param printerList
	 *            Refreshed list of printers obtained from network call
	 */
	public void setPrinterListAdapter(List<PrinterListModel> printerList);
	
	/**
	 * To display dialog for offline mode and give an option to user to switch 
	 * to home page.
	 */
	public void showNetworkDialog();
	
	/**
	 * To display dialog for server error and give an option to user to 
	 * switch to home page.
	 */
	public void showServerErrorDialog();
	
	/**
	 * Display timeout dialog.
	 */
	public void displayTimeoutDialog();
	
	/**
	 * Display progress bar.
	 */
	public void showProgress();
	
	/**
	 * Hide progress bar.
	 */
	public void hideProgress();
	
	/**
	 * To set the focus to none. Invoked when activity comes in background and resumes.
	 * or when colors needs to be changed.
	 */
	public void resetFocusOfPrinterListItem();
	
	/**
	 * Invoked once the printer detail has been fetched.
	 */
	public void onPrinterDetailFetched();
	
	/**
	 * To get new printer list and data in existing list after change.
	 * @param lastUpdate Object contains the current status and printerId of the previous selected 
	 * printer.
	 */
	public void onRefreshListAndData(LastUpdate lastUpdate);
	
	/**
	 * Initiate rename of given printer
	 * @param newPrinterName
	 */
	public void initiatePrinterRename(String newPrinterName);
	
	/**
	 * clears badge count from Hub
	 */
	public void clearBadgeCount();
	
	/**
	 * Launches add printer screen. This will run in case
	 * when user has no printer to display.
	 */
	public void navigateToAddPrinterScreen();
	
	/**
	 * Shows delete failed dialog.
	 */
	public void showPrinterDeleteFailedDialog();
	
	/**
	 * Toast message to be displayed
	 */
	public void showToast(String message);
	
	/**
	 * Dismisses the printer list drop down fragment
	 */
	public void dismissPrinterListFragment();
	
	/**
	 * Handles selection of an item in the printer list
	 */
	public void onPrinterListItemSelected(int position, boolean isPrinterSYS);
	
	/**
	 * Updates the new printer name in current list
	 */
	public void onPrinterRename(PrinterListModel model,String newName);
	
	/**
	 * Updates the new printer name in current list
	 */
	public void onPrinterRenameSuccessfull(String newName);
	
	/**
	 * Updates the new printer name on failed update
	 */
	public void onPrinterRenameError();
	
	/**
	 * Re-initiates printer rename 
	 * */
	public void initiatePrinterRename(String printerId, String newName, boolean isPrinterSYS);
}
