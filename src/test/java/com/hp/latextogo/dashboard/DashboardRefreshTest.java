package com.hp.latextogo.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.hp.helper.UrlProvider;
import com.hp.latextogo.R;
import com.hp.latextogo.activationcode.ActivationCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.hp.latextogo.TestSupport.waitUntil;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.alertsPopup;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.open;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.openPhonePrinterList;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.pick;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.rowText;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.runPoll;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.text;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changes made elsewhere reaching the dashboard: a printer added on the add-printer screen, a
 * printer renamed on another device. A1005 (P501, P502, P503); P503 is taken off and added back,
 * P501 is renamed on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DashboardRefreshTest {

    private static final String EVA = "eva@shop-five.example";
    private static final String EVA_PASSWORD = "Eva#2025";
    private static final String EVA_TOKEN = "tok-a1005-9e4a2c7d0b";

    @Before
    public void setUp() {
        DashBoardActivityTest.cleanStatics();
    }

    @Test
    public void addPrinterOpensTheAddScreenAndTheListRefreshesOnReturn() {
        // There must be a printer to add: P503 was removed from the account before.
        server("POST", "/api/v1/accounts/A1005/uss_service_disconnect",
                "serial_number=SGA0501003&product_number=P1500A");
        DashBoardActivity activity = open(EVA, EVA_PASSWORD).get();
        ListView list = openPhonePrinterList(activity);
        assertEquals(2, list.getCount());

        activity.findViewById(R.id.add_printer).performClick();
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivationCodeActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(DashBoardActivity.PRINTER_ACTIVATION_REQUEST_CODE, add.requestCode);
        assertFalse(add.intent.getBooleanExtra("hide_cancel", true));

        // What the add screen does with the scanned code, then its result.
        server("POST", "/api/v1/accounts/psp_subscribe_printer", "sn=SGA0501003&pn=P1500A&accountID=A1005");
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
        waitUntil("the added printer in the list", () -> list.getCount() == 3);
        assertEquals("Oficina 1500", rowText(list, 2, R.id.wrapper_printer_text));
    }

    @Test
    public void pollAndPushRefetchWhatTheServerReportsChanged() {
        DashBoardActivity activity = open(EVA, EVA_PASSWORD).get();
        assertEquals("Tienda 365", title(activity));

        // Renamed on another device: the five-minute poll finds the change.
        server("PUT", "/api/v1/printers/P501/rename", "id=P501&model_name=Tienda Centro");
        runPoll(activity);
        waitUntil("the new name", () -> "Tienda Centro".equals(title(activity)));

        // A push message tells of the next change at once.
        server("PUT", "/api/v1/printers/P501/rename", "id=P501&model_name=Tienda Sur");
        activity.sendBroadcast(new Intent("GCMMessageReceived"));
        waitUntil("the name after the push", () -> "Tienda Sur".equals(title(activity)));
    }

    @Test
    public void alertsAreListedNewestFirst() {
        DashBoardActivity activity = open(EVA, EVA_PASSWORD).get();
        ListView list = openPhonePrinterList(activity);
        int oficina = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if ("Oficina 1500".equals(rowText(list, i, R.id.wrapper_printer_text))) {
                oficina = i;
            }
        }
        pick(activity, list, oficina);
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.alert_count));
        activity.findViewById(R.id.alertFrame).performClick();
        ListView alerts = alertsPopup().getListView();
        // The server lists the ink alert (90 minutes old) before the substrate one (60 minutes).
        View first = alerts.getAdapter().getView(0, null, alerts);
        View second = alerts.getAdapter().getView(1, null, alerts);
        assertEquals("Substrate roll almost finished", text(first, R.id.notificationDescription));
        assertEquals("Yellow ink cartridge is low", text(second, R.id.notificationDescription));
        alertsPopup().dismiss();
    }

    /**
     * A request of A1005 made to the server by something other than this app (another device,
     * or the add-printer screen).
     */
    private static void server(String method, String path, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(UrlProvider.BASE_URL + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", "Token token=" + EVA_TOKEN);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.replace(' ', '+').getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(method + " " + path, 200, connection.getResponseCode());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
