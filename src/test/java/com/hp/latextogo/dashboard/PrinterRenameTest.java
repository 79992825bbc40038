/*
 * Renames the first printer in the phone list through the editor dialog reached from its swipe
 * menu. A blank name is refused with a toast and leaves both the dialog and the server name
 * unchanged. A real name closes the dialog, updates the list row and the title, and is stored on
 * the server. swipeMenuButton is shared with PrinterRemoveTest, and editorDialog digs the dialog
 * out of the list fragment's child fragments.
 */
package com.hp.latextogo.dashboard;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.hp.fragments.PrinterEdiotrDialogFragment;
import com.hp.latextogo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.hp.latextogo.TestSupport.waitUntil;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.open;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.openPhonePrinterList;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.row;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.rowText;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.serverPrinter;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.settle;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Renaming a printer from the printer list's swipe menu. Renames P201 of A1002 on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrinterRenameTest {

    /**
     * Index of Edit in the swipe menu.
     */
    private static final int EDIT = 1;

    @Before
    public void setUp() {
        DashBoardActivityTest.cleanStatics();
    }

    @Test
    public void editorStoresTheNewNameAndRefusesAnEmptyOne() {
        DashBoardActivity activity = open("ben@shop-two.example", "Ben#2025").get();
        ListView list = openPhonePrinterList(activity);
        // The menu button is clicked without a swipe gesture, since the row already holds the menu
        // view.
        swipeMenuButton(list, 0, EDIT).performClick();
        settle();
        AlertDialog dialog = editorDialog(activity);
        EditText name = (EditText) dialog.findViewById(R.id.printer_name);
        assertEquals("Atelier 335", name.getText().toString());

        // Three spaces count as empty, so the check ignores surrounding blanks.
        name.setText("   ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a printer name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("Atelier 335", serverPrinter("P201").get("name").getAsString());

        name.setText("Atelier Nord");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // The rename reaches the list asynchronously, so the test waits for row 0.
        waitUntil("the new name in the list", () -> rowText(list, 0, R.id.wrapper_printer_text).equals("Atelier Nord"));
        assertEquals("the renamed printer is the one shown", "Atelier Nord", title(activity));
        assertEquals("Atelier Nord", serverPrinter("P201").get("name").getAsString());
    }

    /**
     * A button of the menu a swipe uncovers on a row (0 Delete, 1 Edit).
     */
    static View swipeMenuButton(ListView list, int position, int index) {
        // Child 1 of the row view is the menu, and its children are the buttons in index order.
        ViewGroup menu = (ViewGroup) ((ViewGroup) row(list, position)).getChildAt(1);
        return menu.getChildAt(index);
    }

    private static AlertDialog editorDialog(DashBoardActivity activity) {
        // The editor is a child fragment of the list fragment, so it is found through that
        // fragment's child manager, not the activity's.
        PrinterEdiotrDialogFragment editor = (PrinterEdiotrDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("dashboard_printer_list").getChildFragmentManager()
                .findFragmentByTag("printer_editor_dialog");
        return (AlertDialog) editor.getDialog();
    }
}
