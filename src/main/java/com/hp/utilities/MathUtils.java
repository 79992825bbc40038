/*
 * Numeric helpers for rounding, unit conversion, ink amounts, percentages and locale-aware number
 * text. Most methods first pass their argument through String.valueOf and getDoubleValue, which
 * parses with English rules, so a null Double becomes the text "null", fails to parse and is
 * treated as 0. Rounding goes through a BigDecimal built from the decimal string rather than the
 * binary double. Several methods catch failures and return 0 or a plain string instead of
 * throwing.
 */
package com.hp.utilities;

import com.hp.helper.PreferenceHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Class defining math utilities that can be reused throughout the app
 */

public class MathUtils {

    private static final String TAG = MathUtils.class.getSimpleName();

    /**
     * Multipliers used by getInchValue and getFeetValue.
     */
    public  static final double ONE_METER_IN_INCHES = 39.3701;
    public  static final double ONE_METER_IN_FEET = 3.28084;
    /**
     * Returned by getInkMlValue when it cannot compute a value, and compared with the total in
     * calculatePercentage.
     */
    public  static final String ZERO = "0";

    private MathUtils() {
    }

    /**
     * Method which rounds off the double values till two decimal places
     *
     * @param value to be rounded off
     * @return the rounded off value
     */
    public static double getRoundOffValue(final Double value) {
        double unRoundedValue;

        unRoundedValue = getDoubleValue(String.valueOf(value));

        BigDecimal bigDecimal = new BigDecimal(String.valueOf(unRoundedValue));
        // HALF_EVEN rounds a tie to the even neighbour: 2.345 becomes 2.34 and 2.355 becomes 2.36.
        // Building the BigDecimal from the string keeps 2.345 exact rather than the nearby binary
        // double.
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);

        return bigDecimal.doubleValue();
    }

    /**
     * Method which rounds off the double values till one decimal place
     *
     * @param value to be rounded off
     * @return the rounded off value
     */
    public static double getRoundOffValueSinglePosition(final Double value) {
        double unRoundedValue;

        unRoundedValue = getDoubleValue(String.valueOf(value));

        BigDecimal bigDecimal = new BigDecimal(String.valueOf(unRoundedValue));
        // Same steps at one place: 0.25 gives 0.2 and 0.35 gives 0.4.
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_EVEN);

        return bigDecimal.doubleValue();
    }


    /**
     * Parses the string as an English formatted number.
     *
     * @param stringVal is the string to be converted to double
     * @return the parsed value, or 0 if the string is null or cannot be parsed
     */
    public static double getDoubleValue(String stringVal) {

        if (stringVal == null) {
            return 0.0D;
        }

        // Locale.ENGLISH fixes '.' as the decimal point and ',' for grouping, so "1,234.5" gives
        // 1234.5 on any device locale. parse(String) reads from the start and may stop early:
        // "12.5kg" gives 12.5, while "kg12" throws ParseException and gives 0.
        NumberFormat locFormat = NumberFormat.getInstance(Locale.ENGLISH);
        Number number = 0;
        try {
            number = locFormat.parse(stringVal);
        } catch (ParseException e) {
            number = 0;
            e.printStackTrace();
        }

        return number.doubleValue();
    }

    public static double getMeterSquareValue(Double inch) {

        inch = getDoubleValue(String.valueOf(inch));
        // Divides by 1550: 3100 gives 2.0.
        return inch / 1550D;
    }

    public static double getFeetSquareValue(Double inch) {

        inch = getDoubleValue(String.valueOf(inch));
        // Multiplies by 0.00694444: 144 gives 0.99999936.
        return inch * 0.00694444;
    }

    public static double getMlValue(Double cc) {
        cc = getDoubleValue(String.valueOf(cc));
        // Returns the parsed value unchanged; the call only turns null into 0.
        return cc;
    }

    public static double getMmValue(Double value) {
        value = getDoubleValue(String.valueOf(value));
        // Multiplies by 1000: 2.5 gives 2500.0.
        return value * 1000D;
    }

    public static double getInchValue(Double meter) {
        meter = getDoubleValue(String.valueOf(meter));
        // 2 gives 78.7402; getFeetValue below gives 6.56168 for the same input.
        return meter * ONE_METER_IN_INCHES;
    }

    public static double getFeetValue(Double meter) {
        meter = getDoubleValue(String.valueOf(meter));
        return meter * ONE_METER_IN_FEET;
    }

    public static double getMeterValue(Double value) {
        value = getDoubleValue(String.valueOf(value));
        return value;
    }

    public static String getInkMlValue(String cc, String colorAlertLavel) {
        //colorAlertThreshold : cc,default

        try {
            // A null or empty level returns "0". Level "cc" in any case returns cc as given, even
            // null; any other level integer-divides by 10, so "125" gives "12" and "9" gives "0".
            // A non-integer such as "12.5", or a null cc on that path, throws
            // NumberFormatException and ends in "0".
            if (colorAlertLavel != null && !colorAlertLavel.isEmpty()) {
                if (colorAlertLavel.equalsIgnoreCase("cc")) {
                    return cc;
                } else {
                    String inkValue = String.valueOf(Integer.valueOf(cc) / 10);
                    return inkValue;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ZERO;
    }

    public static int calculatePercentage(String total, String percentageValue, String colorAlertLavel) {
        int percentValue = 0;
        try {
            // Both branches compute value*100/total and round: total "200" with value "50" gives
            // 25. The cc branch first divides both by 10, which cancels out apart from float
            // rounding. A null level gives 0, and non-numeric text throws inside the try and gives
            // 0.
            if (colorAlertLavel != null && !colorAlertLavel.isEmpty()) {
                if (colorAlertLavel.equalsIgnoreCase("cc")) {
                    // Only a total written exactly as "0" is screened out here.
                    if (total != null && percentageValue != null && !total.equals(ZERO)) {
                        float inktotal = Float.valueOf(percentageValue) / 10;
                        float hundredPercent = inktotal * 100 / (Float.valueOf(total) / 10);
                        percentValue = Math.round(hundredPercent);
                    }
                } else {
                    if (total != null && percentageValue != null && !total.equals(ZERO)) {
                        float hundredPercent = (Float.valueOf(percentageValue) * 100) / Float.valueOf(total);
                        percentValue = Math.round(hundredPercent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            percentValue = 0;
        }
        return percentValue;
    }

    public static double getSinglePrecision(final double mLastDistance) {
        try {
            double unRoundedValue;

            unRoundedValue = getDoubleValue(String.valueOf(mLastDistance));

            BigDecimal bigDecimal = new BigDecimal(String.valueOf(unRoundedValue));
            // ROUND_FLOOR rounds toward negative infinity, not toward zero: 2.79 gives 2.7 and
            // -2.71 gives -2.8.
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_FLOOR);

            return bigDecimal.doubleValue();

        } catch (Exception e) {
            return 0.0D;
        }
    }

    /**
     * get the double value depending on the language set in the device.
     *
     * @param value
     * @return
     */
    public static String getLocaleDouble(Double value) {
        try {
            String[] splitStrings;
            // With no stored language the default locale string is split, else the stored code
            // such as "de_DE". Both need a country part: "de" alone has no index 1, throws
            // ArrayIndexOutOfBoundsException, and falls through to String.valueOf. With "de_DE",
            // 1234.5 becomes "1.234,5", and the default instance keeps at most three fraction
            // digits, so 1.23456 becomes "1,235".
            if (PreferenceHelper.getLanguage().isEmpty()) {
                splitStrings = Locale.getDefault().toString().split("_");
                NumberFormat precision = DecimalFormat.getInstance(new Locale(splitStrings[0], splitStrings[1]));
                String preciseValue = precision.format(value);
                return preciseValue;
            } else {
                splitStrings = PreferenceHelper.getLanguage().split("_");
                NumberFormat precision = DecimalFormat.getInstance(new Locale(splitStrings[0], splitStrings[1]));
                String preciseValue = precision.format(value);
                return preciseValue;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fallback after any failure; a null value fails to format and ends here as "null".
        return String.valueOf(value);
    }

}
