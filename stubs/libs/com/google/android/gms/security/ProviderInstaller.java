/*
 * Stand-in for Play services' ProviderInstaller, written for this project from the app's calls
 * (dashboard/DashBoardActivity). Not the library's code.
 */
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports the security provider as installed: the platform's own provider is the one in use, so
 * there is nothing to update.
 */
public class ProviderInstaller {

    private ProviderInstaller() {
    }

    /**
     * Calls {@link ProviderInstallListener#onProviderInstalled()} on the main thread, after the
     * current message there.
     *
     * @param context the caller's context
     * @param listener the listener
     */
    public static void installIfNeededAsync(Context context, final ProviderInstallListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onProviderInstalled();
            }
        });
    }

    /**
     * Told the outcome of {@link #installIfNeededAsync(Context, ProviderInstallListener)}.
     */
    public interface ProviderInstallListener {

        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }
}
