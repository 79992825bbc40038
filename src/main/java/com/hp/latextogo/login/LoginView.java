package com.hp.latextogo.login;

import android.text.SpannableString;

/**
 * View for the login screen, driven by LoginPresenterImpl. The errorCode passed with each warning
 * is one of that presenter's code constants, so the view can tell cases apart. For example,
 * ACTIVATE_ACCOUNT_BEFORE_PROCEEDING comes with a message holding a clickable resend link.
 */
public interface LoginView {

  /**
   * Show the progress layout
   */
  void showProgress();

  /**
   * Hide the progress layout
   */
  void hideProgress();

  /**
   * Called when login service represent success
   */
  void onLoginSuccess();

  /**
   * Called when a registration token has been generated
   */
  void registrationTokenGenerated(String token);

  /**
   * Called when login service is successfully sent token to server
   */
  void registrationTokenSent();

  /**
   * Show email textual warning
   */
  void displayEmailWarning(SpannableString errorMsg, String errorCode);

  /**
   * Show password textual warning
   */
  void displayPasswordWarning(SpannableString errorMsg, String errorCode);

  /**
   * Clear old warning if exists
   */
  void clearPasswordWarning();

  /**
   * Clear old warning if exists
   */
  void clearEmailWarning();

  /**
   * When Email and Password field both are valid then this will get called
   */
  void validationSuccess();

  /**
   * Navigate to the activation screen
   */
  void navigateToActivationScreen();

  /**
   * Show retry Timeout dialog
   */
  void displayTimeoutDialog();

  /**
   * Navigate to the dashboard
   */
  void navigateToDashboard();

  /**
   * Show the unauthorized dialog
   */
  void showUnauthorizedDialog();

  /**
   * Show Maintenance Dialog Window to User
   */
  void showServerMaintenanceDialog();

  /**
   * Show Server Error Dialog Window to User
   */
  void showServerErrorDialog();

  /**
   * Show Firewall Dialog Window to User
   */
  void showFirewallDialog();


}
