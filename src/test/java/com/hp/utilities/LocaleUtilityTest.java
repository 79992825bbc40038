/*
 * Checks LocaleUtility's round trips between spinner positions, stored language codes and the
 * server's codes, its fallbacks for unlisted or missing locales, and the area unit strings it
 * picks. The language stored in PreferenceHelper decides the result, or, when none is stored, the
 * device locale set by the @Config qualifiers.
 */
package com.hp.utilities;

import com.hp.helper.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The language codes the settings and the user_preferences answer go through, and the area units
 * the statistics and cards take from the chosen language.
 */
@RunWith(RobolectricTestRunner.class)
public class LocaleUtilityTest {

    @Test
    public void everyListedLanguageMapsToItsServerCodeSpinnerPositionAndUnits() {
        // All three arrays are indexed by spinner position, so their order must follow the
        // spinner's list.
        String[] server = {"en", "fr", "it", "de", "es", "pt", "ca", "ru", "ja", "ko", "zh_CN", "zh_TW"};
        String[] imperial = {"ft\u00B2", "p\u00B2", "f\u00B2", "f\u00B2", "p\u00B2", "f\u00B2", "p\u00B2", "\u0444\u00B2",
                "f\u00B2", "f\u00B2", "\u5E73\u65B9\u82F1\u5C3A", "f\u00B2"};
        String[] metric = {"m\u00B2", "m\u00B2", "m\u00B2", "m\u00B2", "m\u00B2", "m\u00B2", "m\u00B2", "\u043C\u00B2",
                "m\u00B2", "m\u00B2", "\u5E73\u65B9\u7C73", "m\u00B2"};
        for (int position = 0; position < server.length; position++) {
            // Spinner position -> stored code -> server code, and back from the server's code.
            String code = LocaleUtility.getLanguageCode(position);
            // The code is passed as the assertion message, so a failure names the language.
            assertEquals(code, server[position], LocaleUtility.getServerLangaugeCode(code));
            assertEquals(code, code, LocaleUtility.getLanguageCodePreference(server[position]));
            // The spinner position and the units are read back from the stored preference, so it
            // has to be set first.
            PreferenceHelper.setLanguage(code);
            assertEquals(code, position, LocaleUtility.getLanguageForSpinner());
            assertEquals(code, imperial[position], LocaleUtility.getUnit(true));
            assertEquals(code, metric[position], LocaleUtility.getUnit(false));
        }
    }

    @Test
    public void deviceLocalesOutsideTheListGoToEnglishAndChineseVariantsToTheirScript() {
        // An unlisted locale and null both fall back to en, while pt_BR maps by its language to
        // pt.
        assertEquals("en", LocaleUtility.getServerLangaugeCode("nl_NL"));
        assertEquals("en", LocaleUtility.getServerLangaugeCode(null));
        assertEquals("pt", LocaleUtility.getServerLangaugeCode("pt_BR"));
        assertEquals("zh_TW", LocaleUtility.getServerLangaugeCode("zh_HK"));
        assertEquals("zh_TW", LocaleUtility.getLanguageCodePreference("zh_HK"));
        // The preference lookup gives no code for an unlisted language instead of falling back to
        // English.
        assertEquals("", LocaleUtility.getLanguageCodePreference("nl"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void withoutAStoredLanguageTheDeviceLocaleDecides() {
        // A de-rDE device with no stored language lands on position 3, de in the server list.
        assertEquals(3, LocaleUtility.getLanguageForSpinner());
        assertEquals("f\u00B2", LocaleUtility.getUnit(true));
        // Units start metric outside the US, until the user or the server sets them.
        LocaleUtility.setUnitSystem();
        // false is the metric setting, which is what a German locale stores.
        assertEquals(false, PreferenceHelper.getUnitPreference());
    }

    @Test
    @Config(qualifiers = "nl-rNL")
    public void anUnlistedDeviceLocaleShowsSquareFeet() {
        // The strings are the same as those for position 0.
        assertEquals("ft\u00B2", LocaleUtility.getUnit(true));
        assertEquals("m\u00B2", LocaleUtility.getUnit(false));
    }
}
