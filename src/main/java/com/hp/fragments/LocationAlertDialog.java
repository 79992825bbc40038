package com.hp.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.R;

/**
 * Tells the user that network location is off and offers the location settings. A framework
 * DialogFragment, because LocationActivity shows it on getFragmentManager(). Either answer marks
 * the dialog as seen, so it is not shown again.
 */
public class LocationAlertDialog extends DialogFragment {

    /**
     * Implemented by the host activity.
     */
    public interface LocationAlertListener {
        void onLocationPositiveClick(DialogFragment dialog);

        void onLocationNegativeClick(DialogFragment dialog);
    }

    public static LocationAlertDialog newInstance() {
        return new LocationAlertDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.network_location_off)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceHelper.setLocationDialogSeen(true);
                        if (getActivity() instanceof LocationAlertListener) {
                            ((LocationAlertListener) getActivity()).onLocationPositiveClick(LocationAlertDialog.this);
                        }
                        // The listener only opens the settings, so the dialog closes itself.
                        dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceHelper.setLocationDialogSeen(true);
                        // The listener dismisses the dialog.
                        if (getActivity() instanceof LocationAlertListener) {
                            ((LocationAlertListener) getActivity()).onLocationNegativeClick(LocationAlertDialog.this);
                        }
                    }
                })
                .create();
    }
}
