/*
 * Converts between the date string shapes the app uses and Date, Calendar and millisecond values.
 * Server timestamps (yyyy-MM-dd'T'HH:mm:ss.SSS) and last-update strings ("MMM dd yyyy | HH:mm")
 * are parsed with English-locale formatters. They can then be shifted by the printer's time zone
 * difference, which getTime reads from the dashboard status. Finally they are rendered in a locale
 * taken from the saved language preference, or the device default when that preference is empty. A
 * second group builds and parses dd-MMM-yy HH:mm:ss range bounds (today, last seven days, last
 * thirty days) and expands a range into ordered per-day or per-hour maps prefilled with zeros for
 * charts. Every method creates its own formatter, so no formatter is shared between calls.
 */
package com.hp.utilities;

import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.dashboard.DashboardStatusManager;
import com.hp.models.network.DashboardStatus;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Log tag passed to every Logger.log call in this class.
     */
    private static final String TAG = DateUtils.class.getSimpleName();

    /**
     * Reformats a server timestamp into the range format used by the statistics methods, for
     * example 2015-02-01T17:20:05.123 becomes 01-Feb-15 17:20:05. When parsing fails, the caught
     * exception leaves the input string to be returned unchanged.
     */
    public static String convertStringToTimeStamp(String date) {

        SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        try {
            Date tempDate = inputSdf.parse(date);
            SimpleDateFormat outputSdf = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);
            date = outputSdf.format(tempDate);

        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return date;
    }

    /**
     * Feb 01 2015 | 17:20 to 17:20 Feb 1st string
     */
    public static String lastUpdateTimeFormat(String str) {

        try {
            if (str != null) {
                if (str.contains("am")) {
                    str.replace("am", "");
                }
                if (str.contains("pm")) {
                    str.replace("pm", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // A string that does not match this pattern is caught below and returned exactly as it
        // came in, without the reordering or suffix.
        SimpleDateFormat inputSdf = new SimpleDateFormat("MMM dd yyyy | HH:mm", Locale.ENGLISH);

        try {
            Date date = inputSdf.parse(str);
            // Example: "Feb 01 2015 | 17:20" becomes "17:20 Feb 1", and then "17:20 Feb 1st" once
            // the suffix is appended.
            SimpleDateFormat outputSdf = new SimpleDateFormat("HH:mm MMM d", Locale.ENGLISH);
            str = outputSdf.format(date);
            // The output has no year, so the day of month needed for the suffix is read from the
            // original date.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            str = str + getDayOfMonthSuffix(day);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns the English ordinal suffix for a day of month. The exception for values outside
     * 1..31 cannot arise from a parsed date, and lastUpdateTimeFormat catches any Exception
     * anyway.
     */
    private static String getDayOfMonthSuffix(final int n) {
        if (n < 1 || n > 31) {
            throw new IllegalArgumentException("Illegal day of month");
        }

        // 11, 12 and 13 take "th" even though their last digit is 1, 2 or 3, so this check has to
        // come before the modulo switch.
        if (n >= 11 && n <= 13) {
            return "th";
        }

        // Examples: 22 % 10 = 2 gives "nd", 31 gives "st", 20 gives "th".
        switch (n % 10) {
        case 1:
            return "st";
        case 2:
            return "nd";
        case 3:
            return "rd";
        default:
            return "th";
        }
    }

    /**
     * Parses a server timestamp into a Date and returns null instead of throwing when the text
     * does not match, so callers must check for null.
     */
    public static Date getDate(String date) {
        Date tempDate = null;
        SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        try {
            tempDate = inputSdf.parse(date);
        } catch (ParseException e) {
            tempDate = null;
        }
        return tempDate;

    }

    /**
     * Convert time in milliseconds to date format MMM dd yyyy | HH:mm
     */
    public static String convertMillisecondToDateFormat(long timeInMillis) {
        // Starts empty, so "" is returned if formatting throws.
        String formattedDate = "";
        try {
            // Produces the same "MMM dd yyyy | HH:mm" shape that lastUpdateTimeFormat and
            // getPrinterLastUpdateLocalizedDate parse back, in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy | HH:mm", Locale.ENGLISH);
            formattedDate = sdf.format(new Date(timeInMillis));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Formats an instant as a localized date and time. The locale comes from the language
     * preference, or from the device default when the preference is empty.
     */
    public static String getLcoaleSpecificDate(long timeInMillis) {
        Date currentTime = new Date(timeInMillis);

        Locale locale = null;
        String language;

        // Both branches read index 1 of the split only when the value has an underscore, like "en_US".
        if (PreferenceHelper.getLanguage().isEmpty()) {
            language = Locale.getDefault().toString();
            String[] localeprops = language.split("_");
            locale = localeprops.length > 1 ? new Locale(localeprops[0], localeprops[1]) : new Locale(localeprops[0]);
        } else {
            language = PreferenceHelper.getLanguage();
            String[] localeprops = language.split("_");
            locale = localeprops.length > 1 ? new Locale(localeprops[0], localeprops[1]) : new Locale(localeprops[0]);
        }

        DateFormat df = null;

        // The style is chosen by the raw language tag, compared case-insensitively. zh_CN gets a
        // short date with a medium time, ru_RU gets short for both, and every other tag gets
        // medium for both.
        if (language != null && !language.isEmpty()) {

            if (language.equalsIgnoreCase("zh_CN")) {
                df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale);
            } else if (language.equalsIgnoreCase("ru_RU")) {
                df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
            } else {
                df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);

            }
        }
        return df.format(currentTime);
    }

    /**
     * Locale specific only time.
     */
    public static String getLocaleSpecificDateOnlyTime(long timeInMillis) {
        // Time-only counterpart of getLcoaleSpecificDate. It uses the same locale selection but
        // always the short time style.
        int DEFAULT_STYLE = DateFormat.SHORT;
        Date currentTime = new Date(timeInMillis);

        Locale locale = null;
        String language;

        if (PreferenceHelper.getLanguage().isEmpty()) {
            language = Locale.getDefault().toString();
            String[] localeprops = language.split("_");
            locale = localeprops.length > 1 ? new Locale(localeprops[0], localeprops[1]) : new Locale(localeprops[0]);
        } else {
            language = PreferenceHelper.getLanguage();
            String[] localeprops = language.split("_");
            locale = localeprops.length > 1 ? new Locale(localeprops[0], localeprops[1]) : new Locale(localeprops[0]);
        }

        DateFormat df = null;

        if (language != null && !language.isEmpty()) {
            df = DateFormat.getTimeInstance(DEFAULT_STYLE, locale);

        }

        return df.format(currentTime);
    }

    /**
     * Estimated completion time calculated from the elapsed time and the progress percentage
     */
    public static String getEstimatedCompletionTime(long printerTime, long startTime, float progress,
            boolean isTimeZone) {
        // Estimates the finish time by scaling the elapsed time up to 100 percent. Example: 600000
        // ms elapsed at progress 25 gives 600000 * 100 / 25 = 2,400,000 ms, which is 40 minutes;
        // adding 2 gives 42 minutes after startTime.
        Calendar cal = Calendar.getInstance();
        // A progress of zero would divide by zero, so it is raised to 0.1. That makes the estimate
        // 1000 times the elapsed time.
        if (progress == 0) {
            progress = 0.1f;
        }
        cal.setTimeInMillis(startTime);
        // The absolute value keeps the duration positive even when the printer clock reads earlier
        // than the start time.
        long elapsedTime = Math.abs(printerTime - startTime);
        float timeInMillis = elapsedTime * 100 / progress;

        // The cast truncates to whole minutes, so 41.9 minutes counts as 41 before the two-minute
        // margin is added.
        int min = (int) (timeInMillis / 60_000);

        min = min + 2; // approximation

        cal.add(Calendar.MINUTE, min); // adding minutes

        // When the flag is set, the estimated finish is moved by the printer's time zone
        // difference before it is formatted.
        if (isTimeZone) {
            cal = getTime(cal);
        }

        return DateUtils.convertMillisecondToDateFormat(cal.getTimeInMillis());

    }

    /**
     * Wraps a Date in a Calendar in the device's default time zone and locale.
     */
    public static Calendar dateToCalendar(Date date) {
        Calendar cal;
        cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;

    }

    /**
     * Convert print last update status and return locale specific date.
     */
    public static String getPrinterLastUpdateLocalizedDate(String str, boolean isTimeZone) {
        try {
            if (str != null) {
                if (str.contains("am")) {
                    str.replace("am", "");
                }
                if (str.contains("pm")) {
                    str.replace("pm", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Parses the last-update string, optionally applies the printer's zone shift, then
        // localizes the result through getLcoaleSpecificDate. If anything throws, the input string
        // is returned as given.
        SimpleDateFormat inputSdf = new SimpleDateFormat("MMM dd yyyy | HH:mm", Locale.ENGLISH);

        try {
            Date date = inputSdf.parse(str);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            String customDate;

            if (isTimeZone) {
                cal = getTime(cal);
            }

            customDate = getLcoaleSpecificDate(cal.getTimeInMillis());

            Logger.log(TAG, "Locale specific date is " + customDate, "DEBUG");

            str = customDate;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Adds the target zone's offset and subtracts the default zone's offset, both measured at the
     * original instant. Example: with a target of UTC+8 and a default of UTC+1, the instant moves
     * 7 hours later. The input calendar is not modified.
     */
    public static Calendar convertCalendar(final Calendar calendar, final TimeZone timeZone) {
        Calendar ret = new GregorianCalendar(timeZone);
        ret.setTimeInMillis(calendar.getTimeInMillis() + timeZone.getOffset(calendar.getTimeInMillis())
                - TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
        // forces the calendar fields to be computed
        ret.getTime();
        return ret;
    }

    /**
     * The older form of getJobHistoryLocalizedDate, without the printer's time zone.
     */
    public static String getJobHistoryLocalizedDate(String date) {
        return getJobHistoryLocalizedDate(date, false);
    }

    /**
     * Formats a server timestamp as "- " followed by a localized date and time, optionally shifted
     * to the printer's time zone.
     */
    public static String getJobHistoryLocalizedDate(String date, boolean isTimeZone) {

        SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        String str;

        try {
            Date tempDate = inputSdf.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(tempDate);

            if (isTimeZone) {
                cal = getTime(cal);
            }

            // A timestamp whose calendar year is 1 yields an empty string instead of a date. The
            // null check covers getTime, which returns null only for a null calendar.
            if (cal != null && cal.get(Calendar.YEAR) == 1) {
                return "";
            }

            String customDate;
            customDate = getLcoaleSpecificDate(cal.getTimeInMillis());

            str = "- " + customDate;

        } catch (ParseException ex) {
            // Input that cannot be parsed is shown raw, after the same "- " prefix.
            str = "- " + date;
            ex.printStackTrace();
        }

        return str;
    }

    /**
     * Shifts cal in place by the printer's zone difference and returns the same object. The first
     * character of the hour part is taken as the sign, so "-5:30" subtracts 5 hours and 30
     * minutes, and any other first character adds. The calendar is returned unchanged when the
     * manager, status, printer or difference string is missing.
     */
    private static Calendar getTime(Calendar cal) {
        if (cal == null) {
            return null;
        }

        if (DashboardStatusManager.getInstance() == null ||
                DashboardStatusManager.getInstance().getDashboardStatusData() == null) {
            return cal;
        }

        DashboardStatus status = DashboardStatusManager.getInstance().getDashboardStatusData();
        if (status.getPrinter() == null) {
            return cal;
        }

        //8:0
        String diff = status.getPrinter().getTime_zone_diff();
        if (diff == null) {
            return cal;
        }

        String[] arr = diff.split(":");
        String minutes = arr[1];
        String hours = arr[0];

        String sign = hours.substring(0, 1);

        hours = hours.substring(1, hours.length());

        NumberFormat formatter = new DecimalFormat();
        // An English number format makes the hour digits parse the same way under any device
        // locale.
        formatter = NumberFormat.getInstance(Locale.ENGLISH);
        formatter.setMinimumIntegerDigits(1);

        // Minutes are parsed before any add, and hours are parsed before the minute add. A parse
        // failure therefore leaves cal fully unshifted, never half-shifted.
        try {
            int mins = Integer.valueOf(minutes);
            if (sign.equalsIgnoreCase("-")) {
                cal.add(Calendar.HOUR, -1 * formatter.parse(hours).intValue());

                cal.add(Calendar.MINUTE, -mins);
            } else {
                cal.add(Calendar.HOUR, formatter.parse(hours).intValue());
                cal.add(Calendar.MINUTE, mins);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cal;

    }

    /**
     * Localizes a yyyy-MM-dd expiration date in the preference locale, with short style for zh_CN
     * and medium style otherwise. Any exception, including a parse failure, yields "Unknown".
     */
    public static String getInkLocalisedExpirationDate(String date) {

        try {
            SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date tempDate = inputSdf.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(tempDate);

            String customDate;

            Locale locale = null;

            String language;

            if (PreferenceHelper.getLanguage().isEmpty()) {
                language = Locale.getDefault().toString();
                String[] localeprops = language.split("_");
                locale = localeprops.length > 1 ? new Locale(localeprops[0], localeprops[1]) : new Locale(localeprops[0]);
            } else {
                language = PreferenceHelper.getLanguage();
                String[] localeprops = language.split("_");
                locale = localeprops.length > 1 ? new Locale(localeprops[0], localeprops[1]) : new Locale(localeprops[0]);
            }

            Logger.log(TAG, "Language ceo in expiration date is " + language, "DEBUG");

            int DEFAULT_STYLE = DateFormat.MEDIUM;

            DateFormat df = null;

            if (language != null && !language.isEmpty()) {

                if (language.equalsIgnoreCase("zh_CN")) {
                    df = DateFormat.getDateInstance(DateFormat.SHORT, locale);
                    Logger.log(TAG, "SIMPLIFIED_CHINESE", "DEBUG");
                } else {
                    df = DateFormat.getDateInstance(DEFAULT_STYLE, locale);
                }
            }

            customDate = df.format(new Date(cal.getTimeInMillis()));

            //date parse we know will not be crashed
            int dif = differenceBetweenDatesInSeconds(inputSdf.parse("2000-01-01"), tempDate);

            // dif is the number of seconds from 2000-01-01 to the date. That date itself gives 0,
            // and any earlier date gives a negative value, so both are reported as "Unknown".
            if (dif > 0) {
                return customDate;
            } else {
                return "Unknown";
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return "Unknown";
        }

    }

    public static TimeZone getCurrentTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * convert Feb 1 2015 | 17:20  format date(last update) to Long
     */
    public static long getLastUpdateTimeInMilliseconds(String str) {
        // Parses a "MMM dd yyyy | HH:mm" last-update string into epoch milliseconds in the default
        // zone. Null input or text that does not match gives 0.
        if (str == null) {
            return 0;
        }
        long timeInMilliSeconds = 0;
        try {
            if (str != null) {
                if (str.contains("am")) {
                    str.replace("am", "");
                }
                if (str.contains("pm")) {
                    str.replace("pm", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        SimpleDateFormat inputSdf = new SimpleDateFormat("MMM dd yyyy | HH:mm", Locale.ENGLISH);

        try {
            Date date = inputSdf.parse(str);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            timeInMilliSeconds = cal.getTimeInMillis();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeInMilliSeconds;
    }

    /**
     * return the locale specific short time string
     */
    public static String getAlertWindowTime(String date, boolean isTimeZone) {
        // Returns only the localized short time of a server timestamp, optionally shifted to the
        // printer's zone. Input that cannot be parsed is returned as given.
        String ret = date;

        SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        try {
            Date tempDate = inputSdf.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(tempDate);

            if (isTimeZone) {
                cal = getTime(cal);
            }

            String customDate;
            customDate = getLocaleSpecificDateOnlyTime(cal.getTimeInMillis());

            ret = customDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Builds a label such as "1 Feb" for the current month, with the month name always in English.
     */
    public static String getFirstDayOfMonth() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat format1 = new SimpleDateFormat("MMM", Locale.ENGLISH);
        String month = format1.format(calendar.getTime());

        return "1" + " " + month;

    }

    /**
     * Midnight on the first day of the current month, for example "01-Feb-15 00:00:00".
     * Milliseconds are not cleared, but this format has no millisecond field.
     */
    public static String getFirstDateOfMonth() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        Date date = calendar.getTime();

        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);

        String toDate = format.format(date);

        return toDate;

    }

    /**
     * The current moment in the shared dd-MMM-yy HH:mm:ss range format.
     */
    public static String getTodayDate() {

        Calendar calendar = Calendar.getInstance();

        Date date = calendar.getTime();

        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);

        String toDate = format.format(date);

        return toDate;

    }

    /**
     * Today at 00:00:00, the inclusive start bound of a one-day range.
     */
    public static String getFromDate() {

        Calendar calendar = Calendar.getInstance();

        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0,
                0, 0);

        Date date = calendar.getTime();

        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);

        String fromDate = format.format(date);

        return fromDate;

    }

    /**
     * Calendar.set with year through second leaves MILLISECOND untouched. The returned Date
     * therefore keeps the current millisecond, and two results from the same day can differ when
     * compared with equals.
     */
    public static Date getDateToday() {

        Calendar calendar = Calendar.getInstance();

        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0,
                0, 0);

        return calendar.getTime();

    }

    /**
     * Today at 23:59:59, the inclusive end bound paired with getFromDate.
     */
    public static String getToDate() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        Date date = calendar.getTime();

        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);

        String toDate = format.format(date);

        return toDate;

    }

    /**
     * Number of days getMonthFromDate subtracts from today.
     */
    public static final int THIRTY_DAYS = 30;

    public static String getMonthFromDate() {

        Calendar calendar = Calendar.getInstance();

        // The day field can go negative, and the lenient Calendar rolls it into earlier months.
        // Example: 10 March minus 30 gives day -20, which resolves to 8 February in a non-leap
        // year.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH) - THIRTY_DAYS, 0, 0, 0);

        Date date = calendar.getTime();

        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);

        String fromDate = format.format(date);

        return fromDate;

    }

    /**
     * Same end bound as getToDate: today at 23:59:59.
     */
    public static String getMonthToDate() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        Date date = calendar.getTime();

        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);

        String today = format.format(date);

        return today;

    }

    public static String getWeekFromDate() {

        Calendar calendar = Calendar.getInstance();

        // Seven days before today at midnight, using the same lenient rollover when the day field
        // drops below 1.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - 7,
                0, 0, 0);

        Date date = calendar.getTime();

        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);

        String fromDate = format.format(date);

        return fromDate;

    }

    /**
     * End bound for the weekly range: today at 23:59:59.
     */
    public static String getWeekToDate() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        Date date = calendar.getTime();

        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);

        String today = format.format(date);

        return today;

    }

    /**
     * Compares two range-format strings by calendar day only, by zeroing hours, minutes and
     * seconds on both. Returns false when either string fails to parse.
     */
    public static boolean isSameDay(String todayDate, String fragmentDate) {
        boolean ret = false;

        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);

        try {
            Date dateOne = format.parse(todayDate);
            Date dateTwo = format.parse(fragmentDate);

            Calendar todayCal = Calendar.getInstance();
            Calendar fragmenetCal = Calendar.getInstance();
            todayCal.setTime(dateOne);
            fragmenetCal.setTime(dateTwo);

            todayCal.set(todayCal.get(Calendar.YEAR), todayCal.get(Calendar.MONTH), todayCal.get(Calendar.DAY_OF_MONTH),
                    0, 0, 0);
            fragmenetCal.set(fragmenetCal.get(Calendar.YEAR), fragmenetCal.get(Calendar.MONTH),
                    fragmenetCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

            // Parsed dates carry zero milliseconds, so after the time fields are zeroed compareTo
            // reflects only the date.
            ret = (todayCal.compareTo(fragmenetCal) == 0);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ret;

    }

    //at least 0 value
    public static LinkedHashMap<String, Double> getHourlyHashMap() {

        // The keys "0" to "23" are inserted in order, each with 0.0, so the iteration order
        // follows the hour.
        LinkedHashMap<String, Double> map = new LinkedHashMap<>();
        for (int i = 0; i < 24; i++) {
            map.put(String.valueOf(i), 0.0);
        }

        return map;
    }

    //at least 0 value
    public static LinkedHashMap<String, Double> getDatesHashMap(String startDate, String endDate) {

        // Returns one key per day from start to end inclusive, formatted yyyy-MM-dd and in
        // ascending order, each with 0.0. Example: 01-Feb-15 00:00:00 to 07-Feb-15 23:59:59 gives
        // seven keys, 2015-02-01 through 2015-02-07.
        LinkedHashMap<String, Double> map = new LinkedHashMap<>();

        List<Date> dates = new ArrayList<Date>();

        DateFormat formatter = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);

        try {

            Date startTime = formatter.parse(startDate);
            long endTime = formatter.parse(endDate).getTime();
            long curTime = startTime.getTime();

            // The walk moves in fixed 86,400,000 ms steps from the start instant. If the start is
            // after the end, or a bound fails to parse, the map stays empty.
            while (curTime <= endTime) {
                dates.add(new Date(curTime));
                curTime += 1 * 24 * 60 * 60 * 1000;
            }

            for (int i = 0; i < dates.size(); i++) {
                SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String dateString = format3.format(dates.get(i));

                map.put(dateString, 0.0);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return map;
    }

    //at least 0 value
    public static LinkedHashMap<String, String> getDatesLabelHashMap(String startDate, String endDate) {

        // Uses the same day walk as getDatesHashMap, but maps each yyyy-MM-dd key to its
        // day-of-month label, for example 2015-02-01 to "1".
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        List<Date> dates = new ArrayList<Date>();

        DateFormat formatter = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);

        try {

            Date startTime = formatter.parse(startDate);
            long endTime = formatter.parse(endDate).getTime();
            long curTime = startTime.getTime();

            while (curTime <= endTime) {
                dates.add(new Date(curTime));
                curTime += 1 * 24 * 60 * 60 * 1000;
            }

            for (int i = 0; i < dates.size(); i++) {
                SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date date = (Date) dates.get(i);

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                map.put(format3.format(date), String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return map;
    }

    //parses yyyy-MM-dd dates
    public static Date getGraphDate(String dateToParse) {

        // Parses a yyyy-MM-dd date at midnight in the default zone and returns null when parsing
        // fails.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = null;

        try {
            date = format.parse(dateToParse);
        } catch (Exception err) {
            err.printStackTrace();
        }

        return date;
    }

    /**
     * Builds a dd-MMM-yy HH:mm:ss date string from the given fields
     */
    public static String getCustomDate(int date, int month, int yearChange, int hours, int minutes, int seconds) {

        Calendar customDate = Calendar.getInstance();
        customDate.set(Calendar.DAY_OF_MONTH, date);

        customDate.set(Calendar.MONTH, month);

        customDate.set(Calendar.YEAR, yearChange);

        customDate.set(Calendar.HOUR_OF_DAY, hours);
        customDate.set(Calendar.MINUTE, minutes);
        customDate.set(Calendar.SECOND, seconds);

        Date date2 = customDate.getTime();

        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);

        Logger.log(TAG, "Custom date is " + format.format(date2), "DEBUG");

        return format.format(date2);

    }

    /**
     * Parses a range-format string back into a Date, or returns null when it does not match.
     */
    public static Date getFormattedDate(String dateStr) {

        Date date = null;

        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);

        try {
            date = format.parse(dateStr);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return date;
    }

    public static Date getDateFromTimeStamp(long timeStamp) {
        Date itemDate = new Date();
        itemDate.setTime(timeStamp);
        return itemDate;
    }

    /**
     * Builds midnight of the given day; month is zero-based, and milliseconds keep the current
     * moment's value.
     */
    public static Date getFormattedDate(int day, int month, int year) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        Date date = calendar.getTime();

        return date;

    }

    /**
     * Formats a range as "dd MMM - dd MMM", with month names in the preference or device locale;
     * in English this gives "01 Feb - 07 Feb". Returns null when either bound fails to parse.
     */
    public static String getStatisticsToolbarLocalizedLabel(String startDate, String endDate) {
        String strTime = null;
        DateFormat formatter = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);

        try {
            Locale locale = null;
            String language;
            if (PreferenceHelper.getLanguage().isEmpty()) {
                language = Locale.getDefault().toString();
                String[] localeprops = language.split("_");
                locale = localeprops.length > 1 ? new Locale(localeprops[0], localeprops[1]) : new Locale(localeprops[0]);
            } else {
                language = PreferenceHelper.getLanguage();
                String[] localeprops = language.split("_");
                locale = localeprops.length > 1 ? new Locale(localeprops[0], localeprops[1]) : new Locale(localeprops[0]);
            }

            Date dateStart = formatter.parse(startDate);
            Date dateEnd =  formatter.parse(endDate);
            SimpleDateFormat myFormat =  new SimpleDateFormat("dd MMM", locale);

            String strDateStart = myFormat.format(dateStart);
            String strDateEnd = myFormat.format(dateEnd);

            strTime = strDateStart + " - " + strDateEnd;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strTime;
    }

    /**
     * Same output shape as getStatisticsToolbarLocalizedLabel. Here the month names come from the
     * JVM default locale instead of the language preference.
     */
    public static String getLocalizedStartAndEndDate(String startDate, String endDate) {
        String strTime = null;
        DateFormat formatter = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);

        try {
            Date dateStart = formatter.parse(startDate);
            Date dateEnd =  formatter.parse(endDate);
            SimpleDateFormat myFormat =  new SimpleDateFormat("dd MMM");

            String strDateStart = myFormat.format(dateStart);
            String strDateEnd = myFormat.format(dateEnd);

            strTime = strDateStart + " - " + strDateEnd;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strTime;
    }

    /**
     * Single-date form of getLocalizedStartAndEndDate: "dd MMM" in the JVM default locale, or null
     * on a parse failure.
     */
    public static String getLocalizedStartDate(String startDate) {
        String strTime = null;
        DateFormat formatter = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);

        try {
            Date dateStart = formatter.parse(startDate);
            SimpleDateFormat myFormat =  new SimpleDateFormat("dd MMM");

            strTime = myFormat.format(dateStart);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strTime;
    }

    /**
     * True when the given date is at least 30 days before now. Parse failures and future dates
     * give false.
     */
    public static boolean evaluateProviderUpdate(String dateStr) {
        boolean result = false;

        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);

        try {
            Date date = format.parse(dateStr);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            //true if the max update date is older than one month
            final long difference = Calendar.getInstance().getTimeInMillis() - calendar.getTimeInMillis();
            // 30 * 24 * 60 * 60 = 2,592,000 still fits in an int, and the final 1000L switches to
            // long arithmetic. That matters because 2,592,000,000 exceeds the int maximum of
            // 2,147,483,647.
            final long A_MONTH = 30 * 24 * 60 * 60 * 1000L;
            if (difference >= A_MONTH) {
                result = true;
            } else {
                result = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();

        }

        return result;
    }

    /**
     * Day of month of a yyyy-MM-dd date, as a string, for example "7" for 2015-02-07.
     */
    public static String getDayFromDate(String dateToParse) {

        Date date = getGraphDate(dateToParse);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Epoch milliseconds of a yyyy-MM-dd date at midnight in the default zone, returned as a
     * double.
     */
    public static double getTimeInMillis(String dateToParse) {

        Date date = getGraphDate(dateToParse);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar.getTimeInMillis();
    }

    /**
     * Strictly after, so equal dates give false.
     */
    public static boolean IsStartDateGreaterThanEndDate(Date startDate, Date endDate) {
        if (startDate.after(endDate)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * count day difference between two dates
     */
    public static int differenceBetweenDatesInDays(Date date1, Date date2) {
        // Counts whole days from date1 to date2, positive when date2 is later, and 0 when either
        // date is null. The long division truncates toward zero before rounding, so 36 hours gives
        // 1 and -36 hours gives -1.
        int result = 0;

        if (date1 != null && date2 != null) {
            long diff = date2.getTime() - date1.getTime();

            result = Math.round(diff / (1000 * 60 * 60 * 24));
        }

        return result;
    }

    /**
     * count second difference between two dates
     */
    public static int differenceBetweenDatesInSeconds(Date date1, Date date2) {
        // Seconds from date1 to date2 with the sub-second remainder dropped, for example 2500 ms
        // gives 2. Returns 0 when either date is null.
        int result = 0;

        if (date1 != null && date2 != null) {
            long diff = date2.getTime() - date1.getTime();

            result = Math.round(diff / (1000));
        }

        return result;
    }

    /**
     * The current moment minus 90 days, keeping the current time of day.
     */
    public static Calendar getNinetyDaysAgoDate() {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -90);

        return calendar;
    }

    /**
     * Adds the given seconds to the start time and formats the result as "MMM dd yyyy | HH:mm".
     * Unlike getEstimatedCompletionTime, it always applies the printer's time zone shift.
     */
    public static String getEstimatedCompletionTimeFor3xxSeries(long startTime, int timeInSeconds) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startTime);
        cal.add(Calendar.SECOND, timeInSeconds); // adding seconds

        cal = getTime(cal);

        return DateUtils.convertMillisecondToDateFormat(cal.getTimeInMillis());

    }

}
