package com.hp.latextogo.splash;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hp.io.GsonRequest;
import com.hp.io.VolleyHelper;
import com.hp.models.network.ServerStatus;
import com.hp.utilities.Logger;

import java.util.Map;

/**
 * Process-wide singleton that PUTs the device token to the server.
 */
public class UpdateDeviceTokenManager {

    private static final String TAG = "UpdateDeviceTokenManager";
    private static UpdateDeviceTokenManager sTokenManager;

    private UpdateDeviceTokenManager() {
        //do nothing
    }

    /**
     * a method to instantiate and access the instance
     *
     * @return UpdateDeviceTokenManager object
     */
    public static UpdateDeviceTokenManager getUpdateDeviceTokenManagerInstance() {

        // Lazily created; the private constructor makes this the only instance.
        if (sTokenManager == null) {
            sTokenManager = new UpdateDeviceTokenManager();
        }
        return sTokenManager;
    }

    /**
     * Method to send device registration token to server
     *
     * @param updateTokenUrl      - token url to update to Server
     * @param headers             - header params to be passed in request
     * @param params              - params to be passed in body
     * @param onSentListener - call back listener
     */
    public void sendRegistrationTokenToServer(final String updateTokenUrl, final Map<String, String> headers,
                                              final Map<String, String> params, final OnRegistrationTokenSentListener onSentListener) {

        // PUT with the given headers and body params, parsed into ServerStatus.
        GsonRequest<ServerStatus> request = new GsonRequest<ServerStatus>(updateTokenUrl,
                ServerStatus.class, headers, getSuccessListener(onSentListener),
                getErrorListener(onSentListener), Request.Method.PUT, params);
        // Tag lets these requests be identified in the shared Volley queue.
        request.setTag(TAG);

        VolleyHelper.getRequestQueue().add(request);
    }

    /**
     * returns success listener for the network response
     *
     * @param onSentListener - call back listener
     * @return successListener
     */
    public Response.Listener<ServerStatus> getSuccessListener(final OnRegistrationTokenSentListener onSentListener) {

        return new Response.Listener<ServerStatus>() {
            @Override
            public void onResponse(ServerStatus response) {

                Logger.log(TAG, "Response is " + new Gson().toJson(response), "DEBUG");
                // Only a non-null result equal to SUCCESS, ignoring case, reaches the success
                // callback; any other response is reported through the error callback.
                if (response != null && (response.getResult() != null) && (response.getResult().equalsIgnoreCase("SUCCESS"))) {
                    //success listener call back
                    if (onSentListener != null) {
                        onSentListener.registrationTokenSentToServer();
                    }
                } else if (onSentListener != null) {
                    onSentListener.failedToSendRegistrationTokenToServer(new VolleyError("Device token result: " + (response != null ? response.getResult() : null)));
                }
            }
        };
    }

    /**
     * returns error listener for the network response
     *
     * @param onSentListener - call back listener
     * @return errorListener
     */
    public Response.ErrorListener getErrorListener(final OnRegistrationTokenSentListener onSentListener) {

        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //error callback response handling
                if (onSentListener != null) {
                    // Network or parse failures report the Volley error to the listener when one
                    // is given.
                    onSentListener.failedToSendRegistrationTokenToServer(error);
                }
            }
        };
    }

}
