/*
 * Drives the forgot-password form under Robolectric on a phone-sized configuration. Each test
 * types an address into the email field, presses reset, and then checks the error label, the next
 * activity started and the mails counted in the server's outbox file. The manager singleton is
 * cleaned before the activity is built and again after each test, so no request or state from one
 * test reaches another. Server answers arrive asynchronously, so those checks poll through
 * TestSupport.waitUntil. The local validation checks read the label right after the click.
 */
package com.hp.latextogo.forgotpassword;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.hp.fragments.ForgotPasswordInstructionDialogFragment;
import com.hp.fragments.ResetPassword;
import com.hp.latextogo.ForgotPasswordInstructionActivity;
import com.hp.latextogo.R;
import com.hp.latextogo.TestSupport;
import com.hp.latextogo.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The forgot-password screen (phone form) and the instructions it leads to, against the
 * replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForgotPasswordActivityTest {

    /**
     * Built anew in setUp for every test; the helpers below type into and read from this instance.
     */
    private ForgotPasswordActivity mActivity;

    @Before
    public void setUp() {
        // Cleaned before building, so the new activity does not pick up state left by an earlier
        // test's request.
        ForgotPasswordManager.getInstance().cleanUp();
        mActivity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // Runs the tasks queued on the main looper during setup, so the form's views are settled
        // before a test touches them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        ForgotPasswordManager.getInstance().cleanUp();
    }

    @Test
    public void resetMailsTheLinkAndTheInstructionsLeadBackToSignIn() throws Exception {
        // The outbox file keeps growing across tests, so the count taken here is the baseline and
        // the later check expects exactly one more.
        long mailsBefore = resetMailsTo("finn+fleet@shop-six.example");
        requestResetFor("finn+fleet@shop-six.example");

        // The reset reply comes back asynchronously. Peeking leaves the intent queued, so
        // getNextStartedActivity below can still take it.
        TestSupport.waitUntil("the instructions", () -> shadowOf(mActivity).peekNextStartedActivity() != null);
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ForgotPasswordInstructionActivity.class.getName(), next.getComponent().getClassName());
        // On success the form finishes itself as well as starting the instructions.
        assertTrue(mActivity.isFinishing());
        assertEquals(mailsBefore + 1, resetMailsTo("finn+fleet@shop-six.example"));

        // Builds the instructions from the captured intent, so they receive whatever extras the
        // form put on it.
        ForgotPasswordInstructionActivity instructions =
                Robolectric.buildActivity(ForgotPasswordInstructionActivity.class, next).setup().get();
        instructions.findViewById(R.id.signIn).performClick();
        // On phones the sign-in screen is still below in the back stack: the instructions close.
        assertTrue(instructions.isFinishing());
        // Null shows the phone instructions returned by finishing alone, without starting the
        // sign-in screen again.
        assertNull(shadowOf(instructions).getNextStartedActivity());
    }

    @Test
    public void formRefusesEmptyAndMalformedAddresses() {
        // An empty address is refused locally, so the message is already set when the click
        // returns and no waiting is needed.
        requestResetFor("");
        assertEquals(mActivity.getString(R.string.please_enter_email), errorText());

        // An address whose domain has no dot after the @ is refused as malformed, with its own
        // message.
        requestResetFor("finn@shop-six");
        assertEquals(mActivity.getString(R.string.please_enter_valid_email), errorText());

        // Flushing the looper first means any start queued by these clicks would be visible; null
        // shows neither refused address led to another screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void unknownAndNotActivatedAccountsShowTheirMessages() {
        // The unknown-account message is the resource text, then a space, then the address typed,
        // e.g. the resource text followed by " nobody@shop-none.example".
        requestResetFor("nobody@shop-none.example");
        TestSupport.waitUntil("the unknown account message", () -> (mActivity.getString(
                R.string.forgot_password_no_email_id_text) + " nobody@shop-none.example").equals(errorText()));

        // Reuses the same screen. The wait ends only once the label changes to the not-activated
        // text, which replaces the previous message.
        requestResetFor("hugo@shop-eight.example");
        TestSupport.waitUntil("the not-activated message", () -> mActivity.getString(
                R.string.activiate_account_before_proceeding).equals(errorText()));
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void backButtonClosesTheScreen() {
        mActivity.findViewById(R.id.back).performClick();

        assertTrue(mActivity.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp-mdpi")
    public void tabletsShowTheFormAndTheInstructionsAsDialogs() {
        // With the sw600dp qualifier the form is a dialog fragment looked up by its tag, not an
        // inline layout.
        ResetPassword form = (ResetPassword) mActivity.getSupportFragmentManager()
                .findFragmentByTag("reset_password_dialog_fragment");
        assertTrue(form.getDialog().isShowing());
        assertTrue(form.getView().findViewById(R.id.resetButton).isShown());

        // Built without an intent; on this layout the instructions still open as a dialog fragment
        // found by tag.
        ForgotPasswordInstructionActivity instructions =
                Robolectric.buildActivity(ForgotPasswordInstructionActivity.class).setup().get();
        ForgotPasswordInstructionDialogFragment dialog = (ForgotPasswordInstructionDialogFragment) instructions
                .getSupportFragmentManager().findFragmentByTag("forgot_password_instruction_fragment");
        assertTrue(dialog.getDialog().isShowing());
        // On tablets the instructions open the sign-in screen themselves.
        dialog.getView().findViewById(R.id.signIn).performClick();
        // On tablets the sign-in button starts LoginActivity and also finishes the instructions,
        // unlike the phone case above.
        Intent next = shadowOf(instructions).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(instructions.isFinishing());
    }

    /**
     * Sets the text and clicks without idling the looper, so callers that expect a server reply
     * must wait for it themselves.
     */
    private void requestResetFor(String email) {
        ((EditText) mActivity.findViewById(R.id.email)).setText(email);
        mActivity.findViewById(R.id.resetButton).performClick();
    }

    private String errorText() {
        return ((TextView) mActivity.findViewById(R.id.emailError)).getText().toString();
    }

    /**
     * Counts outbox lines, each one JSON mail, whose type is password_reset and whose recipient
     * equals the address exactly. A missing file counts as zero mails.
     */
    private static long resetMailsTo(String email) throws Exception {
        if (!Files.exists(Paths.get("target/server-outbox.txt"))) {
            return 0;
        }
        return Files.readAllLines(Paths.get("target/server-outbox.txt"), StandardCharsets.UTF_8).stream()
                .map(line -> JsonParser.parseString(line).getAsJsonObject())
                .filter(mail -> "password_reset".equals(mail.get("type").getAsString())
                        && email.equals(mail.get("to").getAsString()))
                .count();
    }
}
