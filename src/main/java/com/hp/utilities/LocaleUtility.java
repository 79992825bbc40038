/*
 * Maps language settings to server language codes, area unit labels, language spinner positions
 * and stored preference codes. Most lookups read PreferenceHelper.getLanguage() first, treat an
 * empty string as no stored choice, and then fall back to Locale.getDefault(). Stored values are
 * matched whole but case-insensitively against codes such as "fr_FR" or "ca_Ca", while device
 * locales are matched by prefix, so "fr_CA" counts as French. getLanguageCode and
 * getLanguageCodePreference produce those stored codes, and getLanguageForSpinner turns them back
 * into the spinner positions held by the private int constants.
 */
package com.hp.utilities;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.hp.helper.LocaleHelper;
import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.R;

import java.util.Locale;

public class LocaleUtility {


    /**
     * Area unit labels handed out by getUnit and the helpers it calls; which label applies to a
     * language is chosen in those methods.
     */
    public static final String F_SQUARE = "f\u00B2";
    public static final String FT_SQUARE = "ft\u00B2";
    public static final String M_SQUARE = "m\u00B2";
    public static final String P_SQUARE = "p\u00B2";
    public static final String PHI_SQUARE = "\u0444\u00B2";
    public static final String RUSSIAN_М_SQUARE = "\u043C\u00B2";
    /**
     * Compared, ignoring case, with Locale.getCountry() in setUnitSystem.
     */
    public static final String US = "US";
    public static final String SIMPLIFIED_CHINESE_METER_SQUARE = "\u5E73\u65B9\u7C73";
    public static final String SIMPLIFIED_CHINESE_FEET_SQUARE = "\u5E73\u65B9\u82F1\u5C3A";
    //     the list of locales
    public static final String ENGLISH_EN = "en";
    /**
     * Language prefixes tested with startsWith, so each one matches any locale string of that
     * language, e.g. "pt" matches "pt_BR".
     */
    public static final String FRENCH_FR = "fr";
    public static final String ITALIAN_IT = "it";
    public static final String GERMAN_DE = "de";
    public static final String SPANISH_ES = "es";
    public static final String PORTUGESE_PT = "pt";
    public static final String CATALAN_CA = "ca";
    public static final String RUSSIAN_RU = "ru";
    public static final String JAPANESE_JA = "ja";
    public static final String KOREAN_KO = "ko";
    /**
     * Chinese identifiers accepted by getLanguageCodePreference; the hyphen and underscore forms
     * map to the same stored code.
     */
    public static final String SIMPLIFIED_CHINESE_ZH_HANS = "zh_Hans";
    public static final String SIMPLIFIED_CHINESE_ZH_HYPHEN_HANS = "zh-Hans";
    public static final String SIMPLIFIED_CHINESE_ZH_CN = "zh_CN";
    public static final String TRADITIONAL_CHINESE_ZH_HANT = "zh_Hant";
    public static final String TRADITIONAL_CHINESE_ZH_HYPHEN_HANT = "zh-Hant";
    public static final String TRADITIONAL_CHINESE_ZH_HK = "zh_HK";
    public static final String TRADITIONAL_CHINESE_ZH_TW = "zh_TW";
    /**
     * Spinner positions. getLanguageForSpinner and getLanguageCode translate between these and
     * stored codes, so their order is tied to the order of the spinner's entries.
     */
    private static final int ENGLISH = 0;
    private static final int FRENCH = 1;
    private static final int ITALIAN = 2;
    private static final int GERMAN = 3;
    private static final int SPANISH = 4;
    private static final int PORTUGESE = 5;
    private static final int CATALAN = 6;
    private static final int RUSSIAN = 7;
    private static final int JAPANAESE = 8;
    private static final int KOREAN = 9;
    private static final int SIMPLIFIED_CHINESE = 10;
    private static final int TRADITIONAL_CHINESE_HONG_KONG = 11;

    private LocaleUtility() {

    }

    /**
     * @return a LocaleHelper holding the language in use now: the stored one, else the device's
     */
    public static LocaleHelper getCurrentLocaleHelperInstance() {
        return new LocaleHelper(PreferenceHelper.getLanguage().isEmpty() ? Locale.getDefault().toString() : PreferenceHelper.getLanguage());
    }

    /**
     * Sets the unit system.
     */
    public static void setUnitSystem() {
        // Runs only while getUnitSystemChanged() is false; once that flag is set the stored unit
        // preference is left as it is. Country "US" in any case gives true, every other country,
        // an empty one included, gives false.
        if (!PreferenceHelper.getUnitSystemChanged()) {
            if (Locale.getDefault().getCountry().equalsIgnoreCase(US)) {
                PreferenceHelper.setUnitPreference(true);
            } else {
                PreferenceHelper.setUnitPreference(false);
            }
        }
    }

    /**
     * Turns a locale string into the code sent to the server. Traced cases: null gives "en";
     * "nl_NL" fails every prefix and gives "en"; "zh_HK" and "zh_TW" give "zh_TW"; "zh_CN" gives
     * "zh_CN"; any other "zh" string, such as "zh_Hans", gives "en"; "fr_CA" gives "fr". The
     * prefix checks are case-sensitive, so "FR_fr" also falls back to "en".
     */
    public static String getServerLangaugeCode(String localeString) {
        if (localeString == null) {
            return ENGLISH_EN;
        }
        if (!localeString.startsWith(ENGLISH_EN) && !localeString.startsWith(FRENCH_FR) && !localeString.startsWith(ITALIAN_IT)
                && !localeString.startsWith(GERMAN_DE) && !localeString.startsWith(SPANISH_ES) && !localeString.startsWith(PORTUGESE_PT)
                && !localeString.startsWith(CATALAN_CA) && !localeString.startsWith(RUSSIAN_RU) && !localeString.startsWith(JAPANESE_JA)
                && !localeString.startsWith(KOREAN_KO) && !localeString.startsWith("zh")) {
            // unsupported languages fall back to English
            return ENGLISH_EN;
        }
        if (localeString.equalsIgnoreCase(TRADITIONAL_CHINESE_ZH_HK) || localeString.equalsIgnoreCase(TRADITIONAL_CHINESE_ZH_TW)) {
            //if device language set to ZH_HK or ZH_TW, we pass this to server
            return TRADITIONAL_CHINESE_ZH_TW;
        } else if (localeString.equalsIgnoreCase(SIMPLIFIED_CHINESE_ZH_CN)) {
            //if device language set to ZH_CN pass ZH_CN
            return SIMPLIFIED_CHINESE_ZH_CN;
        } else if (localeString.startsWith("zh")) {
            return ENGLISH_EN;
        }
        try {
            // Only the part before the first underscore is sent; a string with no underscore, such
            // as "de", comes back whole.
            return localeString.split("_")[0];
        } catch (Exception e) {
            e.printStackTrace();
            return ENGLISH_EN;
        }
    }

    /**
     * @return returns the metrics units based on locale
     */
    public static String getMetricsUnitFromLocale() {
        // Reads only the device locale; a stored language goes through getMetricFromPreference
        // instead. Russian gets no label of its own here, unlike on the preference path.
        if (Locale.getDefault().toString().startsWith(SIMPLIFIED_CHINESE_ZH_CN)) {
            return SIMPLIFIED_CHINESE_METER_SQUARE;
        }
        return M_SQUARE;
    }

    public static String getMetricFromPreference(final String languagePreference) {
        // Whole-string matches ignoring case: "zh_CN" and "ru_RU" get their own labels and
        // anything else gets M_SQUARE. A null argument throws NullPointerException.
        if (languagePreference.equalsIgnoreCase(SIMPLIFIED_CHINESE_ZH_CN)) {
            return SIMPLIFIED_CHINESE_METER_SQUARE;
        } else if (languagePreference.equalsIgnoreCase("ru_RU")) {
            return RUSSIAN_М_SQUARE;
        }

        return M_SQUARE;
    }

    /**
     * Gets the imperial units from locale.
     *
     * @return the square feet unit for the default locale, or FT_SQUARE if the locale is not listed
     */
    public static String getImperialUnitsFromLocale() {

        // The first matching prefix wins. For example, "fr_CA" gives P_SQUARE, "en_GB" gives
        // FT_SQUARE, and an unlisted locale such as "nl_NL" gives FT_SQUARE too.
        return Locale.getDefault().toString().startsWith(ENGLISH_EN) ? FT_SQUARE : Locale.getDefault().toString().startsWith(FRENCH_FR) ? P_SQUARE : Locale.getDefault().toString().startsWith(ITALIAN_IT) ? F_SQUARE : Locale.getDefault().toString().startsWith(GERMAN_DE) ? F_SQUARE
                : Locale.getDefault().toString().startsWith(SPANISH_ES) ? P_SQUARE : Locale.getDefault().toString().startsWith(PORTUGESE_PT) ? F_SQUARE : Locale.getDefault().toString().startsWith(CATALAN_CA) ? P_SQUARE : Locale.getDefault().toString().startsWith(RUSSIAN_RU) ? PHI_SQUARE
                : Locale.getDefault().toString().startsWith(JAPANESE_JA) ? F_SQUARE : Locale.getDefault().toString().startsWith(KOREAN_KO) ? F_SQUARE : Locale.getDefault().toString().startsWith(SIMPLIFIED_CHINESE_ZH_CN) ? SIMPLIFIED_CHINESE_FEET_SQUARE
                : Locale.getDefault().toString().startsWith(TRADITIONAL_CHINESE_ZH_TW) || Locale.getDefault().toString().startsWith(TRADITIONAL_CHINESE_ZH_HK) ? F_SQUARE : FT_SQUARE;


    }

    /**
     * Matches only the exact codes produced by getLanguageCodePreference and getLanguageCode, e.g.
     * "ca_Ca" and "ja_JA". Any other value gives FT_SQUARE.
     */
    public static String getImperialUnitsFromPreference(final String languagePreference) {

        // Comparisons ignore case, so "CA_CA" still matches "ca_Ca". A null argument throws
        // NullPointerException.
        return languagePreference.equalsIgnoreCase("en_EN") ? FT_SQUARE : languagePreference.equalsIgnoreCase("fr_FR") ? P_SQUARE : languagePreference.equalsIgnoreCase("it_IT") ? F_SQUARE : languagePreference.equalsIgnoreCase("de_DE") ? F_SQUARE
                : languagePreference.equalsIgnoreCase("es_ES") ? P_SQUARE : languagePreference.equalsIgnoreCase("pt_PT") ? F_SQUARE : languagePreference.equalsIgnoreCase("ca_Ca") ? P_SQUARE : languagePreference.equalsIgnoreCase("ru_RU") ? PHI_SQUARE
                : languagePreference.equalsIgnoreCase("ja_JA") ? F_SQUARE : languagePreference.equalsIgnoreCase("ko_KO") ? F_SQUARE : languagePreference.equalsIgnoreCase("zh_CN") ? SIMPLIFIED_CHINESE_FEET_SQUARE
                : languagePreference.equalsIgnoreCase("zh_TW") || languagePreference.equalsIgnoreCase("zh_HK") ? F_SQUARE : FT_SQUARE;


    }

    /**
     * A stored language takes priority over the device locale. The imperial label is FT_SQUARE when
     * neither the preference nor the locale is listed.
     */
    public static String getUnit(final boolean checkIfUnitImperial) {
        // Each branch assigns a non-null label, so unit is never null when returned.
        String unit = null;

        // An empty stored language means no choice was stored, so the device locale decides
        // instead.
        if (!PreferenceHelper.getLanguage().isEmpty()) {
            String languagePreference = PreferenceHelper.getLanguage();
            if (checkIfUnitImperial) {
                unit = getImperialUnitsFromPreference(languagePreference);
            } else {
                unit = getMetricFromPreference(languagePreference);
            }
        } else {


            if (checkIfUnitImperial) {
                // super script 2 = /B2 (square)
                unit = getImperialUnitsFromLocale();
            } else {
                unit = getMetricsUnitFromLocale();
            }
        }
        return unit;
    }

    public static Spanned getUnitForGraph(final boolean checkIfUnitImperial, Context mContext) {

        Spanned spanned = null;

        // Both branches load the same two resources, so the result depends only on
        // checkIfUnitImperial. Html.fromHtml lets the resource text carry markup and returns it as
        // a Spanned.
        if (!PreferenceHelper.getLanguage().isEmpty()) {
            if (checkIfUnitImperial) {
                spanned = Html.fromHtml(mContext.getResources().getString(R.string.ft_feet));
            } else {
                spanned = Html.fromHtml(mContext.getResources().getString(R.string.m_meter));
            }
        } else {

            if (checkIfUnitImperial) {
                spanned = Html.fromHtml(mContext.getResources().getString(R.string.ft_feet));
            } else {
                spanned = Html.fromHtml(mContext.getResources().getString(R.string.m_meter));
            }
        }
        return spanned;
    }

    /**
     * Method which returns the position by changing the locale to refer to the correct language in the array list
     */
    public static int getLanguageForSpinner() {
        // Starts at ENGLISH, so a stored code or device locale not listed below yields position 0.
        int langSpinnerPos = 0;

        if (!PreferenceHelper.getLanguage().isEmpty()) {
            String languagePreference = PreferenceHelper.getLanguage();

            // Stored codes are matched whole, e.g. "zh_HK" and "zh_TW" both give 11; the device
            // locale below is matched by prefix instead, e.g. "pt_BR" gives 5 and "nl_NL" gives 0.
            if (languagePreference.equalsIgnoreCase("en_EN")) {
                langSpinnerPos = ENGLISH;
            } else if (languagePreference.equalsIgnoreCase("fr_FR")) {
                langSpinnerPos = FRENCH;
            } else if (languagePreference.equalsIgnoreCase("it_IT")) {
                langSpinnerPos = ITALIAN;
            } else if (languagePreference.equalsIgnoreCase("de_DE")) {
                langSpinnerPos = GERMAN;
            } else if (languagePreference.equalsIgnoreCase("es_ES")) {
                langSpinnerPos = SPANISH;
            } else if (languagePreference.equalsIgnoreCase("pt_PT")) {
                langSpinnerPos = PORTUGESE;
            } else if (languagePreference.equalsIgnoreCase("ca_Ca")) {
                langSpinnerPos = CATALAN;
            } else if (languagePreference.equalsIgnoreCase("ru_RU")) {
                langSpinnerPos = RUSSIAN;
            } else if (languagePreference.equalsIgnoreCase("ja_JA")) {
                langSpinnerPos = JAPANAESE;
            } else if (languagePreference.equalsIgnoreCase("ko_KO")) {
                langSpinnerPos = KOREAN;
            } else if (languagePreference.equalsIgnoreCase("zh_CN")) {
                langSpinnerPos = SIMPLIFIED_CHINESE;
            } else if (languagePreference.equalsIgnoreCase("zh_TW") || languagePreference.equalsIgnoreCase("zh_HK")) {
                langSpinnerPos = TRADITIONAL_CHINESE_HONG_KONG;
            }
        } else {
            if (Locale.getDefault().toString().startsWith(ENGLISH_EN)) {
                langSpinnerPos = ENGLISH;
            } else if (Locale.getDefault().toString().startsWith(FRENCH_FR)) {
                langSpinnerPos = FRENCH;
            } else if (Locale.getDefault().toString().startsWith(ITALIAN_IT)) {
                langSpinnerPos = ITALIAN;
            } else if (Locale.getDefault().toString().startsWith(GERMAN_DE)) {
                langSpinnerPos = GERMAN;
            } else if (Locale.getDefault().toString().startsWith(SPANISH_ES)) {
                langSpinnerPos = SPANISH;
            } else if (Locale.getDefault().toString().startsWith(PORTUGESE_PT)) {
                langSpinnerPos = PORTUGESE;
            } else if (Locale.getDefault().toString().startsWith(CATALAN_CA)) {
                langSpinnerPos = CATALAN;
            } else if (Locale.getDefault().toString().startsWith(RUSSIAN_RU)) {
                langSpinnerPos = RUSSIAN;
            } else if (Locale.getDefault().toString().startsWith(JAPANESE_JA)) {
                langSpinnerPos = JAPANAESE;
            } else if (Locale.getDefault().toString().startsWith(KOREAN_KO)) {
                langSpinnerPos = KOREAN;
            } else if (Locale.getDefault().toString().startsWith(SIMPLIFIED_CHINESE_ZH_CN)) {
                langSpinnerPos = SIMPLIFIED_CHINESE;
            } else if (Locale.getDefault().toString().startsWith(TRADITIONAL_CHINESE_ZH_TW) || Locale.getDefault().toString().startsWith(TRADITIONAL_CHINESE_ZH_HK)) {
                langSpinnerPos = TRADITIONAL_CHINESE_HONG_KONG;
            }

        }
        return langSpinnerPos;
    }

    public static String getLanguageCodePreference(String mLanguageSelected) {
        String languagePreference = "";
        // Lower-casing first makes the prefix checks case-insensitive; a null argument throws
        // here. Examples: "FR-ca" gives "fr_FR", "zh-Hans" gives "zh_CN", "zh_HK" gives "zh_TW",
        // while a bare "zh" or an unlisted "nl" gives the empty string.
        mLanguageSelected = mLanguageSelected.toLowerCase();
        if (mLanguageSelected.startsWith(ENGLISH_EN)) {
            languagePreference = "en_EN";
        } else if (mLanguageSelected.startsWith(FRENCH_FR)) {
            languagePreference = "fr_FR";
        } else if (mLanguageSelected.startsWith(ITALIAN_IT)) {
            languagePreference = "it_IT";
        } else if (mLanguageSelected.startsWith(GERMAN_DE)) {
            languagePreference = "de_DE";
        } else if (mLanguageSelected.startsWith(SPANISH_ES)) {
            languagePreference = "es_ES";
        } else if (mLanguageSelected.startsWith(PORTUGESE_PT)) {
            languagePreference = "pt_PT";
        } else if (mLanguageSelected.startsWith(CATALAN_CA)) {
            languagePreference = "ca_Ca";
        } else if (mLanguageSelected.startsWith(RUSSIAN_RU)) {
            languagePreference = "ru_RU";
        } else if (mLanguageSelected.startsWith(JAPANESE_JA)) {
            languagePreference = "ja_JA";
        } else if (mLanguageSelected.startsWith(KOREAN_KO)) {
            languagePreference = "ko_KO";
        } else if (mLanguageSelected.equalsIgnoreCase(SIMPLIFIED_CHINESE_ZH_CN) || mLanguageSelected.equalsIgnoreCase(SIMPLIFIED_CHINESE_ZH_HYPHEN_HANS) || mLanguageSelected.equalsIgnoreCase(SIMPLIFIED_CHINESE_ZH_HANS)) {
            languagePreference = "zh_CN";
        } else if (mLanguageSelected.equalsIgnoreCase(TRADITIONAL_CHINESE_ZH_TW) || mLanguageSelected.equalsIgnoreCase(TRADITIONAL_CHINESE_ZH_HK) || mLanguageSelected.equalsIgnoreCase(TRADITIONAL_CHINESE_ZH_HYPHEN_HANT) || mLanguageSelected.equalsIgnoreCase(TRADITIONAL_CHINESE_ZH_HANT)) {
            languagePreference = "zh_TW";
        }
        return languagePreference;
    }

    /**
     * This method returns the language code as set in the Preference
     *
     * @param languageSelected position returned by the spinner on language selection
     * @return code as shown by PreferenceHelper
     */
    public static String getLanguageCode(final int languageSelected) {
        String languagePreference = "";

        // Inverse of getLanguageForSpinner for stored codes, except that position 11 always gives
        // "zh_TW", never "zh_HK". A position outside 0 to 11 matches no case and returns the empty
        // string.
        switch (languageSelected) {
            case ENGLISH:
                languagePreference = "en_EN";
                break;
            case FRENCH:
                languagePreference = "fr_FR";
                break;
            case ITALIAN:
                languagePreference = "it_IT";
                break;
            case GERMAN:
                languagePreference = "de_DE";
                break;
            case SPANISH:
                languagePreference = "es_ES";
                break;
            case PORTUGESE:
                languagePreference = "pt_PT";
                break;
            case CATALAN:
                languagePreference = "ca_Ca";
                break;
            case RUSSIAN:
                languagePreference = "ru_RU";
                break;
            case JAPANAESE:
                languagePreference = "ja_JA";
                break;
            case KOREAN:
                languagePreference = "ko_KO";
                break;
            case SIMPLIFIED_CHINESE:
                languagePreference = "zh_CN";
                break;
            case TRADITIONAL_CHINESE_HONG_KONG:
                languagePreference = "zh_TW";
                break;
        }
        return languagePreference;
    }


}
