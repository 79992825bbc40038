/*
 * Reports whether sending the registration token to the server succeeded or failed.
 */
package com.hp.latextogo.splash;

import com.android.volley.VolleyError;

public interface OnRegistrationTokenSentListener {

    void registrationTokenSentToServer();

    void failedToSendRegistrationTokenToServer(VolleyError volleyError);

}
