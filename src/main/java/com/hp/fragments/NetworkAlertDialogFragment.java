package com.hp.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.hp.latextogo.R;

/**
 * No-connection alert with Retry and Cancel. Retry asks the listener to send the failed request
 * again; Cancel leaves it.
 */
public class NetworkAlertDialogFragment extends DialogFragment {

    private static final String MESSAGE_KEY = "message";

    /**
     * Implemented by the fragment or activity that showed the dialog.
     */
    public interface DialogListener {
        void onDialogPositiveClick(DialogFragment dialog);

        void onDialogNegativeClick(DialogFragment dialog);
    }

    /**
     * @param message the body text, e.g. the internet_message string
     */
    public static NetworkAlertDialogFragment newInstance(String message) {
        NetworkAlertDialogFragment fragment = new NetworkAlertDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE_KEY, message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // One listener serves both buttons; which tells them apart.
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogListener listener = getListener();
                if (listener != null) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        listener.onDialogPositiveClick(NetworkAlertDialogFragment.this);
                    } else {
                        listener.onDialogNegativeClick(NetworkAlertDialogFragment.this);
                    }
                }
                dismiss();
            }
        };
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.no_internet_connection)
                .setMessage(getArguments().getString(MESSAGE_KEY))
                .setPositiveButton(R.string.retry, onClick)
                .setNegativeButton(R.string.cancel, onClick)
                .create();
    }

    /**
     * The parent fragment when shown on a child fragment manager, else the activity, whichever
     * implements DialogListener first. Null when none does, and the click only closes the dialog.
     */
    private DialogListener getListener() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof DialogListener) {
            return (DialogListener) parentFragment;
        }
        if (getActivity() instanceof DialogListener) {
            return (DialogListener) getActivity();
        }
        return null;
    }
}
