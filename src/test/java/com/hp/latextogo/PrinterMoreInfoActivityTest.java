/*
 * Drives the rename end to end: it opens the printer screen for P303, types a new name in the
 * dialog, confirms, waits for the screen to update and then reads the name the server stored.
 */
package com.hp.latextogo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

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
    public void renameRenamesThePrinterOnTheServer() {
        // Signs in first, so an account is stored before the screen sends its rename request.
        TestSupport.signIn("carla@shop-three.example", "Carla#2025");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrinterMoreInfoActivity.class)
                .putExtra("printer_details", OlderScreensTest.printer("P303", "Buero 335"));
        final PrinterMoreInfoActivity activity = Robolectric.buildActivity(PrinterMoreInfoActivity.class, intent)
                .setup().get();

        activity.findViewById(R.id.edit_button).performClick();
        // Runs the work the click posted, so the dialog exists before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.printer_name)).setText("Front window");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The server answers on another thread, so the screen changes only after the looper
        // delivers the reply.
        TestSupport.waitUntil("the new name on screen",
                () -> "Front window".equals(((TextView) activity.findViewById(R.id.edit_printer_name)).getText().toString()));
        assertEquals("Front window Info", ((TextView) activity.findViewById(R.id.printer_default_name)).getText().toString());
        // Reads the server's live state to show the name was stored there, not only on screen.
        assertEquals("Front window", TestSupport.serverRecord("printers", "id", "P303").get("name").getAsString());
    }
}
