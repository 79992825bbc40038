/*
 * Actions the splash screen asks for: generating and uploading the token, fetching the printer
 * list, syncing preferences, and choosing what to do at startup.
 */
package com.hp.latextogo.splash;

import android.content.Context;

public interface SplashPresenter {

    void generateDeviceToken(Context context);

    void sendTokenToServer(Context context, String registrationId);

    void fetchPrinterModelList();

    void checkForRegistrationTokenGenerationNeeded(String registrationId);

    void getUserPreference();

}
