/*
 * Turns fields of the dashboard status model and raw printer strings into localized text and
 * numbers for display. Status keywords and numeric code strings are matched one branch at a time,
 * ignoring case, against fixed lists and mapped to string resources through the supplied Context;
 * most unmatched values come back unchanged. Ink amounts are taken in microliters and scaled to
 * microliters, milliliters or liters at the thresholds 999 and 999999, which getConvertedInkValue,
 * getInkQuantityUnitForGraph and getConvertedInkDoubleValue share and getMidValue builds on.
 * Length, width and area helpers parse or convert numbers through MathUtils, and getJobsList
 * gathers jobs from the shared DashboardStatusManager instance.
 */
package com.hp.utilities;

import android.content.Context;
import android.support.annotation.NonNull;

import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.R;
import com.hp.latextogo.dashboard.DashboardStatusManager;
import com.hp.models.JobMarker;
import com.hp.models.network.CurrentJob;
import com.hp.models.network.DashboardStatus;
import com.hp.models.network.Future;
import com.hp.models.network.History;
import com.hp.models.network.Job;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Only static methods and constants live here, so callers never need an instance or any setup
 * order.
 */
public final class PrinterUtils {

    /**
     * Model type that isPrinter3xxxSeries compares against, ignoring case.
     */
    private static final String LXXXX = "Lxxxx";
    /**
     * Unit name that getSubStrateWidth requires in metricType, ignoring case, before it produces
     * any width text.
     */
    public static final String METERS = "meters";
    /**
     * getLengthLeft strips every occurrence of this letter, so "12.5 m" becomes "12.5 " before the
     * number is checked.
     */
    public static final String METERS_M = "m";
    public static final int METER_TO_MILLIMETER_MULTIPLIER = 1000;
    /**
     * Fixed suffix for the long metric width form; unlike the other unit labels it is a constant,
     * not a string resource.
     */
    public static final String MM_WIDTH = "mm width";
    /**
     * getLengthLeft replaces each COMMA with a PERIOD so a decimal comma such as "12,5" parses as
     * 12.5; SPACE separates number and unit there and trails the number in getSubStrateConsumtion.
     */
    public static final String PERIOD = ".";
    public static final String SPACE = " ";
    public static final String COMMA = ",";
    /**
     * Only this exact string, compared case-sensitively, counts as support in
     * isIntermediateTankSupported; "01" or " 1" gives false.
     */
    public static final String INTERMEDIATE_TANK_SUPPORTED = "1";

    /**
     * Private, so the class cannot be instantiated.
     */
    private PrinterUtils() {
    }

    /**
     * This method finds whether the current printer is of 3xxx series or not
     * @param dashboardStatus
     * @return true if the printer is 3xxx series
     *          false if not 3xxx series or null
     */
    public static boolean isPrinter3xxxSeries(DashboardStatus dashboardStatus) {

        boolean isPrinter3xxx = false;


        // Each step of the chain is null-checked, so a missing status or printer yields false
        // rather than an exception.
        if (dashboardStatus != null && dashboardStatus.getPrinter() != null) {
            if (dashboardStatus.getPrinter().getModelType() != null) {
                String modelType = dashboardStatus.getPrinter().getModelType();

                // The comparison ignores case, so any casing of the constant matches; every other
                // model type, including empty, leaves the result false.
                if (modelType != null && !modelType.isEmpty() && modelType.equalsIgnoreCase(LXXXX)) {
                    isPrinter3xxx = true;
                }
            }
        }

        return isPrinter3xxx;
    }

    /**
     * Maps an ink status, given either as a numeric code string or as a word, to a localized label
     * from context; branches are tested in order and the first match wins. A null status gives the
     * unknown label, and any unmatched value, such as "7" or "leaking", is returned unchanged, so
     * callers can receive raw text. isStatusOutputShort only changes the result for an exact
     * "low".
     */
    public static String getInkStatus(String inkStatus, Context context,boolean isStatusOutputShort) {
        if (inkStatus == null) {
            return context.getString(R.string.unknown);
        } else if (inkStatus.equalsIgnoreCase("0")) {
            return context.getString(R.string.ok);
        } else if (inkStatus.equalsIgnoreCase("2")) {
            return context.getString(R.string.empty);
        } else if (inkStatus.equalsIgnoreCase("1")) {
            return context.getString(R.string.missing);
        } else if (inkStatus.equalsIgnoreCase("4")) {
            return context.getString(R.string.replace);
        } else if (inkStatus.equalsIgnoreCase("8")) {
            return context.getString(R.string.low);
        } else if (inkStatus.equalsIgnoreCase("16")) {
            return context.getString(R.string.reseat);
        } else if (inkStatus.equalsIgnoreCase("64")) {
            return context.getString(R.string.very_low_level);
        } else if (inkStatus.equalsIgnoreCase("128")) {
            return context.getString(R.string.expired);
        } else if (inkStatus.equalsIgnoreCase("256")) {
            return context.getString(R.string.wrong);
        } else if (inkStatus.equalsIgnoreCase("512")) {
            return context.getString(R.string.wrong_region);
        }  else if (inkStatus.equalsIgnoreCase("8192")) {
            return context.getString(R.string.present);
        } else if (inkStatus.equalsIgnoreCase("16384")) {
            return context.getString(R.string.checking);
        } else if (inkStatus.equalsIgnoreCase("low")) {
            if (isStatusOutputShort) {
                return context.getString(R.string.low);
            }
            return context.getString(R.string.low_on_ink);
        } else if (inkStatus.toLowerCase().startsWith("low")) {
            return context.getString(R.string.low_on_ink);
        } else if (inkStatus.equalsIgnoreCase("out")) {
            return context.getString(R.string.out_of_ink);
        } else if (inkStatus.equalsIgnoreCase("32")) {
            // "32" yields the same unknown label as a null status.
            return context.getString(R.string.unknown);
        } else if (inkStatus.equalsIgnoreCase("1024")) {
            return context.getString(R.string.non_hp);
        } else if (inkStatus.equalsIgnoreCase("2048")) {
            return context.getString(R.string.altered);
        } else if (inkStatus.equalsIgnoreCase("altered")) {
            return context.getString(R.string.altered);
        } else if (inkStatus.equalsIgnoreCase("4096")) {
            return context.getString(R.string.wrong_model);
        } else if (inkStatus.equalsIgnoreCase("missing")) {
            return context.getString(R.string.missing);
        } else if (inkStatus.equalsIgnoreCase("out")) {
            return context.getString(R.string.out_of_ink);
        } else if (inkStatus.equalsIgnoreCase("empty")) {
            return context.getString(R.string.empty);
        } else if (inkStatus.equalsIgnoreCase("ok")) {
            return context.getString(R.string.ok);
        } else if (inkStatus.equalsIgnoreCase("warning")) {
            return context.getString(R.string.warning);
        } else if (inkStatus.equalsIgnoreCase("non hp")) {
            return context.getString(R.string.non_hp);
        } else if (inkStatus.equalsIgnoreCase("nonhp")) {
            return context.getString(R.string.non_hp);
        } else if (inkStatus.equalsIgnoreCase("expired")) {
            return context.getString(R.string.expired);
        } else if (inkStatus.equalsIgnoreCase("Unknown")) {
            return context.getString(R.string.unknown);
        } else if (inkStatus.equalsIgnoreCase("failed")) {
            return context.getString(R.string.failed);
        } else {

            // Fallback: the input itself, untranslated and with its original casing.
            return inkStatus;
        }
    }

    /**
     * Translates a job state word to its localized label, ignoring case; null yields the unknown
     * label and anything unrecognized comes back as given. Here "processing" maps to
     * job_processing, while getDocumentPrintingState maps it to the plain processing label.
     */
    public static String getTranslatedJobState(Context mContext, String stateReasonMessage) {

        if (stateReasonMessage == null) {
            return mContext.getString(R.string.unknown);
        } else if (stateReasonMessage.equalsIgnoreCase("processing")) {
            return mContext.getString(R.string.job_processing);
        } else if (stateReasonMessage.equalsIgnoreCase("Aborted")) {
            return mContext.getString(R.string.aborted);
        } else if (stateReasonMessage.equalsIgnoreCase("Canceled")) {
            return mContext.getString(R.string.canceled);
        } else if (stateReasonMessage.equalsIgnoreCase("Completed")) {
            return mContext.getString(R.string.completed);
        } else if (stateReasonMessage.equalsIgnoreCase("Creating")) {
            return mContext.getString(R.string.creating);
        } else if (stateReasonMessage.equalsIgnoreCase("Pending")) {
            return mContext.getString(R.string.pending);
        } else if (stateReasonMessage.equalsIgnoreCase("Pending-Held")) {
            return mContext.getString(R.string.pending_held);
        } else if (stateReasonMessage.equalsIgnoreCase("ProcessingStopped")) {
            return mContext.getString(R.string.processing_stopped);
        } else if (stateReasonMessage.equalsIgnoreCase("Started")) {
            return mContext.getString(R.string.started);
        } else if (stateReasonMessage.equalsIgnoreCase("Terminating")) {
            return mContext.getString(R.string.terminating);
        } else {
            return stateReasonMessage;
        }
    }

    /**
     * Same kind of lookup for a document's printing state, adding values such as "Canceled by
     * user", "Canceled by printer", "Empty", "Printing" and "Held"; branches run in order and the
     * first case-insensitive match decides. "Printing" shares the job_processing label, whereas
     * "processing" gets the separate processing label.
     */
    public static String getDocumentPrintingState(Context mContext, String stateReasonMessage) {
        if (stateReasonMessage == null) {
            return mContext.getString(R.string.unknown);
        } else if (stateReasonMessage.equalsIgnoreCase("aborted")) {
            return mContext.getString(R.string.aborted);
        } else if (stateReasonMessage.equalsIgnoreCase("completed")) {
            return mContext.getString(R.string.completed);
        } else if (stateReasonMessage.equalsIgnoreCase("Canceled")) {
            return mContext.getString(R.string.canceled);
        } else if (stateReasonMessage.equalsIgnoreCase("Canceled by user")) {
            return mContext.getString(R.string.canceled_by_user);
        } else if (stateReasonMessage.equalsIgnoreCase("Canceled by printer")) {
            return mContext.getString(R.string.canceled_by_printer);
        } else if (stateReasonMessage.equalsIgnoreCase("Pending")) {
            return mContext.getString(R.string.pending);
        } else if (stateReasonMessage.equalsIgnoreCase("Empty")) {
            return mContext.getString(R.string.empty);
        } else if (stateReasonMessage.equalsIgnoreCase("Printing")) {
            return mContext.getString(R.string.job_processing);
        } else if (stateReasonMessage.equalsIgnoreCase("Held")) {
            return mContext.getString(R.string.held);
        } else if (stateReasonMessage.equalsIgnoreCase("processing")) {
            return mContext.getString(R.string.processing);
        } else if (stateReasonMessage.equalsIgnoreCase("Aborted")) {
            return mContext.getString(R.string.aborted);
        } else if (stateReasonMessage.equalsIgnoreCase("Canceled")) {
            return mContext.getString(R.string.canceled);
        } else if (stateReasonMessage.equalsIgnoreCase("Completed")) {
            return mContext.getString(R.string.completed);
        } else if (stateReasonMessage.equalsIgnoreCase("Creating")) {
            return mContext.getString(R.string.creating);
        } else if (stateReasonMessage.equalsIgnoreCase("Pending")) {
            return mContext.getString(R.string.pending);
        } else if (stateReasonMessage.equalsIgnoreCase("Pending-Held")) {
            return mContext.getString(R.string.pending_held);
        } else if (stateReasonMessage.equalsIgnoreCase("ProcessingStopped")) {
            return mContext.getString(R.string.processing_stopped);
        } else if (stateReasonMessage.equalsIgnoreCase("Started")) {
            return mContext.getString(R.string.started);
        } else if (stateReasonMessage.equalsIgnoreCase("Terminating")) {
            return mContext.getString(R.string.terminating);
        } else {
            return stateReasonMessage;
        }
    }

    // SHA-256 hash of the given string as lowercase hex; empty string if SHA-256 is unavailable
    public static String getSha256Hash(String jobname) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
            digest.reset();
            // A SHA-256 digest is 32 bytes, so a successful result is 64 hex characters; a null
            // jobname throws NullPointerException at getBytes, and only NoSuchAlgorithmException
            // is caught below.
            return bin2hex(digest.digest(jobname.getBytes()));

        } catch (NoSuchAlgorithmException e) {
            new UUID(jobname.hashCode(), PreferenceHelper.getAccountId().hashCode()).toString();
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Encodes each byte as two lowercase hex digits; the builder is presized to two characters per
     * byte.
     */
    private static String bin2hex(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking with 0xFF turns the signed byte into 0..255, so byte -1 prints as "ff"
            // instead of a negative number, and %02x pads small values, so 10 prints as "0a".
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    // convert the ink consumption to a readable unit
    public static String getConvertedInkValue(double inkConsumption, Context context) {

        // Input is in microliters: above 999999 it is shown in liters, above 999 in milliliters,
        // otherwise in microliters. For example 2500000 gives 2.5 with the liters label, 1500
        // gives 1.5 with the ml label, and 999 stays 999 with the µl suffix. These thresholds
        // match getInkQuantityUnitForGraph and getConvertedInkDoubleValue, so text, graph unit and
        // graph value pick the same unit.
        if (inkConsumption > 999999) {
            return MathUtils.getLocaleDouble(getInkConsumtionLiterValue(inkConsumption)) + " "
                    + context.getString(R.string.liters);
        }
        if (inkConsumption > 999) {
            return MathUtils.getLocaleDouble(getInkConsumtionMlValue(inkConsumption)) + " "
                    + context.getString(R.string.ml);
        }
        // The microliter suffix is a literal containing the µ sign, not a string resource, and
        // carries its own leading space.
        return MathUtils.getLocaleDouble(getInkConsumtionMicroleterValue(inkConsumption)) + " \u00B5l";
    }

    // is used for ink graph
    public static String getInkQuantityUnitForGraph(double totalInkConsumption, Context context) {
        // Same thresholds as getConvertedInkValue but returns only the unit: the literal " l" for
        // liters, the ml resource for milliliters and " µl" for microliters. getMidValue compares
        // its unitText against exactly these values.
        if (totalInkConsumption > 999999) {
            return " l";
        }
        if (totalInkConsumption > 999) {
            return context.getString(R.string.ml);
        }
        return " \u00B5l";
    }

    /**
     * Numeric counterpart of getConvertedInkValue with the same thresholds; it returns the scaled,
     * rounded value without a unit, e.g. 1500 becomes 1.5 (ml) and 3000000 becomes 3 (liters).
     */
    public static double getConvertedInkDoubleValue(double inkConsumption) {

        if (inkConsumption > 999999) {
            return getInkConsumtionLiterValue(inkConsumption);
        } else if (inkConsumption > 999) {
            return getInkConsumtionMlValue(inkConsumption);
        }
        return getInkConsumtionMicroleterValue(inkConsumption);

    }

    /**
     * Divides by 1000, so 2500 µl becomes 2.5 before MathUtils rounds it.
     */
    public static double getInkConsumtionMlValue(double inkConsumption) {

        // microliters(µl) to milliliters(ml)
        return MathUtils.getRoundOffValue(inkConsumption / 1000);
    }

    /**
     * No scaling, only rounding through MathUtils.
     */
    public static double getInkConsumtionMicroleterValue(double inkConsumption) {

        // microliters
        return MathUtils.getRoundOffValue(inkConsumption);
    }

    /**
     * Divides by one million, so 3500000 µl becomes 3.5 before rounding.
     */
    public static double getInkConsumtionLiterValue(double inkConsumption) {

        // microliters(µl) to L(L)
        return MathUtils.getRoundOffValue(inkConsumption / 1000000);
    }

    /**
     * Builds the label for the middle mark of the ink graph axis: the maximum is enlarged by 20%
     * and halved, placing the mark at 0.6 of the maximum, then converted into the unit that
     * unitText names. unitText is expected to be one of the strings getInkQuantityUnitForGraph
     * returns; " l" selects liters, the localized ml string selects milliliters, and anything else
     * lets getConvertedInkDoubleValue choose by size. The suffix is recomputed from the enlarged
     * maximum, and a null unitText throws.
     */
    @NonNull
    public static String getMidValue(Context context, double maxValueRounded, String unitText) {
        if (unitText.equals(" l")) {
            // Example: 5000000 becomes 6000000, half is 3000000, which converts to 3, and
            // getInkQuantityUnitForGraph(6000000) returns " l", so the text is "3" followed by a
            // space and then " l".
            double maxValuerounded = maxValueRounded * 1.2;
            return (MathUtils.getLocaleDouble(MathUtils.getRoundOffValue((getInkConsumtionLiterValue(maxValuerounded / 2))))
                    + " " + getInkQuantityUnitForGraph(MathUtils.getRoundOffValue(maxValuerounded), context));

        } else if (unitText.equals(context.getString(R.string.ml))) {
            // Example: 10000 becomes 12000, half is 6000, which converts to 6, and 12000 selects
            // the ml label.
            double maxValuerounded = maxValueRounded * 1.2;
            return (MathUtils.getLocaleDouble(MathUtils.getRoundOffValue((getInkConsumtionMlValue(maxValuerounded / 2))))
                    + " " + getInkQuantityUnitForGraph(MathUtils.getRoundOffValue(maxValuerounded), context));

        } else {
            // Example: 500 becomes 600, half is 300, which stays 300 in microliters, and 600
            // selects the " µl" suffix.
            double maxValuerounded = maxValueRounded * 1.2;
            return (MathUtils.getLocaleDouble(MathUtils.getRoundOffValue(getConvertedInkDoubleValue(maxValuerounded / 2)))
                    + " " + getInkQuantityUnitForGraph(MathUtils.getRoundOffValue(maxValuerounded), context));


        }
    }

    /**
     * Parses a remaining-length string that may carry an "m" and a decimal comma, then formats it
     * in feet or meters with a localized unit through MathUtils; text that still is not a plain
     * number after cleanup gives the unknown label. A null lengthTremaining throws
     * NullPointerException at the first contains call.
     */
    public static String getLengthLeft(boolean isImperialUnitEnabled, String metricUnit, String lengthTremaining, Context context) {

        String finalLength;
        String lengthRemaining = lengthTremaining;

        // Example: "12,5m" becomes "12.5m"; a value with a thousands separator such as "1,234.5"
        // becomes "1.234.5" and then fails the pattern.
        if (lengthRemaining.contains(COMMA)) {
            lengthRemaining = lengthRemaining.replace(COMMA, PERIOD);
        }

        // Every "m" is removed, not only a trailing one, so "12.5m" becomes "12.5".
        if (lengthRemaining.contains(METERS_M)) {
            lengthRemaining = lengthRemaining.replace(METERS_M, "");
        }

        // The pattern accepts unsigned digits with an optional fraction after trimming, so "12.5"
        // and "7" pass while "-3", ".5", "12." and "" give the unknown label. The trim affects
        // only this test; the untrimmed text goes to MathUtils.getDoubleValue.
        if (lengthRemaining.trim().matches("\\d+(?:\\.\\d+)?")) {

            Double length = MathUtils.getDoubleValue(lengthRemaining);
            if (isImperialUnitEnabled) {
                finalLength = MathUtils.getLocaleDouble(MathUtils.getRoundOffValue(MathUtils.getFeetValue(length))) + SPACE + context.getString(R.string.ft_feet);
            }else {
                finalLength = MathUtils.getLocaleDouble(MathUtils.getRoundOffValue(MathUtils.getMeterValue(length))) + SPACE + context.getString(R.string.meter);
            }
        } else {
            finalLength = context.getString(R.string.unknown);
        }
        return finalLength;
    }

    /**
     * Formats a substrate width given as a plain number. Text is produced only when metricType
     * equals "meters" in any case: inches under the imperial setting, millimeters otherwise, with
     * isLongString choosing the wording that mentions width. A numeric value with any other or
     * null metricType returns the empty string, while non-numeric text returns the unknown label.
     * Unlike getLengthLeft there is no trimming, comma handling or "m" removal, so "0,61" or "
     * 0.61" give unknown, and a null localstring throws.
     */
    public static String getSubStrateWidth(boolean isImperialUnit, String metricType, String localstring, boolean isLongString, Context context) {

        String subStrateWidth = "";
        if (localstring.matches("\\d+(?:\\.\\d+)?")) {
            Double subStrateWidthDouble = MathUtils.getDoubleValue(localstring);
            if (isImperialUnit) {
                if (metricType != null && metricType.equalsIgnoreCase(METERS)) {
                    if (isLongString) {
                        subStrateWidth = MathUtils.getLocaleDouble(MathUtils.getRoundOffValue(MathUtils.getInchValue(subStrateWidthDouble))) + " " + context.getString(R.string.inches_width);
                    } else {
                        subStrateWidth = MathUtils.getLocaleDouble(MathUtils.getRoundOffValue(MathUtils.getInchValue(subStrateWidthDouble))) + " " + context.getString(R.string.inches);
                    }
                }
            } else {
                if (metricType != null && metricType.equalsIgnoreCase(METERS)) {
                    if (isLongString) {
                        // The value from MathUtils.getMeterValue is multiplied by 1000 to give
                        // millimeters, so a meter value of 0.61 becomes 610 before rounding; the
                        // long form appends the MM_WIDTH constant rather than a resource.
                        subStrateWidth = MathUtils.getLocaleDouble(MathUtils.getRoundOffValue(MathUtils.getMeterValue(subStrateWidthDouble) * 1000)) + " " + MM_WIDTH;
                    } else {
                        subStrateWidth = MathUtils.getLocaleDouble(MathUtils.getRoundOffValue(MathUtils.getMeterValue(subStrateWidthDouble) * 1000)) + " " + context.getString(R.string.millimeter);
                    }
                }
            }

        } else {
            subStrateWidth = context.getString(R.string.unknown);
        }
        return subStrateWidth;
    }

    /**
     * Converts a consumed area to square feet or square meters through MathUtils and returns the
     * rounded, localized number followed by one space and no unit, so the caller appends the unit
     * text.
     */
    public static String getSubStrateConsumtion(boolean isImperialUnit, String metricType, double substrateConsumtion) {
        String consumedSubstrate="";
        if (isImperialUnit) {
            consumedSubstrate = MathUtils.getLocaleDouble(MathUtils.getRoundOffValue(MathUtils.getFeetSquareValue(substrateConsumtion)))+ SPACE;
        } else {
            consumedSubstrate = MathUtils.getLocaleDouble(MathUtils.getRoundOffValue(MathUtils.getMeterSquareValue(substrateConsumtion)))+ SPACE;
        }
        return consumedSubstrate;
    }
    /**
     * Maps a printer sub-status keyword to its localized label, ignoring case, with the first
     * match winning. Unmatched keywords and null go to
     * StringUtils.convertCamelCaseToHumanReadableFormat, so unknown camel-case values still come
     * out as separate words; what null yields depends on that helper.
     */
    public static String getPrinterStatusString(Context context, String printerSubStatus) {
        String status = printerSubStatus;
        if (printerSubStatus!=null){
            if (printerSubStatus.equalsIgnoreCase("printing")) {
                status = context.getString(R.string.printing_status);
            }
            else if (printerSubStatus.equalsIgnoreCase("error")) {
                status = context.getString(R.string.error);
            } else if (printerSubStatus.equalsIgnoreCase("warning")) {
                status = context.getString(R.string.warning);
            }else if (printerSubStatus.equalsIgnoreCase("idle")) {
                status = context.getString(R.string.idle);
            }else if (printerSubStatus.equalsIgnoreCase("preparingtoprint")) {
                status = context.getString(R.string.preparing_to_print);
            }else if (printerSubStatus.equalsIgnoreCase("checkingPrinter")) {
                status = context.getString(R.string.checking_printer);
            }else if (printerSubStatus.equalsIgnoreCase("Checking printer")) {
                status = context.getString(R.string.checkingPrinter);
            }
            else if (printerSubStatus.equalsIgnoreCase("calibrating")) {
                status = context.getString(R.string.calibrating);
            }
            else if (printerSubStatus.equalsIgnoreCase("cancelJob")) {
                status = context.getString(R.string.cancelJob);
            }
            else if (printerSubStatus.equalsIgnoreCase("canceling")) {
                status = context.getString(R.string.canceling);
            }
            else if (printerSubStatus.equalsIgnoreCase("cutting")) {
                status = context.getString(R.string.cutting);
            }
            else if (printerSubStatus.equalsIgnoreCase("drying")) {
                status = context.getString(R.string.drying);
            }
            else if (printerSubStatus.equalsIgnoreCase("ejecting")) {
                status = context.getString(R.string.ejecting);
            }
            else if (printerSubStatus.equalsIgnoreCase("finishing")) {
                status = context.getString(R.string.finishing);
            }
            else if (printerSubStatus.equalsIgnoreCase("inPowerSave")) {
                status = context.getString(R.string.inPowerSave);
            }
            else if (printerSubStatus.equalsIgnoreCase("initializing")) {
                status = context.getString(R.string.initializing);
            }
            else if (printerSubStatus.equalsIgnoreCase("jobsOnHold")) {
                status = context.getString(R.string.jobsOnHold);
            }
            else if (printerSubStatus.equalsIgnoreCase("laminating")) {
                status = context.getString(R.string.laminating);
            }
            else if (printerSubStatus.equalsIgnoreCase("paused")) {
                status = context.getString(R.string.paused);
            }
            else if (printerSubStatus.equalsIgnoreCase("printerError")) {
                status = context.getString(R.string.printerError);
            }
            else if (printerSubStatus.equalsIgnoreCase("processing")) {
                status = context.getString(R.string.processing);
            }
            else if (printerSubStatus.equalsIgnoreCase("ready")) {
                status = context.getString(R.string.ready);
            }
            else if (printerSubStatus.equalsIgnoreCase("receiving")) {
                status = context.getString(R.string.receiving);
            }
            else if (printerSubStatus.equalsIgnoreCase("sleeping")) {
                status = context.getString(R.string.sleeping);
            }
            else if (printerSubStatus.equalsIgnoreCase("Stopped")) {
                status = context.getString(R.string.Stopped);
            }
            else if (printerSubStatus.equalsIgnoreCase("waitingToPrint")) {
                status = context.getString(R.string.waitingToPrint);
            }
            else if (printerSubStatus.equalsIgnoreCase("info")) {
                // "info" is recognized here but not in getFrontPanelMessagee.
                status = context.getString(R.string.info);
            }else {
                status = StringUtils.convertCamelCaseToHumanReadableFormat(printerSubStatus);
            }
        } else {
            status = StringUtils.convertCamelCaseToHumanReadableFormat(printerSubStatus);
        }
        return status;
    }
    /**
     * Uses the keyword list of getPrinterStatusString without "info" and without the spaced
     * checking phrase, but unmatched input, including null, comes back unchanged instead of being
     * reformatted. Here "checkingPrinter" maps to the checkingPrinter resource, whereas
     * getPrinterStatusString maps it to checking_printer.
     */
    public static String getFrontPanelMessagee(Context context, String message) {
        String status = message;
        if (message!=null){
            if (message.equalsIgnoreCase("printing")) {
                status = context.getString(R.string.printing_status);
            }else if (message.equalsIgnoreCase("error")) {
                status = context.getString(R.string.error);
            } else if (message.equalsIgnoreCase("warning")) {
                status = context.getString(R.string.warning);
            }else if (message.equalsIgnoreCase("idle")) {
                status = context.getString(R.string.idle);
            }else if (message.equalsIgnoreCase("preparingtoprint")) {
                status = context.getString(R.string.preparing_to_print);
            }else if (message.equalsIgnoreCase("checkingPrinter")) {
                status = context.getString(R.string.checkingPrinter);
            }else if (message.equalsIgnoreCase("calibrating")) {
                status = context.getString(R.string.calibrating);
            }else if (message.equalsIgnoreCase("cancelJob")) {
                status = context.getString(R.string.cancelJob);
            }else if (message.equalsIgnoreCase("canceling")) {
                status = context.getString(R.string.canceling);
            }else if (message.equalsIgnoreCase("cutting")) {
                status = context.getString(R.string.cutting);
            }else if (message.equalsIgnoreCase("drying")) {
                status = context.getString(R.string.drying);
            }else if (message.equalsIgnoreCase("ejecting")) {
                status = context.getString(R.string.ejecting);
            }else if (message.equalsIgnoreCase("finishing")) {
                status = context.getString(R.string.finishing);
            }else if (message.equalsIgnoreCase("inPowerSave")) {
                status = context.getString(R.string.inPowerSave);
            }else if (message.equalsIgnoreCase("initializing")) {
                status = context.getString(R.string.initializing);
            }else if (message.equalsIgnoreCase("jobsOnHold")) {
                status = context.getString(R.string.jobsOnHold);
            }else if (message.equalsIgnoreCase("laminating")) {
                status = context.getString(R.string.laminating);
            }else if (message.equalsIgnoreCase("paused")) {
                status = context.getString(R.string.paused);
            }else if (message.equalsIgnoreCase("printerError")) {
                status = context.getString(R.string.printerError);
            }else if (message.equalsIgnoreCase("processing")) {
                status = context.getString(R.string.processing);
            }else if (message.equalsIgnoreCase("ready")) {
                status = context.getString(R.string.ready);
            }else if (message.equalsIgnoreCase("receiving")) {
                status = context.getString(R.string.receiving);
            }else if (message.equalsIgnoreCase("sleeping")) {
                status = context.getString(R.string.sleeping);
            }else if (message.equalsIgnoreCase("Stopped")) {
                status = context.getString(R.string.Stopped);
            }else if (message.equalsIgnoreCase("waitingToPrint")) {
                status = context.getString(R.string.waitingToPrint);
            }
        }
        return status;
    }

    /**
     * Builds a new list of job markers from the dashboard status held by DashboardStatusManager,
     * adding future jobs first, then current jobs, then history. A missing manager, status, job or
     * sub-list adds nothing, so the result can be empty but is never null. Future, CurrentJob and
     * History entries all go into one ArrayList of JobMarker, so each of those types is a
     * JobMarker.
     */
    public static ArrayList<JobMarker> getJobsList(){
        ArrayList<JobMarker> jobsArrayList = new ArrayList<>();
        if (DashboardStatusManager.getInstance()!=null){

            DashboardStatus dashboardStatus =  DashboardStatusManager.getInstance().getDashboardStatusData();
            if (dashboardStatus!=null && dashboardStatus.getJob()!=null){
                Job job = dashboardStatus.getJob();
                if (job.getFuture() != null) {
                    for (Future future : job.getFuture()) {
                        jobsArrayList.add((future));
                    }
                }
                if (job.getCurrentJobs() != null) {
                    for (CurrentJob currentJobs : job.getCurrentJobs()) {
                        jobsArrayList.add((currentJobs));
                    }
                }
                if (job.getHistory() != null) {
                    List<History> sorted = job.getHistory();
                    // Sorts the list that getHistory returns, in place, by History's natural
                    // ordering; future and current jobs keep the order the model gives them.
                    Collections.sort(sorted);
                    for (History history : sorted) {
                        jobsArrayList.add((history));
                    }
                }

            }
        }
        return jobsArrayList;
    }

    /**
     * True only when the printer's supportsIntermediateTanks value is exactly the
     * INTERMEDIATE_TANK_SUPPORTED string; a null status, printer or field, or any other text,
     * gives false.
     */
    public static boolean isIntermediateTankSupported(DashboardStatus dashboardStatus) {
        boolean isIntermediateTankSupported = false;
        if (dashboardStatus != null && dashboardStatus.getPrinter() != null && dashboardStatus.getPrinter().getSupportsIntermediateTanks() != null) {

            String supportsIntermediateTanks = dashboardStatus.getPrinter().getSupportsIntermediateTanks();
            if (!supportsIntermediateTanks.isEmpty() && supportsIntermediateTanks.equals(INTERMEDIATE_TANK_SUPPORTED)) {
                isIntermediateTankSupported = true;
            }
        }
        return isIntermediateTankSupported;
    }
}
