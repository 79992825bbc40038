/*
 * Drives the sign-up tab of LoginActivity on a phone-sized configuration. The main test walks the
 * full journey with a fresh address. It signs up and reaches the activation instructions, returns
 * to sign-in, and is refused while not activated. It then follows the activation link from the
 * server's outbox with a real HTTP GET and finally signs in. Validation is checked one attempt at
 * a time, each expecting a message on exactly one of the four error labels and empty text on the
 * others. SignUpManager and LoginManager are both cleaned before and after each test, because both
 * tabs share the activity.
 */
package com.hp.latextogo.signup;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hp.fragments.LoginDialogFragment;
import com.hp.fragments.LoginTabFragment;
import com.hp.fragments.SignUpInstructionDialogFragment;
import com.hp.fragments.SignUpTabFragment;
import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.ActivateAccount;
import com.hp.latextogo.R;
import com.hp.latextogo.TestSupport;
import com.hp.latextogo.activationcode.ActivationCodeActivity;
import com.hp.latextogo.login.LoginActivity;
import com.hp.latextogo.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-up tab of LoginActivity (phone form) and the activation instructions it leads to,
 * against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignUpTest {

    private LoginActivity mActivity;

    @Before
    public void setUp() {
        // Both singletons are cleared because the test moves from the sign-up tab to the sign-in
        // tab within one activity.
        SignUpManager.getInstance().cleanUp();
        LoginManager.getInstance().cleanUp();
        mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        SignUpManager.getInstance().cleanUp();
        LoginManager.getInstance().cleanUp();
    }

    @Test
    public void newAccountSignsUpIsRefusedUntilActivatedThenSignsIn() throws Exception {
        // nanoTime makes a new address each run, so the server never already holds it.
        String email = "new" + System.nanoTime() + "@shop-new.example";
        signUpWith("Shop New Prints", email, "New#2025", "New#2025");
        Intent next = waitForNextActivity(mActivity);
        assertEquals(ActivateAccount.class.getName(), next.getComponent().getClassName());
        assertTrue(mActivity.isFinishing());
        JsonObject account = accountWithEmail(email);
        assertEquals("Shop New Prints", account.get("company_name").getAsString());
        // The new account is created with language "en" and not activated.
        assertEquals("en", account.get("language").getAsString());
        assertFalse(account.get("activated").getAsBoolean());

        // Built from the captured intent, so it receives the extras sign-up put on it.
        ActivateAccount instructions = Robolectric.buildActivity(ActivateAccount.class, next).setup().get();
        instructions.findViewById(R.id.signIn).performClick();
        // Here the sign-in button starts LoginActivity itself and finishes the instructions.
        next = shadowOf(instructions).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(instructions.isFinishing());

        // Replaces mActivity with the new sign-in screen, so the tab helpers read from it.
        mActivity = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        signInWith(email, "New#2025");
        // Only the prefix is compared, because the warning continues with the resend-link text.
        TestSupport.waitUntil("the activation warning", () -> tabText(loginTab(), R.id.emailError)
                .startsWith(mActivity.getString(R.string.resend_activation_mail_long)));
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        // Opening the activation link must return HTTP 200 before sign-in can succeed.
        assertEquals(HttpURLConnection.HTTP_OK, get(activationLink(email)));
        signInWith(email, "New#2025");
        next = waitForNextActivity(mActivity);
        // A newly activated account opens ActivationCodeActivity, and its server id is stored as
        // the signed-in account.
        assertEquals(ActivationCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(accountWithEmail(email).get("id").getAsString(), PreferenceHelper.getAccountId());
    }

    @Test
    public void formRulesAreCheckedInOrderOneFieldAtATime() {
        // Each row fills fields so the earlier rules pass and exactly one rule fails: company
        // name, then email, then password, then confirmation.
        checkRefused("", "", "", "", R.id.companyNameError, R.string.please_enter_company_name);
        checkRefused("Shop", "", "", "", R.id.emailError, R.string.please_enter_email);
        checkRefused("Shop", "new@shop", "", "", R.id.emailError, R.string.please_enter_valid_email);
        checkRefused("Shop", "new@shop.example", "", "", R.id.passwordError, R.string.please_enter_password);
        // "abc12" (five characters) is too short while "abc123" (six) passes, so six is the
        // shortest password accepted.
        checkRefused("Shop", "new@shop.example", "abc12", "", R.id.passwordError, R.string.password_too_short);
        checkRefused("Shop", "new@shop.example", "abc123", "", R.id.resetPasswordError, R.string.please_confirm_password);
        // The confirmation has its own length check, which runs before the mismatch check.
        checkRefused("Shop", "new@shop.example", "abc123", "abc12", R.id.resetPasswordError, R.string.password_too_short);
        checkRefused("Shop", "new@shop.example", "abc123", "abc124", R.id.resetPasswordError, R.string.password_mismatch);
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void emailAlreadyUsedShowsItsMessage() {
        // The address belongs to an existing account, so the server refuses the sign-up.
        signUpWith("Shop One Again", "anna@shop-one.example", "Anna#2026", "Anna#2026");

        TestSupport.waitUntil("the used e-mail message", () -> mActivity.getString(R.string.email_already_registered)
                .equals(tabText(signUpTab(), R.id.emailError)));
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp-mdpi")
    public void activationInstructionsOpenAsADialogOnTablets() {
        // Built without an intent; on the tablet layout the instructions show as a dialog found by
        // tag.
        ActivateAccount instructions = Robolectric.buildActivity(ActivateAccount.class).setup().get();

        SignUpInstructionDialogFragment dialog = (SignUpInstructionDialogFragment) instructions
                .getSupportFragmentManager().findFragmentByTag("sign_up_instruction_dialog_fragment");
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(dialog.getView().findViewById(R.id.signIn).isShown());
    }

    private void checkRefused(String company, String email, String password, String confirmation,
                              int errorViewId, int message) {
        signUpWith(company, email, password, confirmation);
        // Expects the message only on the named label and empty text on the other three, which
        // shows that errors from earlier attempts are cleared.
        for (int id : new int[]{R.id.companyNameError, R.id.emailError, R.id.passwordError, R.id.resetPasswordError}) {
            assertEquals(id == errorViewId ? mActivity.getString(message) : "", tabText(signUpTab(), id));
        }
    }

    private void signUpWith(String company, String email, String password, String confirmation) {
        // Takes the first child of the tabs view and clicks its second child, selecting the
        // sign-up tab before the fields are filled.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) loginDialog().getView().findViewById(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // Looked up after the tab is selected, so the fragment's view is in place.
        View tab = signUpTab().getView();
        ((EditText) tab.findViewById(R.id.companyName)).setText(company);
        ((EditText) tab.findViewById(R.id.email)).setText(email);
        ((EditText) tab.findViewById(R.id.password)).setText(password);
        ((EditText) tab.findViewById(R.id.confirmPassword)).setText(confirmation);
        tab.findViewById(R.id.signUpButton).performClick();
    }

    private void signInWith(String email, String password) {
        View tab = loginTab().getView();
        ((EditText) tab.findViewById(R.id.email)).setText(email);
        ((EditText) tab.findViewById(R.id.password)).setText(password);
        tab.findViewById(R.id.signInButton).performClick();
    }

    private LoginDialogFragment loginDialog() {
        // Works on the phone layout only, where the dialog fragment sits in R.id.embedded.
        return (LoginDialogFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.embedded);
    }

    private Fragment signUpTab() {
        return tab(SignUpTabFragment.class);
    }

    private Fragment loginTab() {
        return tab(LoginTabFragment.class);
    }

    private Fragment tab(Class<? extends Fragment> type) {
        // Returns the first child fragment of the requested type; a missing one fails the test
        // with its class name.
        for (Fragment fragment : loginDialog().getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String tabText(Fragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    private static Intent waitForNextActivity(LoginActivity activity) {
        TestSupport.waitUntil("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static JsonObject accountWithEmail(String email) {
        return TestSupport.serverRecord("accounts", "email", email);
    }

    /**
     * The link of the last activation mail the server wrote to its outbox for the address.
     */
    private static String activationLink(String email) throws Exception {
        // Keeps the last matching line, so the newest activation mail to the address wins when
        // there are several.
        String link = null;
        for (String line : Files.readAllLines(Paths.get("target/server-outbox.txt"), StandardCharsets.UTF_8)) {
            JsonObject mail = JsonParser.parseString(line).getAsJsonObject();
            if ("activation".equals(mail.get("type").getAsString()) && email.equals(mail.get("to").getAsString())) {
                link = mail.get("link").getAsString();
            }
        }
        // No activation mail for the address fails the test, rather than returning a null link.
        if (link == null) {
            throw new AssertionError("no activation mail to " + email);
        }
        return link;
    }

    private static int get(String url) throws Exception {
        // A plain GET. HttpURLConnection throws from getInputStream on an error status, so a
        // failing link ends the test with an exception.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Opening the input stream sends the request, and try-with-resources closes the stream
        // once the code is read.
        try (InputStream ignored = connection.getInputStream()) {
            return connection.getResponseCode();
        }
    }
}
