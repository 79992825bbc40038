/*
 * Screen-side callbacks that the presenter drives: starting registration or the timer, showing or
 * hiding the progress loader, and navigating onward after network results.
 */
package com.hp.latextogo.splash;

public interface SplashView {

    void registerInBackground();

    void setTimer();

    void onRegistrationTokenGenerated(String registrationId);

    void showProgress();

    void hideProgress();

    void onRegistrationTokenSentToServer();

    void navigateToDashboard();

    void navigateToActivationScreen();

    void onRegistrationTokenServerError();

}
