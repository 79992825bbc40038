package com.hp.latextogo.forgotpassword;

import com.android.volley.VolleyError;

/**
 * Called by ForgotPasswordManager. A response whose result is not "SUCCESS" triggers neither
 * method.
 */
public interface OnForgotPasswordRequestFinishedListener {
    /**
     * Executes when forgot password request throws an error
     * @param error the error returned by the request
     */
    void onForgotPasswordVolleyError(VolleyError error);

    /**
     * Executes on success of forgot password request
     */
    void onSuccess();
}
