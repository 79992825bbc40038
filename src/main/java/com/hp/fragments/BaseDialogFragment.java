package com.hp.fragments;

import android.support.v4.app.DialogFragment;

/**
 * Common parent of the screens that are embedded in a container on phones and shown as a dialog
 * on tablets. Added to a container, a DialogFragment shows no dialog and acts as a plain fragment.
 */
public class BaseDialogFragment extends DialogFragment {
}
