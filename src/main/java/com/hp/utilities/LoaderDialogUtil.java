package com.hp.utilities;

import android.support.v4.app.FragmentActivity;

/**
 * Shows and hides the one loader of the app over a screen. The loader is ProgressDialogUtility's
 * dialog, so a second showLoader replaces the first rather than stacking on it.
 */
public class LoaderDialogUtil {

    private static LoaderDialogUtil sLoaderDialogUtil;

    private LoaderDialogUtil() {

    }

    public static LoaderDialogUtil getInstance() {
        if (sLoaderDialogUtil == null) {
            sLoaderDialogUtil = new LoaderDialogUtil();
        }
        return sLoaderDialogUtil;
    }

    public void showLoader(FragmentActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            ProgressDialogUtility.getDialog(activity).show();
        }
    }

    /**
     * Nothing happens when no loader is shown.
     */
    public void dismissLoader(FragmentActivity activity) {
        ProgressDialogUtility.clearProgress();
    }
}
