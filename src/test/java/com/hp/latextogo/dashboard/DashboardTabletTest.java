/*
 * Checks the dashboard laid out for a large screen, where the printer list stays beside the cards
 * and printer info sits under them. One test taps the job card and steps the main looper frame by
 * frame so the jobs drawer can finish sliding. The other picks a printer straight from the list
 * view and reads the ink card with its intermediate tanks. Both use the shared helpers of
 * DashBoardActivityTest and start from its reset.
 */
package com.hp.latextogo.dashboard;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.hp.latextogo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static com.hp.latextogo.dashboard.DashBoardActivityTest.card;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.open;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.pick;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.progress;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.text;
import static com.hp.latextogo.dashboard.DashBoardActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard on a tablet (smallest width 800dp): the printer list beside the cards, the jobs
 * drawer, the printer info and remove button below the cards. A1003 (P301 printing, P302 with
 * intermediate tanks); nothing is changed on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-mdpi")
public class DashboardTabletTest {

    @Before
    public void setUp() {
        DashBoardActivityTest.cleanStatics();
    }

    @Test
    public void jobCardOpensTheJobsDrawer() {
        DashBoardActivity activity = open("carla@shop-three.example", "Carla#2025").get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View jobsDrawer = activity.findViewById(R.id.right_navigation_view);
        // The jobs drawer starts closed.
        assertFalse(drawer.isDrawerOpen(jobsDrawer));

        // On a tablet the job card opens the drawer instead of starting a screen.
        card((RecyclerView) activity.findViewById(R.id.cards_recycler_view), 1).performClick();
        // The drawer slides open; the test host draws no frames, so they are run here.
        for (int frame = 0; frame < 60; frame++) {
            // Sixty steps of 16 ms give 960 ms of main-looper time, and computeScroll moves the
            // drawer one step each time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(jobsDrawer));
        assertNull("no timeline screen on a tablet", shadowOf(activity).getNextStartedActivity());
        RecyclerView jobs = (RecyclerView) activity.findViewById(R.id.right_navigation);
        // Three jobs, listed in the order checked below.
        assertEquals(3, jobs.getAdapter().getItemCount());
        assertEquals("plakat.pdf", text(card(jobs, 0), R.id.job_name));
        assertEquals("leinwand.pdf", text(card(jobs, 1), R.id.job_name));
        assertEquals("schild.pdf", text(card(jobs, 2), R.id.job_name));
    }

    @Test
    public void intermediateTanksAndPrinterInfoBesideTheList() {
        DashBoardActivity activity = open("carla@shop-three.example", "Carla#2025").get();
        // The list is part of the layout here, so no helper is needed to open it.
        ListView list = (ListView) activity.findViewById(R.id.printerListView);
        pick(activity, list, 1);
        assertEquals("Halle 3600", title(activity));
        assertTrue("the list stays on a tablet", list.isShown());

        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.cards_recycler_view);
        // Printer info and the remove button are below the cards on a tablet.
        assertEquals(5, cards.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_desc_lyt).getVisibility());
        // Info is read from the whole window because it is not inside a card.
        assertEquals("Model 3600", text(activity.getWindow().getDecorView(), R.id.modelValue));
        assertEquals("SGA0301002", text(activity.getWindow().getDecorView(), R.id.serialValue));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frag_remove_printer_lyt).getVisibility());

        View inks = card(cards, 2);
        assertEquals(View.VISIBLE, inks.findViewById(R.id.intermediate_tanks_layout).getVisibility());
        // The main tank bar and the intermediate tank bar are separate: 58 for the main cyan tank,
        // and 95 for its intermediate tank, whose amount text is 475.
        assertEquals(58, progress(inks, R.id.c_color_progress));
        assertEquals(95, progress(inks, R.id.c_intermediate_progress));
        assertEquals("475", text(inks, R.id.c_intermediate_percentage));
        // Tapping the intermediate border puts the intermediate percent, not the main one, in the
        // title.
        inks.findViewById(R.id.c_intermediate_border).performClick();
        assertEquals("Inks (ml) - Cyan 95%", text(inks, R.id.ink_liters));
        assertEquals("Ok", text(inks, R.id.ink_warning));
    }
}
