/*
 * Callback that receives the device registration token, which is empty when generation failed.
 */
package com.hp.latextogo.splash;

public interface OnRegistrationTokenGeneratedListener {

    void onRegistrationTokenGenerated(String registrationToken);

}
