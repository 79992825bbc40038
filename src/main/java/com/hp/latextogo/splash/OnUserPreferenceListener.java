/*
 * Callback for fetching user preferences from the server: the received preferences, or the Volley
 * error.
 */
package com.hp.latextogo.splash;

import com.android.volley.VolleyError;
import com.hp.models.network.UserPreferences;

public interface OnUserPreferenceListener {

    void onUserPreferenceUpdateReceived(UserPreferences userPreferences);

    void onUserPreferenceUpdateError(VolleyError volleyError);

}
