/*
 * Removes an account's printers through the confirmation dialog and checks both the list and the
 * server after each answer. The first row's Delete button is clicked twice: once cancelled, which
 * leaves the printer assigned, and once confirmed, which clears its account on the server. The
 * last printer is then removed from the final card, after which the activity finishes and starts
 * the add-printer screen with its back button hidden. confirmation finds the dialog fragment by
 * tag and checks its message on both paths.
 */
package com.hp.latextogo.dashboard;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.hp.latextogo.R;
import com.hp.latextogo.activationcode.ActivationCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.hp.latextogo.TestSupport.waitUntil;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.card;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.open;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.openPhonePrinterList;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.serverPrinter;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.settle;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.title;
import static com.hp.latextogo.dashboard.PrinterRenameTest.swipeMenuButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Removing printers after confirmation, from the list's swipe menu and from the remove card.
 * Takes P601 and P602 off A1006 on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrinterRemoveTest {

    /**
     * Index of Delete in the swipe menu, read by swipeMenuButton.
     */
    private static final int DELETE = 0;

    @Before
    public void setUp() {
        DashBoardActivityTest.cleanStatics();
    }

    @Test
    public void removedPrintersLeaveTheAccountAndTheLastOneLeadsToAddAPrinter() {
        DashBoardActivity activity = open("finn+fleet@shop-six.example", "Finn#2025").get();
        ListView list = openPhonePrinterList(activity);

        swipeMenuButton(list, 0, DELETE).performClick();
        // The negative button cancels, so the row stays and the server still has the printer on
        // the account.
        confirmation(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(2, list.getCount());
        assertEquals("A1006", serverPrinter("P601").get("account").getAsString());

        swipeMenuButton(list, 0, DELETE).performClick();
        confirmation(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The removal completes asynchronously, so the test waits for the row count to drop.
        waitUntil("the list without Media Lab 335", () -> list.getCount() == 1);
        assertTrue(serverPrinter("P601").get("account").isJsonNull());
        waitUntil("the remaining printer", () -> "Media Lab 570".equals(title(activity)));

        // The last printer, from the remove card of the cards.
        activity.findViewById(R.id.titleLayout).performClick();
        settle();
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.cards_recycler_view);
        // The remove button sits on the last card, whatever the card count.
        card(cards, cards.getAdapter().getItemCount() - 1).findViewById(R.id.remove_printer_button).performClick();
        confirmation(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With no printer left, the activity finishes and hands over to the add screen.
        waitUntil("the add printer screen", () -> activity.isFinishing());
        JsonElement account = serverPrinter("P602").get("account");
        assertTrue(account.isJsonNull());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivationCodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("HIDE_BACK_BUTTON", false));
    }

    private static AlertDialog confirmation(DashBoardActivity activity) {
        // Settling first lets the dialog fragment be added before it is looked up by tag.
        settle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Remove printer");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertEquals("Do you want to remove this printer from your account?",
                shadowOf(alert).getMessage().toString());
        return alert;
    }
}
