/*
 * Fetches user preferences with a GET request through the shared Volley queue and reports the
 * outcome to an OnUserPreferenceListener. A single lazily created instance builds a GsonRequest
 * that parses the body into UserPreferences. Each call makes its own success and error callbacks,
 * so each request reports to the listener it was given. Network or parse failures go to the error
 * callback.
 */
package com.hp.latextogo.splash;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hp.helper.BaseManager;
import com.hp.io.GsonRequest;
import com.hp.io.VolleyHelper;
import com.hp.models.network.UserPreferences;
import com.hp.utilities.Logger;

import java.util.Map;

public class UpdateUserPreferenceManager extends BaseManager {

    private static final String TAG = UpdateUserPreferenceManager.class.getSimpleName();

    private static UpdateUserPreferenceManager sUpdateUserPreferenceManager;

    private UpdateUserPreferenceManager() {
        // Private Constructor

    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static UpdateUserPreferenceManager getsUpdateUserPreferenceManagerInstance() {
        if (sUpdateUserPreferenceManager == null) {
            sUpdateUserPreferenceManager = new UpdateUserPreferenceManager();
        }
        return sUpdateUserPreferenceManager;
    }

    public void getUserPreferenceUpdates(String url, Map<String, String> headers,
                                         OnUserPreferenceListener listener) {

        GsonRequest<UserPreferences> requestForUC = new GsonRequest<>(url, UserPreferences.class,
                headers, getSuccessListener(listener), getErrorListener(listener),
                Request.Method.GET);
        // The class-name tag lets Volley cancel all of these requests together through the queue's
        // cancelAll(tag).
        requestForUC.setTag(TAG);
        VolleyHelper.getRequestQueue().add(requestForUC);
    }

    private Response.Listener<UserPreferences> getSuccessListener(
            final OnUserPreferenceListener listener) {
        return new Response.Listener<UserPreferences>() {

            @Override
            public void onResponse(UserPreferences response) {
                Logger.log(TAG, "Response is " + new Gson().toJson(response), "DEBUG");
                // Only a result reading SUCCESS, in any letter case such as "success", reaches the
                // listener. A null result or any other value, such as "FAILED", is logged and then
                // dropped, so neither callback fires.
                if (response != null && response.getResult() != null && response.getResult()
                        .equalsIgnoreCase("SUCCESS")) {
                    if (listener != null) {
                        listener.onUserPreferenceUpdateReceived(response);
                    }
                }

            }
        };
    }

    private Response.ErrorListener getErrorListener(
            final OnUserPreferenceListener listener) {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With a null listener both callbacks do nothing.
                if (listener != null) {
                    listener.onUserPreferenceUpdateError(error);

                }
            }
        };

    }
}
