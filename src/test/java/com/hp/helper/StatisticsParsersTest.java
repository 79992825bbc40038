/*
 * Feeds one canned JSON answer to the substrate, ink and productivity parsers and checks the sums
 * they build. A range inside one day yields 24 hour buckets and a range over several days yields
 * one bucket per calendar date, each summed over all printers; the ink and substrate parsers also
 * total per ink or substrate and order those totals largest first. The single-day test first
 * strips the answer to the records of the first date, as the server would for that range. Helpers
 * check bucket keys in order and compare sums within 1e-9.
 */
package com.hp.helper;

import com.hp.models.InkConsumption;
import com.hp.models.ProductivityConsumption;
import com.hp.models.SubstrateConsumption;
import com.hp.models.SubstrateIdDetails;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The sums the statistics screen shows: the three parsers add the hourly records of every printer
 * into hour buckets (one day) or date buckets (several days), and per ink and per substrate.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsParsersTest {

    /**
     * Two printers: P1 prints on 10 and 12 March, P2 on 10 March only. Values may come as numbers
     * or numeric strings.
     */
    private static final String ANSWER = "{"
            + "\"substrate_consumption\": {"
            + "  \"substrate_info\": [{\"id\": \"S1\", \"name\": \"Vinyl\"}, {\"id\": \"S2\", \"name\": \"Mesh\"}],"
            + "  \"substrate_consumptions\": {"
            + "    \"P1\": [{\"id\": \"1\", \"printer_id\": \"P1\", \"substrate_id\": \"S1\", \"consumed_date\": \"2025-03-10\", \"unit\": \"in2\", \"consumption\": {\"9\": 1.5, \"10\": 2.25}},"
            + "             {\"id\": \"2\", \"printer_id\": \"P1\", \"substrate_id\": \"S2\", \"consumed_date\": \"2025-03-12\", \"unit\": \"in2\", \"consumption\": {\"8\": 6}}],"
            + "    \"P2\": [{\"id\": \"3\", \"printer_id\": \"P2\", \"substrate_id\": \"S1\", \"consumed_date\": \"2025-03-10\", \"unit\": \"in2\", \"consumption\": {\"10\": \"0.75\"}},"
            + "             {\"id\": \"4\", \"printer_id\": \"P2\", \"substrate_id\": \"S2\", \"consumed_date\": \"2025-03-10\", \"unit\": \"in2\", \"consumption\": {\"11\": 4}}]}},"
            + "\"ink_consumption\": {"
            + "  \"ink_info\": [{\"id\": \"C\", \"name\": \"C\"}, {\"id\": \"K\", \"name\": \"K\"}],"
            + "  \"ink_consumptions\": {"
            + "    \"P1\": [{\"id\": \"5\", \"printer_id\": \"P1\", \"ink_id\": \"C\", \"consumed_date\": \"2025-03-10\", \"unit\": \"ul\", \"consumption\": {\"9\": 3.1}},"
            + "             {\"id\": \"6\", \"printer_id\": \"P1\", \"ink_id\": \"K\", \"consumed_date\": \"2025-03-10\", \"unit\": \"ul\", \"consumption\": {\"9\": 1, \"10\": 2}},"
            + "             {\"id\": \"7\", \"printer_id\": \"P1\", \"ink_id\": \"K\", \"consumed_date\": \"2025-03-12\", \"unit\": \"ul\", \"consumption\": {\"8\": 5}}],"
            + "    \"P2\": [{\"id\": \"8\", \"printer_id\": \"P2\", \"ink_id\": \"C\", \"consumed_date\": \"2025-03-10\", \"unit\": \"ul\", \"consumption\": {\"10\": \"0.9\"}}]}},"
            + "\"productivity\": {"
            + "  \"P1\": [{\"id\": \"9\", \"printer_id\": \"P1\", \"productivity_date\": \"2025-03-10\", \"productivity_per_hour\": {\"9\": 3, \"10\": 4}},"
            + "           {\"id\": \"10\", \"printer_id\": \"P1\", \"productivity_date\": \"2025-03-12\", \"productivity_per_hour\": {\"8\": 7}}],"
            + "  \"P2\": [{\"id\": \"11\", \"printer_id\": \"P2\", \"productivity_date\": \"2025-03-10\", \"productivity_per_hour\": {\"10\": 2}}]}"
            + "}";

    /**
     * One day: the records of 10 March add up per hour across printers, and per ink and
     * substrate, the largest first.
     */
    @Test
    public void addsOneDayByHourAcrossPrinters() throws Exception {
        // Records of the other dates are removed so the answer matches what a one-day request
        // returns.
        JSONObject answer = onlyThe10th(new JSONObject(ANSWER));
        String from = "10-Mar-25 00:00:00";
        String to = "10-Mar-25 23:59:59";

        // Range start and end share a calendar day, which is what makes the parser use hour
        // buckets.
        SubstrateConsumption substrate = new SubstrateConsumptionParser(answer, from, to).getParsedConsumption();
        assertTrue(substrate.isSingleDay());
        // Hour 10 adds P1's 2.25 and P2's string "0.75" to 3.0, so numeric strings are summed like
        // numbers; hour 8 exists with 0.0 although nothing was printed then.
        assertHours(substrate.getHourlyConsumption(), 8, 0.0, 9, 1.5, 10, 3.0, 11, 4.0);
        // S1 totals 1.5 + 2.25 + 0.75 = 4.5 and S2 totals 4.0, so S1 comes first.
        assertEquals(Arrays.asList("S1", "S2"), new ArrayList<>(substrate.getSortedConsumptionDetails().keySet()));
        SubstrateIdDetails vinyl = substrate.getSortedConsumptionDetails().get("S1");
        assertEquals("Vinyl", vinyl.getSubstrateName());
        assertEquals(4.5, vinyl.getConsumption(), 1e-9);
        assertEquals(4.0, substrate.getSortedConsumptionDetails().get("S2").getConsumption(), 1e-9);

        InkConsumption ink = new InkConsumptionParserHelper(answer, from, to).getParsedInkConsumtion();
        // Hour 9 is C 3.1 plus K 1 = 4.1, and hour 10 is K 2 plus P2's C "0.9" = 2.9; these sums
        // mix inks.
        assertHours(ink.getHourlyConsumption(), 9, 4.1, 10, 2.9, 11, 0.0);
        assertEquals(Arrays.asList("C", "K"), new ArrayList<>(ink.getSortedConsumptionDetails().keySet()));
        // C totals 3.1 + 0.9 = 4.0 against K's 1 + 2 = 3.0, so C is first.
        assertEquals(4.0, ink.getSortedConsumptionDetails().get("C").getConsumption(), 1e-9);
        assertEquals(3.0, ink.getSortedConsumptionDetails().get("K").getConsumption(), 1e-9);

        ProductivityConsumption productivity = new ProductivityParserHelper(answer, from, to).getParsedProductivity();
        // Hour 10 adds P1's 4 and P2's 2 to 6.0.
        assertHours(productivity.getHourlyConsumption(), 9, 3.0, 10, 6.0, 11, 0.0);
    }

    /**
     * Several days: one bucket per date of the range, including a date with no records, and the
     * per-ink and per-substrate totals over the whole range.
     */
    @Test
    public void addsSeveralDaysByDateAcrossPrinters() throws Exception {
        // The full answer is used, so every date of the range has its records.
        JSONObject answer = new JSONObject(ANSWER);
        String from = "10-Mar-25 00:00:00";
        String to = "12-Mar-25 23:59:59";

        SubstrateConsumption substrate = new SubstrateConsumptionParser(answer, from, to).getParsedConsumption();
        assertFalse(substrate.isSingleDay());
        // The first date sums 1.5 + 2.25 + 0.75 + 4 = 8.5, the middle date has no records and
        // still gets a 0.0 bucket, and the last date has P1's 6.
        assertDates(substrate.getDateLinkedHashMap(), 8.5, 0.0, 6.0);
        // Over the range S2 totals 4 + 6 = 10 against S1's 4.5, so the order flips compared with
        // the single day.
        assertEquals(Arrays.asList("S2", "S1"), new ArrayList<>(substrate.getSortedConsumptionDetails().keySet()));
        assertEquals(10.0, substrate.getSortedConsumptionDetails().get("S2").getConsumption(), 1e-9);

        InkConsumption ink = new InkConsumptionParserHelper(answer, from, to).getParsedInkConsumtion();
        // The first date sums 3.1 + 1 + 2 + 0.9 = 7.0 and the last date has 5; K totals 1 + 2 + 5
        // = 8.
        assertDates(ink.getDateLinkedHashMap(), 7.0, 0.0, 5.0);
        assertEquals(8.0, ink.getSortedConsumptionDetails().get("K").getConsumption(), 1e-9);

        ProductivityConsumption productivity = new ProductivityParserHelper(answer, from, to).getParsedProductivity();
        // Productivity on the first date is 3 + 4 + 2 = 9 and on the last date 7.
        assertDates(productivity.getDateLinkedHashMap(), 9.0, 0.0, 7.0);
    }

    /**
     * A section missing from the answer gives no model for that chart; the others still parse.
     */
    @Test
    public void givesNoModelForAMissingSection() throws Exception {
        JSONObject answer = new JSONObject(ANSWER);
        answer.remove("productivity");
        answer.remove("ink_consumption");
        String day = "10-Mar-25 00:00:00";
        // With its section removed each of these parsers returns null rather than an empty model.
        assertNull(new ProductivityParserHelper(answer, day, day).getParsedProductivity());
        assertNull(new InkConsumptionParserHelper(answer, day, day).getParsedInkConsumtion());
        // The substrate section is still present, so that parser builds its model with S1 totals.
        assertNotNull(new SubstrateConsumptionParser(answer, day, day).getParsedConsumption().getSortedConsumptionDetails().get("S1"));
    }

    /**
     * The answer to a request for 10 March alone: the server sends the records of that day only.
     */
    private static JSONObject onlyThe10th(JSONObject answer) throws Exception {
        List<JSONObject> perPrinter = Arrays.asList(
                answer.getJSONObject("substrate_consumption").getJSONObject("substrate_consumptions"),
                answer.getJSONObject("ink_consumption").getJSONObject("ink_consumptions"),
                answer.getJSONObject("productivity"));
        for (JSONObject printers : perPrinter) {
            Iterator<String> ids = printers.keys();
            while (ids.hasNext()) {
                JSONArray records = printers.getJSONArray(ids.next());
                // Walks each array from the end so removing a record does not shift the ones not
                // yet visited.
                for (int i = records.length() - 1; i >= 0; i--) {
                    JSONObject record = records.getJSONObject(i);
                    // Productivity records have no consumed_date, so the lookup falls back to
                    // productivity_date; any record not on the first date is dropped.
                    if (!"2025-03-10".equals(record.optString("consumed_date", record.optString("productivity_date")))) {
                        records.remove(i);
                    }
                }
            }
        }
        return answer;
    }

    /**
     * buckets holds 24 hours "0" to "23" in order; pairs gives some hours and their sums.
     */
    private static void assertHours(LinkedHashMap<String, Double> buckets, double... pairs) {
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(String.valueOf(i));
        }
        // The keys must be exactly the 24 hour strings in ascending order, so a missing hour or a
        // wrong order fails.
        assertEquals(hours, new ArrayList<>(buckets.keySet()));
        for (int i = 0; i < pairs.length; i += 2) {
            // Pairs are read two at a time, an hour cast to int and its expected sum; the message
            // names the hour that failed.
            assertEquals("hour " + (int) pairs[i], pairs[i + 1], buckets.get(String.valueOf((int) pairs[i])), 1e-9);
        }
    }

    private static void assertDates(Map<String, Double> buckets, double tenth, double eleventh, double twelfth) {
        // Exactly three date keys in ascending order, with no gap for the date that has no
        // records.
        assertEquals(Arrays.asList("2025-03-10", "2025-03-11", "2025-03-12"), new ArrayList<>(buckets.keySet()));
        assertEquals(tenth, buckets.get("2025-03-10"), 1e-9);
        assertEquals(eleventh, buckets.get("2025-03-11"), 1e-9);
        assertEquals(twelfth, buckets.get("2025-03-12"), 1e-9);
    }
}
