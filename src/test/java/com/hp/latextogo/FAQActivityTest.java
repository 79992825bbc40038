/*
 * Checks FAQActivity as reached from WebViewAgreementActivity: the FAQ link starts it, its toolbar
 * title is set, and its WebView loads BASE_URL/faq, whose body is fetched over HTTP. The second
 * test feeds each WebView a connection error through failToConnect. It checks that the agreement
 * screen then finishes and the FAQ screen goes back to EndUserAgreementActivity with only
 * FLAG_ACTIVITY_CLEAR_TOP set.
 */
package com.hp.latextogo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hp.helper.UrlProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The FAQ: opened from the agreement screen, it loads the page the server serves. When a
 * page cannot be reached, the server error alert leads back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FAQActivityTest {

    @Test
    public void faqLinkOpensTheServersFaqPage() throws Exception {
        WebViewAgreementActivity agreement = Robolectric.buildActivity(WebViewAgreementActivity.class).setup().get();
        agreement.findViewById(R.id.faqLink).performClick();
        // Gives the click's posted work 100 ms of app time before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent open = shadowOf(agreement).getNextStartedActivity();
        assertEquals(FAQActivity.class.getName(), open.getComponent().getClassName());

        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, open).setup().get();
        assertEquals("FAQ", ((Toolbar) faq.findViewById(R.id.toolbar)).getTitle().toString());
        String page = shadowOf((WebView) faq.findViewById(R.id.faqWebView)).getLastLoadedUrl();
        assertEquals(UrlProvider.BASE_URL + "/faq", page);
        // Reads the whole body through the \A delimiter; needs the server to be reachable.
        try (InputStream in = new URL(page).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            assertTrue(scanner.useDelimiter("\\A").next().contains("Frequently asked questions"));
        }
    }

    @Test
    public void serverErrorAlertClosesTheAgreementAndLeadsFromTheFaqBackToTheTerms() {
        WebViewAgreementActivity agreement = Robolectric.buildActivity(WebViewAgreementActivity.class).setup().get();
        failToConnect(agreement, R.id.agreementWebView);
        assertTrue(agreement.isFinishing());

        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        failToConnect(faq, R.id.faqWebView);
        Intent back = shadowOf(faq).getNextStartedActivity();
        assertEquals(EndUserAgreementActivity.class.getName(), back.getComponent().getClassName());
        // assertEquals on the whole flags value means CLEAR_TOP is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
    }

    /**
     * The WebView reports that the server cannot be reached; the user confirms the alert.
     */
    private static void failToConnect(BaseActivity screen, int webViewId) {
        WebView webView = screen.findViewById(webViewId);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Calls the client the activity installed directly, as the WebView would on a refused
        // connection.
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "connection refused", webView.getUrl());
        // Lets the alert fragment be added and shown, so findFragmentByTag finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment alert = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Server error");
        ((AlertDialog) alert.getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
