/*
 * Sits between the splash screen and the interactor. Request methods show the loader and start
 * interactor work with this object as the listener, and most callbacks hide the loader and tell
 * the view what to do next. Most methods return early when a reference they use is null. The
 * printer list result decides navigation: a non-empty model list leads to the dashboard, an empty
 * or missing one leads to activation, and a network error leads to the dashboard.
 */
package com.hp.latextogo.splash;

import android.content.Context;

import com.android.volley.VolleyError;
import com.hp.helper.NetworkHeaderHelper;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.UserPreferencesHelper;
import com.hp.models.network.PrinterModelList;
import com.hp.models.network.UserPreferences;
import com.hp.utilities.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class SplashPresenterImpl implements SplashPresenter, OnRegistrationTokenGeneratedListener,
        OnRegistrationTokenSentListener, OnPrinterModelListFetchedListener, OnUserPreferenceListener {

    private SplashInteractor mSplashInteractor;
    private SplashView mSplashView;

    /**
     * The interactor is created here rather than passed in, so every presenter uses
     * SplashInteractorImpl.
     */
    public SplashPresenterImpl(SplashView splashView) {
        this.mSplashView = splashView;
        this.mSplashInteractor = new SplashInteractorImpl();
    }

    @Override
    public void generateDeviceToken(Context context) {

        if (mSplashView == null || mSplashInteractor == null) {
            return;
        }

        // The loader shown here is hidden in onRegistrationTokenGenerated once Firebase completes.
        mSplashView.showProgress();
        mSplashInteractor.generateDeviceToken(context, this);
    }

    @Override
    public void sendTokenToServer(Context context, String registrationId) {

        if (mSplashView == null || mSplashInteractor == null) {
            return;
        }

        mSplashView.showProgress();
        Map<String, String> headers = NetworkHeaderHelper.getUpdateDeviceTokenHeaders(context);
        Map<String, String> RegistrationParams = getRegistrationParams(registrationId, context);
        // The body holds device_token and device_id, built by getRegistrationParams.
        mSplashInteractor.sendRegistrationTokenToServer(headers, RegistrationParams, this);

    }

    @Override
    public void fetchPrinterModelList() {

        if (mSplashView == null || mSplashInteractor == null) {
            return;
        }

        mSplashView.showProgress();
        mSplashInteractor.fetchPrinterModelList(this);
    }

    @Override
    public void onRegistrationTokenGenerated(String registrationToken) {

        if (mSplashView == null) {
            return;
        }

        mSplashView.hideProgress();
        mSplashView.onRegistrationTokenGenerated(registrationToken);
    }

    @Override
    public void registrationTokenSentToServer() {

        if (mSplashView == null) {
            return;
        }

        mSplashView.hideProgress();
        mSplashView.onRegistrationTokenSentToServer();
    }

    /**
     * Both a Volley error and a server result other than SUCCESS arrive here, and the view then
     * goes on to the printer list fetch.
     */
    @Override
    public void failedToSendRegistrationTokenToServer(VolleyError volleyError) {

        if (mSplashView == null) {
            return;
        }

        mSplashView.hideProgress();
        mSplashView.onRegistrationTokenServerError();
    }

    private Map<String, String> getRegistrationParams(String registrationId, Context context) {

        Map<String, String> RegistrationParams = new HashMap<>();
        RegistrationParams.put("device_token", registrationId);
        String deviceId = DeviceUtils.getUniqueDeviceId(context);
        RegistrationParams.put("device_id", deviceId);
        return RegistrationParams;
    }

    @Override
    public void onPrinterModelListFetched(PrinterModelList printerModelList) {

        if (mSplashView == null) {
            return;
        }

        mSplashView.hideProgress();
        // Going to the dashboard needs a non-null list with at least one model; for example, a
        // response whose models are null or empty goes to activation.
        if (printerModelList != null && printerModelList.getModels() != null && !printerModelList.getModels().isEmpty()) {
            mSplashView.navigateToDashboard();
        } else {

            mSplashView.navigateToActivationScreen();
        }
    }

    @Override
    public void onPrinterModelListError(VolleyError volleyError) {

        if (mSplashView == null) {
            return;
        }

        mSplashView.hideProgress();
        // A failed fetch still goes to the dashboard, whereas an empty list goes to activation.
        mSplashView.navigateToDashboard();
    }

    /**
     * Method to check what process to continue with after the splash screen is shown.
     * @param registrationId - registration id valid for the current app version, or empty
     */
    @Override
    public void checkForRegistrationTokenGenerationNeeded(String registrationId) {

        if (mSplashView == null) {
            return;
        }

        String registrationIdFromPreference = PreferenceHelper.getDeviceRegistrationToken();
        // With no stored token, an account that is already known registers right away when
        // registrationId is empty, while an unknown account only starts the timer.
        if (registrationIdFromPreference.isEmpty() && PreferenceHelper.isAccountIdObtained()) {
            if (registrationId.isEmpty()) {
                mSplashView.registerInBackground();
            }
        } else if (registrationIdFromPreference.isEmpty()) {
            mSplashView.setTimer();
        } else if (registrationId.isEmpty()) {
            // A stored token that the caller rejected, such as one saved under an older app
            // version, is replaced by registering again.
            mSplashView.registerInBackground();
        } else {
            // A stored token that the caller accepted needs no registration, so only the timer
            // starts.
            mSplashView.setTimer();
        }
    }

    /**
     * Method to fetch the user preferences from the server.
     */
    @Override
    public void getUserPreference() {

        if (mSplashInteractor == null) {
            return;
        }

        // No loader is shown for this request, and the interactor skips it entirely when offline.
        mSplashInteractor.getUserPreference(NetworkHeaderHelper.getHeaders(), this);
    }

    @Override
    public void onUserPreferenceUpdateReceived(UserPreferences userPreferences) {

        // Only a non-null result is applied, and on success the view is never touched, so neither
        // the loader nor navigation changes.
        if (userPreferences == null) {
            return;
        }

        // The language, metric-unit and notification settings are each applied from the received
        // preferences.
        UserPreferencesHelper helper = new UserPreferencesHelper(userPreferences);
        helper.setLanguagePreference();
        helper.setMetricPreference();
        helper.setNotificationPreference();
    }

    @Override
    public void onUserPreferenceUpdateError(VolleyError volleyError) {

        if (mSplashView == null) {
            return;
        }

        mSplashView.hideProgress();
    }

}
