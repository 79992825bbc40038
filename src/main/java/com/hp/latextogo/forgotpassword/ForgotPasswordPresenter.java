package com.hp.latextogo.forgotpassword;

/**
 * Entry point the forgot-password screen calls with the raw email input.
 */
public interface ForgotPasswordPresenter {

    /**
     * Validates the email id entered by the user
     *
     * @param emailId of the registered user
     */
    void validateEmail(String emailId);
}
