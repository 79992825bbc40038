/*
 * Drives the dashboard through Robolectric on a phone-sized screen and checks what the cards show
 * for printers of different kinds. Each test opens the dashboard signed in, picks a printer with
 * the shared helpers of DashBoardActivityTest and reads views of the cards by position in the
 * RecyclerView. Some expected values are computed from the status object the activity holds, taken
 * from DashboardStatusManager, so dates follow the server's data rather than fixed values. setUp
 * runs the shared reset before every test.
 */
package com.hp.latextogo.dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hp.adapters.CardsCollectionAdapter;
import com.hp.latextogo.R;
import com.hp.models.network.CurrentJob;
import com.hp.models.network.DashboardStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.hp.latextogo.TestSupport.waitUntil;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.card;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.open;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.openPhonePrinterList;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.pick;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.progress;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.runPoll;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the cards rest on, per printer series and state, read off the replacement server's
 * printers (nothing is changed on the server here): A1001 (P102 two rolls), A1002 (P202, an
 * L1500 with a monocassette), A1003 (P303, no jobs), A1004 (P401 printing, printer time zone
 * -05:00, imperial units).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DashboardCardsTest {

    @Before
    public void setUp() {
        DashBoardActivityTest.cleanStatics();
    }

    @Test
    public void otherSeriesShowInkAmountsOnOneScaleTheMonocassetteAndTheTappedInk() {
        DashBoardActivity activity = open("ben@shop-two.example", "Ben#2025").get();
        // Position 1 of the phone printer list is the account's second printer, and picking it
        // rebinds the cards to that printer.
        pick(activity, openPhonePrinterList(activity), 1);
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.cards_recycler_view);
        // Seven cards on a phone: status at 0, job at 1, inks at 2, substrate at 3, maintenance at
        // 4 and model info at 5.
        assertEquals(7, cards.getAdapter().getItemCount());
        assertEquals("Status: Warning - Magenta ink low", text(card(cards, 0), R.id.status_textview));
        assertEquals("Printing : facade_3m.pdf", text(card(cards, 1), R.id.job_status));

        View inks = card(cards, 2);
        assertEquals("Inks (ml)", text(inks, R.id.ink_liters));
        // Levels in cc of the 3000 cc tanks: the amount under each bar, the bar on one scale.
        assertEquals("990", text(inks, R.id.c_percentage));
        // The bars share one scale, the full tank: 990 of 3000 cc gives 990 / 3000 = 0.33, so a
        // progress of 33.
        assertEquals(33, progress(inks, R.id.c_color_progress));
        assertEquals(21, progress(inks, R.id.magenta_color_progress));
        // Magenta is the ink the status card warns about, and its warning icon is shown.
        assertEquals(View.VISIBLE, inks.findViewById(R.id.magenta_warning).getVisibility());
        // Tapping the cyan border puts that ink's percent in the card title and shows the ink's
        // state and expiration date below.
        inks.findViewById(R.id.cBorder).performClick();
        assertEquals("Inks (ml) - Cyan 33%", text(inks, R.id.ink_liters));
        assertEquals(View.VISIBLE, inks.findViewById(R.id.ink_warning).getVisibility());
        // The expected date is formatted from the server's own ink data, so the check does not
        // depend on the day the test runs.
        assertEquals("Ok - Expiration date " + expirationDate(), text(inks, R.id.ink_warning));

        View maintenance = card(cards, 4);
        assertEquals("Monocassette", text(maintenance, R.id.maintenance_label));
        assertEquals("Ok", text(maintenance, R.id.status_value));
        assertEquals("40%", text(maintenance, R.id.level_value));
        assertEquals("Model 1500", text(card(cards, 5), R.id.modelValue));
    }

    @Test
    public void twoRollsAreNumbered() {
        DashBoardActivity activity = open(DashBoardActivityTest.ANNA, DashBoardActivityTest.ANNA_PASSWORD).get();
        pick(activity, openPhonePrinterList(activity), 1);
        View substrate = card((RecyclerView) activity.findViewById(R.id.cards_recycler_view), 3);
        assertEquals("ROLL 1", text(substrate, R.id.roll1_label));
        assertEquals("Banner PVC", text(substrate, R.id.roll1));
        assertEquals("40 m", text(substrate, R.id.roll1_length_left_value));
        assertEquals(View.VISIBLE, substrate.findViewById(R.id.roll2_container).getVisibility());
        assertEquals("ROLL 2", text(substrate, R.id.roll2_label));
        assertEquals("Photo paper", text(substrate, R.id.roll2));
        assertEquals("1,070 mm", text(substrate, R.id.roll2_width_value));
    }

    @Test
    public void aPrinterWithoutJobsSaysSoAndOpensNoTimeline() {
        DashBoardActivity activity = open("carla@shop-three.example", "Carla#2025").get();
        pick(activity, openPhonePrinterList(activity), 2);
        // Card 1 is the job card, and with no job it hides both the arrow and the progress bar.
        View job = card((RecyclerView) activity.findViewById(R.id.cards_recycler_view), 1);
        assertEquals("No job is printing", text(job, R.id.job_status));
        assertEquals(View.GONE, job.findViewById(R.id.arrow).getVisibility());
        assertEquals(View.GONE, job.findViewById(R.id.job_progres).getVisibility());
        // The click must start no activity, so no timeline screen opens for a printer without
        // jobs.
        job.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void datesShowThePrinterClockAndThePollAppliesImperialUnits() throws Exception {
        DashBoardActivity activity = open("dev@shop-four.example", "Dev#2025").get();
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.cards_recycler_view);
        // The status data the activity shows, so the expected date below is derived from the same
        // field.
        DashboardStatus status = DashboardStatusManager.getInstance().getDashboardStatusData();
        // "Mmm dd yyyy | HH:mm" of the server, shown at the printer's clock (-05:00), in the
        // locale's medium date and time.
        Calendar lastUpdate = Calendar.getInstance();
        // The server stamp is parsed in the JVM's default time zone and 5 hours are then
        // subtracted, so the expected wall time is five hours earlier whatever that zone is: a
        // stamp at 14:30 is expected as 9:30:00 AM.
        lastUpdate.setTime(new SimpleDateFormat("MMM dd yyyy | HH:mm", Locale.ENGLISH).parse(status.getPrinter().getLastUpdate()));
        lastUpdate.add(Calendar.HOUR, -5);
        assertEquals("Last update: " + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US)
                .format(lastUpdate.getTime()), text(card(cards, 0), R.id.last_update_textview));
        assertEquals("1,520 mm", text(card(cards, 3), R.id.roll1_width_value));

        // The five-minute poll reads the account's preferences: A1004 uses imperial units.
        runPoll(activity);
        // The poll's answer arrives asynchronously, so the test waits until the width no longer
        // ends in mm before checking the values.
        waitUntil("imperial units", () -> !text(card(cards, 3), R.id.roll1_width_value).endsWith("mm"));
        // 59.84 in is 1,520 mm divided by 25.4, rounded to two decimals.
        assertEquals("59.84 in", text(card(cards, 3), R.id.roll1_width_value));
        assertEquals("108.27 ft", text(card(cards, 3), R.id.roll1_length_left_value));
    }

    @Test
    public void aJobWithNoTimeGoneAndNoneLeftShowsNoProgress() throws Exception {
        DashBoardActivity activity = open(DashBoardActivityTest.ANNA, DashBoardActivityTest.ANNA_PASSWORD).get();
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.cards_recycler_view);
        DashboardStatus status = DashboardStatusManager.getInstance().getDashboardStatusData();
        // The first current job of the printer shown on opening; the job object is changed in
        // place below.
        CurrentJob job = status.getJob().getCurrentJobs().get(0);
        // Started at the printer's last update, with nothing left to do.
        job.setProcessingTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH).format(
                new SimpleDateFormat("MMM dd yyyy | HH:mm", Locale.ENGLISH).parse(status.getPrinter().getLastUpdate())));
        // With the start equal to the last update and 0 seconds left, no time has passed and none
        // remains.
        job.setTimeTillCompletionInSeconds("0");
        ((CardsCollectionAdapter) cards.getAdapter()).notifyDataSet();
        // The adapter was notified after the in-place edit, so it redraws from the changed job,
        // and with both times zero the bar must read 0.
        assertEquals(0, progress(card(cards, 1), R.id.job_progres));
    }

    /**
     * The replacement server dates the cartridges 400 days ahead.
     */
    private static String expirationDate() {
        // Reads the first ink of the printer currently shown, so it must be called after the
        // printer is picked.
        DashboardStatus status = DashboardStatusManager.getInstance().getDashboardStatusData();
        try {
            return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(
                    new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(status.getInk().get(0).getExpirationDate()));
        } catch (java.text.ParseException e) {
            // A date that cannot be parsed fails the test, so the method need not declare
            // ParseException.
            throw new AssertionError(e);
        }
    }
}
