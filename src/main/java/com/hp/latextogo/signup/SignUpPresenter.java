package com.hp.latextogo.signup;

/**
 * Sign up form logic; error codes passed to processErrorCode are the constants defined in
 * SignUpPresenterImpl, with 0 meaning no error.
 */
public interface SignUpPresenter
{
    /**
     * Validate all form fields based on certain conditions. Like company name field should not be
     * empty, email should have a valid pattern etc.
     *
     * @param companyName Company name entered by user
     * @param email       Email of the user
     * @param password    Password entered by user
     * @param rePassword Re enterd password by user
     */
    void validateTextFields(String companyName, String email, String password, String rePassword);


    /**
     * Process the error code and take required action to communicate the error to the UI
     *
     * @param errorCode Error code
     */
    void processErrorCode(int errorCode);
}
