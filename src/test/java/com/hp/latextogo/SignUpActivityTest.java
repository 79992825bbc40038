/*
 * Tests the sign-up form against the stub server. One valid submission has to create an account
 * that is not yet activated and open the activation screen. A run of invalid submissions checks
 * the alert text for each one. Each test gets a freshly set-up screen, and signUp fills all four
 * fields before clicking, so no value carries over between attempts.
 */
package com.hp.latextogo;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older sign-up screen creates the account on the server and says what is wrong with the
 * form or the e-mail address.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    /**
     * Kept so that tearDown can take the screen through pause, stop and destroy after each test.
     */
    private ActivityController<SignUpActivity> mController;
    private SignUpActivity mActivity;

    @Before
    public void setUp() {
        mController = Robolectric.buildActivity(SignUpActivity.class).setup();
        mActivity = mController.get();
    }

    @After
    public void tearDown() {
        // Drops the progress dialog the screen keeps in a static field.
        mController.pause().stop().destroy();
    }

    @Test
    public void signUpCreatesTheAccountAndOpensTheActivationScreen() {
        signUp("Old Corner Shop", "old.corner@shop-nine.example", "Corner#2025", "Corner#2025");

        // peekNextStartedActivity leaves the intent in the queue, so it can be polled and is still
        // there for getNextStartedActivity below.
        TestSupport.waitUntil("the activation screen", () -> shadowOf(mActivity).peekNextStartedActivity() != null);
        assertEquals(ActivateAccount.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        JsonObject account = account("old.corner@shop-nine.example");
        assertEquals("Old Corner Shop", account.get("company_name").getAsString());
        // The account is stored, but not yet activated.
        assertFalse(account.get("activated").getAsBoolean());
    }

    @Test
    public void signUpSaysWhatIsWrong() {
        // Each invalid attempt changes one field of an otherwise valid form, so the alert names
        // that single check; these alerts are asserted at once, with no wait.
        signUp("", "anna@shop-one.example", "Anna#2025", "Anna#2025");
        assertEquals(mActivity.getString(R.string.please_enter_company_name), alert());
        // The e-mail has no domain suffix after shop-one.
        signUp("Shop", "anna@shop-one", "Anna#2025", "Anna#2025");
        assertEquals(mActivity.getString(R.string.please_enter_valid_email), alert());
        // A four-character password is expected to be too short.
        signUp("Shop", "anna@shop-one.example", "Anna", "Anna");
        assertEquals(mActivity.getString(R.string.password_too_short), alert());
        signUp("Shop", "anna@shop-one.example", "Anna#2025", "Anna#2026");
        assertEquals(mActivity.getString(R.string.password_mismatch), alert());
        // After failed attempts the button reads retry.
        assertEquals(mActivity.getString(R.string.retry), text(R.id.sign_up_button));

        // A valid form with an address the server already has; the reply comes asynchronously, so
        // the alert is polled.
        signUp("Shop", "anna@shop-one.example", "Anna#2025", "Anna#2025");

        TestSupport.waitUntil("the already-registered alert",
                () -> mActivity.getString(R.string.email_already_registered).equals(alert()));
    }

    private void signUp(String company, String email, String password, String confirmation) {
        ((EditText) mActivity.findViewById(R.id.company_edit_text)).setText(company);
        ((EditText) mActivity.findViewById(R.id.email_edit_text)).setText(email);
        ((EditText) mActivity.findViewById(R.id.password_edit_text)).setText(password);
        ((EditText) mActivity.findViewById(R.id.confirm_password_edit_text)).setText(confirmation);
        mActivity.findViewById(R.id.sign_up_button).performClick();
    }

    private String alert() {
        return text(R.id.message_alert);
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private static JsonObject account(String email) {
        return TestSupport.serverRecord("accounts", "email", email);
    }
}
