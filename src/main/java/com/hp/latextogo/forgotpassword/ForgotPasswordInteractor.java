package com.hp.latextogo.forgotpassword;

/**
 * Sends the forgot-password request. The presenter goes through this rather than calling the
 * manager directly.
 */
public interface ForgotPasswordInteractor {

    /**
     * Sends forgot password request to server
     *
     * @param emailId  of the user
     * @param listener request callback handler
     */
    void sendForgotPasswordRequest(String emailId, OnForgotPasswordRequestFinishedListener listener);
}
