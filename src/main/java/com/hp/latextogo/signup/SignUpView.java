package com.hp.latextogo.signup;

/**
 * Sign up screen contract; field error setters receive both the localized message and the
 * presenter error code that produced it.
 */
public interface SignUpView
{
    /**
     * Shows progress
     */
    void showProgress();

    /**
     * Hides progress
     */
    void hideProgress();

    /**
     * Triggered when sign up is successful
     */
    void onSuccess();

    /**
     * Display timeout dialog
     */
    void displayTimeoutDialog();

    /**
     * Show server error dialog
     */
    void showServerErrorDialog();

    /**
     * Show Firewall dialog
     */
    void showFirewallDialog();

    /**
     * Triggered when sign up fields pass validation
     */
    void onValidationSuccess();

    /**
     * Set error for password field.
     * @param error Error string to be shown
     * @param errorCode Error code. Refer sign up presenter for error codes
     */
    void setPasswordError(String error, int errorCode);

    /**
     * Set error for company name field.
     * @param error Error string to be shown
     * @param errorCode Error code. Refer sign up presenter for error codes
     */
    void setCompanyNameError(String error, int errorCode);

    /**
     * Set error for email field.
     * @param error Error string to be shown
     * @param errorCode Error code. Refer sign up presenter for error codes
     */
    void setEmailError(String error, int errorCode);

    /**
     * Displays request cannot be processed dialog
     */
    void showRequestCannotBeProcessedDialog();

    /**
     * Show server maintenance dialog
     */
    void showServerMaintenanceDialog();

    /**
     * Set error for re entered password field
     * @param error Error string to be shown
     * @param errorCode Error code. Refer sign up presenter for error codes
     */
    void setResetPasswordError(String error, int errorCode);

    /**
     * Removes every field error; the presenter calls it before setting a new one, and on its own
     * for error code 0.
     */
    void clearAllError();
}
