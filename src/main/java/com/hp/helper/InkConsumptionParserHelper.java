/*
 * Turns an ink-consumption JSON response into an InkConsumption model for one from/to date range.
 * getParsedInkConsumtion first builds the time buckets: hour keys when both dates fall on the same
 * day, date keys otherwise. It then reads the ink_info list into ink names and the
 * ink_consumptions arrays into per-printer entry records, and hands the model to one of two
 * private passes. Those passes add into instance maps (per-ink totals matched to ink names, plus
 * the date or hour totals), which are then attached to the model. The per-ink map is created only
 * in the constructor, so a second call on the same instance adds onto the first call's totals.
 */
package com.hp.helper;

import com.google.gson.Gson;
import com.hp.models.InkConsumption;
import com.hp.models.InkDetail;
import com.hp.models.InkPerDateConsumption;
import com.hp.models.PrinterSpecificInk;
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
import org.json.JSONObject;

/**
 * Helper class which is responsible for parsing InkConsumption API data
 */
public class InkConsumptionParserHelper {
    /**
     * Raw response; only its "ink_consumption" object is read.
     */
    private JSONObject mInkConsumptionObject;
    /**
     * Range bounds, passed unchanged to DateUtils for bucket building and to the model.
     */
    private String mFromDate;
    private String mTodate;
    /**
     * Date-keyed running totals across all printers and inks; built only for multi-day ranges, so
     * it stays null in single-day mode.
     */
    private LinkedHashMap<String, Double> mDateInkList;
    /**
     * Hour-keyed running totals across all printers and inks; built only when both dates are the
     * same day, null otherwise.
     */
    private LinkedHashMap<String, Double> mHourlyInkConsumptionList;
    /**
     * Per-ink totals keyed by the ink_id string of the consumption entries; never cleared, so it
     * belongs to a single parse.
     */
    private HashMap<String, InkDetail> mIndividualInkConsumptionDetails;
    /**
     * Set to true for same-day ranges and never set back to false.
     */
    private boolean mIsSingleDay;

    /**
     * Default constructor with parameters:
     *
     * @param jsonObject json file from the API
     * @param fromDate   filter that user has applied
     * @param toDate     filter that user has applied
     */
    public InkConsumptionParserHelper(JSONObject jsonObject, String fromDate, String toDate) {
        mInkConsumptionObject = jsonObject;
        this.mFromDate = fromDate;
        this.mTodate = toDate;
        mIndividualInkConsumptionDetails = new HashMap<>();
    }

    /**
     * this function will return Ink consumption data after parsing
     *
     * @return value will be InkConsumption
     */
    public InkConsumption getParsedInkConsumtion() {
        // The buckets must exist before parsing: both passes add into them with get(key) + value,
        // so every key that appears in the data has to be present already.
        if (DateUtils.isSameDay(mFromDate, mTodate)) {
            //filter to get hourly values
            mHourlyInkConsumptionList = DateUtils.getHourlyHashMap();
            mIsSingleDay = true;
        } else {
            //filter to get date wise values
            mDateInkList = DateUtils.getDatesHashMap(mFromDate, mTodate);
        }
        // Stays null when the response is null or has no "ink_consumption"; after an exception,
        // the stack trace is printed and the partly filled model is returned without the per-ink
        // map.
        InkConsumption model = null;
        try {
            if (mInkConsumptionObject != null && mInkConsumptionObject.has("ink_consumption")) {
                model = new InkConsumption();
                model.setIsSingleDay(mIsSingleDay);
                model.setFromDate(mFromDate);
                model.setToDate(mTodate);

                JSONObject inkConsumptionObject = (JSONObject) mInkConsumptionObject.get("ink_consumption");
                if (inkConsumptionObject != null && inkConsumptionObject.has("ink_info")) {
                    // Each ink_info object is mapped by Gson onto StatisticMaterialName; these ids
                    // and names are what the passes later match each entry's ink_id against.
                    JSONArray jsonArray = inkConsumptionObject.getJSONArray("ink_info");
                    int size = jsonArray.length();
                    for (int i = 0; i < size; ++i) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        StatisticMaterialName mtn = new Gson().
                                fromJson(object.toString(), StatisticMaterialName.class);
                        model.getInkNameList().add(mtn);
                    }
                }
                if (inkConsumptionObject.has("ink_consumptions")) {
                    // Its values are arrays of consumption entries, giving one PrinterSpecificInk
                    // per key; the key strings themselves are not stored.
                    JSONObject mInkIndividualTotalObject = (JSONObject) inkConsumptionObject.get("ink_consumptions");

                    // Keys are copied into a list first and then processed in the object's
                    // iteration order.
                    Iterator<?> inkIterator = mInkIndividualTotalObject.keys();
                    List<String> keyList = new ArrayList<>();

                    while (inkIterator.hasNext()) {
                        keyList.add((String) inkIterator.next());
                    }

                    int inkSize = keyList.size();

                    for (int i = 0; i < inkSize; i++) {
                        PrinterSpecificInk perPrinterInkConsumption = new PrinterSpecificInk();
                        JSONArray jsonArray = (JSONArray) mInkIndividualTotalObject.get(keyList.get(i));
                        int size = jsonArray.length();

                        for (int j = 0; j < size; ++j) {
                            JSONObject printerOverrideParam = jsonArray.getJSONObject(j);
                            if (printerOverrideParam != null) {
                                String consumedDate = null;
                                String id = null;
                                String printerId = null;
                                String inkId = null;
                                String unit = null;
                                // Absent fields stay null. An entry with a null ink_id gets no
                                // ink detail.
                                if (printerOverrideParam.has("id")) {
                                    id = printerOverrideParam.getString("id");
                                }
                                if (printerOverrideParam.has("printer_id")) {
                                    printerId = printerOverrideParam.getString("printer_id");
                                }
                                if (printerOverrideParam.has("ink_id")) {
                                    inkId = printerOverrideParam.getString("ink_id");
                                }
                                if (printerOverrideParam.has("consumed_date")) {
                                    consumedDate = printerOverrideParam.getString("consumed_date");
                                }
                                if (printerOverrideParam.has("unit")) {
                                    unit = printerOverrideParam.getString("unit");
                                }
                                InkPerDateConsumption inkPerDateConsumption = new InkPerDateConsumption();
                                inkPerDateConsumption.setId(id);
                                inkPerDateConsumption.setPrinterId(printerId);
                                inkPerDateConsumption.setInkid(inkId);
                                inkPerDateConsumption.setConsumed_date(consumedDate);
                                inkPerDateConsumption.setUnit(unit);

                                // org.json's get throws JSONException when "consumption" is
                                // absent, so a missing key never reaches the null check; the outer
                                // catch then ends the whole parse.
                                JSONObject inkConsumption = (JSONObject) printerOverrideParam.get("consumption");
                                if (inkConsumption != null) {
                                    Iterator<?> insideInkIterator = inkConsumption.keys();
                                    List<String> insideKeyList = new ArrayList<>();

                                    while (insideInkIterator.hasNext()) {
                                        insideKeyList.add((String) insideInkIterator.next());
                                    }

                                    for (String key : insideKeyList) {
                                        // The value is turned to text with String.valueOf and then
                                        // read through MathUtils.getDoubleValue. It is stored
                                        // under the same key in the entry's hourly map, and in
                                        // single-day mode those keys are later looked up in the
                                        // hour buckets.
                                        double value = MathUtils.getDoubleValue(String.valueOf(inkConsumption.get(key)));
                                        inkPerDateConsumption.getInkHourlyConsumption().put(key, value);
                                    }
                                }
                                perPrinterInkConsumption.getPerDateConsumptionArrayList().add(inkPerDateConsumption);
                            }
                        }
                        model.getPrinterSpecificInkList().add(perPrinterInkConsumption);
                    }

                    // The passes run only when ink_consumptions exists; without it the model gets
                    // neither a date map nor an hourly map.
                    if (mIsSingleDay) {
                        parseSingleDayInkConsumption(model);
                    } else {
                        parseMultiDayConsumption(model);
                    }
                }
                // Set even when no pass ran, in which case the map is empty on a first call.
                model.setIndividualInkConsumptionDetails(mIndividualInkConsumptionDetails);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * This function is used for parsing multiple day ink consumption
     *
     * @param model perDates values
     */
    private void parseMultiDayConsumption(InkConsumption model) {
        // For each entry, the pass credits its total to every ink_info item whose id equals the
        // entry's ink_id (ignoring case), then adds the total to the entry's consumed_date bucket.
        if (model != null && model.getPrinterSpecificInkList() != null && !(model.getPrinterSpecificInkList().isEmpty())) {
            ArrayList<PrinterSpecificInk> array = model.getPrinterSpecificInkList();
            if (array != null && !array.isEmpty()) {
                for (PrinterSpecificInk mPrinterSpecificModel : array) {
                    if (mPrinterSpecificModel.getPerDateConsumptionArrayList() != null && !(mPrinterSpecificModel.getPerDateConsumptionArrayList().isEmpty())) {
                        ArrayList<InkPerDateConsumption> mInkPerDateList = mPrinterSpecificModel.getPerDateConsumptionArrayList();
                        if (mInkPerDateList != null && !mInkPerDateList.isEmpty()) {
                            for (InkPerDateConsumption mDateModel : mInkPerDateList) {


                                if (model != null && model.getInkNameList() != null && !(model.getInkNameList().isEmpty())) {
                                    for (StatisticMaterialName mColorModel : model.getInkNameList()) {
                                        // Entries with a null ink_id, or with no matching ink_info
                                        // id, get no InkDetail but still count toward the date
                                        // total. Duplicate ids in ink_info credit an entry once
                                        // per duplicate.
                                        if (mDateModel.getInkId() != null && mDateModel.getInkId().equalsIgnoreCase(mColorModel.getId())) {
                                            // Example: two entries for ink id C with totals 2.0
                                            // and 3.5 yield one InkDetail with consumption 5.5;
                                            // the name comes from the matching ink_info item and
                                            // the unit from the first entry seen.
                                            if (mIndividualInkConsumptionDetails.get(mDateModel.getInkId()) != null) {
                                                InkDetail mInkDetail = mIndividualInkConsumptionDetails.get(mDateModel.getInkId());
                                                mInkDetail.setConsumption(mInkDetail.getConsumption() + mDateModel.getTotalConsumption());

                                                // The setter has already changed the stored object
                                                // in place, so this put stores the same object
                                                // again.
                                                mIndividualInkConsumptionDetails.put(mDateModel.getInkId(), mInkDetail);
                                            } else {
                                                InkDetail mInkDetail = new InkDetail();
                                                mInkDetail.setInkId(mDateModel.getInkId());
                                                mInkDetail.setInkName(mColorModel.getName());
                                                mInkDetail.setConsumption(mDateModel.getTotalConsumption());
                                                mInkDetail.setUnit(mDateModel.getUnit());
                                                mIndividualInkConsumptionDetails.put(mDateModel.getInkId(), mInkDetail);
                                            }
                                        }

                                    }

                                }

                                if (mDateModel != null) {
                                    // consumed_date must equal a key produced by getDatesHashMap.
                                    // Otherwise get returns null, unboxing throws
                                    // NullPointerException and the outer catch ends the parse.
                                    // Example: a stored 1.0 plus an entry total of 2.5 leaves 3.5
                                    // under that date.
                                    mDateInkList.put(mDateModel.getConsumed_date(), mDateInkList.get(mDateModel.getConsumed_date()) + mDateModel.getTotalConsumption());
                                }
                            }
                        }
                    }
                }
            }
        }
        // Also reached when there are no entries, leaving the buckets exactly as DateUtils built
        // them.
        model.setDateLinkedHashMap(mDateInkList);
    }

    /**
     * This function is used for parsing day wise ink consumption.
     *
     * @param model perDates values
     */
    private void parseSingleDayInkConsumption(InkConsumption model) {
        // Same per-ink crediting as the multi-day pass, but amounts are summed by hour instead of
        // by date: every key in each entry's hourly map is added to the matching hour bucket.
        if (model != null && model.getPrinterSpecificInkList() != null && !(model.getPrinterSpecificInkList().isEmpty())) {
            ArrayList<PrinterSpecificInk> array = model.getPrinterSpecificInkList();
            if (array != null && !array.isEmpty()) {
                for (PrinterSpecificInk mPrinterSpecicInk : array) {
                    if (mPrinterSpecicInk.getPerDateConsumptionArrayList() != null && !(mPrinterSpecicInk.getPerDateConsumptionArrayList().isEmpty())) {
                        ArrayList<InkPerDateConsumption> mInkPerDateList = mPrinterSpecicInk.getPerDateConsumptionArrayList();
                        if (mInkPerDateList != null && !mInkPerDateList.isEmpty()) {
                            for (InkPerDateConsumption mPerDateInk : mInkPerDateList) {
                                if (mPerDateInk != null) {
                                    if (model != null && model.getInkNameList() != null && !(model.getInkNameList().isEmpty())) {
                                        for (StatisticMaterialName mColorModel : model.getInkNameList()) {
                                            // A null ink_id or an id absent from ink_info skips
                                            // the InkDetail, but the entry's hourly values are
                                            // still added below.
                                            if (mPerDateInk.getInkId() != null && mPerDateInk.getInkId().equalsIgnoreCase(mColorModel.getId())) {
                                                if (mIndividualInkConsumptionDetails.get(mPerDateInk.getInkId()) != null) {
                                                    InkDetail mInkDetail = mIndividualInkConsumptionDetails.get(mPerDateInk.getInkId());
                                                    mInkDetail.setConsumption(mInkDetail.getConsumption() + mPerDateInk.getTotalConsumption());

                                                    mIndividualInkConsumptionDetails.put(mPerDateInk.getInkId(), mInkDetail);
                                                } else {
                                                    InkDetail mInkDetail = new InkDetail();
                                                    mInkDetail.setInkId(mPerDateInk.getInkId());
                                                    mInkDetail.setInkName(mColorModel.getName());
                                                    mInkDetail.setConsumption(mPerDateInk.getTotalConsumption());
                                                    mInkDetail.setUnit(mPerDateInk.getUnit());
                                                    mIndividualInkConsumptionDetails.put(mPerDateInk.getInkId(), mInkDetail);
                                                }
                                            }
                                        }

                                    }

                                    if (mPerDateInk.getInkHourlyConsumption() != null) {
                                        LinkedHashMap<String, Double> hashMap = mPerDateInk.getInkHourlyConsumption();
                                        if (hashMap != null) {
                                            Iterator<Map.Entry<String, Double>> iterator = hashMap.entrySet().iterator();
                                            while (iterator.hasNext()) {
                                                Map.Entry<String, Double> entry = iterator.next();
                                                String key = entry.getKey();
                                                double value = entry.getValue();

                                                // Each hour key must be one produced by
                                                // getHourlyHashMap, or get(key) returns null and
                                                // unboxing throws. Example: a bucket holding 0.5
                                                // plus an entry value of 1.25 becomes 1.75, summed
                                                // over all printers and inks.
                                                mHourlyInkConsumptionList.put(key, mHourlyInkConsumptionList.get(key) + value);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Attached even when nothing was added, in which case the buckets are as DateUtils built
        // them.
        model.setHourlyData(mHourlyInkConsumptionList);
    }
}
