/*
 * Turns login-flow requests into calls on manager singletons and an asynchronous Firebase token
 * lookup. URLs are built through UrlProvider, several of them with the account id stored in
 * PreferenceHelper. That id is the token LoginManager saves after a SUCCESS login, so the
 * printer-list, device-token and preference calls rely on a completed login. Every method returns
 * without any callback when its listener is null.
 */
package com.hp.latextogo.login;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.UrlProvider;
import com.hp.latextogo.ApplicationController;
import com.hp.latextogo.splash.OnPrinterModelListFetchedListener;
import com.hp.latextogo.splash.OnRegistrationTokenGeneratedListener;
import com.hp.latextogo.splash.OnRegistrationTokenSentListener;
import com.hp.latextogo.splash.OnUserPreferenceListener;
import com.hp.latextogo.splash.PrinterModelListManager;
import com.hp.latextogo.splash.UpdateDeviceTokenManager;
import com.hp.latextogo.splash.UpdateUserPreferenceManager;
import com.hp.utilities.Constants;

import java.util.HashMap;
import java.util.Map;

public class LoginInteractorImpl implements LoginInteractor {

    @Override
    public void login(String email, String password, Map<String, String> requestHeaders, OnLoginFinishedListener listener) {
        if (listener == null) {
            return;
        }
        // A null or empty email also ends the call silently, and no callback reaches the listener.
        if (email == null || email.isEmpty()) {
            return;
        }
        LoginManager manager = LoginManager.getInstance();
        manager.initiateLogin(UrlProvider.getUrl(Constants.RequestType.SIGN_IN_URL), getUserCredentialMap(email, password), requestHeaders, listener);
    }

    @Override
    public void generateDeviceToken(Context context, OnRegistrationTokenGeneratedListener listener) {
        if (listener == null) {
            return;
        }
        // The listener is called once the Firebase task completes. It receives an empty string
        // when the task failed or produced no result, so callers should treat "" as no token.
        FirebaseInstanceId.getInstance().getInstanceId()
            .addOnCompleteListener(task -> listener.onRegistrationTokenGenerated(
                task.isSuccessful() && null != task.getResult() ? task.getResult().getToken() : ""));
    }

    @Override
    public void fetchPrinterModelList(OnPrinterModelListFetchedListener listener) {
        if (listener == null) {
            return;
        }
        PrinterModelListManager manager = PrinterModelListManager.getInstance();
        manager.fetchPrinterModelList(UrlProvider.getUrl(Constants.RequestType.PRINTER_MODEL_LIST_URL, PreferenceHelper.getAccountId()), listener);
    }

    @Override
    public void sendRegistrationTokenToServer(Map<String, String> header, Map<String, String> deviceTokenParam, OnRegistrationTokenSentListener listener) {
        if (listener == null) {
            return;
        }
        UpdateDeviceTokenManager manager = UpdateDeviceTokenManager.getUpdateDeviceTokenManagerInstance();
        manager.sendRegistrationTokenToServer(UrlProvider.getUrl(Constants.RequestType.UPDATE_DEVICE_TOKEN, PreferenceHelper.getAccountId()), header, deviceTokenParam, listener);
    }

    @Override
    public void resendActivationMail(String emailId, OnResendActivationListener listener) {
        if (listener == null) {
            return;
        }
        LoginManager manager = LoginManager.getInstance();
        manager.resendActivationMail(emailId, listener);
    }

    @Override
    public void getUserPreference(Map<String, String> header, OnUserPreferenceListener listener) {
        if (listener == null) {
            return;
        }
        // Without a connection no request is made and the listener is never called, so the caller
        // gets no signal either way.
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            UpdateUserPreferenceManager manager = UpdateUserPreferenceManager.getsUpdateUserPreferenceManagerInstance();
            manager.getUserPreferenceUpdates(UrlProvider.getUrl(Constants.RequestType.GET_USER_PREFERENCES, PreferenceHelper.getAccountId()), header, listener);
        }
    }

    /**
     * Create user credential map
     *
     * @param email    email id entered by the user
     * @param password password entered by the user in the UI
     * @return the user credential map for initiating web service call
     */
    private Map<String, String> getUserCredentialMap(String email, String password) {
        Map<String, String> userCredentialMap = new HashMap<>();
        // LoginManager.initiateLogin reads the "email" key back to give the address to its error
        // listener, so renaming this key would drop the email from login error callbacks.
        userCredentialMap.put("email", email);
        userCredentialMap.put("password", password);
        return userCredentialMap;
    }
}
