/*
 * Reports whether a refresh is needed by comparing the locale given at construction with the saved
 * language or, when none is saved, with the device default.
 */
package com.hp.helper;

import com.hp.utilities.LoggerGeneral;

import java.util.Locale;

/**
 * Helper class that refreshes locale
 */

public class LocaleHelper {

    private String mCurrentLocale;
    private static final String TAG = LocaleHelper.class.getSimpleName();

    public LocaleHelper(String currentLocale){
        mCurrentLocale = currentLocale;
    }

    public boolean isRefreshNecessary(){
        LoggerGeneral.showLogger(TAG,"Locale is " + Locale.getDefault().toString() + " Previous locale is " + mCurrentLocale,"DEBUG");

        // Comparisons ignore case, so a saved "en_us" matches a current "en_US" and needs no
        // refresh.
        return !PreferenceHelper.getLanguage().isEmpty()
                && !mCurrentLocale.equalsIgnoreCase(PreferenceHelper.getLanguage())
                || (PreferenceHelper.getLanguage().isEmpty()
                && !mCurrentLocale.equalsIgnoreCase(Locale.getDefault().toString()));

    }

}
