package com.hp.latextogo.login;

import android.content.Context;

import com.hp.latextogo.splash.OnPrinterModelListFetchedListener;
import com.hp.latextogo.splash.OnRegistrationTokenGeneratedListener;
import com.hp.latextogo.splash.OnRegistrationTokenSentListener;
import com.hp.latextogo.splash.OnUserPreferenceListener;

import java.util.Map;

/**
 * Operations of the login flow. Results arrive only through the listeners passed in.
 */
public interface LoginInteractor {

    /**
     * To initiate network request to login
     *
     * @param email           email id of the user
     * @param password        password of the user
     * @param requestHeaders headers of the request
     * @param listener        callback handlers
     */
    void login(String email, String password, Map<String, String> requestHeaders, OnLoginFinishedListener listener);

    /**
     * Generate device token for each app install by using Firebase SDK
     *
     * @param listener call back handler
     */
    void generateDeviceToken(Context context, OnRegistrationTokenGeneratedListener listener);

    /**
     * Fetches printer model list from web service
     *
     * @param listener callback handlers
     */
    void fetchPrinterModelList(OnPrinterModelListFetchedListener listener);

    /**
     * Sends a HTTP request to server with the device token
     *
     * @param header           headers of the request
     * @param deviceTokenParam device token param to be sent in request
     * @param listener         callback handlers
     */
    void sendRegistrationTokenToServer(Map<String, String> header, Map<String, String> deviceTokenParam, OnRegistrationTokenSentListener listener);

    /**
     * send request to resend the activation mail for the email id entered
     *
     * @param emailId  email id which needs to be sent the activation link
     * @param listener callback handlers
     */
    void resendActivationMail(String emailId, OnResendActivationListener listener);

    /**
     * Fetches the user preference standard information from server
     *
     * @param header   headers of the request
     * @param listener callback handler
     */
    void getUserPreference(Map<String, String> header, OnUserPreferenceListener listener);
}
