package com.hp.utilities;

import android.content.Context;

/**
 * Text helpers. The printer text helpers below are the older entry points of the ones in
 * PrinterUtils and pass on to them.
 */
public class StringUtils {

    private StringUtils() {

    }

    /**
     * @return true when the text is null or empty
     */
    public static boolean checkNullString(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Splits a camel-case word into lower-case words with the first letter upper case, so
     * "jobsPaused" comes out as "Jobs paused". Null stays null.
     */
    public static String convertCamelCaseToHumanReadableFormat(String text) {
        if (checkNullString(text)) {
            return text;
        }
        String words = text.replaceAll("([a-z0-9])([A-Z])", "$1 $2").toLowerCase();
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }

    public static String getPrinterStatusString(Context context, String printerSubStatus) {
        return PrinterUtils.getPrinterStatusString(context, printerSubStatus);
    }

    public static String getTranslatedJobState(Context context, String stateReasonMessage) {
        return PrinterUtils.getTranslatedJobState(context, stateReasonMessage);
    }

    public static String getDocumentPrintingState(Context context, String stateReasonMessage) {
        return PrinterUtils.getDocumentPrintingState(context, stateReasonMessage);
    }

    public static String getSubStrateConsumtion(boolean isImperialUnit, String metricType, double substrateConsumtion) {
        return PrinterUtils.getSubStrateConsumtion(isImperialUnit, metricType, substrateConsumtion);
    }

    public static String getLengthLeft(boolean isImperialUnitEnabled, String metricUnit, double lengthRemaining, Context context) {
        return PrinterUtils.getLengthLeft(isImperialUnitEnabled, metricUnit, String.valueOf(lengthRemaining), context);
    }

    public static String getSubStrateWidth(boolean isImperialUnit, String metricType, double width, boolean isLongString, Context context) {
        return PrinterUtils.getSubStrateWidth(isImperialUnit, metricType, String.valueOf(width), isLongString, context);
    }
}
