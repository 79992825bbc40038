/*
 * Robolectric tests that drive StatisticsActivity against the replacement server and check every
 * total on screen against sums the test computes itself from its own printer_statistics request.
 * Before each test, setUp clears the singleton managers and the activity's static range and
 * selection, then resends the sticky connectivity broadcast. The open helper signs in, builds the
 * activity and waits until the three total labels are filled. After each interaction,
 * waitForNewFigures waits until the labels differ from the text last recorded in sFigures, so open
 * must run before it. Then sums fetches and totals the hourly records, and the assert helpers
 * convert them to the shown units before comparing.
 */
package com.hp.latextogo.statistics;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.hp.fragments.DateDialogFragment;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.UrlProvider;
import com.hp.latextogo.InksActivity;
import com.hp.latextogo.R;
import com.hp.latextogo.SettingsActivity;
import com.hp.latextogo.TestSupport;
import com.hp.latextogo.dashboard.DashboardStatusManager;
import com.hp.latextogo.dashboard.PrinterListManager;
import com.hp.views.DatePickerView;

import org.achartengine.GraphicalView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The statistics jobs, run from the dashboard drawer's entry (a plain intent for
 * StatisticsActivity) against the replacement server. Every figure on screen is checked against
 * the server's hourly records, summed here from a printer_statistics answer fetched by the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StatisticsActivityTest {

    /**
     * Account used by most tests; EVA_TOKEN is the value sums sends in its Authorization header
     * when it queries this account's records.
     */
    private static final String EVA = "eva@shop-five.example";
    private static final String EVA_TOKEN = "tok-a1005-9e4a2c7d0b";
    /**
     * Format of the from_date and to_date query values; sums pairs it with Locale.ENGLISH so month
     * abbreviations do not follow the device locale.
     */
    private static final String DATE_FORMAT = "dd-MMM-yy HH:mm:ss";

    /**
     * Runs before every test: clears the managers, resets the statics, then sends the broadcast
     * that starts the printer fetch.
     */
    @Before
    public void setUp() throws Exception {
        // Clears singletons that outlive an activity, so a printer list or figures left by an
        // earlier test cannot leak into this one.
        cleanManagers();
        // The statistics screen keeps its range and selection in statics; a new run starts as on
        // the first visit.
        for (String name : Arrays.asList("sFromDate", "sToDate", "sIdString")) {
            setStatic(name, null);
        }
        // A new run starts on the Day range, which the single-day figure checks right after open
        // depend on.
        setStatic("sDateType", StatisticsActivity.DAY);
        // The system keeps a sticky connectivity broadcast; the screen fetches its printers on it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Clears the same singletons after each test as setUp does before it.
     */
    @After
    public void tearDown() {
        cleanManagers();
    }

    /**
     * On a tablet, the day's figures of the first printer, then of the printers checked in the
     * side list after Apply filter.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp-mdpi")
    public void showsTheConsumptionOfTheCheckedPrintersOnTablets() throws Exception {
        StatisticsActivity activity = open(EVA, "Eva#2025");
        Calendar today = Calendar.getInstance();
        // With today at both ends, sums widens the range to 00:00:00 through 23:59:59. P501 alone
        // is expected because it is the printer checked on the first visit.
        assertFigures(activity, sums(EVA_TOKEN, today, today, "P501"), true);

        ListView list = (ListView) activity.findViewById(R.id.printerListView);
        // Eva's account has three printers, so the side list must show three rows.
        assertEquals(3, list.getChildCount());
        // Checking P503 adds it to the already checked P501.
        rowOf(list, printerName("P503")).findViewById(R.id.checkBox).performClick();
        activity.findViewById(R.id.applyFilterButtonContainer).performClick();
        // Ends only once the joined totals differ from the text recorded by open, so a new
        // selection with identical totals would never satisfy it.
        waitForNewFigures(activity);
        assertFigures(activity, sums(EVA_TOKEN, today, today, "P501", "P503"), true);
    }

    /**
     * The printer picker lists the account's printers; Ok queries the checked ones.
     */
    @Test
    public void picksPrintersInTheDialog() throws Exception {
        StatisticsActivity activity = open(EVA, "Eva#2025");
        activity.findViewById(R.id.printer_down_arrow).performClick();
        // Runs the main looper so the dialog fragment's transaction is committed before it is
        // looked up by tag.
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("statistics_printer_dialog");
        ListView list = (ListView) dialog.getView().findViewById(R.id.printerListView);
        assertEquals(3, list.getChildCount());
        assertTrue(((CheckBox) rowOf(list, printerName("P501")).findViewById(R.id.checkBox)).isChecked());

        // Each click toggles a row: P501 is unchecked and P502 and P503 are checked, which is why
        // only those two are summed.
        rowOf(list, printerName("P501")).findViewById(R.id.checkBox).performClick();
        rowOf(list, printerName("P502")).findViewById(R.id.checkBox).performClick();
        rowOf(list, printerName("P503")).findViewById(R.id.checkBox).performClick();
        dialog.getView().findViewById(R.id.ok).performClick();
        waitForNewFigures(activity);
        Calendar today = Calendar.getInstance();
        assertFigures(activity, sums(EVA_TOKEN, today, today, "P502", "P503"), true);
    }

    /**
     * Week from the date drop-down, then a custom range from the date dialog.
     */
    @Test
    public void picksARange() throws Exception {
        StatisticsActivity activity = open(EVA, "Eva#2025");
        ListPopupWindow popup = openDatePopup(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < popup.getListView().getChildCount(); i++) {
            rows.add(((TextView) popup.getListView().getChildAt(i).findViewById(R.id.dayTypeText)).getText().toString());
        }
        // Row order matters: index 1 (Week) is clicked below, and openCustomRange clicks index 3
        // (Custom).
        assertEquals(Arrays.asList("Day", "Week", "Month", "Custom"), rows);
        popup.performItemClick(1);
        waitForNewFigures(activity);
        // Week reaches back seven days from today, and both the label and the sums use that range.
        Calendar weekStart = daysAgo(7);
        Calendar today = Calendar.getInstance();
        assertEquals(label(weekStart) + " - " + label(today), text(activity, R.id.dateTextLabel));
        // False because a multi-day range shows productivity in hours rather than minutes.
        assertFigures(activity, sums(EVA_TOKEN, weekStart, today, "P501"), false);

        DateDialogFragment dateDialog = openCustomRange(activity);
        Calendar from = daysAgo(12);
        Calendar to = daysAgo(3);
        // From 12 to 3 days ago is ten days, well inside the dialog's 90-day limit, so the range
        // is accepted.
        setPicker(dateDialog, R.id.startDatePicker, from);
        setPicker(dateDialog, R.id.endDatePicker, to);
        dateDialog.getView().findViewById(R.id.setText).performClick();
        waitForNewFigures(activity);
        // The dialog is gone once an accepted range is set.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("date_dialog_fragment"));
        assertEquals(label(from) + " - " + label(to), text(activity, R.id.dateTextLabel));
        assertFigures(activity, sums(EVA_TOKEN, from, to, "P501"), false);
    }

    /**
     * A tap on the ink chart opens the per-ink screen with one card per ink.
     */
    @Test
    public void opensThePerInkDetail() throws Exception {
        StatisticsActivity activity = open(EVA, "Eva#2025");
        // chartIn asserts that the container holds exactly one chart view.
        GraphicalView chart = chartIn(activity, R.id.inkGraphContainer);
        tap(chart, chart.getWidth() / 2f, chart.getHeight() / 2f);
        // Removes the started intent from the shadow's queue, so it is read only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InksActivity.class.getName(), intent.getComponent().getClassName());

        // Starts the ink screen with the very intent the chart sent, so it receives the same
        // extras.
        InksActivity inks = Robolectric.buildActivity(InksActivity.class, intent).setup().get();
        Calendar today = Calendar.getInstance();
        Map<String, Double> perInk = sums(EVA_TOKEN, today, today, "P501").inks;
        ViewGroup cards = (ViewGroup) inks.findViewById(R.id.inkDetailContainer);
        assertEquals(perInk.size(), cards.getChildCount());
        // Maps ink_id codes from the server answer to card titles; titles are compared ignoring
        // case to find the code.
        Map<String, String> names = new LinkedHashMap<>();
        names.put("C", "Cyan");
        names.put("M", "Magenta");
        names.put("Y", "Yellow");
        names.put("K", "Black");
        names.put("LC", "Light cyan");
        names.put("LM", "Light magenta");
        names.put("OP", "Optimizer");
        for (int i = 0; i < cards.getChildCount(); i++) {
            String name = ((TextView) cards.getChildAt(i).findViewById(R.id.substrateName)).getText().toString();
            String code = null;
            for (Map.Entry<String, String> entry : names.entrySet()) {
                if (entry.getValue().equalsIgnoreCase(name)) {
                    code = entry.getKey();
                }
            }
            // A card whose title matches no known name fails the test here, before its value is
            // compared.
            assertNotNull("unexpected ink " + name, code);
            assertInk(perInk.get(code), ((TextView) cards.getChildAt(i).findViewById(R.id.substrateLength)).getText().toString());
        }
    }

    /**
     * A tap on the substrate card opens the per-substrate screen with one card per
     * substrate of the checked printers, the largest first.
     */
    @Test
    public void opensThePerSubstrateDetail() throws Exception {
        StatisticsActivity activity = open(EVA, "Eva#2025");
        activity.findViewById(R.id.printer_down_arrow).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("statistics_printer_dialog");
        ListView list = (ListView) dialog.getView().findViewById(R.id.printerListView);
        // P501 is already checked, so toggling P502 and P503 selects all three printers, as the
        // sums below expect.
        rowOf(list, printerName("P502")).findViewById(R.id.checkBox).performClick();
        rowOf(list, printerName("P503")).findViewById(R.id.checkBox).performClick();
        dialog.getView().findViewById(R.id.ok).performClick();
        waitForNewFigures(activity);

        activity.findViewById(R.id.substrate_statistics_card_parent).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubstrateActivity.class.getName(), intent.getComponent().getClassName());
        SubstrateActivity substrates = Robolectric.buildActivity(SubstrateActivity.class, intent).setup().get();
        // Lets the substrate screen finish the work it posted to the main looper before its cards
        // are read.
        idle();

        Calendar today = Calendar.getInstance();
        Map<String, Double> perSubstrate = sums(EVA_TOKEN, today, today, "P501", "P502", "P503").substrates;
        ViewGroup cards = (ViewGroup) substrates.findViewById(R.id.pieChartDetailContainer);
        assertEquals(3, cards.getChildCount());
        // Starting at MAX_VALUE lets the first card pass, and each later card must be no larger
        // than the one before, so the cards are in descending order.
        double previous = Double.MAX_VALUE;
        for (int i = 0; i < cards.getChildCount(); i++) {
            String name = ((TextView) cards.getChildAt(i).findViewById(R.id.substrateName)).getText().toString();
            Double squareInches = perSubstrate.get(name);
            assertNotNull("unexpected substrate " + name, squareInches);
            assertTrue(squareInches <= previous);
            previous = squareInches;
            // 1550 square inches make about one square metre, so 3100 would be shown as 2.00 m².
            assertNumber(squareInches / 1550, "m²", ((TextView) cards.getChildAt(i).findViewById(R.id.substrateLength)).getText().toString());
        }
        // The pie chart container must hold exactly one chart view.
        assertEquals(1, ((ViewGroup) substrates.findViewById(R.id.pieChart)).getChildCount());
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    /**
     * Back from the settings with another unit, the charts are redrawn and the substrate shown
     * in square feet.
     */
    @Test
    public void followsTheUnitChosenInTheSettings() throws Exception {
        StatisticsActivity activity = open(EVA, "Eva#2025");
        ((View) activity.findViewById(R.id.settingsLabel).getParent()).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("from_statistics", false));

        // The preference is set before the result is delivered, so the screen reads the new unit
        // when it redraws; true selects square feet, as the expected unit shows.
        PreferenceHelper.setUnitPreference(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, new Intent());
        idle();
        Calendar today = Calendar.getInstance();
        // 144 square inches make one square foot, so 288 would be shown as 2.00 ft².
        assertNumber(sums(EVA_TOKEN, today, today, "P501").substrate / 144, "ft²",
                valueOf(text(activity, R.id.substrateLabel), "Substrate"));
    }

    /**
     * A long press on a chart shows the figure of the touched hour.
     */
    @Test
    public void showsTheHourPressedOnTheChart() throws Exception {
        StatisticsActivity activity = open(EVA, "Eva#2025");
        GraphicalView chart = chartIn(activity, R.id.substrateGraphContainer);
        // The hourly chart spans hours 0 to 23 between the renderer's left and right margins.
        float left = RuntimeEnvironment.getApplication().getResources().getDimension(R.dimen.substrate_line_graph_left_margin);
        float right = chart.getWidth() - RuntimeEnvironment.getApplication().getResources().getDimension(R.dimen.substrate_line_graph_right_margin);
        float x = left + (right - left) * 12 / 23f;
        long now = SystemClock.uptimeMillis();
        // The DOWN event records where the chart was touched, and the long click then reports the
        // hour at that point; no UP event is sent.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, chart.getHeight() / 2f, 0));
        chart.performLongClick();
        Calendar today = Calendar.getInstance();
        // substrateAt12 holds only the hour-12 values, converted from square inches to square
        // metres.
        assertNumber(sums(EVA_TOKEN, today, today, "P501").substrateAt12 / 1550, "m²",
                valueOf(text(activity, R.id.substrateLabel), "Substrate"));
    }

    /**
     * A chart pressed twice is still redrawn when the settings come back with another unit.
     */
    @Test
    public void aChartPressedTwiceIsStillRedrawnForANewUnit() throws Exception {
        StatisticsActivity activity = open(EVA, "Eva#2025");
        GraphicalView chart = chartIn(activity, R.id.substrateGraphContainer);
        // Two long presses before the unit change exercise the redraw path with the chart already
        // pressed.
        for (int press = 0; press < 2; press++) {
            long now = SystemClock.uptimeMillis();
            chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, chart.getWidth() / 2f, chart.getHeight() / 2f, 0));
            chart.performLongClick();
        }
        ((View) activity.findViewById(R.id.settingsLabel).getParent()).performClick();
        PreferenceHelper.setUnitPreference(true);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        idle();
        // A new chart view must replace the pressed one after the unit changes.
        assertNotSame(chart, chartIn(activity, R.id.substrateGraphContainer));
    }

    /**
     * The date dialog refuses an end before the start, a range over 90 days and an end after
     * today, each with its message, and keeps the range shown.
     */
    @Test
    public void refusesTheRangesTheDateDialogRules() throws Exception {
        StatisticsActivity activity = open(EVA, "Eva#2025");
        // Kept so each refused range can be checked to leave the label unchanged.
        String shown = text(activity, R.id.dateTextLabel);
        DateDialogFragment dateDialog = openCustomRange(activity);
        // Each row is start days ago, end days ago, expected message: 3 to 5 ends before it
        // starts; 100 to 1 spans 99 days; 2 to -1 ends tomorrow, and that case shows the same
        // ninety_days text.
        String[][] cases = {
                {"3", "5", activity.getString(R.string.start_date_greater_than_end_date)},
                {"100", "1", activity.getString(R.string.ninety_days)},
                {"2", "-1", activity.getString(R.string.ninety_days)},
        };
        for (String[] range : cases) {
            setPicker(dateDialog, R.id.startDatePicker, daysAgo(Integer.parseInt(range[0])));
            setPicker(dateDialog, R.id.endDatePicker, daysAgo(Integer.parseInt(range[1])));
            dateDialog.getView().findViewById(R.id.setText).performClick();
            idle();
            // The message dialog is found by a tag equal to the app name string.
            DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.app_name));
            assertEquals(range[2], ((TextView) alert.getDialog().findViewById(android.R.id.message)).getText().toString());
            // Dismissed before the next case; the date dialog stays open and is reused for every
            // case.
            alert.dismiss();
            idle();
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("date_dialog_fragment"));
            assertEquals(shown, text(activity, R.id.dateTextLabel));
        }
    }

    /**
     * A printer with no records shows zero figures, and its ink chart opens no detail.
     */
    @Test
    public void showsZeroForAPrinterWithoutRecords() throws Exception {
        // This account's printers are used to check zero figures.
        StatisticsActivity activity = open("dev@shop-four.example", "Dev#2025");
        activity.findViewById(R.id.printer_down_arrow).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("statistics_printer_dialog");
        ListView list = (ListView) dialog.getView().findViewById(R.id.printerListView);
        // Each click toggles the checked state of one row.
        rowOf(list, printerName("P401")).findViewById(R.id.checkBox).performClick();
        rowOf(list, printerName("P402")).findViewById(R.id.checkBox).performClick();
        dialog.getView().findViewById(R.id.ok).performClick();
        waitForNewFigures(activity);
        // An empty Sums is all zeros; zero ink is not above 999, so assertInk expects it in µl.
        assertFigures(activity, new Sums(), true);

        GraphicalView chart = chartIn(activity, R.id.inkGraphContainer);
        tap(chart, chart.getWidth() / 2f, chart.getHeight() / 2f);
        // No detail screen is started when the chart has no ink figures.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The hourly records of a printer_statistics answer, summed.
     */
    private static class Sums {
        /**
         * Total ink in microlitres, as assertInk expects.
         */
        double ink;
        /**
         * Total substrate in square inches; substrateAt12 holds only the hour-12 values.
         */
        double substrate;
        double substrateAt12;
        /**
         * Productivity minutes, each record truncated to an int before it is added.
         */
        int productivity;
        /**
         * Per-ink totals keyed by ink_id and per-substrate totals keyed by name, in first-seen
         * order.
         */
        Map<String, Double> inks = new LinkedHashMap<>();
        Map<String, Double> substrates = new LinkedHashMap<>();
    }

    private static StatisticsActivity open(String email, String password) {
        TestSupport.signIn(email, password);
        final StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // An empty previous text means any three filled labels will do; the wait also records them
        // in sFigures.
        TestSupport.waitUntil("the figures", figuresShown(activity, ""));
        return activity;
    }

    /**
     * Last figure text seen by figuresShown; each later waitForNewFigures needs a change from it.
     */
    private static String sFigures;

    private static void waitForNewFigures(StatisticsActivity activity) {
        TestSupport.waitUntil("new figures", figuresShown(activity, sFigures));
    }

    /**
     * True once all three totals are shown and differ from before.
     */
    private static Callable<Boolean> figuresShown(final StatisticsActivity activity, final String before) {
        return () -> {
            // The three label texts joined with "|" form a single snapshot to compare against the
            // previous one.
            String now = text(activity, R.id.inksLabel) + "|" + text(activity, R.id.substrateLabel) + "|" + text(activity, R.id.productivityLabelLabel);
            if (text(activity, R.id.inksLabel).isEmpty() || text(activity, R.id.substrateLabel).isEmpty()
                    || text(activity, R.id.productivityLabelLabel).isEmpty() || now.equals(before)) {
                return false;
            }
            // Recorded only on success, so the next wait compares against these figures.
            sFigures = now;
            return true;
        };
    }

    private static void assertFigures(StatisticsActivity activity, Sums sums, boolean singleDay) {
        assertInk(sums.ink, valueOf(text(activity, R.id.inksLabel), "Inks"));
        assertNumber(sums.substrate / 1550, "m²", valueOf(text(activity, R.id.substrateLabel), "Substrate"));
        if (singleDay) {
            // A single day shows minutes; over several days 150 minutes become 2.50 Hours.
            assertNumber(sums.productivity, "mins", valueOf(text(activity, R.id.productivityLabelLabel), "Productivity"));
        } else {
            assertNumber(sums.productivity / 60.0, "Hours", valueOf(text(activity, R.id.productivityLabelLabel), "Productivity"));
        }
    }

    private static String valueOf(String label, String heading) {
        // A label such as "Inks - 1.50 ml" must start with the heading and " - ", and the three
        // characters of that separator are skipped.
        assertTrue(label, label.startsWith(heading + " - "));
        return label.substring(heading.length() + 3);
    }

    /**
     * Ink is stored in microlitres and shown in µl, ml or l.
     */
    private static void assertInk(double microlitres, String shown) {
        // The bounds are strict: 999 stays in µl, 1500 becomes 1.50 ml, and 1000000 becomes 1.00
        // l.
        if (microlitres > 999999) {
            assertNumber(microlitres / 1000000, "l", shown);
        } else if (microlitres > 999) {
            assertNumber(microlitres / 1000, "ml", shown);
        } else {
            assertNumber(microlitres, "\u00B5l", shown);
        }
    }

    /**
     * shown is a number rounded to two decimals, then the unit.
     */
    private static void assertNumber(double expected, String unit, String shown) {
        // The whole text must be digits, dots and commas, a space, the unit, and at most one
        // trailing space.
        Matcher m = Pattern.compile("([0-9.,]+) " + Pattern.quote(unit) + " ?").matcher(shown);
        assertTrue("'" + shown + "' in " + unit, m.matches());
        try {
            // The US locale reads commas as grouping and the dot as the decimal point, so
            // "1,234.56" parses as 1234.56.
            double value = NumberFormat.getInstance(Locale.US).parse(m.group(1)).doubleValue();
            // Two-decimal rounding can be off by up to 0.005, so the tolerance is 0.0051, or a
            // relative 1e-5 when that is larger (1.0 at 100000).
            assertEquals(shown, expected, value, Math.max(0.0051, expected * 1e-5));
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sums the records of a printer_statistics request made by the test itself.
     */
    private static Sums sums(String token, Calendar from, Calendar to, String... printers) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        // The Calendars are cloned so the caller's instances are not changed; milliseconds are not
        // reset, but the format drops them.
        Calendar start = (Calendar) from.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        Calendar end = (Calendar) to.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        // printer_ids is comma-joined, e.g. "P501,P503".
        URL url = new URL(UrlProvider.BASE_URL + "/api/v2/consumptions/printer_statistics?from_date="
                + URLEncoder.encode(format.format(start.getTime()), "UTF-8") + "&to_date="
                + URLEncoder.encode(format.format(end.getTime()), "UTF-8") + "&printer_ids=" + String.join(",", printers));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("Authorization", "Token token=" + token);
        JSONObject answer;
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The "\\A" delimiter makes the scanner return the whole body as one token.
            answer = new JSONObject(scanner.useDelimiter("\\A").next());
        }
        Sums sums = new Sums();
        JSONObject ink = answer.getJSONObject("ink_consumption").getJSONObject("ink_consumptions");
        for (JSONObject record : records(ink)) {
            double total = total(record.getJSONObject("consumption"));
            sums.ink += total;
            String code = record.getString("ink_id");
            // An ink code reported by several printers is merged into one total.
            sums.inks.put(code, (sums.inks.containsKey(code) ? sums.inks.get(code) : 0) + total);
        }
        JSONObject substrate = answer.getJSONObject("substrate_consumption");
        Map<String, String> names = new LinkedHashMap<>();
        // substrate_info maps substrate ids to the names used as keys below, which are also the
        // card titles on the substrate screen.
        JSONArray info = substrate.getJSONArray("substrate_info");
        for (int i = 0; i < info.length(); i++) {
            names.put(info.getJSONObject(i).getString("id"), info.getJSONObject(i).getString("name"));
        }
        for (JSONObject record : records(substrate.getJSONObject("substrate_consumptions"))) {
            double total = total(record.getJSONObject("consumption"));
            sums.substrate += total;
            // Records without hour "12" add 0.
            sums.substrateAt12 += record.getJSONObject("consumption").optDouble("12", 0);
            // An id missing from substrate_info gives a null name, whose total is kept under the
            // null key.
            String name = names.get(record.getString("substrate_id"));
            sums.substrates.put(name, (sums.substrates.containsKey(name) ? sums.substrates.get(name) : 0) + total);
        }
        for (JSONObject record : records(answer.getJSONObject("productivity"))) {
            // Each record's total is cut to an int before adding, so 30.7 counts as 30.
            sums.productivity += (int) total(record.getJSONObject("productivity_per_hour"));
        }
        return sums;
    }

    /**
     * Flattens the per-printer arrays into one list; the sums built from it do not depend on the
     * printers' order.
     */
    private static List<JSONObject> records(JSONObject perPrinter) throws Exception {
        List<JSONObject> records = new ArrayList<>();
        Iterator<String> printers = perPrinter.keys();
        while (printers.hasNext()) {
            JSONArray array = perPrinter.getJSONArray(printers.next());
            for (int i = 0; i < array.length(); i++) {
                records.add(array.getJSONObject(i));
            }
        }
        return records;
    }

    /**
     * Adds every hour's value whatever its key.
     */
    private static double total(JSONObject perHour) throws Exception {
        double total = 0;
        Iterator<String> hours = perHour.keys();
        while (hours.hasNext()) {
            total += perHour.getDouble(hours.next());
        }
        return total;
    }

    private static String printerName(String id) {
        // Rows are matched by the name stored on the server for the printer id.
        return TestSupport.serverRecord("printers", "id", id).get("name").getAsString();
    }

    /**
     * Searches only the rows currently laid out as children of the list and fails if none shows
     * the name.
     */
    private static View rowOf(ListView list, String printerName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.printer_text)).getText().toString().equals(printerName)) {
                return row;
            }
        }
        throw new AssertionError("no row for " + printerName);
    }

    private static ListPopupWindow openDatePopup(StatisticsActivity activity) {
        activity.findViewById(R.id.dateDropdownParent).performClick();
        idle();
        // Returns the most recently shown popup, which the click above has just opened.
        return ShadowListPopupWindow.getLatestListPopupWindow();
    }

    private static DateDialogFragment openCustomRange(StatisticsActivity activity) {
        // Index 3 is Custom, which opens the date dialog.
        openDatePopup(activity).performItemClick(3);
        idle();
        return (DateDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("date_dialog_fragment");
    }

    private static void setPicker(Fragment dialog, int id, Calendar day) {
        ((DatePickerView) dialog.getView().findViewById(id)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A negative count gives a future day, as in the -1 case of the refused ranges.
     */
    private static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    private static String label(Calendar day) {
        // Day and month in the default locale, the form the range label is compared in.
        return new SimpleDateFormat("dd MMM", Locale.getDefault()).format(day.getTime());
    }

    private static GraphicalView chartIn(Activity activity, int containerId) {
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        // Each chart container must hold exactly one child, which must be the chart view.
        assertEquals(1, container.getChildCount());
        return (GraphicalView) container.getChildAt(0);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP event follows the DOWN by 50 ms, a short tap rather than a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving its clock forward.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void cleanManagers() {
        // Clears the statistics, printer list and dashboard status singletons so no state carries
        // between tests.
        StatisticsManager.getConsumptionManagerInstance().cleanUp();
        // The printer list (with its check marks) outlives the manager; a new run starts without.
        PrinterListManager.getInstance().setPrinterListModel(null);
        PrinterListManager.getInstance().cleanUp();
        DashboardStatusManager.getInstance().cleanUp();
    }

    private static void setStatic(String name, Object value) throws Exception {
        // The statics are private, so reflection opens them; set gets null as its target because
        // the fields are static.
        Field field = StatisticsActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
