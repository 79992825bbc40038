/*
 * Background work for the splash flow: generating the device token, fetching printer models,
 * uploading the token and reading user preferences. Each one answers through its own listener
 * callback.
 */
package com.hp.latextogo.splash;

import android.content.Context;

import java.util.Map;

public interface SplashInteractor {

    void generateDeviceToken(Context context, OnRegistrationTokenGeneratedListener listener);

    void fetchPrinterModelList(OnPrinterModelListFetchedListener listener);

    void sendRegistrationTokenToServer(Map<String, String> headers, Map<String, String> params,
                                       OnRegistrationTokenSentListener listener);

    void getUserPreference(Map<String, String> headers, OnUserPreferenceListener listener);

}
