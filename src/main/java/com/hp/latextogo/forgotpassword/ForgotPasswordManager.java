package com.hp.latextogo.forgotpassword;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hp.helper.BaseManager;
import com.hp.io.GsonRequest;
import com.hp.io.VolleyHelper;
import com.hp.models.network.ServerStatus;
import com.hp.utilities.Logger;

import java.util.Map;

/**
 * Process-wide singleton that puts the forgot-password POST on the shared Volley queue and keeps
 * the last response it received.
 */
public class ForgotPasswordManager extends BaseManager {
    /**
     * Class name for logging purpose
     */
    public static final String TAG = "ForgotPasswordManager";
    /**
     * Request tag for forgot password
     */
    public static final String FORGOT_PASSWORD_TAG = "forgot_password";

    private static ForgotPasswordManager sForgotPasswordMangaer;
    private ServerStatus mServerStatus;

    /**
     * Private constructor to avoid instantiation from outside the class
     */
    private ForgotPasswordManager() {
    }

    /**
     * Singleton method to retrieve ForgotPasswordManager instance
     *
     * @return : ForgotPasswordManager
     */
    public static ForgotPasswordManager getInstance() {
        // Created on first use. cleanUp clears it, so the next call builds a fresh instance.
        if (sForgotPasswordMangaer == null) {
            sForgotPasswordMangaer = new ForgotPasswordManager();
        }
        return sForgotPasswordMangaer;
    }

    /**
     * Sends forgot password request to server
     *
     * @param url      to which the request has to be sent(of forgot password api)
     * @param params   of the request
     * @param listener Callback handlers
     */
    public void sendForgotPasswordRequest(String url, Map<String, String> params, final OnForgotPasswordRequestFinishedListener listener) {
        GsonRequest<ServerStatus> gsonRequest = new GsonRequest<>(url, ServerStatus.class, Request.Method.POST, params, getSuccessListener(listener), getErrorListener(listener));
        // The tag lets pending forgot-password requests be cancelled together.
        gsonRequest.setTag(FORGOT_PASSWORD_TAG);
        VolleyHelper.getRequestQueue().add(gsonRequest);
    }

    /**
     * returns the success listener for sending forgot password req
     *
     * @param listener for callback handling
     * @return : success listener
     */
    public Response.Listener<ServerStatus> getSuccessListener(final OnForgotPasswordRequestFinishedListener listener) {
        return new Response.Listener<ServerStatus>() {
            @Override
            public void onResponse(ServerStatus response) {
                // Stored before the result check, so getServerStatus also returns failed or null
                // responses.
                mServerStatus = response;
                // Only a result of "SUCCESS", in any case, reaches onSuccess. Any other result
                // is reported through the error callback.
                if (response != null && response.getResult() != null && response.getResult().equalsIgnoreCase("SUCCESS")) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else if (listener != null) {
                    listener.onForgotPasswordVolleyError(new VolleyError("Forgot password result: " + (response != null ? response.getResult() : null)));
                }
                Logger.log(TAG, "Forgot password response is " + new Gson().toJson(response), "DEBUG");
            }
        };
    }

    /**
     * returns the error listener for sending forgot password req
     *
     * @param listener for callback handling
     * @return : error listener
     */
    public Response.ErrorListener getErrorListener(final OnForgotPasswordRequestFinishedListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onForgotPasswordVolleyError(error);
                }
            }
        };
    }

    /**
     * Returns reference to instance of SeverStatus
     *
     * @return mServerStatus
     */
    public ServerStatus getServerStatus() {
        // Null until the first response arrives, and null again after cleanUp.
        return mServerStatus;
    }

    @Override
    public void cleanUp() {
        // Clears the static reference so the next getInstance builds a new manager.
        super.cleanUp();
        mServerStatus = null;
        sForgotPasswordMangaer = null;
    }
}
