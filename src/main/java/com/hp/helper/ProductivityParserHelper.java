/*
 * Parses a productivity JSON object into a ProductivityConsumption and totals it either per hour,
 * when the from and to dates fall on the same day, or per date across the range. The constructor
 * only stores its inputs. getParsedProductivity builds the empty hourly or date map from
 * DateUtils, copies every record under "productivity" into PrinterSpecificProductivity and
 * PrinterPerDateProductivity objects, then sums those records into that map. The map attached to
 * the result is the same object the summing methods write into, so the totals reach the returned
 * object. Any exception while parsing is printed, and whatever was built so far is returned,
 * possibly null.
 */
package com.hp.helper;

import com.hp.models.PrinterPerDateProductivity;
import com.hp.models.PrinterSpecificProductivity;
import com.hp.models.ProductivityConsumption;
import com.hp.utilities.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductivityParserHelper {
    /**
     * Hour key to running total for a single-day range; its keys come from
     * DateUtils.getHourlyHashMap, and parsed hour keys must match them.
     */
    private LinkedHashMap<String, Double> mHourlyProductivityList;
    /**
     * Date key to running total for a multi-day range; every parsed productivity_date must be one
     * of its keys.
     */
    private LinkedHashMap<String, Double> mDateProductivityList;
    private String mFromDate;
    private String mToDate;
    private JSONObject mProductivityObject;
    /**
     * Set when the two dates fall on the same day; decides which of the two maps is built and
     * filled.
     */
    private boolean mIsSingleDay = false;

    public ProductivityParserHelper(JSONObject productivityObject, String fromDate, String toDate) {
        this.mProductivityObject = productivityObject;
        this.mFromDate = fromDate;
        this.mToDate = toDate;
    }


    /**
     * Only one of the two maps is created per call, and every later branch follows mIsSingleDay,
     * so the other map is never touched. Returns null when the input object is null or has no
     * "productivity" key.
     */
    public ProductivityConsumption getParsedProductivity() {

        //create linked hash map
        if (DateUtils.isSameDay(mFromDate, mToDate)) {
            mHourlyProductivityList = DateUtils.getHourlyHashMap();
            mIsSingleDay = true;
        } else {
            mDateProductivityList = DateUtils.getDatesHashMap(mFromDate, mToDate);
        }

        ProductivityConsumption productivityConsumption = null;
        try {

            if (mProductivityObject == null) {
                return null;
            }
            if (!mProductivityObject.has("productivity")) {
                return null;
            }

            productivityConsumption = new ProductivityConsumption();
            productivityConsumption.setIsSingleDay(mIsSingleDay);
            productivityConsumption.setFromDate(mFromDate);
            productivityConsumption.setToDate(mToDate);

            // The map handed over here is the one the summing step below fills, so the result
            // holds the totals even before they are set again at the end.
            if (!mIsSingleDay) {
                productivityConsumption.setDateLinkedHashMap(mDateProductivityList);
            } else {
                productivityConsumption.setHourlyData(mHourlyProductivityList);

            }

            JSONObject productivityObj = (JSONObject) mProductivityObject.get("productivity");

            // Each key under "productivity" maps to an array of per-date records; the keys are
            // collected into a list before use.
            Iterator<String> productivityIterator = productivityObj.keys();
            List<String> keysList = new ArrayList<>();

            while (productivityIterator.hasNext()) {
                keysList.add(productivityIterator.next());
            }

            for (String key : keysList) {
                JSONArray productivityPrinter = productivityObj.getJSONArray(key);
                int mainArrayLength = productivityPrinter.length();

                if (productivityPrinter != null && mainArrayLength > 0) {
                    for (int printerSpecificConsumptionCounter = 0;
                         printerSpecificConsumptionCounter < mainArrayLength; printerSpecificConsumptionCounter++) {

                        // Each array element becomes its own PrinterSpecificProductivity holding
                        // one per-date entry, so records are not grouped by printer_id here.
                        PrinterSpecificProductivity printerSpecificProductivity = new PrinterSpecificProductivity();

                        JSONObject eachProductivity = (JSONObject) productivityPrinter.
                                get(printerSpecificConsumptionCounter);

                        if (eachProductivity != null) {

                            // id, printer_id and productivity_date are optional and become null
                            // when absent.
                            String sId = eachProductivity.has("id") ? eachProductivity.getString("id") : null;

                            String sPrinterId = eachProductivity.has("printer_id") ?
                                    eachProductivity.getString("printer_id") : null;

                            String sProductivityDate = eachProductivity.has("productivity_date") ?
                                    eachProductivity.getString("productivity_date") : null;

                            PrinterPerDateProductivity printerPerDateProductivity = new PrinterPerDateProductivity();
                            printerPerDateProductivity.setId(sId);
                            printerPerDateProductivity.setPrinterId(sPrinterId);
                            printerPerDateProductivity.setProductivityDate(sProductivityDate);

                            // productivity_per_hour is required: JSONObject.get throws when the
                            // key is missing, which ends parsing through the outer catch.
                            JSONObject eachHourlyProductivity = (JSONObject) eachProductivity.
                                    get("productivity_per_hour");

                            if (eachHourlyProductivity != null) {
                                Iterator<String> hourlyIterator = eachHourlyProductivity.keys();

                                List<String> hourlyKeys = new ArrayList<>();
                                while (hourlyIterator.hasNext()) {
                                    hourlyKeys.add(hourlyIterator.next());
                                }

                                for (String hourlyKey : hourlyKeys) {
                                    // Hour values must be JSON integers; the cast throws for other
                                    // number types such as decimals, again ending in the outer
                                    // catch. Each value is stored as a double under its original
                                    // hour key.
                                    Integer value = (Integer) eachHourlyProductivity.get(hourlyKey);
                                    printerPerDateProductivity.getHourlyProductivityHash().
                                            put(hourlyKey, value.doubleValue());
                                }
                            }
                            printerSpecificProductivity.getPerDateProductivityArrayList().
                                    add(printerPerDateProductivity);
                        }
                        productivityConsumption.getPrinterSpecificProductivityList().
                                add(printerSpecificProductivity);
                    }
                }
            }

            if (mIsSingleDay) {
                parseSingleDayProductivity(productivityConsumption);
            } else {
                parseMultipleDayProductivity(productivityConsumption);
            }
        } catch (Exception ex) {
            // The error is only printed; the caller receives the partly filled object, whose map
            // may hold only some of the totals.
            ex.printStackTrace();
        }
        return productivityConsumption;
    }


    /**
     * Adds each stored hour value to the running total for that hour. Example: two records giving
     * 3 and 4 for the same hour raise that hour's entry by 7. An hour key the map does not contain
     * makes get return null, and unboxing it into addValue throws NullPointerException, which the
     * caller's catch absorbs.
     */
    private void parseSingleDayProductivity(ProductivityConsumption productivityConsumption) {

        // An empty printer list skips the summing; the map is still stored on the result
        // unchanged.
        if (productivityConsumption == null
                || productivityConsumption.getPrinterSpecificProductivityList() == null
                || productivityConsumption.getPrinterSpecificProductivityList().isEmpty()) {
            //nothing to do
        } else {

            final ArrayList<PrinterSpecificProductivity> printerSpecificProductivityList =
                    productivityConsumption.getPrinterSpecificProductivityList();

            if (printerSpecificProductivityList != null) {
                for (PrinterSpecificProductivity printerSpecificProductivity : printerSpecificProductivityList) {

                    if (printerSpecificProductivity == null || printerSpecificProductivity.getPerDateProductivityArrayList() == null) {
                        //nothing to do
                    } else {

                        ArrayList<PrinterPerDateProductivity> productivityArrayList
                                = printerSpecificProductivity.getPerDateProductivityArrayList();

                        if (productivityArrayList != null && !productivityArrayList.isEmpty()) {
                            for (PrinterPerDateProductivity printerPerDateProductivity : productivityArrayList) {

                                LinkedHashMap<String, Double> hourlyPrintProductivityHash =
                                        printerPerDateProductivity.getHourlyProductivityHash();

                                if (hourlyPrintProductivityHash != null) {
                                    for (Map.Entry<String, Double> hourlyDataMap : hourlyPrintProductivityHash.entrySet()) {
                                        String hourId = hourlyDataMap.getKey();
                                        double value = hourlyDataMap.getValue();
                                        double addValue = mHourlyProductivityList.get(hourId);
                                        mHourlyProductivityList.put(hourId, addValue + value);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        productivityConsumption.setHourlyData(mHourlyProductivityList);
    }

    /**
     * Adds each record's getDayTotalProductivity value to the entry for its productivity_date. A
     * record whose date is null or outside the from-to range has no entry, so get returns null and
     * unboxing it throws into the caller's catch.
     */
    private void parseMultipleDayProductivity(ProductivityConsumption productivityConsumption) {
        if (productivityConsumption == null
                || productivityConsumption.getPrinterSpecificProductivityList() == null
                || productivityConsumption.getPrinterSpecificProductivityList().isEmpty()) {
            //nothing to do
        } else {

            final ArrayList<PrinterSpecificProductivity> printerSpecificProductivityList =
                    productivityConsumption.getPrinterSpecificProductivityList();

            if (printerSpecificProductivityList != null) {
                for (PrinterSpecificProductivity printerSpecificProductivity : printerSpecificProductivityList) {

                    if (printerSpecificProductivity == null
                            || printerSpecificProductivity.getPerDateProductivityArrayList() == null) {
                        //nothing to do
                    } else {

                        ArrayList<PrinterPerDateProductivity> productivityArrayList
                                = printerSpecificProductivity.getPerDateProductivityArrayList();

                        if (productivityArrayList != null && !productivityArrayList.isEmpty()) {
                            for (PrinterPerDateProductivity printerPerDateProductivity : productivityArrayList) {

                                mDateProductivityList.put(printerPerDateProductivity.getProductivityDate(),
                                        mDateProductivityList.get(printerPerDateProductivity.getProductivityDate()) +
                                                printerPerDateProductivity.getDayTotalProductivity()
                                );

                            }
                        }
                    }
                }

            }
        }
        // Stores the same map object already attached in getParsedProductivity, now holding the
        // summed totals.
        productivityConsumption.setDateLinkedHashMap(mDateProductivityList);
    }
}
