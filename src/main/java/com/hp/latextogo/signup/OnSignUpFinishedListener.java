package com.hp.latextogo.signup;

import com.android.volley.VolleyError;

public interface OnSignUpFinishedListener {
    /**
     * Triggered when sign up finishes successful
     */
    void onSuccess();

    /**
     * Receives any Volley failure of the sign up call, including timeouts and HTTP errors.
     */
    void onSignUpVolleyError(VolleyError volleyError);
}
