/*
 * Turns a substrate consumption JSON response into a SubstrateConsumption model for one date
 * range. getParsedConsumption picks hour buckets for a single-day range or date buckets otherwise.
 * It then reads the material name list, builds one PrinterSpecificSubstrate per printer key with
 * parsePrinterList, and hands the result to parseSingleDayData or parseMultipleDayData. Those two
 * walk every parsed entry, add its totals into the preset buckets, and gather per-substrate totals
 * in a map owned by the instance. Any exception is printed, and the model built so far, or null,
 * is returned.
 */
package com.hp.helper;

import com.google.gson.Gson;
import com.hp.models.PrinterSpecificSubstrate;
import com.hp.models.SubstrateConsumption;
import com.hp.models.SubstrateIdDetails;
import com.hp.models.SubstratePerDateConsumption;
import com.hp.models.network.StatisticMaterialName;
import com.hp.utilities.DateUtils;
import com.hp.utilities.MathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This helper class helps in parsing the json object of Substrate Consumption.
 * Include parsing logic and and deviced structured model object to utilize the ease of access
 *
 */

public class SubstrateConsumptionParser {

    /**
     * Raw response; when it is null, getParsedConsumption returns null.
     */
    private JSONObject mConsumption;
    private String mFromDate;
    private String mToDate;
    /**
     * Hour buckets, filled only for single-day ranges; they stay null until getParsedConsumption
     * runs, so the parse methods depend on that call order.
     */
    private LinkedHashMap<String, Double> mHourlySubstrateConsumptionList;
    /**
     * Date buckets, used only for multi-day ranges and likewise created by getParsedConsumption.
     */
    private LinkedHashMap<String, Double> mDateSubstrateConsumptionList;
    /**
     * Chooses which bucket map gets filled and is copied onto the model.
     */
    private boolean mIsSingleDay;
    /**
     * Per-substrate totals keyed by each entry's own substrate_id string; created once in the
     * constructor, so repeated getParsedConsumption calls on one instance add onto earlier totals.
     */
    private HashMap<String, SubstrateIdDetails> mIndividualSubstrateConsumptionDetails;

    /**
     * Only stores the inputs; no parsing happens until getParsedConsumption is called.
     */
    public SubstrateConsumptionParser(JSONObject consumption, String fromDate, String toDate) {
        this.mConsumption = consumption;
        this.mFromDate = fromDate;
        this.mToDate = toDate;
        mIndividualSubstrateConsumptionDetails = new HashMap<>();
    }

    public SubstrateConsumption getParsedConsumption() {
        // Check from-to date
        if (DateUtils.isSameDay(mFromDate, mToDate)) {
            // Bucket maps come from DateUtils with their keys already present; the parse steps add
            // to existing values rather than creating new keys.
            mHourlySubstrateConsumptionList = DateUtils.getHourlyHashMap();
            mIsSingleDay = true;
        } else {
            mDateSubstrateConsumptionList = DateUtils.getDatesHashMap(mFromDate, mToDate);
        }
        // Stays null when the response is null or lacks substrate_consumption, so callers must
        // handle a null result.
        SubstrateConsumption substrateConsumption = null;
        try {
            if (mConsumption != null && mConsumption.has("substrate_consumption")) {
                substrateConsumption = new SubstrateConsumption();
                substrateConsumption.setIsSingleDay(mIsSingleDay);
                substrateConsumption.setFromDate(mFromDate);
                substrateConsumption.setToDate(mToDate);

                // If the value is not a JSONObject, the cast throws and the catch below ends
                // parsing.
                JSONObject mainJsonObject = (JSONObject) mConsumption.get("substrate_consumption");
                if (mainJsonObject != null && mainJsonObject.has("substrate_info")){
                    JSONArray jsonArray = mainJsonObject.getJSONArray("substrate_info");
                    for(int i = 0; i< jsonArray.length(); i++){
                        JSONObject object = (JSONObject)jsonArray.get(i);
                        // Gson maps each element to StatisticMaterialName; this list is what later
                        // links a substrate id to a display name.
                        StatisticMaterialName substrateName= new Gson().fromJson(object.toString(), StatisticMaterialName.class);
                        substrateConsumption.getSubstrateNameList().add(substrateName);
                    }
                }
                // Without substrate_consumptions the model keeps the name list but gets no printer
                // data, hourly map or date map.
                if (mainJsonObject.has("substrate_consumptions")) {
                    JSONObject jsonObject = (JSONObject) mainJsonObject.get("substrate_consumptions");

                    // Keys are copied out first so the printer list keeps iterator order and can
                    // be indexed.
                    Iterator<String> printerListIterator = jsonObject.keys();
                    List<String> printerList = new ArrayList<>();
                    while (printerListIterator.hasNext()) {
                        String printerId = printerListIterator.next();
                        printerList.add(printerId);
                    }

                    // Parse the printer-wise data
                    parsePrinterList(substrateConsumption, jsonObject, printerList);

                    // Further parsing for single day and multiple day data
                    if (mIsSingleDay) {
                        parseSingleDayData(substrateConsumption);
                    } else {
                        parseMultipleDayData(substrateConsumption);
                    }
                }
                // Set even when no consumption section exists, so the model then gets an empty
                // map.
                substrateConsumption.setIndividualSubstrateConsumptionDetails(mIndividualSubstrateConsumptionDetails);
            }
        } catch (Exception e) {
            // Any JSON or cast failure ends parsing here; fields already set on the model stay, so
            // a partly filled object can be returned.
            e.printStackTrace();
        }
        return substrateConsumption;
    }

    /**
     * Builds one PrinterSpecificSubstrate per printer key, in printerList order, each holding one
     * SubstratePerDateConsumption per array element. Missing string fields simply stay null.
     */
    private void parsePrinterList(SubstrateConsumption substrateConsumption, JSONObject jsonObject, List<String> printerList) throws JSONException {
        for (int i = 0; i < printerList.size(); i++) {
            PrinterSpecificSubstrate individualPrinterConsumptionList = new PrinterSpecificSubstrate();

            // The value for each printer key must be a JSON array; any other value makes the cast
            // throw.
            JSONArray neighbourArray = (JSONArray) jsonObject.get(printerList.get(i));

            for (int k = 0; k < neighbourArray.length(); k++) {

                JSONObject neighbourOject = neighbourArray.getJSONObject(k);

                if (neighbourOject != null) {
                    String id = null, printerId = null, substrateId = null, consumedDate = null, unit = null;
                    if (neighbourOject.has("id")) {
                        id = neighbourOject.getString("id");
                    }
                    if (neighbourOject.has("printer_id")) {
                        printerId = neighbourOject.getString("printer_id");
                    }

                    if (neighbourOject.has("substrate_id")) {
                        substrateId = neighbourOject.getString("substrate_id");
                    }
                    if (neighbourOject.has("consumed_date")) {
                        consumedDate = neighbourOject.getString("consumed_date");
                    }
                    if (neighbourOject.has("unit")) {
                        unit = neighbourOject.getString("unit");
                    }

                    SubstratePerDateConsumption individualConsumption = new SubstratePerDateConsumption();

                    individualConsumption.setId(id);
                    individualConsumption.setPrinter_id(printerId);
                    individualConsumption.setSubstrate_id(substrateId);
                    individualConsumption.setConsumed_date(consumedDate);
                    individualConsumption.setUnit(unit);

                    // Unlike the optional fields above, consumption is read with get, which throws
                    // JSONException when the key is absent; the exception propagates to
                    // getParsedConsumption.
                    JSONObject overallConsumptionList = (JSONObject) neighbourOject.get("consumption");
                    if (overallConsumptionList != null) {
                        Iterator<String> overallListIterator = overallConsumptionList.keys();
                        List<String> overallList = new ArrayList<>();
                        while (overallListIterator.hasNext()) {
                            String hour = overallListIterator.next();
                            overallList.add(hour);
                        }

                        // Each value goes through String.valueOf and MathUtils.getDoubleValue, so
                        // JSON numbers and numeric strings both end up as doubles keyed by their
                        // hour string.
                        for (String hour : overallList) {
                            individualConsumption.getHourlyLinkedHashMap().put(hour, MathUtils.getDoubleValue(String.valueOf(overallConsumptionList.get(hour))));
                        }
                    }
                    // Entries are kept in array order, one per element that is not null.
                    individualPrinterConsumptionList.getPerDateConsumptionArrayList().add(individualConsumption);
                }
            }
            substrateConsumption.getPrinterSubstrateList().add(individualPrinterConsumptionList);
        }
    }

    /**
     * For each entry of each printer, adds its total to the matching substrate detail and each of
     * its hourly values to the shared hour buckets, then stores the buckets on the model. Example:
     * entries for substrate S1 with totals 2.5 and 1.5 on two printers give one detail of 4.0,
     * named from the matching material and carrying the first entry's unit.
     */
    private void parseSingleDayData(SubstrateConsumption substrateConsumption) {
        if (substrateConsumption != null && substrateConsumption.getPrinterSubstrateList() != null
                && !substrateConsumption.getPrinterSubstrateList().isEmpty()) {
            ArrayList<PrinterSpecificSubstrate> individualPrinterConsumptionList =
                    substrateConsumption.getPrinterSubstrateList();

            if (individualPrinterConsumptionList != null && !individualPrinterConsumptionList.isEmpty()) {

                // Substrate detail totals are summed across all printers, not kept per printer.
                for (PrinterSpecificSubstrate substrateConsumptionList : individualPrinterConsumptionList) {
                    if (substrateConsumptionList.getPerDateConsumptionArrayList() != null
                            && !substrateConsumptionList.getPerDateConsumptionArrayList().isEmpty()) {
                        ArrayList<SubstratePerDateConsumption> consumedDateList =
                                substrateConsumptionList.getPerDateConsumptionArrayList();
                        if (consumedDateList != null && !consumedDateList.isEmpty()) {
                            for (SubstratePerDateConsumption individualConsumption : consumedDateList) {
                                // Ids match ignoring case, but the detail map is keyed by the
                                // entry's own id, so entries with s1 and S1 build two separate
                                // details.
                                if(substrateConsumption!=null&&substrateConsumption.getSubstrateNameList()!=null&&!substrateConsumption.getSubstrateNameList().isEmpty()){
                                    for(StatisticMaterialName individualMaterial:substrateConsumption.getSubstrateNameList()){
                                        // An entry with a null substrate_id gets no detail. A
                                        // material id listed twice in the name list adds the same
                                        // entry twice.
                                        if(individualConsumption.getSubstrate_id()!=null&&individualConsumption.getSubstrate_id().equalsIgnoreCase(individualMaterial.getId())){
                                            //Check whether the substrate id is in the hashmap or not
                                            if(mIndividualSubstrateConsumptionDetails.get(individualConsumption.getSubstrate_id())!=null){
                                                // The stored object is changed in place; the
                                                // following put writes back the same reference.
                                                SubstrateIdDetails substrateIdDetails=mIndividualSubstrateConsumptionDetails.get(individualConsumption.getSubstrate_id());
                                                substrateIdDetails.setConsumption(substrateIdDetails.getConsumption()+ individualConsumption.getTotalConsumption());
                                                mIndividualSubstrateConsumptionDetails.put(individualConsumption.getSubstrate_id(),substrateIdDetails);
                                            }else{
                                                SubstrateIdDetails substrateIdDetails = new SubstrateIdDetails();
                                                substrateIdDetails.setSubstrateId(individualConsumption.getSubstrate_id());
                                                substrateIdDetails.setSubstrateName(individualMaterial.getName());
                                                substrateIdDetails.setConsumption(individualConsumption.getTotalConsumption());
                                                substrateIdDetails.setUnit(individualConsumption.getUnit());
                                                mIndividualSubstrateConsumptionDetails.put(individualConsumption.getSubstrate_id(),substrateIdDetails);
                                            }
                                        }
                                    }
                                }
                                if (individualConsumption != null && individualConsumption.getHourlyLinkedHashMap() != null) {
                                    LinkedHashMap<String, Double> individualHourlyData = individualConsumption.getHourlyLinkedHashMap();
                                    if (individualHourlyData != null) {
                                        for (Map.Entry<String, Double> hourlyData : individualHourlyData.entrySet()) {
                                            String key = (String) ((Map.Entry) hourlyData).getKey();
                                            double dataValue = (Double) ((Map.Entry) hourlyData).getValue();
                                            // The hour key must already exist in the bucket map:
                                            // for a missing key, get returns null, unboxing it
                                            // throws, and the exception ends parsing in
                                            // getParsedConsumption. Example: values 1.0 and 2.0
                                            // for the same hour from two printers add 3.0 to that
                                            // bucket.
                                            mHourlySubstrateConsumptionList.put(key, mHourlySubstrateConsumptionList.get(key) + dataValue);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs even when nothing was added, so the model then gets the preset buckets with their
        // initial values.
        substrateConsumption.setHourlyData(mHourlySubstrateConsumptionList);
    }

    /**
     * Uses the same walk as parseSingleDayData for the substrate details, but each entry adds its
     * whole total to the bucket of its consumed_date instead of spreading hourly values.
     */
    private void parseMultipleDayData(SubstrateConsumption substrateConsumption) {
        if (substrateConsumption != null && substrateConsumption.getPrinterSubstrateList() != null
                && !substrateConsumption.getPrinterSubstrateList().isEmpty()) {
            ArrayList<PrinterSpecificSubstrate> individualPrinterConsumptionList =
                    substrateConsumption.getPrinterSubstrateList();

            if (individualPrinterConsumptionList != null && !individualPrinterConsumptionList.isEmpty()) {

                for (PrinterSpecificSubstrate substrateConsumptionList : individualPrinterConsumptionList) {
                    if (substrateConsumptionList.getPerDateConsumptionArrayList() != null
                            && !substrateConsumptionList.getPerDateConsumptionArrayList().isEmpty()) {
                        ArrayList<SubstratePerDateConsumption> consumedDateList =
                                substrateConsumptionList.getPerDateConsumptionArrayList();
                        if (consumedDateList != null && !consumedDateList.isEmpty()) {
                            for (SubstratePerDateConsumption individualConsumption : consumedDateList) {
                                if(substrateConsumption!=null&&substrateConsumption.getSubstrateNameList()!=null&&!substrateConsumption.getSubstrateNameList().isEmpty()){
                                    for(StatisticMaterialName individualMaterial:substrateConsumption.getSubstrateNameList()){
                                        // The match rules here are the same as in
                                        // parseSingleDayData, so a detail keeps the first matching
                                        // material's name and the first entry's unit.
                                        if(individualConsumption.getSubstrate_id()!=null&&individualConsumption.getSubstrate_id().equalsIgnoreCase(individualMaterial.getId())){
                                            //Check whether the substrate id is in the hashmap or not
                                            if(mIndividualSubstrateConsumptionDetails.get(individualConsumption.getSubstrate_id())!=null){
                                                SubstrateIdDetails substrateIdDetails=mIndividualSubstrateConsumptionDetails.get(individualConsumption.getSubstrate_id());
                                                substrateIdDetails.setConsumption(substrateIdDetails.getConsumption()+ individualConsumption.getTotalConsumption());
                                                mIndividualSubstrateConsumptionDetails.put(individualConsumption.getSubstrate_id(),substrateIdDetails);
                                            }else{
                                                SubstrateIdDetails substrateIdDetails = new SubstrateIdDetails();
                                                substrateIdDetails.setSubstrateId(individualConsumption.getSubstrate_id());
                                                substrateIdDetails.setSubstrateName(individualMaterial.getName());
                                                substrateIdDetails.setConsumption(individualConsumption.getTotalConsumption());
                                                substrateIdDetails.setUnit(individualConsumption.getUnit());
                                                mIndividualSubstrateConsumptionDetails.put(individualConsumption.getSubstrate_id(),substrateIdDetails);
                                            }
                                        }
                                    }
                                }
                                if (individualConsumption != null) {
                                    // consumed_date must equal a preset date key exactly; a null
                                    // or unknown date makes get return null, and unboxing it
                                    // throws. Example: two entries dated D with totals 3.0 and 4.0
                                    // raise D's bucket by 7.0.
                                    mDateSubstrateConsumptionList.put(individualConsumption.getConsumed_date(),
                                            mDateSubstrateConsumptionList.get(individualConsumption.getConsumed_date())
                                                    + individualConsumption.getTotalConsumption());
                                }
                            }
                        }
                    }
                }
            }
        }
        // Stored on the model even when no entry was added, leaving the preset date values
        // unchanged.
        substrateConsumption.setDateLinkedHashMap(mDateSubstrateConsumptionList);
    }
}
