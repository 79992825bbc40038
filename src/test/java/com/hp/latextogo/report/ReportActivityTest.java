/*
 * Tests the report screen for one signed-in account. Two paths are covered: sending a
 * month-to-date report now, and toggling the monthly setting. Each result is checked both on
 * screen and in the account record the server holds, read through TestSupport.serverRecord. Every
 * test signs in first through TestSupport, then opens a fresh ReportActivity with a bare intent.
 * The screen's server calls are asynchronous, so each outcome is polled with waitUntil.
 */
package com.hp.latextogo.report;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.R;
import com.hp.latextogo.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The report jobs, from the screen the drawer's Report entry opens, for the signed-in account
 * A1006.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    /**
     * The account the sign-in credentials below belong to; its server record is looked up by this
     * id.
     */
    private static final String ACCOUNT = "A1006";

    private static final String EMAIL = "finn+fleet@shop-six.example";

    @Before
    public void signIn() {
        TestSupport.signIn(EMAIL, "Finn#2025");
        // The login screen stores the e-mail typed in (LoginTabFragment.onLoginSuccess).
        PreferenceHelper.setEmailAddress(EMAIL);
    }

    @Test
    public void sendNowMailsTheMonthToDateReportWithTheSubject() {
        ReportActivity report = openReport();
        EditText subject = report.findViewById(R.id.subject);
        // The subject field is filled from the account's stored report_subject once the server
        // answers.
        TestSupport.waitUntil("the stored subject", () -> subject.getText().toString().equals(account().get("report_subject").getAsString()));
        assertEquals(EMAIL, ((TextView) report.findViewById(R.id.email)).getText().toString());
        // The reports array grows with every run, so the check below expects one more than this
        // count.
        int reportsBefore = account().getAsJsonArray("reports").size();

        subject.setText("Inks & media #2");
        report.findViewById(R.id.semdNowReportButton).performClick();

        TestSupport.waitUntil("the confirmation", () -> report.getString(R.string.report_sent).equals(ShadowToast.getTextOfLatestToast()));
        JsonArray reports = account().getAsJsonArray("reports");
        assertEquals(reportsBefore + 1, reports.size());
        JsonObject sent = reports.get(reports.size() - 1).getAsJsonObject();
        assertEquals("Inks & media #2", sent.get("subject").getAsString());
        Calendar now = Calendar.getInstance();
        // The from date is the first day of the current month at midnight, formatted
        // day-month-year with English month abbreviations.
        assertEquals(new SimpleDateFormat("'01-'MMM-yy' 00:00:00'", Locale.ENGLISH).format(now.getTime()), sent.get("from_date").getAsString());
        // Only the date and the following space are compared, so the time of day the report was
        // sent does not matter.
        assertTrue(sent.get("to_date").getAsString(), sent.get("to_date").getAsString()
                .startsWith(new SimpleDateFormat("dd-MMM-yy ", Locale.ENGLISH).format(now.getTime())));
    }

    @Test
    public void monthlySettingLoadsOnOpenAndATapStoresItOnTheServer() {
        // On the server, "1" in report_monthly means monthly reports are on.
        boolean stored = "1".equals(account().get("report_monthly").getAsString());
        // What this device last saw differs from the server's: the server's value wins on open.
        PreferenceHelper.setRepeatMonthly(!stored);
        // The checkbox state is compared against the server's value, not the preference set just
        // above.
        ReportActivity report = openReport();
        CheckBox monthly = report.findViewById(R.id.mothlyCheckBox);
        TestSupport.waitUntil("the stored monthly setting", () -> monthly.isChecked() == stored);

        // A tap flips the checkbox to the opposite of the stored value.
        monthly.performClick();

        // The server then holds the opposite string, "0" if it was on and "1" if it was off.
        TestSupport.waitUntil("the new monthly setting on the server",
                () -> account().get("report_monthly").getAsString().equals(stored ? "0" : "1"));
        // The local preference follows the new value as well.
        assertEquals(!stored, PreferenceHelper.getRepeatMonthly());
    }

    /**
     * Opens the report screen with the intent the drawer's Report entry sends (DashBoardActivity.setupMenu).
     */
    private static ReportActivity openReport() {
        // An intent carrying only the component, with no extras.
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)).setup().get();
        // Runs the work queued during setup before the test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static JsonObject account() {
        return TestSupport.serverRecord("accounts", "id", ACCOUNT);
    }
}
