package com.hp.utilities;

import android.content.Context;

import com.hp.views.CircularProgressDialog;

/*
 * Class to show the progress bar while loading the file or data.
 * 
 */

public class ProgressDialogUtility {

	// For showing loader animation
	private static CircularProgressDialog sProgressDialog;

	/**
	 * Method to create a new progress dialog
	 * 
	 * @param context
	 *            - the context to show the dialog in
	 * @return - the instance of CircularProgressDialog
	 */
	public static CircularProgressDialog getDialog(Context context) {
		// Dismisses any earlier dialog first so that only one is held at a time.
		clearProgress();
		sProgressDialog = new CircularProgressDialog(context);
		// Not cancelable, so only clearProgress removes it.
		sProgressDialog.setCancelable(false);

		return sProgressDialog;
	}

	/**
	 * Method to remove progress dialog from the view
	 */
	public static void clearProgress() {

		// Errors from dismiss are swallowed, and the reference is cleared regardless.
		try {
			if (sProgressDialog != null) {
				sProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sProgressDialog = null;
	}
}
