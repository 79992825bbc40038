package com.hp.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.hp.adapters.PrinterListAdapter;
import com.hp.latextogo.R;

/**
 * Phone dialog listing the account's printers. PrinterListAdapter reads the list from
 * PrinterListManager, so a refresh only has to notify the adapter.
 */
public class PrinterDialogFragment extends DialogFragment {

    private PrinterListAdapter mAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mAdapter = new PrinterListAdapter(getActivity());
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.printer)
                .setAdapter(mAdapter, null)
                .create();
    }

    /**
     * Redraws the rows after the printer list has changed. Does nothing before the dialog is
     * created.
     */
    public void notifyDatsetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
