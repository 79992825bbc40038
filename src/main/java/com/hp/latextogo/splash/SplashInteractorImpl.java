/*
 * Carries out the splash screen's background work by handing it to Firebase or to the singleton
 * managers, building each request URL from the stored account id. Every method returns without
 * doing anything when its listener is null, so the caller never hears back in that case.
 */
package com.hp.latextogo.splash;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.UrlProvider;
import com.hp.latextogo.ApplicationController;
import com.hp.utilities.Constants;

import java.util.Map;

public class SplashInteractorImpl implements SplashInteractor {

    @Override
    public void generateDeviceToken(Context context, final OnRegistrationTokenGeneratedListener listener) {

        if (listener == null) {
            return;
        }
        // The listener is called whether or not the task succeeds; a failed task or a null result
        // gives an empty string instead of a token.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> listener.onRegistrationTokenGenerated(
                        task.isSuccessful() && null != task.getResult() ? task.getResult().getToken() : ""));
    }

    @Override
    public void fetchPrinterModelList(OnPrinterModelListFetchedListener listener) {

        if (listener == null) {
            return;
        }
        PrinterModelListManager.getInstance().fetchPrinterModelList(UrlProvider.getUrl(Constants.RequestType.PRINTER_MODEL_LIST_URL,
                PreferenceHelper.getAccountId()), listener);
    }

    @Override
    public void sendRegistrationTokenToServer(Map<String, String> headers, Map<String, String> params, OnRegistrationTokenSentListener listener) {

        if (listener == null) {
            return;
        }

        // Headers and body params are passed through unchanged, and the manager sends them as a
        // PUT request.
        UpdateDeviceTokenManager.getUpdateDeviceTokenManagerInstance().sendRegistrationTokenToServer(UrlProvider.getUrl(Constants.RequestType.UPDATE_DEVICE_TOKEN,
                PreferenceHelper.getAccountId()), headers, params, listener);

    }

    @Override
    public void getUserPreference(Map<String, String> headers, OnUserPreferenceListener listener) {

        if (listener == null) {
            return;
        }

        // When offline, no request is made and the listener is never called, so neither a
        // preference update nor an error callback follows.
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {

            UpdateUserPreferenceManager.getsUpdateUserPreferenceManagerInstance().getUserPreferenceUpdates(UrlProvider.getUrl(Constants.RequestType.GET_USER_PREFERENCES,
                    PreferenceHelper.getAccountId()), headers, listener);
        }
    }

}
