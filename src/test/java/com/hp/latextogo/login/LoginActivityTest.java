/*
 * Exercises the sign-in tab of LoginActivity under Robolectric, mostly on a phone-sized
 * configuration. The tab is a child fragment of LoginDialogFragment. On phones that dialog
 * fragment sits inline in R.id.embedded, and on tablets it shows as a dialog found by tag; the
 * helpers find the tab by scanning the dialog's child fragments. Tests fill the email and password
 * fields and click sign-in. Local validation errors are read straight away. Server outcomes are
 * polled with TestSupport.waitUntil: error labels, the next started activity, PreferenceHelper
 * values, server records from TestSupport.serverRecord, and mails in the outbox file. LoginManager
 * is cleaned before and after every test.
 */
package com.hp.latextogo.login;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.TimeoutError;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hp.fragments.LoginDialogFragment;
import com.hp.fragments.LoginTabFragment;
import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.R;
import com.hp.latextogo.TestSupport;
import com.hp.latextogo.activationcode.ActivationCodeActivity;
import com.hp.latextogo.dashboard.DashBoardActivity;
import com.hp.latextogo.forgotpassword.ForgotPasswordActivity;
import com.hp.latextogo.splash.OnUserPreferenceListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in tab of LoginActivity (phone form) against the replacement server: sign in, the
 * field rules, the server's error codes, resending the activation mail, the help address and the
 * way to the forgot-password screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginActivityTest {

    /**
     * One JSON mail per line, written by the server and shared across tests, so counts taken from
     * it are compared against a baseline.
     */
    private static final String OUTBOX = "target/server-outbox.txt";

    private LoginActivity mActivity;

    @Before
    public void setUp() {
        // Cleared before the activity is built, so no pending sign-in from another test can answer
        // into this screen.
        LoginManager.getInstance().cleanUp();
        mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().cleanUp();
    }

    @Test
    public void signInStoresTheAccountSendsTheDeviceTokenAndOpensTheDashboard() {
        // The account named here exists on the server with at least one printer, so success leads
        // to the dashboard rather than the add-printer screen.
        signInWith("anna@shop-one.example", "Anna#2025");
        Intent next = waitForNextActivity();

        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(mActivity.isFinishing());
        // A successful sign-in stores the account id, token, service id, company name and email in
        // PreferenceHelper, and these match the server's record for the account.
        assertEquals("A1001", PreferenceHelper.getAccountId());
        assertEquals("tok-a1001-4f9c2e7b1d", PreferenceHelper.getAuthorizationToken());
        assertEquals("SVC-1001", PreferenceHelper.getServiceId());
        assertEquals("Shop One Signs", PreferenceHelper.getCompanyName());
        assertEquals("anna@shop-one.example", PreferenceHelper.getEmailAdress());
        // The server keeps this device under the account, keyed by the local device id. Its stored
        // token must equal the local registration token, which shows sign-in sent it.
        JsonObject device = account("A1001").getAsJsonObject("devices").getAsJsonObject(PreferenceHelper.getDeviceId());
        assertEquals(PreferenceHelper.getDeviceRegistrationToken(), device.get("device_token").getAsString());
    }

    @Test
    public void signInOfAnAccountWithoutPrintersOpensTheAddPrinterScreen() {
        signInWith("gina@shop-seven.example", "Gina#2025");
        Intent next = waitForNextActivity();

        assertEquals(ActivationCodeActivity.class.getName(), next.getComponent().getClassName());
        // Both extras default to false when absent, so these checks fail unless the sign-in path
        // set them to true.
        assertTrue(next.getBooleanExtra("HIDE_BACK_BUTTON", false));
        assertTrue(next.getBooleanExtra("hide_cancel", false));
        assertEquals("A1007", PreferenceHelper.getAccountId());
    }

    @Test
    public void aFailedPreferenceFetchAfterSignInStillOpensTheDashboard() throws Exception {
        // Reflection reaches the tab's private presenter so a failure can be fed straight into its
        // preference listener, with no server failure needed.
        Field presenter = LoginTabFragment.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);

        ((OnUserPreferenceListener) presenter.get(loginTab())).onUserPreferenceUpdateError(new TimeoutError());

        // Even after the preference fetch fails, the flow still ends on the dashboard.
        assertEquals(DashBoardActivity.class.getName(), waitForNextActivity().getComponent().getClassName());
    }

    @Test
    public void formRefusesEmptyAndMalformedFields() {
        // An empty email is refused locally, so the label is read at once without waiting.
        signInWith("", "Anna#2025");
        assertEquals(mActivity.getString(R.string.please_enter_email), text(R.id.emailError));

        signInWith("anna@shop-one", "Anna#2025");
        assertEquals(mActivity.getString(R.string.please_enter_valid_email), text(R.id.emailError));

        // The padded email passes, so its label is empty, while a password of only spaces is
        // refused as missing.
        signInWith("  anna@shop-one.example ", "   ");
        assertEquals("", text(R.id.emailError));
        assertEquals(mActivity.getString(R.string.please_enter_password), text(R.id.passwordError));

        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        // An empty account id shows that none of the refused attempts stored a sign-in.
        assertEquals("", PreferenceHelper.getAccountId());
    }

    @Test
    public void serverErrorCodesShowTheirMessages() {
        // An unknown account's message goes under the email field.
        signInWith("nobody@shop-none.example", "Nobody#2025");
        waitForText(R.id.emailError, mActivity.getString(R.string.no_user_found));

        // A wrong password's message goes under the password field. The email label is cleared of
        // the previous attempt's message.
        signInWith("anna@shop-one.example", "Wrong#2025");
        waitForText(R.id.passwordError, mActivity.getString(R.string.emailID_password_invalid));
        assertEquals("", text(R.id.emailError));

        // The not-activated warning is two resources joined, the second being the resend prompt,
        // and it carries exactly one clickable span.
        signInWith("hugo@shop-eight.example", "Hugo#2025");
        waitForText(R.id.emailError, mActivity.getString(R.string.resend_activation_mail_long)
                + mActivity.getString(R.string.click_here_to_resend));
        assertEquals("", text(R.id.passwordError));
        assertEquals(1, resendLinks().length);
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void resendLinkOfANotActivatedAccountMailsTheActivationLinkAgain() throws Exception {
        signInWith("hugo@shop-eight.example", "Hugo#2025");
        waitForText(R.id.emailError, mActivity.getString(R.string.resend_activation_mail_long)
                + mActivity.getString(R.string.click_here_to_resend));
        // Counted only after the warning appears, so the single mail expected next can come only
        // from the resend click.
        long mailsBefore = activationMailsTo("hugo@shop-eight.example");

        ClickableSpan[] links = resendLinks();
        // Cuts the span's range out of the label, checking that the clickable part covers exactly
        // the resend sentence.
        String linkText = text(R.id.emailError).substring(
                ((Spanned) view(R.id.emailError).getText()).getSpanStart(links[0]),
                ((Spanned) view(R.id.emailError).getText()).getSpanEnd(links[0]));
        assertEquals("Click here to resend the activation e-mail.", linkText);
        // Calls the span's own handler with the label as its view, as a tap on the linked text
        // would.
        links[0].onClick(view(R.id.emailError));

        // A successful resend replaces the warning with the check-email message.
        waitForText(R.id.emailError, mActivity.getString(R.string.check_email));
        assertEquals(mailsBefore + 1, activationMailsTo("hugo@shop-eight.example"));
    }

    @Test
    public void helpAddressOpensTheMailClientChooser() {
        loginTab().getView().findViewById(R.id.supportEmail).performClick();

        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        // The help address is wrapped in a chooser whose title is the choose-mail-client resource;
        // the inner intent is a SENDTO to a mailto address.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(mActivity.getString(R.string.choose_mail_client), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@vendor.example", mail.getDataString());
    }

    @Test
    public void forgotPasswordLinkOpensTheResetScreen() {
        loginTab().getView().findViewById(R.id.forgotPassword).performClick();

        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp-mdpi")
    public void tabletShowsTheTabsAsADialog() {
        // With the tablet qualifier the tabs live in a dialog found by tag, and the inline
        // container does not exist.
        LoginDialogFragment dialog = (LoginDialogFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag("login_dialog_fragment");

        assertNull(mActivity.findViewById(R.id.embedded));
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(dialog.getView().findViewById(R.id.tabs).isShown());
        assertTrue(loginTab(dialog).getView().findViewById(R.id.signInButton).isShown());
    }

    /**
     * Works on the phone layout only, since loginTab() looks the dialog up inside R.id.embedded.
     */
    private void signInWith(String email, String password) {
        View tab = loginTab().getView();
        tab.findViewById(R.id.email).performClick();
        ((EditText) tab.findViewById(R.id.email)).setText(email);
        ((EditText) tab.findViewById(R.id.password)).setText(password);
        tab.findViewById(R.id.signInButton).performClick();
    }

    private LoginTabFragment loginTab() {
        // Looks up the inline container, which holds the dialog fragment only on phones. The
        // tablet test passes its dialog to the overload below instead.
        return loginTab((LoginDialogFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.embedded));
    }

    private static LoginTabFragment loginTab(LoginDialogFragment dialog) {
        // Scans the dialog's child fragments for the first sign-in tab. A missing tab fails the
        // test with a message rather than returning null.
        for (Fragment fragment : dialog.getChildFragmentManager().getFragments()) {
            if (fragment instanceof LoginTabFragment) {
                return (LoginTabFragment) fragment;
            }
        }
        throw new AssertionError("no sign-in tab");
    }

    private TextView view(int id) {
        return (TextView) loginTab().getView().findViewById(id);
    }

    private String text(int id) {
        return view(id).getText().toString();
    }

    private ClickableSpan[] resendLinks() {
        // The cast needs styled text in the label. Callers use this only after the resend warning
        // is shown.
        Spanned message = (Spanned) view(R.id.emailError).getText();
        return message.getSpans(0, message.length(), ClickableSpan.class);
    }

    private void waitForText(final int id, final String expected) {
        // Quotes the expected text in the wait's description, so a timeout names the message that
        // never appeared.
        TestSupport.waitUntil("\"" + expected + "\"", () -> expected.equals(text(id)));
    }

    private Intent waitForNextActivity() {
        // Peek leaves the intent queued, so the following get returns the same intent and removes
        // it.
        TestSupport.waitUntil("the next screen", () -> shadowOf(mActivity).peekNextStartedActivity() != null);
        return shadowOf(mActivity).getNextStartedActivity();
    }

    private static JsonObject account(String id) {
        return TestSupport.serverRecord("accounts", "id", id);
    }

    /**
     * Counts outbox mails whose type is activation and whose recipient equals the address exactly.
     * A missing file means zero.
     */
    private static long activationMailsTo(String email) throws Exception {
        if (!Files.exists(Paths.get(OUTBOX))) {
            return 0;
        }
        List<String> lines = Files.readAllLines(Paths.get(OUTBOX), StandardCharsets.UTF_8);
        return lines.stream().map(line -> JsonParser.parseString(line).getAsJsonObject())
                .filter(mail -> "activation".equals(mail.get("type").getAsString())
                        && email.equals(mail.get("to").getAsString()))
                .count();
    }
}
