package com.hp.latextogo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older printer screen renames the printer on the server through its rename dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterMoreInfoActivityTest {

    @Test
    public void renameRenamesThePrinterOnTheServer() throws Exception {
        TestSupport.signIn("carla@shop-three.example", "Carla#2025");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrinterMoreInfoActivity.class)
                .putExtra("printer_details", OlderScreensTest.printer("P303", "Buero 335"));
        final PrinterMoreInfoActivity activity = Robolectric.buildActivity(PrinterMoreInfoActivity.class, intent)
                .setup().get();

        activity.findViewById(R.id.edit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.printer_name)).setText("Front window");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        TestSupport.waitUntil("the new name on screen",
                () -> "Front window".equals(((TextView) activity.findViewById(R.id.edit_printer_name)).getText().toString()));
        assertEquals("Front window Info", ((TextView) activity.findViewById(R.id.printer_default_name)).getText().toString());
        JSONArray printers = new JSONObject(TestSupport.serverState()).getJSONArray("printers");
        String serverName = null;
        for (int i = 0; i < printers.length(); i++) {
            if ("P303".equals(printers.getJSONObject(i).getString("id"))) {
                serverName = printers.getJSONObject(i).getString("name");
            }
        }
        assertEquals("Front window", serverName);
    }
}
