/*
 * Drives the splash screen under Robolectric to check the update notice that appears once the
 * splash delay has passed. The first test advances the main looper's clock to just before and
 * exactly at the delay, clicks the download button and the link inside the message and reads each
 * started browser intent, then closes the dialog and checks which activity starts next. The second
 * test stops the splash before the delay passes and checks that the notice is added only after the
 * activity resumes and the delay runs again, and only once.
 */
package com.hp.fragments;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.hp.latextogo.EndUserAgreementActivity;
import com.hp.latextogo.R;
import com.hp.latextogo.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update notice: on the first start of a fresh install it follows the splash delay,
 * its links open the browser, and closing it routes on (here to the terms of use).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppUpdateDialogFragmentTest {

    @Test
    public void noticeFollowsTheSplashDelayOpensItsLinksAndRoutesOnWhenClosed() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing to 500 ms short of the delay must leave the fragment not yet added, so it
        // cannot appear early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.TIMER_MILLISECONDS - 500));
        assertNull(splash.getSupportFragmentManager().findFragmentByTag("update_app_dialog_fragment"));
        // The remaining 500 ms reaches the delay exactly, so the fragment with this tag must now
        // exist and its dialog be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppUpdateDialogFragment notice = (AppUpdateDialogFragment) splash.getSupportFragmentManager()
                .findFragmentByTag("update_app_dialog_fragment");
        assertTrue(notice.getDialog().isShowing());

        // The message text includes the link text; the link itself is a ClickableSpan, reached
        // below through the Spanned text.
        TextView message = notice.getDialog().findViewById(R.id.app_update_message);
        assertEquals("From 1 March this app is replaced by the new fleet app. Learn how to sign in",
                message.getText().toString());
        TextView download = notice.getDialog().findViewById(R.id.btn_navigate_new_app);
        assertEquals("Download now", download.getText().toString());

        // Each click is paired with one read of the next started intent, so the order of clicks
        // and checks matters.
        download.performClick();
        assertBrowserOpens(splash, "https://play.google.com/store/apps/details?id=com.hp.printosforpsp&hl=es&gl=US");
        Spanned text = (Spanned) message.getText();
        // The first clickable span in the message is invoked directly, with the message view as
        // its argument.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
        assertBrowserOpens(splash, "https://guide.example/blog/sign-in-three-steps");

        notice.getDialog().findViewById(R.id.button_close).performClick();
        // Idling lets any work queued by the close click run before the next started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // On a fresh install closing the notice leads to the terms of use activity, and the splash
        // finishes itself.
        assertEquals(EndUserAgreementActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashDuringTheDelayHoldsTheNoticeUntilItIsBack() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing and stopping puts the splash in the background before any of the delay has run
        // on the looper.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.TIMER_MILLISECONDS));
        // A full delay spent in the background adds no notice.
        assertEquals(0, notices(controller.get()));

        controller.restart().resume();
        // After the splash comes back, one more full delay adds exactly one notice, not an extra
        // one left over from the stopped period.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.TIMER_MILLISECONDS));
        assertEquals(1, notices(controller.get()));
    }

    /**
     * Counts fragments by type rather than looking one up by tag, so a duplicate notice would be
     * caught.
     */
    private static int notices(SplashActivity splash) {
        int notices = 0;
        for (Fragment fragment : splash.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AppUpdateDialogFragment) {
                notices++;
            }
        }
        return notices;
    }

    private static void assertBrowserOpens(SplashActivity splash, String url) {
        // Each call consumes the next started intent from the shadow, so two calls in a row check
        // two separate launches.
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }
}
