package com.hp.latextogo.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.UrlProvider;
import com.hp.latextogo.R;
import com.hp.latextogo.TestSupport;
import com.hp.latextogo.activationcode.ActivationCodeActivity;
import com.hp.latextogo.dashboard.DashBoardActivity;
import com.hp.latextogo.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starting the app: where the splash routes a signed-in account, an incoming link and a
 * device without a network. The first start of a fresh install is in AppUpdateDialogFragmentTest,
 * the start after the terms were accepted in EndUserAgreementActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashActivityTest {

    private static final String PASSWORD = "Start#2025";

    @Test
    public void signedInAccountWithPrintersSendsItsTokenAndOpensTheDashboard() {
        TestSupport.signIn("eva@shop-five.example", "Eva#2025");

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForNextScreen(splash);

        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        String token = PreferenceHelper.getDeviceRegistrationToken();
        assertFalse(token.isEmpty());
        assertEquals(token, device("A1005").get("device_token").getAsString());

        // The next start has the token: the update notice comes first, then the printers decide.
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        closeUpdateNotice(again);
        assertEquals(DashBoardActivity.class.getName(), waitForNextScreen(again).getComponent().getClassName());
    }

    @Test
    public void signedInAccountWithoutPrintersOpensTheAddPrinterScreen() throws Exception {
        TestSupport.signIn(newAccountWithoutPrinters(), PASSWORD);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForNextScreen(splash);

        assertEquals(ActivationCodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("HIDE_BACK_BUTTON", false));
        assertTrue(next.getBooleanExtra("hide_cancel", false));
    }

    @Test
    public void withoutNetworkASignedInAccountGoesStraightToTheDashboard() throws Exception {
        TestSupport.signIn(newAccountWithoutPrinters(), PASSWORD);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // No token yet: it is made and kept, but not sent, and no printer list is asked for.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(DashBoardActivity.class.getName(), waitForNextScreen(splash).getComponent().getClassName());
        assertFalse(PreferenceHelper.getDeviceRegistrationToken().isEmpty());

        // With the token kept: after the notice, the dashboard again without a request.
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        closeUpdateNotice(again);
        assertEquals(DashBoardActivity.class.getName(), waitForNextScreen(again).getComponent().getClassName());
        assertNull(device(PreferenceHelper.getAccountId()));
    }

    @Test
    public void anIncomingLinkOpensTheLoginScreenBeforeTheTermsAreAgreed() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlProvider.BASE_URL + "/"));

        Activity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        closeUpdateNotice(splash);

        assertEquals(LoginActivity.class.getName(), waitForNextScreen(splash).getComponent().getClassName());
    }

    /**
     * Waits out the splash delay, then closes the update notice with its close button.
     */
    private static void closeUpdateNotice(Activity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.TIMER_MILLISECONDS));
        DialogFragment notice = (DialogFragment) ((SplashActivity) splash).getSupportFragmentManager()
                .findFragmentByTag("update_app_dialog_fragment");
        assertNotNull("update notice", notice);
        notice.getDialog().findViewById(R.id.button_close).performClick();
    }

    private static Intent waitForNextScreen(Activity activity) {
        TestSupport.waitUntil("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * This device's entry on the account in the server's state, or null.
     */
    private static JsonObject device(String accountId) {
        JsonElement device = TestSupport.serverRecord("accounts", "id", accountId).getAsJsonObject("devices")
                .get(PreferenceHelper.getDeviceId());
        return device == null ? null : device.getAsJsonObject();
    }

    /**
     * Signs a new account up on the server and activates it with the link of its activation
     * e-mail, so it has no printers whatever other tests add to the seeded accounts.
     */
    private static String newAccountWithoutPrinters() throws Exception {
        String email = "start-" + UUID.randomUUID() + "@shop-new.example";
        HttpURLConnection signUp = (HttpURLConnection) new URL(UrlProvider.BASE_URL + "/api/v1/accounts").openConnection();
        signUp.setRequestMethod("POST");
        signUp.setDoOutput(true);
        try (OutputStream out = signUp.getOutputStream()) {
            out.write(("email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(PASSWORD, "UTF-8")
                    + "&company_name=New+shop").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, signUp.getResponseCode());
        for (String line : Files.readAllLines(Paths.get("target/server-outbox.txt"))) {
            JsonObject mail = JsonParser.parseString(line).getAsJsonObject();
            if (email.equals(mail.get("to").getAsString()) && "activation".equals(mail.get("type").getAsString())) {
                try (InputStream in = new URL(mail.get("link").getAsString()).openStream()) {
                    return email;
                }
            }
        }
        throw new AssertionError("no activation e-mail for " + email);
    }
}
