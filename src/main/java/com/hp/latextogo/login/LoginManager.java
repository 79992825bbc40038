package com.hp.latextogo.login;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hp.helper.BaseManager;
import com.hp.helper.NetworkHeaderHelper;
import com.hp.helper.PreferenceHelper;
import com.hp.io.GsonRequest;
import com.hp.io.VolleyHelper;
import com.hp.models.network.Login;
import com.hp.models.network.ServerStatus;

import java.util.Map;

/**
 * Singleton that queues login and resend-activation requests under LOGIN_TAG and saves session
 * data after a successful login.
 */
public class LoginManager extends BaseManager {
    public static final String LOGIN_TAG = "login";
    private static LoginManager sLoginManager;

    /**
     * Private constructor to avoid instantiation from outside the class
     */
    private LoginManager() {
    }

    /**
     * Singleton method to retrieve LoginManager instance
     *
     * @return : LoginManager
     */
    public static LoginManager getInstance() {
        if (sLoginManager == null) {
            sLoginManager = new LoginManager();
        }
        return sLoginManager;
    }

    @Override
    public void cleanUp() {
        // The reference is dropped before the base cleanup. The next getInstance builds a fresh
        // manager.
        sLoginManager = null;
        super.cleanUp();
    }

    /**
     * Initialize the Login web service call
     *
     * @param url             to which the request has to be sent
     * @param params          of the request
     * @param requestHeaders headers of the request
     * @param listener        for callback handling
     */
    public void initiateLogin(String url, Map<String, String> params, Map<String, String> requestHeaders, OnLoginFinishedListener listener) {
        // The email is read from params so the error callback can report which address failed.
        // params must not be null here.
        GsonRequest<Login> gsonRequest = new GsonRequest<>(url, Login.class, requestHeaders, getSuccessListener(listener), getErrorListener(listener, params.get("email")), Request.Method.POST, params);
        // Resend requests use the same tag, so cancelling LOGIN_TAG drops both kinds.
        gsonRequest.setTag(LOGIN_TAG);
        VolleyHelper.getRequestQueue().add(gsonRequest);
    }

    /**
     * returns the success listener for login request
     *
     * @param listener the callback handlers
     * @return : Response listener
     */
    public Response.Listener<Login> getSuccessListener(final OnLoginFinishedListener listener) {
        return new Response.Listener<Login>() {
            @Override
            public void onResponse(Login response) {
                // Only a "SUCCESS" result, in any case, stores anything or calls onSuccess. Any
                // other result is reported through the error callback.
                if (response != null && response.getResult() != null && response.getResult().equalsIgnoreCase("SUCCESS")) {
                    // The token is saved as the account id. Later printer-model, device-token and
                    // preference URLs are built from it.
                    PreferenceHelper.setAccountId(response.getToken());
                    PreferenceHelper.setServiceId(response.getServiceId());
                    PreferenceHelper.putLastUpdate(response.getUpdateTime());
                    PreferenceHelper.setAccountIdObtained(true);
                    PreferenceHelper.setCompanyName(response.getCompanyName());
                    // A missing or empty authorization token leaves the previously stored one in
                    // place.
                    if(response.getAuthorizationToken() != null && !response.getAuthorizationToken().isEmpty()){
                        PreferenceHelper.setAuthorizationToken(response.getAuthorizationToken());
                    }
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else if (listener != null) {
                    listener.onLoginVolleyError(new VolleyError("Login result: " + (response != null ? response.getResult() : null)), null);
                }
            }
        };
    }

    /**
     * returns the error listener for login request
     *
     * @param listener the callback handlers
     * @return : Error listener
     */
    public Response.ErrorListener getErrorListener(final OnLoginFinishedListener listener, final String emailId) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onLoginVolleyError(error, emailId);
                }
            }
        };
    }

    /**
     * Resend activation mail
     *
     * @param emailId  email id which needs to be sent the activation link
     * @param listener callback handlers
     */
    public void resendActivationMail(String emailId, OnResendActivationListener listener) {
        // Sent as a GET with no body, using the shared default headers.
        GsonRequest<ServerStatus> gsonRequest = new GsonRequest<>(emailId, ServerStatus.class, NetworkHeaderHelper.getHeaders(), getResendActivationSuccessListener(listener), getResendActivationErrorListener(listener), Request.Method.GET, null);
        gsonRequest.setTag(LOGIN_TAG);
        VolleyHelper.getRequestQueue().add(gsonRequest);
    }

    private Response.ErrorListener getResendActivationErrorListener(final OnResendActivationListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The listener is used without a null check. LoginInteractorImpl only calls this
                // with a non-null listener.
                listener.onResendFailure(error);
            }
        };
    }

    private Response.Listener<ServerStatus> getResendActivationSuccessListener(final OnResendActivationListener listener) {
        return new Response.Listener<ServerStatus>() {
            @Override
            public void onResponse(ServerStatus serverStatus) {
                // Any response counts as success; its content is not checked.
                listener.onResendSuccess();
            }
        };
    }
}
