/*
 * These Robolectric tests drive ActivationCodeActivity through adding a printer: they sign in
 * through TestSupport, build the screen with start(), and wait on real server answers with
 * TestSupport.waitUntil. Scans are simulated by decode(), which calls the scanner's private
 * BarcodeView callback through reflection while the shared Volley queue is held stopped. Any test
 * that makes the server attach a printer records it in mConnected. disconnectPrinters then posts a
 * disconnect for each recorded printer after every test. Dialogs are found through fragment
 * managers by tag, and the server's side is checked by reading its records or posting to it
 * directly.
 */
package com.hp.latextogo.activationcode;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.google.gson.JsonElement;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.UrlProvider;
import com.hp.io.VolleyHelper;
import com.hp.latextogo.R;
import com.hp.latextogo.TestSupport;
import com.hp.latextogo.dashboard.DashBoardActivity;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a printer on the activation screen against the replacement server: connecting a printer
 * with the shown ids, scanning its QR code, the subscription answers and the connection help.
 * Printers these tests connect are disconnected again afterwards, so the server keeps its seed.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationCodeActivityTest {

    /** Account id, token, serial and product number of each printer a test connected. */
    private final List<String[]> mConnected = new ArrayList<>();

    /**
     * JUnit runs this after each test, failing ones included. Each entry is read as account id,
     * token, serial, product number, and the token is sent as the Authorization header. The
     * returned status is not checked, so a disconnect the server refuses does not fail the test.
     */
    @After
    public void disconnectPrinters() throws Exception {
        for (String[] p : mConnected) {
            post("/api/v1/accounts/" + p[0] + "/uss_service_disconnect",
                    "serial_number=" + p[2] + "&product_number=" + p[3], p[1]);
        }
    }

    /**
     * The service-id button shows the panel with the signed-in account's ids. A first model fetch
     * finds no printer and starts nothing. The printer's own subscribe call is then posted
     * straight to the server, and a second fetch sees it and opens the dashboard.
     */
    @Test
    public void connectWaitsForTheAccountsPrinterThenOpensTheDashboard() throws Exception {
        TestSupport.signIn("gina@shop-seven.example", "Gina#2025");
        ActivationCodeActivity activity = start(true).get();

        activity.findViewById(R.id.service_id_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.three_lyt).getVisibility());
        assertEquals("SVC-1007", text(activity, R.id.activiate_service_id));
        assertEquals("A1007", text(activity, R.id.activiate_account_id));

        // The fetch runs before any printer has joined the account, so no activity may start yet.
        pollPrinterModels(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The user enters both ids on the printer (fleet printer P901), which joins the account.
        assertEquals(200, post("/api/v1/accounts/psp_subscribe_printer",
                "sn=SGA0901001&pn=P335A&accountID=A1007", null));
        // The printer is recorded as soon as the server accepts it, so cleanup detaches it even if
        // a later assertion fails.
        mConnected.add(new String[]{"A1007", "tok-a1007-7f2c0a9e3d", "SGA0901001", "P335A"});
        pollPrinterModels(activity);
        assertStartedDashboard(activity);
        assertTrue(activity.isFinishing());
    }

    /**
     * The tablet qualifier selects the layout with the screen's own back view. With both flags
     * false the view is VISIBLE and a click finishes the screen. With them true the view is
     * INVISIBLE, not GONE.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void onATabletTheConnectScreenHasItsOwnBackArrowInPlaceOfTheToolbar() {
        TestSupport.signIn("gina@shop-seven.example", "Gina#2025");
        ActivationCodeActivity fromDashboard = start(false).get();
        assertEquals(View.VISIBLE, fromDashboard.findViewById(R.id.back).getVisibility());
        fromDashboard.findViewById(R.id.back).performClick();
        assertTrue(fromDashboard.isFinishing());

        assertEquals(View.INVISIBLE, start(true).get().findViewById(R.id.back).getVisibility());
    }

    @Test
    public void pushMessageMovesOnToTheDashboard() {
        TestSupport.signIn("gina@shop-seven.example", "Gina#2025");
        ActivationCodeActivity activity = start(true).get();

        // The main looper must idle so the registered receiver runs before the dashboard check.
        activity.sendBroadcast(new Intent("NotificationReceiver"));
        shadowOf(Looper.getMainLooper()).idle();

        assertStartedDashboard(activity);
    }

    /**
     * The presenter is reached through reflection and handed a 503 ServerError directly, as if the
     * model fetch had failed. The screen must then show a dialog fragment tagged with the
     * maintenance header string and fetch again. For this account the repeated fetch is expected
     * to open the dashboard.
     */
    @Test
    public void maintenanceAnswerShowsItsDialogAndFetchesTheModelsAgain() throws Exception {
        TestSupport.signIn("anna@shop-one.example", "Anna#2025");
        ActivityController<ActivationCodeActivity> controller = start(true);
        final ActivationCodeActivity activity = controller.get();
        Field presenter = ActivationCodeActivity.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);

        ((ActivationPresenterImpl) presenter.get(activity)).onPrinterModelListError(new ServerError(
                new NetworkResponse(503, new byte[0], false, 0, Collections.emptyList())));

        // Peek leaves the intent in place, so assertStartedDashboard below can still take it.
        TestSupport.waitUntil("the retried models to open the dashboard",
                () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertNotNull(activity.getSupportFragmentManager()
                .findFragmentByTag(activity.getString(R.string.server_maintenance_header)));
        assertStartedDashboard(activity);
        controller.pause();
    }

    /**
     * The scan button asks only for the camera permission, and the scanner holds no camera until
     * permission is granted. The scanned code carries both pn and sn, and the server attaches the
     * printer to the scanning account. The success screen then shows the connected title with
     * desc1 hidden, and OK opens the dashboard.
     */
    @Test
    public void scannedPrinterIsSubscribedAndTheDashboardOpens() throws Exception {
        TestSupport.signIn("finn+fleet@shop-six.example", "Finn#2025");
        ActivationCodeActivity activity = start(true).get();
        activity.findViewById(R.id.scan_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The scanner asks for the camera and the user allows it.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        DecoratedBarcodeView scanner = (DecoratedBarcodeView) activity.findViewById(R.id.zxing_barcode_scanner);
        assertNull(scanner.getBarcodeView().getCameraInstance());
        // The grant is made on the shadow application and is also reported to the activity, so
        // both the permission check and the callback see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(scanner.getBarcodeView().getCameraInstance());

        decode(activity, "https://printer-connect.example/qr?pn=P1500A&sn=SGA0902002");
        mConnected.add(new String[]{"A1006", "tok-a1006-3d8b6e1f4c", "SGA0902002", "P1500A"});
        waitForSuccessScreen(activity);

        assertEquals(activity.getString(R.string.printer_connected), text(activity, R.id.printer_connected_title));
        assertEquals(View.GONE, activity.findViewById(R.id.desc1).getVisibility());
        // The server record is looked up by printer id (P902), not by the scanned serial.
        assertEquals("A1006", accountOfPrinter("P902"));
        activity.findViewById(R.id.ok).performClick();
        assertStartedDashboard(activity);
    }

    /**
     * Each refused answer maps to one message. An unknown serial gives invalid_serial_no. A serial
     * that already belongs to P101 on account A1001 gives printer_no_associated. An account id the
     * server rejects gives invalid_account.
     */
    @Test
    public void refusedCodesShowTheirMessages() throws Exception {
        TestSupport.signIn("eva@shop-five.example", "Eva#2025");
        ActivationCodeActivity activity = start(false).get();

        scan(activity, "https://printer-connect.example/qr?pn=P335A&sn=SGA0999999");
        waitForFailure(activity, R.string.invalid_serial_no);
        scan(activity, "https://printer-connect.example/qr?pn=P335A&sn=SGA0101001");
        waitForFailure(activity, R.string.printer_no_associated);
        // Only the local preference changes, so the next request carries A0000 instead of the
        // signed-in account.
        PreferenceHelper.setAccountId("A0000");
        scan(activity, "https://printer-connect.example/qr?pn=P335A&sn=SGA0903003");
        waitForFailure(activity, R.string.invalid_account);
        // Restored so the following scan goes out with this sign-in's account again.
        PreferenceHelper.setAccountId("A1005");

        // A code without pn and sn: the scanner says so and, on OK, goes back.
        scan(activity, "https://printer-connect.example/qr?pn=P335A");
        // This dialog belongs to the scanner fragment's child manager, not to
        // connect_printer_dialog: the code is refused before any request is sent.
        Fragment scanner = activity.getSupportFragmentManager().findFragmentByTag("bar_code_fragement");
        AlertDialog dialog = dialog(scanner);
        assertEquals(activity.getString(R.string.invalid_serial_no), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Finding scan_bt again shows the connect screen has come back after OK.
        assertNotNull(activity.findViewById(R.id.scan_bt));

        // The server is unchanged, because no refused scan attached a printer. That is also why
        // this test adds nothing to mConnected.
        assertEquals("A1001", accountOfPrinter("P101"));
        assertNull(accountOfPrinter("P903"));
        assertFalse(activity.isFinishing());
    }

    /**
     * The scanned serial is already on this account, so the server keeps it as it is and nothing
     * is recorded for cleanup. Started with the flags false, OK returns RESULT_OK and finishes,
     * where the other flow starts the dashboard.
     */
    @Test
    public void alreadyConnectedPrinterFromTheDashboardReturnsOk() throws Exception {
        TestSupport.signIn("eva@shop-five.example", "Eva#2025");
        ActivationCodeActivity activity = start(false).get();

        scan(activity, "https://printer-connect.example/qr?sn=SGA0501001&pn=P365A");
        waitForSuccessScreen(activity);

        assertEquals(activity.getString(R.string.printer_already_connected),
                text(activity, R.id.printer_connected_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.desc1).getVisibility());
        activity.findViewById(R.id.ok).performClick();
        assertEquals(ActivationCodeActivity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void needHelpShowsTheSupportPageOfTheChosenSeries() {
        TestSupport.signIn("anna@shop-one.example", "Anna#2025");
        ActivationCodeActivity activity = start(true).get();

        // The toolbar is hidden while the help fragment is shown and is made visible again when it
        // closes.
        activity.findViewById(R.id.see_how).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        View help = activity.getSupportFragmentManager().findFragmentByTag("need_help_dialog").getView();
        help.findViewById(R.id.series300).performClick();

        WebView page = (WebView) help.findViewById(R.id.web_view);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.printerSelectionContainer).getVisibility());
        assertEquals(activity.getString(R.string.LATEX_LOW_VOL), ((TextView) help.findViewById(R.id.toolbarTitle)).getText());
        String url = shadowOf(page).getLastLoadedUrl();
        // The URL must begin with the support base and end with the 300/500 series page carrying
        // the signed-in account's id.
        assertTrue(url, url.startsWith("https://printer-support.example/support/"));
        assertTrue(url, url.endsWith("300x500_series.html?accountID=A1001"));

        // Back leaves the page for the series choice, then the help for the connect screen.
        help.findViewById(R.id.back).performClick();
        // The first back only swaps the web page for the series choice. The second back closes the
        // help fragment.
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(View.VISIBLE, help.findViewById(R.id.printerSelectionContainer).getVisibility());
        help.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.see_how));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    /**
     * One flag sets both extras, so a test picks either the first-connect path (true) or the path
     * opened from the dashboard (false). setup() takes the activity through create, start and
     * resume, and the idle runs work those steps posted.
     */
    private static ActivityController<ActivationCodeActivity> start(boolean hideCancel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivationCodeActivity.class);
        intent.putExtra("HIDE_BACK_BUTTON", hideCancel);
        intent.putExtra("hide_cancel", hideCancel);
        ActivityController<ActivationCodeActivity> controller = Robolectric.buildActivity(ActivationCodeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * The connectivity broadcast the system sends makes the screen ask for the account's printer
     * models; waits until that request is answered.
     */
    private static void pollPrinterModels(ActivationCodeActivity activity) {
        // The flag sits in a one-element array so the anonymous listener can set it. The listener
        // is added before the broadcast, so a quick answer cannot be missed. The |= keeps it true
        // while other requests on the shared queue finish.
        final boolean[] done = new boolean[1];
        VolleyHelper.getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                done[0] |= request.getUrl().endsWith("/get_all_printer_models");
            }
        });
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.waitUntil("the printer models", () -> done[0]);
    }

    /**
     * Opens the scanner and hands the decoded text to it as the camera would: through the
     * BarcodeCallback that the library's CaptureManager set on the scanner's BarcodeView.
     */
    private static void scan(ActivationCodeActivity activity, String text) throws Exception {
        activity.findViewById(R.id.scan_bt).performClick();
        // The idle commits the scanner fragment's transaction so decode can find it by tag.
        shadowOf(Looper.getMainLooper()).idle();
        decode(activity, text);
    }

    private static void decode(ActivationCodeActivity activity, String text) throws Exception {
        Fragment scanner = activity.getSupportFragmentManager().findFragmentByTag("bar_code_fragement");
        BarcodeView barcodeView = ((DecoratedBarcodeView) scanner.getView()
                .findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        // Reflection is used because the callback is a private field of BarcodeView.
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        // The server on this machine can answer before the scanner's back-stack pop runs, which
        // no real network does; the queue sends the request once the scanner has closed.
        RequestQueue queue = VolleyHelper.getRequestQueue();
        // Stopping holds requests queued by the callback rather than dropping them.
        queue.stop();
        ((BarcodeCallback) callback.get(barcodeView))
                .barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        // This idle runs the scanner's back-stack pop and whatever the callback posted, while the
        // queue still holds the request.
        shadowOf(Looper.getMainLooper()).idle();
        queue.start();
    }

    private static void waitForSuccessScreen(final ActivationCodeActivity activity) {
        // The view is null until the success layout is inflated, hence the null check before
        // reading visibility.
        TestSupport.waitUntil("the success screen", () -> activity.findViewById(R.id.success_screen_lyt) != null
                && activity.findViewById(R.id.success_screen_lyt).getVisibility() == View.VISIBLE);
    }

    /**
     * Waits for the connect screen's failure dialog to show the message.
     */
    private static void waitForFailure(final ActivationCodeActivity activity, int message) {
        final String expected = activity.getString(message);
        // The condition holds only when the dialog exists, is showing and carries exactly the
        // expected message. The QR layout check afterwards shows the connect screen is still the
        // one shown behind the dialog.
        TestSupport.waitUntil(expected, () -> {
            AlertDialog dialog = dialog(activity.getSupportFragmentManager().findFragmentByTag("connect_printer_dialog"));
            return dialog != null && dialog.isShowing() && expected.equals(shadowOf(dialog).getMessage());
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qr_code_lyt).getVisibility());
    }

    /**
     * The failure dialog a fragment shows (titled "The QR code could not be read"), or null.
     */
    private static AlertDialog dialog(Fragment fragment) {
        // The dialog is tagged with the qr_code_failure_title string in the given fragment's child
        // manager. A missing fragment gives null, which waitForFailure treats as not yet shown.
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag(fragment.getString(R.string.qr_code_failure_title));
        return dialog == null ? null : (AlertDialog) dialog.getDialog();
    }

    private static void assertStartedDashboard(ActivationCodeActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call checks one started
        // activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
    }

    private static String text(ActivationCodeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The account the server has the printer on, or null.
     */
    private static String accountOfPrinter(String printerId) {
        JsonElement account = TestSupport.serverRecord("printers", "id", printerId).get("account");
        // A missing account field and a JSON null both give null, as for P903 in the refused-codes
        // test.
        return account == null || account.isJsonNull() ? null : account.getAsString();
    }

    /**
     * A form POST to the replacement server; returns the status.
     */
    private static int post(String path, String form, String token) throws Exception {
        // The connection goes from the test JVM straight to UrlProvider.BASE_URL, bypassing the
        // app's Volley queue.
        HttpURLConnection connection = (HttpURLConnection) new URL(UrlProvider.BASE_URL + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            connection.setRequestProperty("Authorization", "Token token=" + token);
        }
        // The stream is closed before getResponseCode, which then completes the request and
        // returns the HTTP status.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return connection.getResponseCode();
    }
}
