/*
 * Robolectric tests on a phone-sized configuration check DashBoardActivity against one signed-in
 * account and its three printers. Each test resets the static managers with cleanStatics, then
 * opens the dashboard with open(), which waits until DashboardStatusManager holds data and the
 * card list has laid out views. A restart is simulated by clearing the statics again and calling
 * launch(). Preferences survive that, so the selected printer and seen alerts must come back from
 * them. The phone printer list is opened by tapping the title and read row by row. Cards are
 * scrolled into view before reading, and the main looper is advanced in short steps by settle().
 */
package com.hp.latextogo.dashboard;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.JobTimelineActivity;
import com.hp.latextogo.R;
import com.hp.latextogo.SettingsActivity;
import com.hp.latextogo.TestSupport;
import com.hp.latextogo.report.ReportActivity;
import com.hp.latextogo.statistics.StatisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimerTask;

import static com.hp.latextogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard jobs on a phone, each started as the app starts the dashboard after sign-in and
 * answered by the replacement server: A1001 (P101 printing, P102 idle, P103 not connected).
 * The helpers are shared with the other dashboard test classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DashBoardActivityTest {

    /**
     * Sign-in for account A1001, whose printers P101, P102 and P103 every test here sees.
     */
    static final String ANNA = "anna@shop-one.example";
    static final String ANNA_PASSWORD = "Anna#2025";

    /**
     * The managers are singletons that live across tests in one JVM, so each test starts from a
     * reset.
     */
    @Before
    public void setUp() {
        cleanStatics();
    }

    @Test
    public void pickingAPrinterSelectsItAndKeepsItAcrossRestarts() {
        // Three rows are listed. Picking row 1 stores P102 as the last selected printer in
        // preferences, and after the statics are cleared that preference alone brings the same
        // printer back.
        DashBoardActivity activity = open(ANNA, ANNA_PASSWORD).get();
        assertEquals("Front Shop 335", title(activity));

        ListView list = openPhonePrinterList(activity);
        assertEquals(3, list.getCount());
        assertRow(list, 0, "Front Shop 335", "Printing");
        assertRow(list, 1, "Back Room 365", "Idle");
        // A printer that is not connected shows the connecting text, one more dot each second.
        waitUntil("the connecting text on Warehouse 570",
                () -> rowText(list, 2, R.id.printer_status_text).startsWith("Connecting, please wait"));

        pick(activity, list, 1);
        assertEquals("Back Room 365", title(activity));
        assertNull("the phone list closes after a pick", activity.findViewById(R.id.printerListView));
        assertEquals("P102", PreferenceHelper.getLastSelectedPrinterId());

        // A restart (new process: no cached data) selects the same printer again.
        cleanStatics();
        DashBoardActivity restarted = launch();
        assertEquals("Back Room 365", title(restarted));
    }

    /**
     * Six cards are expected, in order: status, current job, inks, substrate, printer info and
     * remove. For inks, black at 12 shows its warning and cyan at 80 does not, and the
     * intermediate tanks stay hidden for this model.
     */
    @Test
    public void cardsShowThePrinterInfoJobInksSubstrateAndRemoveButton() {
        DashBoardActivity activity = open(ANNA, ANNA_PASSWORD).get();
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.cards_recycler_view);
        // P101 is a 300/500 series printer: no maintenance card on these printers.
        assertEquals(6, cards.getAdapter().getItemCount());

        assertEquals("Status: Printing - Printing shopfront_banner.pdf", text(card(cards, 0), R.id.status_textview));
        View job = card(cards, 1);
        assertEquals("Printing : shopfront_banner.pdf", text(job, R.id.job_status));
        assertEquals(View.VISIBLE, job.findViewById(R.id.job_progres).getVisibility());
        assertEquals(View.VISIBLE, job.findViewById(R.id.arrow).getVisibility());

        View inks = card(cards, 2);
        assertEquals("Inks", text(inks, R.id.ink_liters));
        assertEquals(80, progress(inks, R.id.c_color_progress));
        assertEquals(12, progress(inks, R.id.k_color_progress));
        assertEquals(View.VISIBLE, inks.findViewById(R.id.k_warning).getVisibility());
        assertEquals(View.GONE, inks.findViewById(R.id.c_warning).getVisibility());
        assertEquals(View.GONE, inks.findViewById(R.id.intermediate_tanks_layout).getVisibility());

        View substrate = card(cards, 3);
        assertEquals("ROLL", text(substrate, R.id.roll1_label));
        assertEquals("Self-adhesive vinyl", text(substrate, R.id.roll1));
        assertEquals("1,370 mm", text(substrate, R.id.roll1_width_value));
        assertEquals("Substrate counter", text(substrate, R.id.roll1_length_left));
        assertEquals("25.5 m", text(substrate, R.id.roll1_length_left_value));
        assertEquals(View.GONE, substrate.findViewById(R.id.roll2_container).getVisibility());

        View info = card(cards, 4);
        assertEquals("Model 335", text(info, R.id.modelValue));
        assertEquals("SGA0101001", text(info, R.id.serialValue));
        assertEquals("FW 5.4.1", text(info, R.id.firmwareValue));
        assertEquals("Remove printer", text(card(cards, 5), R.id.remove_printer_text));
    }

    @Test
    public void alertsPopupListsTheAlertsAndKeepsThemSeen() {
        DashBoardActivity activity = open(ANNA, ANNA_PASSWORD).get();
        TextView count = (TextView) activity.findViewById(R.id.alert_count);
        // The "Info" alert of P101 is not counted.
        assertEquals(View.VISIBLE, count.getVisibility());
        // Of P101's alerts, only the Warning is counted, so the badge reads 1 and the popup lists
        // one row.
        assertEquals("1", count.getText().toString());

        activity.findViewById(R.id.alertFrame).performClick();
        ListView alerts = alertsPopup().getListView();
        assertEquals(1, alerts.getAdapter().getCount());
        View row = alerts.getAdapter().getView(0, null, alerts);
        assertEquals("Warning", text(row, R.id.notificationAlertText));
        assertEquals("Black ink cartridge is low", text(row, R.id.notificationDescription));
        // The badge clears after the popup marks the alert seen, which may take looper turns, so
        // the test waits. The seen flag is stored as JSON in the preferences' alerts map under the
        // printer id.
        waitUntil("the count to clear", () -> count.getVisibility() == View.GONE);
        assertTrue(PreferenceHelper.getAlertsHashMap().get("P101").contains("\"isAlertSeen\":true"));
        alertsPopup().dismiss();

        // Seen alerts stay seen after a restart.
        cleanStatics();
        DashBoardActivity restarted = launch();
        assertEquals(View.GONE, restarted.findViewById(R.id.alert_count).getVisibility());
    }

    /**
     * The job card starts JobTimelineActivity. The timeline lists six rows: pending jobs first,
     * then the printing job at position 2, then finished jobs. Tapping a finished row expands it
     * to show substrate, print mode and ink use.
     */
    @Test
    public void jobCardOpensTheTimelineWithQueuedPrintingAndFinishedJobs() {
        DashBoardActivity activity = open(ANNA, ANNA_PASSWORD).get();
        card((RecyclerView) activity.findViewById(R.id.cards_recycler_view), 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(JobTimelineActivity.class.getName(), intent.getComponent().getClassName());

        // The timeline is built from the dashboard's own intent so it gets the same extras.
        JobTimelineActivity timeline = Robolectric.buildActivity(JobTimelineActivity.class, intent).setup().get();
        RecyclerView jobs = (RecyclerView) timeline.findViewById(R.id.jobs_timeline_list);
        waitUntil("the job list", () -> jobs.getAdapter() != null);
        assertEquals(6, jobs.getAdapter().getItemCount());
        assertEquals("poster_a0.pdf", text(card(jobs, 0), R.id.job_name));
        assertEquals("Pending", text(card(jobs, 0), R.id.job_type));
        assertEquals("shopfront_banner.pdf", text(card(jobs, 2), R.id.job_name));
        assertEquals("Job processing", text(card(jobs, 2), R.id.job_type));
        View finished = card(jobs, 3);
        assertEquals("flyer_a2.pdf", text(finished, R.id.job_name));
        assertTrue(text(finished, R.id.job_type).startsWith("Completed - "));

        // A tap opens the job's details.
        assertEquals(View.GONE, finished.findViewById(R.id.expanded).getVisibility());
        finished.performClick();
        assertEquals(View.VISIBLE, finished.findViewById(R.id.expanded).getVisibility());
        assertEquals("Self-adhesive vinyl", text(finished, R.id.paper_name_value));
        assertEquals("10 pass 120%", text(finished, R.id.print_mode_value));
        assertEquals("14.2 ml", text(finished, R.id.ink_consumption_value));
    }

    /**
     * Opening the dashboard must set badge_cleared on this device's record on the server and send
     * a badge broadcast with count 0. The default of -1 keeps a broadcast without the extra from
     * matching.
     */
    @Test
    public void resumeClearsTheBadgeOnTheServerAndTheLauncher() {
        open(ANNA, ANNA_PASSWORD);
        String deviceId = PreferenceHelper.getDeviceId();
        waitUntil("the badge clear on the server", () -> device("A1001", deviceId) != null
                && device("A1001", deviceId).has("badge_cleared"));
        waitUntil("the launcher badge broadcast", () -> {
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())
                        && sent.getIntExtra("badge_count", -1) == 0) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void menuOpensStatisticsReportAndSettings() {
        DashBoardActivity activity = open(ANNA, ANNA_PASSWORD).get();
        ListView menu = (ListView) activity.findViewById(R.id.left_navigation);
        // Three menu items are expected. Settings is opened through the label's parent view.
        assertEquals(3, menu.getAdapter().getCount());
        assertEquals("Printer status", text(menu.getAdapter().getView(0, null, menu), R.id.description));

        ((View) activity.findViewById(R.id.settingsLabel).getParent()).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A null view is passed: the click works from the position constant alone.
        menu.performItemClick(null, DashBoardActivity.STATISTICS, 0);
        assertEquals(StatisticsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Going to statistics finishes the dashboard and clears the status manager's cached data.
        assertTrue(activity.isFinishing());
        assertNull("the dashboard's cached data is dropped", DashboardStatusManager.getInstance().getDashboardStatusData());

        // Relaunched without a new sign-in, then the report entry is tried on the new dashboard.
        DashBoardActivity again = launch();
        ListView menuAgain = (ListView) again.findViewById(R.id.left_navigation);
        menuAgain.performItemClick(null, DashBoardActivity.REPORT, 0);
        assertEquals(ReportActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPrinterNotConnectedShowsTheConnectingTextAndTheRemoveButton() {
        // Picking the unconnected row 2 fetches no details, so the status data still holds P101.
        // The cards go INVISIBLE behind the loading layout, which carries the connecting text and
        // the remove button.
        DashBoardActivity activity = open(ANNA, ANNA_PASSWORD).get();
        pick(activity, openPhonePrinterList(activity), 2);
        assertEquals("Warehouse 570", title(activity));
        // No details are fetched for it: the cards of P101 are hidden behind the connecting text.
        assertEquals("P101", DashboardStatusManager.getInstance().getDashboardStatusData().getPrinter().getId());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cards_recycler_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_view_lyt).getVisibility());
        assertEquals("The printer is now connected to your account.", text(activity.getWindow().getDecorView(), R.id.msg));
        assertEquals("Connecting, please wait...", text(activity.getWindow().getDecorView(), R.id.connect_printer_txt));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frag_remove_printer_lyt).getVisibility());
        // Its alerts cannot be opened.
        assertEquals(View.GONE, activity.findViewById(R.id.alert_count).getVisibility());
        activity.findViewById(R.id.alertFrame).performClick();
        // With no alerts to show, the alert frame click leaves the popup closed.
        assertFalse(AlertPopupWindow.getInstance().isPopupWindowOpen());

        // Back on a connected printer, the cards return.
        pick(activity, openPhonePrinterList(activity), 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cards_recycler_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view_lyt).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.frag_remove_printer_lyt).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The static state a new process would not have: the managers' cached data, the selected
     * index and the alerts popup.
     */
    static void cleanStatics() {
        // Only static state is reset here; preferences are kept, which is what lets a restart find
        // the last printer and seen alerts.
        DashboardStatusManager.getInstance().cleanUp();
        PrinterListManager.getInstance().setPrinterListModel(null);
        PrinterListManager.getInstance().cleanUp();
        LastUpdateManager.getInstance().cleanUp();
        // Index 0 is the first printer of the list, P101, after a reset.
        DashBoardActivity.sCurrentIndex = 0;
        try {
            // The singleton field is nulled through reflection so the next getInstance builds a
            // fresh popup. Reflection errors become AssertionError so the test fails.
            Field instance = AlertPopupWindow.class.getDeclaredField("sAlertPopupWindow");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs in and starts the dashboard as the splash and login screens do.
     */
    static ActivityController<DashBoardActivity> open(String email, String password) {
        TestSupport.signIn(email, password);
        // The plain build uses no extras, as when the app opens the dashboard after sign-in.
        ActivityController<DashBoardActivity> controller = Robolectric.buildActivity(DashBoardActivity.class).setup();
        waitForDetails(controller.get());
        return controller;
    }

    static DashBoardActivity launch() {
        DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        waitForDetails(activity);
        return activity;
    }

    static void waitForDetails(DashBoardActivity activity) {
        // Both conditions are needed: the data arrives first, and the cards are laid out only
        // after that.
        waitUntil("the selected printer's cards", () -> DashboardStatusManager.getInstance().getDashboardStatusData() != null
                && ((RecyclerView) activity.findViewById(R.id.cards_recycler_view)).getChildCount() > 0);
    }

    /**
     * Lets the main looper run what is due, including a layout pass.
     */
    static void settle() {
        // The looper clock is moved 50 ms ahead, and tasks due in that window run, including the
        // layout pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static String title(DashBoardActivity activity) {
        return text(activity.getWindow().getDecorView(), R.id.toolbarTitle);
    }

    /**
     * Taps the toolbar title, which drops the printer list over the cards on a phone.
     */
    static ListView openPhonePrinterList(DashBoardActivity activity) {
        // The list view only exists after the tap's work has run, hence settle before the lookup.
        activity.findViewById(R.id.titleLayout).performClick();
        settle();
        ListView list = (ListView) activity.findViewById(R.id.printerListView);
        assertNotNull(list);
        return list;
    }

    /**
     * Taps a printer of the list and waits for what the dashboard then shows.
     */
    static void pick(DashBoardActivity activity, ListView list, int position) {
        // Id and connection state are read before the tap. For an unconnected printer the wait
        // ends at once, since no details are fetched for it. For a connected one it ends when the
        // status data holds the tapped printer.
        String id = PrinterListManager.getInstance().getPrinterListModel().get(position).getId();
        boolean connected = PrinterListManager.getInstance().getPrinterListModel().get(position).getConnectionStatus();
        list.performItemClick(row(list, position), position, 0);
        waitUntil("printer " + id, () -> !connected || id.equals(
                DashboardStatusManager.getInstance().getDashboardStatusData().getPrinter().getId()));
        settle();
    }

    static View row(ListView list, int position) {
        // A list with no children has not laid out yet, so one settle is tried first. getChildAt
        // counts only visible rows, hence the offset: position 2 with first visible 0 is child 2.
        if (list.getChildCount() == 0) {
            settle();
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position, row);
        return row;
    }

    static String rowText(ListView list, int position, int id) {
        return text(row(list, position), id);
    }

    static void assertRow(ListView list, int position, String name, String status) {
        assertEquals(name, rowText(list, position, R.id.wrapper_printer_text));
        assertEquals(status, rowText(list, position, R.id.printer_status_text));
    }

    /**
     * The view of a card (or timeline row), scrolled into view.
     */
    static View card(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound view, so the
        // list is scrolled and laid out first. The assertion reports the position that is still
        // missing.
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position, holder);
        return holder.itemView;
    }

    static String text(View parent, int id) {
        View view = parent.findViewById(id);
        // The failure message uses the resource entry name, so a missing view is named in the test
        // output.
        assertNotNull("view " + parent.getResources().getResourceEntryName(id), view);
        return ((TextView) view).getText().toString();
    }

    static int progress(View parent, int id) {
        return ((ProgressBar) parent.findViewById(id)).getProgress();
    }

    static ListPopupWindow alertsPopup() {
        try {
            // The popup is read from the current singleton, which cleanStatics replaces with a
            // fresh one.
            Field popup = AlertPopupWindow.class.getDeclaredField("mAlertsPopUpMenu");
            popup.setAccessible(true);
            return (ListPopupWindow) popup.get(AlertPopupWindow.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the dashboard's five-minute poll (last printer update, user preferences) once. Its
     * java.util.Timer counts real time, which a test cannot wait for, so the timer's own task is
     * run here as the timer would run it.
     */
    static void runPoll(DashBoardActivity activity) {
        try {
            // Nested classes DashBoardActivity$1 through $39 are tried in order, and numbers that
            // do not exist are skipped. They are loaded without being initialized, and the
            // lowest-numbered TimerTask is the one run.
            for (int i = 1; i < 40; i++) {
                Class<?> type;
                try {
                    type = Class.forName(DashBoardActivity.class.getName() + "$" + i, false,
                            DashBoardActivity.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (TimerTask.class.isAssignableFrom(type)) {
                    // This works only if that task's first declared constructor takes just the
                    // activity instance. The task's run() is then called once on the test thread.
                    Constructor<?> constructor = type.getDeclaredConstructors()[0];
                    constructor.setAccessible(true);
                    ((TimerTask) constructor.newInstance(activity)).run();
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Reached only when none of the tried classes is a TimerTask.
        fail("no poll task in DashBoardActivity");
    }

    /**
     * What the server holds for the account's device, or null.
     */
    static JsonObject device(String accountId, String deviceId) {
        JsonObject devices = TestSupport.serverRecord("accounts", "id", accountId).getAsJsonObject("devices");
        // Device entries are keyed by device id inside the account's devices object. A device the
        // server has not seen gives null, as the badge test's wait expects.
        return devices.has(deviceId) ? devices.getAsJsonObject(deviceId) : null;
    }

    /**
     * The server's record of a printer (id, name, account...).
     */
    static JsonObject serverPrinter(String printerId) {
        return TestSupport.serverRecord("printers", "id", printerId);
    }
}
