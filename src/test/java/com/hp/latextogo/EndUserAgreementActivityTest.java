/*
 * Exercises the terms-of-use flow with the activities as the app builds them. The first test
 * compares the terms screen's visible texts in layout order. It then follows the read link to
 * WebViewAgreementActivity, fetches the loaded page over HTTP, accepts the terms, and checks that
 * a later SplashActivity goes to LoginActivity once its update dialog is closed. The second test
 * removes the active network and expects an alert and no start.
 */
package com.hp.latextogo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.hp.helper.PreferenceHelper;
import com.hp.helper.UrlProvider;
import com.hp.latextogo.login.LoginActivity;
import com.hp.latextogo.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The terms of use: read the agreement the server serves, accept it, and the next start
 * skips the terms. The first test is also the one that opens a real screen from its own layout
 * and checks what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EndUserAgreementActivityTest {

    @Test
    public void termsAreReadAndAcceptedAndTheNextStartSkipsThem() throws Exception {
        EndUserAgreementActivity terms = Robolectric.buildActivity(EndUserAgreementActivity.class).setup().get();
        // Runs what the activity posted during setup, so texts set after creation are in place
        // before the comparison.
        shadowOf(Looper.getMainLooper()).idle();
        // Exact, ordered match in depth-first layout order: any extra, missing or reordered
        // visible text fails it.
        assertEquals(Arrays.asList("Terms of use",
                "Please read the end user agreement. By accepting it you agree to its terms.",
                "Read the agreement", "Accept the user agreement"), visibleTexts(terms.getWindow().getDecorView()));

        terms.findViewById(R.id.read_the_agreement_label).performClick();
        Intent read = shadowOf(terms).getNextStartedActivity();
        assertEquals(WebViewAgreementActivity.class.getName(), read.getComponent().getClassName());
        // Built with the recorded intent, so the agreement screen receives whatever extras the
        // terms screen put in it.
        WebViewAgreementActivity agreement = Robolectric.buildActivity(WebViewAgreementActivity.class, read).setup().get();
        String page = shadowOf((WebView) agreement.findViewById(R.id.agreementWebView)).getLastLoadedUrl();
        assertEquals(UrlProvider.BASE_URL + "/terms_and_conditions", page);
        // A real request to the server at BASE_URL, which must be reachable from the JVM running
        // the test.
        assertTrue(fetch(page).contains("Terms of use"));

        terms.findViewById(R.id.termsOfUseButton).performClick();
        // The preference is set by the accept click itself and stays for the rest of this test, so
        // the splash below sees it.
        assertTrue(PreferenceHelper.getTermsAndConditionsAgreed());
        assertEquals(LoginActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(terms.isFinishing());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the clock by the splash timer so its delayed step runs and the update dialog
        // fragment exists before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.TIMER_MILLISECONDS));
        ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("update_app_dialog_fragment"))
                .getDialog().findViewById(R.id.button_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the terms agreed, closing the dialog leads straight to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheAgreementIsNotOpenedButAnAlertShown() {
        EndUserAgreementActivity terms = Robolectric.buildActivity(EndUserAgreementActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection, which leads to the alert below
        // instead of a start.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        terms.findViewById(R.id.read_the_agreement_label).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(terms).getNextStartedActivity());
        assertFalse(PreferenceHelper.getTermsAndConditionsAgreed());
        // The alert lives in the child fragment manager of the activity's first fragment, under a
        // tag equal to its title text.
        DialogFragment alert = (DialogFragment) terms.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("No internet connection");
        assertTrue(alert.getDialog().isShowing());
    }

    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only the start of input, so next() returns the whole body;
            // an empty body makes next() throw NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
