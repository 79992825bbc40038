/*
 * Robolectric tests that change each spinner on the settings screen, wait for the stub server to
 * record the choice, and then check what the app applied locally: locale, unit texts and the
 * notification preference. A fresh sign-in runs before each test. openSettings and select
 * reproduce how the screen is opened and how a user picks an entry. The language test also resets
 * the locale and reruns the Application's start-up to check that the stored language comes back.
 */
package com.hp.latextogo;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hp.helper.PreferenceHelper;
import com.hp.utilities.DateUtils;
import com.hp.utilities.LocaleUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings jobs, each from the screen the drawer's Settings entry opens, for the signed-in
 * account A1007 (seeded: Italian, metric, notifications on).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Id of the signed-in account's record on the server, used to read back what each choice
     * stored.
     */
    private static final String ACCOUNT = "A1007";

    private static final String EMAIL = "gina@shop-seven.example";

    /** 14 Feb 2025 10:15 UTC. */
    private static final long SOME_TIME = 1739528100000L;

    @Before
    public void signIn() {
        // The interactor stores the account id, tokens and company; the e-mail shown on the
        // profile is set separately below.
        TestSupport.signIn(EMAIL, "Gina#2025");
        // The login screen stores the e-mail typed in (LoginTabFragment.onLoginSuccess).
        PreferenceHelper.setEmailAddress(EMAIL);
    }

    @Test
    public void languageChoiceIsSentAppliedAndKeptAfterARestart() {
        ActivityController<SettingsActivity> controller = openSettings();
        Spinner languages = controller.get().findViewById(R.id.language_spinner);
        assertEquals("English", languages.getSelectedItem());

        // Position 1 is French, matching getLanguageForSpinner returning 1 in assertFrench.
        select(languages, 1);

        TestSupport.waitUntil("the language on the server",
                () -> "fr".equals(account().get("language").getAsString()));
        // The flag is expected to read "1" once a language has been picked.
        assertEquals("1", account().get("user_preference_flag").getAsString());
        assertFrench();
        // Destroys the screen so the restart below begins with no settings screen open.
        controller.pause().stop().destroy();

        // A restart: the process starts in the device's language, the Application re-applies the stored one.
        Locale.setDefault(Locale.US);
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(Locale.US);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // Rerunning the Application's onCreate replays its start-up step, which has to switch the
        // locale back to the stored French.
        RuntimeEnvironment.getApplication().onCreate();
        assertFrench();
        Spinner reopened = openSettings().get().findViewById(R.id.language_spinner);
        // The reopened screen reads the stored language, so French is selected and shown under its
        // own name.
        assertEquals("Français", reopened.getSelectedItem());
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void unitChoiceIsSentAndTheUnitTextsFollowIt() {
        // Outside the US the units start metric.
        Spinner units = openSettings().get().findViewById(R.id.units_spinner);
        assertEquals("Metric", units.getSelectedItem());
        // getUnit turns the stored preference into the area unit text; metric gives m².
        assertEquals("m\u00B2", LocaleUtility.getUnit(PreferenceHelper.getUnitPreference()));

        // Position 0 is imperial.
        select(units, 0);

        TestSupport.waitUntil("imperial units on the server",
                () -> "0".equals(account().get("metric").getAsString()));
        // The stored preference now gives ft², so texts built with getUnit follow the new choice.
        assertEquals("ft\u00B2", LocaleUtility.getUnit(PreferenceHelper.getUnitPreference()));
    }

    @Test
    public void notificationChoiceIsSentAndStored() {
        Spinner notifications = openSettings().get().findViewById(R.id.notification_spinner);
        assertEquals("On", notifications.getSelectedItem());

        // Position 1 is Off; the server is expected to record it as notification "1".
        select(notifications, 1);

        TestSupport.waitUntil("notifications off on the server",
                () -> "1".equals(account().get("notification").getAsString()));
        // The local preference ends up false, meaning notifications are off.
        assertFalse(PreferenceHelper.getNotificationPreference());
    }

    @Test
    public void profileShowsTheStoredAccountAndTheAppVersion() {
        SettingsActivity settings = openSettings().get();

        // The company comes from the sign-in, the e-mail from the preference set in signIn().
        assertEquals("Shop Seven Studio", text(settings, R.id.companyValue));
        assertEquals(EMAIL, text(settings, R.id.emailValue));
        assertEquals("2.7.7", text(settings, R.id.applicationVersionValue));
    }

    private void assertFrench() {
        // Checks that both the default locale and the resources' configuration became France, then
        // the helpers that read them.
        assertEquals(Locale.FRANCE, Locale.getDefault());
        assertEquals(Locale.FRANCE, RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
        assertEquals(1, LocaleUtility.getLanguageForSpinner());
        // In French, getUnit(true) has to read p².
        assertEquals("p\u00B2", LocaleUtility.getUnit(true));
        // The formatted date is passed as the failure message, so a failure shows the text
        // produced; the 14 February time has to format with the French abbreviation févr.
        assertTrue(DateUtils.getLcoaleSpecificDate(SOME_TIME), DateUtils.getLcoaleSpecificDate(SOME_TIME).contains("févr."));
    }

    /**
     * Opens settings with the intent the drawer's Settings entry sends (DashBoardActivity.settings).
     */
    private static ActivityController<SettingsActivity> openSettings() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup();
        // Runs the tasks posted while the screen was set up, so the spinners show their settled
        // selections before the test reads or changes them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Picks an entry as the user does from the spinner's list.
     */
    private static void select(Spinner spinner, int position) {
        // setSelection alone only records the position; the selection listener is called once the
        // spinner is laid out, so the root view is measured and laid out in a phone-sized 360 by
        // 640 box, and the looper then runs the posted callback.
        spinner.setSelection(position);
        spinner.getRootView().measure(0, 0);
        spinner.getRootView().layout(0, 0, 360, 640);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(SettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JsonObject account() {
        // Reads the record fresh from the server on every call, so waitUntil sees values as they
        // change.
        return TestSupport.serverRecord("accounts", "id", ACCOUNT);
    }
}
