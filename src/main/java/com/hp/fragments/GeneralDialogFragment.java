package com.hp.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.hp.latextogo.R;

/**
 * General alert with the tag as its title and a message. With isToShowIcon it asks a question
 * with OK and Cancel and shows the warning icon; otherwise it only informs, with a single OK.
 * The flag comes back in every callback, so a listener can tell the two kinds apart.
 */
public class GeneralDialogFragment extends DialogFragment {

    private static final String TAG_KEY = "tag";
    private static final String MESSAGE_KEY = "message";
    private static final String SHOW_ICON_KEY = "is_to_show_icon";

    /**
     * Receives the button clicks. Each call passes the dialog and the isToShowIcon flag it was
     * created with.
     */
    public interface GeneralAlertListener {
        void onPositiveClick(DialogFragment dialog, boolean flag);

        void onNegativeClick(DialogFragment dialog, boolean flag);

        void onNeutralClick(DialogFragment dialog, boolean flag);
    }

    /**
     * Set only through setListener, so it is lost when the fragment is recreated; the parent
     * fragment or the activity is asked then.
     */
    private GeneralAlertListener mListener;

    /**
     * Everything goes into the arguments, so the dialog can be rebuilt after recreation.
     * isDialogCancelable is applied by the caller, DialogUtils, which calls setCancelable(false)
     * when it is true.
     *
     * @param tag                the title, also used as the fragment tag by DialogUtils
     * @param message            the body text
     * @param isToShowIcon       true for the OK/Cancel question with the warning icon
     * @param isDialogCancelable true when back and outside touches must not close the dialog
     */
    public static GeneralDialogFragment newInstance(String tag, String message, boolean isToShowIcon, boolean isDialogCancelable) {
        GeneralDialogFragment fragment = new GeneralDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_KEY, tag);
        bundle.putString(MESSAGE_KEY, message);
        bundle.putBoolean(SHOW_ICON_KEY, isToShowIcon);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(GeneralAlertListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        final boolean isToShowIcon = bundle.getBoolean(SHOW_ICON_KEY, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(bundle.getString(TAG_KEY))
                .setMessage(bundle.getString(MESSAGE_KEY));
        // One listener serves all three buttons; which tells them apart.
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GeneralAlertListener listener = getListener();
                if (listener != null) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        listener.onPositiveClick(GeneralDialogFragment.this, isToShowIcon);
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        listener.onNegativeClick(GeneralDialogFragment.this, isToShowIcon);
                    } else {
                        listener.onNeutralClick(GeneralDialogFragment.this, isToShowIcon);
                    }
                }
                dismiss();
            }
        };
        if (isToShowIcon) {
            builder.setIcon(R.drawable.warning);
            builder.setPositiveButton(R.string.ok, onClick);
            builder.setNegativeButton(R.string.cancel, onClick);
        } else {
            builder.setNeutralButton(R.string.ok, onClick);
        }
        return builder.create();
    }

    /**
     * The listener set with setListener, else the parent fragment, else the activity, whichever
     * implements GeneralAlertListener first. Null when none does, and the click only closes the
     * dialog.
     */
    private GeneralAlertListener getListener() {
        if (mListener != null) {
            return mListener;
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof GeneralAlertListener) {
            return (GeneralAlertListener) parentFragment;
        }
        if (getActivity() instanceof GeneralAlertListener) {
            return (GeneralAlertListener) getActivity();
        }
        return null;
    }
}
