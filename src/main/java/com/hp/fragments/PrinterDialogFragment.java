package com.hp.fragments;

import android.support.v4.app.DialogFragment;

/**
 * The phone printer list dialog, which the dashboard refreshes when it finds one under the tag
 * "phone_printer_dialog". No screen shows it, so the dashboard never finds one, and the refresh
 * has nothing to redraw.
 */
public class PrinterDialogFragment extends DialogFragment {

    public void notifyDatsetChanged() {
    }
}
