/*
 * Stand-in for Play services' GooglePlayServicesUtil, written for this project from the app's
 * calls (dashboard/DashBoardActivity.onProviderInstallFailed). Not the library's code.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Error handling for a failed security provider update. The stand-in ProviderInstaller never
 * fails, so nothing reaches this in practice.
 */
public class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * Every error code is treated as one the user can act on, so the caller shows the error dialog.
     *
     * @param errorCode the error code
     * @return true
     */
    public static boolean isUserRecoverableError(int errorCode) {
        return true;
    }

    /**
     * Shows a plain dialog naming the error code. Cancelling it calls cancelListener; there is no
     * recovery screen, so requestCode is not used.
     *
     * @param errorCode the error code
     * @param activity the activity that shows the dialog
     * @param requestCode request code of a recovery screen
     * @param cancelListener called when the dialog is cancelled
     * @return true, the dialog is shown
     */
    public static boolean showErrorDialogFragment(int errorCode, Activity activity, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        new AlertDialog.Builder(activity)
                .setMessage("The security provider could not be updated (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .setOnCancelListener(cancelListener)
                .show();
        return true;
    }
}
