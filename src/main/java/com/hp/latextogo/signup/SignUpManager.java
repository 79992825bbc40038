package com.hp.latextogo.signup;

import com.android.volley.DefaultRetryPolicy;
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
 * Sends the sign up POST and reports a SUCCESS result, or an error for any other result or Volley
 * failure, to the listener.
 */
public class SignUpManager extends BaseManager
{
    /**
     * Static sign up manager instance
     */
    private static SignUpManager sSignUpManager;

    /**
     * Server status for sign up
     */
    private ServerStatus mStatus;

    /**
     * Sign up request tag
     */
    private final static Object SIGNUP_TAG = "sign_up";

    /**
     * Class name
     */
    private static final String TAG = "SignUpManager";

    /**
     * maximum time allowed for sign up call. 5 minutes
     */
    public static final int INITIAL_TIMEOUT_MS = 300000;

    /**
     * Private constructor
     */
    private SignUpManager()
    {
    }

    /**
     * Returns Sign up manager instance
     *
     * @return SignUpManager
     */
    public static SignUpManager getInstance()
    {
        if(sSignUpManager == null)
        {
            sSignUpManager = new SignUpManager();
        }
        return sSignUpManager;
    }

    /**
     * Initiates the request for sign up call.We wait for 5 minutes for Sign up call. Then it will
     * fail due to timeout
     * @param url URL on which sign up call is to be made
     * @param accountInfoMap post data for making sign up call
     * @param onSignUpFinishedListener Listener to trigger callbacks
     */
    public void sendSignUpRequest(String url, Map<String, String> accountInfoMap,
            OnSignUpFinishedListener onSignUpFinishedListener) {
        GsonRequest gsonRequest = new GsonRequest<>(url, ServerStatus.class,
                com.android.volley.Request.Method.POST, accountInfoMap,
                getSuccessListener(onSignUpFinishedListener),
                getErrorListener(onSignUpFinishedListener));
        // 300000 ms is five minutes per attempt; with the default retry count and backoff
        // multiplier a retry gets a longer timeout, so the total wait can exceed five minutes.
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(INITIAL_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets pending sign up requests be cancelled together through the Volley request
        // queue.
        gsonRequest.setTag(SIGNUP_TAG);
        VolleyHelper.getRequestQueue().add(gsonRequest);
    }

    /**
     * Gets the success callback for sign up request
     * @param onSignUpFinishedListener Listener to trigger callbacks
     */
    public Response.Listener<ServerStatus> getSuccessListener(
            final OnSignUpFinishedListener onSignUpFinishedListener) {
        return new com.android.volley.Response.Listener<ServerStatus>() {
            @Override
            public void onResponse(ServerStatus response) {
                // The response is kept in mStatus until cleanUp clears it.
                mStatus = response;
                Logger.log(TAG, "Response is " + new Gson().toJson((response)), "DEBUG");
                // A result of "SUCCESS", in any letter case, is reported as success; a null
                // response, a null result or any other result is reported as an error.
                if (mStatus != null && mStatus.getResult() != null && mStatus.getResult()
                        .equalsIgnoreCase("SUCCESS")) {
                    if (onSignUpFinishedListener != null) {
                        onSignUpFinishedListener.onSuccess();
                    }
                } else if (onSignUpFinishedListener != null) {
                    onSignUpFinishedListener.onSignUpVolleyError(
                            new VolleyError("Sign up was not successful"));
                }
            }
        };
    }

    /**
     * Gets the error callback for sign up request
     * @param onSignUpFinishedListener Listener to trigger callbacks
     */
    public Response.ErrorListener getErrorListener(
            final OnSignUpFinishedListener onSignUpFinishedListener) {
        return new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (onSignUpFinishedListener != null) {
                    onSignUpFinishedListener.onSignUpVolleyError(error);
                }
            }
        };
    }

    @Override public void cleanUp() {
        super.cleanUp();
        // Dropping the static instance makes the next getInstance call create a fresh manager.
        sSignUpManager = null;
        mStatus = null;
    }

}
