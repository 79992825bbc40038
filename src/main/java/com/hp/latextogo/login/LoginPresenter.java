package com.hp.latextogo.login;

import android.content.Context;

import java.util.Map;

/**
 * Contract between the login screen and its presenter: the credential check, then the device-token
 * and data fetches.
 */
public interface LoginPresenter {
    /**
     * Validates user credentials
     *
     * @param emailId  email id of the user
     * @param password password of the user
     * @param header   headers of the initiated request
     */
    void validateCredentials(String emailId, String password, Map<String, String> header);

    /**
     * Initiate the device token generation
     *
     * @param context use for retrieving version name
     */
    void generateDeviceToken(Context context);

    /**
     * Sends device token to server
     *
     * @param registrationId device token generated
     */
    void storeRegistrationId(String registrationId);

    /**
     * Fetches printer model list
     */
    void fetchPrinterModelList();

    /**
     * Sends the registration id/token generated to the server
     *
     * @param context version name retrieved from package info class
     * @param token   registration id/token retrieved from the getter/setter
     */
    void sendTokenToServer(Context context, String token);

    /**
     * Fetches the user preference standard information from server
     */
    void getUserPreference();

    void processErrorCode(String errorCode, String email);
}
