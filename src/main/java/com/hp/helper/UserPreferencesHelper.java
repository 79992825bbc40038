/*
 * Copies settings received from the server into the local preference store through
 * PreferenceHelper. A constructor holds the UserPreferences object, and each setter handles one
 * setting; empty or null server values leave the stored setting unchanged. Applying the language
 * also switches the app language at once through ApplicationController.
 */
package com.hp.helper;

import android.text.TextUtils;

import com.hp.latextogo.ApplicationController;
import com.hp.models.network.UserPreferences;
import com.hp.utilities.LocaleUtility;

/**
 * This class will handle {@link UserPreferences} data from server to
 * reset {@link com.hp.helper.PreferenceHelper}
 */
public class UserPreferencesHelper
{
    /**
     * Server code for the unit system: "0" makes setMetricPreference pass true to
     * setUnitPreference, and any other non-empty value passes false.
     */
    private static final String IMPERIAL = "0";
    /**
     * Server code for notifications: "0" enables them, and any other non-empty value disables
     * them.
     */
    private static final String NOTIFICATION_ON = "0";
    UserPreferences mUserPreferences;

    /**
     * No null check here; a null argument fails later, when a setter calls a getter on it.
     */
    public UserPreferencesHelper(UserPreferences userPreferences)
    {
        this.mUserPreferences = userPreferences;
    }

    public void setNotificationPreference()
    {
        if(!TextUtils.isEmpty(mUserPreferences.getNotification()))
        {
            if (mUserPreferences.getNotification().equals(NOTIFICATION_ON))
            {
                PreferenceHelper.setNotificationPreference(true);
            } else
            {
                PreferenceHelper.setNotificationPreference(false);
            }
        }
    }

    public void setMetricPreference()
    {
        if(!TextUtils.isEmpty(mUserPreferences.getMetric()))
        {
            if (mUserPreferences.getMetric().equals(IMPERIAL))
            {
                PreferenceHelper.setUnitPreference(true);
            } else
            {
                PreferenceHelper.setUnitPreference(false);
            }

            // Set for every non-empty metric value, even one that matches what is already stored.
            PreferenceHelper.setUnitSystemChanged(true);
        }
    }

    public void setLanguagePreference()
    {
        // The language is applied only when the flag is exactly "1". It is stored first and then
        // read back from PreferenceHelper, so changeLanguage receives the converted code.
        if(!TextUtils.isEmpty(mUserPreferences.getUserPreferenceFlag())
                && mUserPreferences.getUserPreferenceFlag().equals("1"))
        {
            if(!TextUtils.isEmpty(mUserPreferences.getLanguage()))
            {
                PreferenceHelper.setLanguage(LocaleUtility.getLanguageCodePreference(mUserPreferences.getLanguage()));
                ApplicationController.getInstance().changeLanguage(PreferenceHelper.getLanguage(), true );
            }
        }

    }
}
