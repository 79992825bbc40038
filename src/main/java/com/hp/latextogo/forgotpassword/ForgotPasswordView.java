package com.hp.latextogo.forgotpassword;

/**
 * Screen contract driven by ForgotPasswordPresenterImpl, which passes validateMessage types 1 to
 * 4.
 */
public interface ForgotPasswordView {
    /**
     * Shows the progress
     */
    void showProgress();

    /**
     * Hides the progress
     */
    void hideProgress();

    /**
     * shows the error messages for respective types/
     * @param type indicating the field for which the error displayed
     */
    void validateMessage(int type);

    /**
     * On email id validation successful
     */
    void onValidationSuccessful();

    /**
     * Display time out error dialog
     */
    void displayTimeoutDialog();

    /**
     * Shows firewall dialog
     */
    void showFirewallDialog();

    /**
     * Shows server error dialog
     */
    void showServerErrorDialog();

    /**
     * Shows server maintenance error dialog
     */
    void showServerMaintenanceDialog();

    /**
     * Redirects the flow to the reset password page
     */
    void navigateToInstructionScreen();
}
