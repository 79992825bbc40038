/*
 * Shows alert dialogs and a network error dialog through a support FragmentManager, with each
 * dialog kept under a caller-given tag. The methods that build dialogs first look for a fragment
 * already under that tag and dismiss it when present. They then create a fresh
 * GeneralDialogFragment or NetworkAlertDialogFragment and show it under the same tag, so repeated
 * calls replace the dialog instead of stacking copies. Exceptions inside the try blocks are
 * printed and swallowed, so a failed call leaves no new dialog and reports nothing to the caller.
 */
package com.hp.utilities;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.hp.fragments.GeneralDialogFragment;
import com.hp.fragments.NetworkAlertDialogFragment;

public class DialogUtils {

    /**
     * Static helpers only; the private constructor stops instances.
     */
    private DialogUtils() {
    }

    /**
     * Shows Alert Dialog with the given parameters.
     * Takes Fragment Manager, Tag, Message to show, whether icon to show, whether cancelling should be disabled
     *
     * @param fragmentManager
     * @param tag
     * @param isDialogCancelable
     */
    public static void displayAlertDialog(FragmentManager fragmentManager, String tag, String msg, boolean isToshowIcon, boolean isDialogCancelable) {

        try {
            // When no fragment has the tag, the dialog is shown at once; the else branch builds
            // the same dialog after dismissing the old one.
            if (fragmentManager.findFragmentByTag(tag) == null) {
                GeneralDialogFragment alertDialogFragment = GeneralDialogFragment.newInstance(tag, msg, isToshowIcon, isDialogCancelable);
                if (isDialogCancelable) {
                    // A true isDialogCancelable makes the dialog non-cancelable here; with false,
                    // setCancelable is not called and the fragment keeps whatever newInstance set.
                    alertDialogFragment.setCancelable(false);
                }
                alertDialogFragment.show(fragmentManager, tag);

            } else {
                Fragment prev = fragmentManager.findFragmentByTag(tag);
                if (prev != null) {
                    // The cast assumes the tagged fragment is a DialogFragment; any other type
                    // throws ClassCastException, the catch below absorbs it, and nothing new is
                    // shown.
                    DialogFragment df = (DialogFragment) prev;
                    df.dismiss();
                }
                GeneralDialogFragment alertDialogFragment = GeneralDialogFragment.newInstance(tag, msg, isToshowIcon, isDialogCancelable);
                if (isDialogCancelable) {
                    alertDialogFragment.setCancelable(false);
                }
                alertDialogFragment.show(fragmentManager, tag);
            }
        } catch (Exception ex) {
            // Also reached on a null fragmentManager, since the lookup is inside the try.
            ex.printStackTrace();
        }
    }


    /**
     * The older form of displayAlertDialog, whose dialogs stay cancelable.
     */
    public static void displayAlertDialog(FragmentManager fragmentManager, String tag, String msg, boolean isToshowIcon) {
        // Delegates with false, so the setCancelable call in the five-argument form is skipped.
        displayAlertDialog(fragmentManager, tag, msg, isToshowIcon, false);
    }

    /**
     * Shows Alert Dialog with the given parameters.
     * Takes Fragment Manager,Tag,Message to show,whether icon to show,whether cancelling should be disabled, Alert Listener
     *
     * @param fragmentManager
     * @param tag
     * @param msg
     * @param isToshowIcon
     * @param isDialogCancelable
     * @param alertListener
     */

    public static void displayAlertDialog(FragmentManager fragmentManager, String tag, String msg, boolean isToshowIcon, boolean isDialogCancelable, GeneralDialogFragment.GeneralAlertListener alertListener) {

        try {

            // Same steps as the five-argument form with the two branches merged: dismiss any
            // tagged fragment, then always build and show one new dialog.
            if (fragmentManager.findFragmentByTag(tag) != null) {
                Fragment prev = fragmentManager.findFragmentByTag(tag);
                if (prev != null) {
                    DialogFragment df = (DialogFragment) prev;
                    df.dismiss();
                }

            }

            GeneralDialogFragment alertDialogFragment = GeneralDialogFragment.newInstance(tag, msg, isToshowIcon, isDialogCancelable);
            // The listener goes on the new instance only; the dismissed dialog keeps whatever it
            // had.
            alertDialogFragment.setListener(alertListener);
            if (isDialogCancelable) {
                alertDialogFragment.setCancelable(false);
            }

            alertDialogFragment.show(fragmentManager, tag);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows Network Dialog.
     *
     * @param fragmentManager Fragment Manager
     * @param tag             Tag
     * @param errorType
     */
    public static void showNetworkDialog(FragmentManager fragmentManager, String tag, String errorType) {
        // Looked up before the try, so a null fragmentManager throws to the caller instead of
        // being caught.
        Fragment prev = fragmentManager.findFragmentByTag(tag);

        try {
            if (prev == null) {
                if (tag.equalsIgnoreCase(tag)) {
                    NetworkAlertDialogFragment dialogFragment = NetworkAlertDialogFragment.newInstance(errorType);
                    dialogFragment.show(fragmentManager, tag);
                    // The dialog is made non-cancelable on both paths, whatever errorType is.
                    dialogFragment.setCancelable(false);
                }

            } else {
                Fragment prevFrag = fragmentManager.findFragmentByTag(tag);
                if (prevFrag != null) {
                    DialogFragment dialogFragment = (DialogFragment) prevFrag;
                    dialogFragment.dismiss();
                }
                // The replacement is always a new instance built from the given errorType.
                NetworkAlertDialogFragment dialogFragment = NetworkAlertDialogFragment.newInstance(errorType);
                dialogFragment.show(fragmentManager, tag);
                dialogFragment.setCancelable(false);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
