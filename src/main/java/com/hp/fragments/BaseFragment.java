/*
 * Base fragment with two helpers: a permission request that either calls back at once or registers
 * the listener with AppPermissionManager, and a toolbar title setter.
 */
package com.hp.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.hp.latextogo.R;
import com.hp.managers.AppPermissionManager;

public class BaseFragment extends Fragment {

    /**
     * When permission is already granted, the listener runs synchronously inside this call.
     * Otherwise it is put in the shared PERMISSION_LISTENERS map under requestCode, replacing any
     * earlier listener with the same code.
     */
    protected void requestForAppPermission(String permission, int requestCode, AppPermissionManager.AppPermissionListener listener) {
        boolean bHasPermission = AppPermissionManager.hasPermission(getContext(), permission);
        if (!bHasPermission) {
            AppPermissionManager.requestForPermission(getActivity(), permission, requestCode);
            AppPermissionManager.PERMISSION_LISTENERS.put(requestCode, listener);
        } else {
            listener.onPermissionGranted();
        }

    }

    /**
     * Initialize the toolbar for the screen
     */
    protected void initToolbar(String title) {
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        TextView toolbarTextView = null;
        // Tolerates layouts without a toolbar or title view, though getView() itself must be
        // non-null.
        if (null != toolbar) {
            toolbarTextView = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        }
        if (toolbarTextView != null) {
            toolbarTextView.setText(title);
        }
    }
}
