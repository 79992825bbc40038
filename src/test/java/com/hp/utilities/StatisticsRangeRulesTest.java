package com.hp.utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The date and number rules under the statistics screen: the day, week and month ranges and their
 * date buckets (DateUtils), the checks of the custom range dialog, and the area units and rounding
 * of the figures (MathUtils).
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsRangeRulesTest {

    /**
     * Day is today, week the 7 days before and today, month the 30 days before and today; each
     * from midnight to 23:59:59, with one bucket per date.
     */
    @Test
    public void buildsTheDayWeekAndMonthRanges() {
        assertEquals(day(0) + " 00:00:00", DateUtils.getFromDate());
        assertEquals(day(0) + " 23:59:59", DateUtils.getToDate());
        assertTrue(DateUtils.isSameDay(DateUtils.getFromDate(), DateUtils.getToDate()));

        assertEquals(day(-7) + " 00:00:00", DateUtils.getWeekFromDate());
        assertEquals(day(0) + " 23:59:59", DateUtils.getWeekToDate());
        assertFalse(DateUtils.isSameDay(DateUtils.getWeekFromDate(), DateUtils.getWeekToDate()));
        assertBuckets(DateUtils.getDatesHashMap(DateUtils.getWeekFromDate(), DateUtils.getWeekToDate()), 8);

        assertEquals(day(-30) + " 00:00:00", DateUtils.getMonthFromDate());
        assertEquals(day(0) + " 23:59:59", DateUtils.getMonthToDate());
        assertBuckets(DateUtils.getDatesHashMap(DateUtils.getMonthFromDate(), DateUtils.getMonthToDate()), 31);
    }

    /**
     * The custom range dialog: its dates, an end before the start, and the 90-day count.
     */
    @Test
    public void checksACustomRange() {
        String start = DateUtils.getCustomDate(1, Calendar.JUNE, 2025, 0, 0, 0);
        String end = DateUtils.getCustomDate(4, Calendar.JUNE, 2025, 23, 59, 59);
        assertEquals("01-Jun-25 00:00:00", start);
        assertEquals("04-Jun-25 23:59:59", end);
        assertFalse(DateUtils.IsStartDateGreaterThanEndDate(DateUtils.getFormattedDate(start), DateUtils.getFormattedDate(end)));
        assertTrue(DateUtils.IsStartDateGreaterThanEndDate(DateUtils.getFormattedDate(end), DateUtils.getFormattedDate(start)));
        assertFalse(DateUtils.IsStartDateGreaterThanEndDate(DateUtils.getFormattedDate(start), DateUtils.getFormattedDate(start)));

        assertEquals(3, DateUtils.differenceBetweenDatesInDays(DateUtils.getFormattedDate(start), DateUtils.getFormattedDate(end)));
        String ninetyDaysLater = DateUtils.getCustomDate(30, Calendar.AUGUST, 2025, 0, 0, 0);
        String ninetyOneDaysLater = DateUtils.getCustomDate(31, Calendar.AUGUST, 2025, 0, 0, 0);
        assertEquals(90, DateUtils.differenceBetweenDatesInDays(DateUtils.getFormattedDate(start), DateUtils.getFormattedDate(ninetyDaysLater)));
        assertEquals(91, DateUtils.differenceBetweenDatesInDays(DateUtils.getFormattedDate(start), DateUtils.getFormattedDate(ninetyOneDaysLater)));
    }

    /**
     * Substrate comes in square inches and shows in square metres or square feet, rounded to two
     * decimals; values read from the server may carry grouping commas.
     */
    @Test
    public void convertsAndRoundsTheFigures() {
        assertEquals(2.0, MathUtils.getMeterSquareValue(3100.0), 1e-9);
        assertEquals(2.0, MathUtils.getFeetSquareValue(288.0), 1e-5);
        assertEquals(2.68, MathUtils.getRoundOffValue(2.675), 0);
        assertEquals(2.66, MathUtils.getRoundOffValue(2.665), 0);
        assertEquals(0.0, MathUtils.getRoundOffValue(null), 0);
        assertEquals(1234.5, MathUtils.getDoubleValue("1,234.5"), 0);
        assertEquals(0.0, MathUtils.getDoubleValue("n/a"), 0);
    }

    private static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH).format(day.getTime());
    }

    /**
     * count consecutive dates ending today, each at 0.
     */
    private static void assertBuckets(LinkedHashMap<String, Double> buckets, int count) {
        List<String> dates = new ArrayList<>();
        for (int i = count - 1; i >= 0; i--) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -i);
            dates.add(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime()));
        }
        assertEquals(dates, new ArrayList<>(buckets.keySet()));
        for (Double value : buckets.values()) {
            assertEquals(0.0, value, 0);
        }
    }
}
