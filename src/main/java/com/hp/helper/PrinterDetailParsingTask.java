/*
 * Parses a printer detail JSON response on a background thread into model objects and stores them
 * on the MainPrinterMenuModel given to the constructor. doInBackground reads only its first
 * argument and runs six section parsers in a fixed order: printer, job, ink, substrate,
 * monocassette, notifications. Each runs in its own try block, so a JSONException in one is
 * printed and the others still run. A parser acts only when its top-level key is present, builds a
 * fresh model and passes it to the menu model through one setter at the end. An absent key or a
 * mid-section failure therefore leaves that part of the menu model as it was. Notifications also
 * write static fields on DashBoardActivity, and each non-null response ends by recording
 * DashBoardActivity.sCurrentIndex as the last successful index.
 */
package com.hp.helper;

import android.os.AsyncTask;

import com.hp.latextogo.DashBoardActivity;
import com.hp.models.CurrentJobModel;
import com.hp.models.InkModel;
import com.hp.models.MainPrinterMenuModel;
import com.hp.models.MonocassetteModel;
import com.hp.models.NotificationDeviceModel;
import com.hp.models.NotificationModel;
import com.hp.models.PrinterDetailModel;
import com.hp.models.PrinterHistoryModel;
import com.hp.models.PrinterInkModel;
import com.hp.models.PrinterJobModel;
import com.hp.models.SubstrateModel;
import com.hp.utilities.LoggerGeneral;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Task that parses the printer detail response and updates the printer menu model
 *  @see MainPrinterMenuModel
 *  @see PrinterDetailModel
 */

public class PrinterDetailParsingTask extends AsyncTask<JSONObject, Void, Void> {

    /**
     * Supplied by the caller and changed in place from the background thread; each parser replaces
     * one of its sub-models.
     */
    private MainPrinterMenuModel mPrinterMenuModel;
    private static final String TAG = PrinterDetailParsingTask.class.getSimpleName();


    public PrinterDetailParsingTask(MainPrinterMenuModel printerMenuModel) {
        mPrinterMenuModel = printerMenuModel;
    }

    @Override
    protected Void doInBackground(JSONObject...params) {

        // Only the first argument is parsed and any others are ignored; a null first argument
        // skips all parsing and the index update.
        JSONObject response = params[0];

        if (response != null) {

            try {
                // A JSONException part way through a section stops it before its setter runs. For
                // example, a bad third ink entry leaves the menu model's earlier ink data
                // unchanged, while job, substrate and the other sections still update.
                parsePrinterInfo(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                parseJobs(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                parseInk(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                parseSubstrate(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                parseMonocassette(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                parseNotifications(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This runs for any non-null response, even when some or all sections threw and were
            // only printed.
            PreferenceHelper.setLastSuccessfullIndex(DashBoardActivity.sCurrentIndex);

        }

        return null;
    }

    /**
     * Method to parse the notifications from the server response
     *
     * @param response
     * @throws JSONException
     */
    private void parseNotifications(JSONObject response) throws JSONException {
        // With no "notifications" key, both the notification model and
        // DashBoardActivity.sAlertResponse keep their earlier values.
        if (response.has("notifications")) {

            JSONObject notificationObject = response.getJSONObject("notifications");
            LoggerGeneral.showLogger(TAG, "Notification list is " + notificationObject, "INFO");

            if (notificationObject != null) {

                NotificationModel notificationModel = new NotificationModel();

                if (notificationObject.has("list")) {

                    JSONObject listJsonObject = notificationObject.getJSONObject("list");
                    // Each key under "list" maps to an array. Entries from all keys are flattened
                    // into one list in the order the iterator returns them, and the key itself is
                    // not stored.
                    Iterator < ? > keys = listJsonObject.keys();

                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        // getJSONArray throws if a value is not an array, which ends this section
                        // before the model is stored, so no partial notification list is applied.
                        JSONArray deviceConsumableObjectArray = listJsonObject.getJSONArray(key);

                        if(deviceConsumableObjectArray != null && deviceConsumableObjectArray.length() > 0){
                            for(int deviceConsumableCounter = 0; deviceConsumableCounter < deviceConsumableObjectArray.length(); deviceConsumableCounter++){

                                NotificationDeviceModel notificationDeviceConsumableModel = new NotificationDeviceModel();
                                JSONObject deviceConsumableObject = deviceConsumableObjectArray.getJSONObject(deviceConsumableCounter);

                                if(deviceConsumableObject != null){

                                    // Fields are copied only when present; a missing key leaves
                                    // that field of the model unset.
                                    if(deviceConsumableObject.has("description"))
                                        notificationDeviceConsumableModel.setDescription(deviceConsumableObject.getString("description"));

                                    if(deviceConsumableObject.has("category"))
                                        notificationDeviceConsumableModel.setCategory(deviceConsumableObject.getString("category"));

                                    if(deviceConsumableObject.has("description"))
                                        notificationDeviceConsumableModel.setDescription(deviceConsumableObject.getString("description"));

                                    if(deviceConsumableObject.has("time_stamp"))
                                        notificationDeviceConsumableModel.setTimeStamp(deviceConsumableObject.getString("time_stamp"));

                                    if(deviceConsumableObject.has("severity"))
                                        notificationDeviceConsumableModel.setSeverity(deviceConsumableObject.getString("severity"));

                                    if(deviceConsumableObject.has("alert_id"))
                                        notificationDeviceConsumableModel.setAlertId(deviceConsumableObject.getString("alert_id"));

                                    if(deviceConsumableObject.has("sequence_number"))
                                        notificationDeviceConsumableModel.setSequenceNumber(deviceConsumableObject.getString("sequence_number"));

                                    notificationModel.getNotificationArrayList().add(notificationDeviceConsumableModel);
                                }

                            }
                        }
                    }
                }

                // The message goes both to the static DashBoardActivity field and to the model.
                // When the key is absent, the static keeps the message from an earlier response
                // while the new model has none.
                if(notificationObject.has("front_panel_message")){
                    DashBoardActivity.sFrontPanelMessage = notificationObject.getString("front_panel_message");
                    notificationModel.setFrontPanelMessage(notificationObject.getString("front_panel_message"));
                }
                mPrinterMenuModel.setmNotificationModel(notificationModel);
                // The raw notifications object is also kept as a JSON string, alongside the parsed
                // model.
                DashBoardActivity.sAlertResponse = notificationObject.toString();
            }
        }
    }

    /**
     * Method to parse the monocassette JSONObject from the server response
     * @param response
     * @throws JSONException
     */
    private void parseMonocassette(JSONObject response) throws JSONException {
        if(response.has("monocassette")){
            // getJSONObject throws if "monocassette" is not an object, so the setter below is
            // never reached in that case.
            JSONObject monocassetteJsonObject = response.getJSONObject("monocassette");
            MonocassetteModel monocassettemodel = new MonocassetteModel();

            if(monocassetteJsonObject != null){

                if(monocassetteJsonObject.has("product_number"))
                    monocassettemodel.setProductNumber(monocassetteJsonObject.getString("product_number"));

                if(monocassetteJsonObject.has("max_capacity"))
                    monocassettemodel.setMaxCapacity(monocassetteJsonObject.getString("max_capacity"));

                if(monocassetteJsonObject.has("level"))
                    monocassettemodel.setLevel(monocassetteJsonObject.getString("level"));

                if(monocassetteJsonObject.has("consumable_state"))
                    monocassettemodel.setConsumableState(monocassetteJsonObject.getString("consumable_state"));
            }

            // This is stored whenever the key exists, so an object with none of the four fields
            // replaces the earlier model with an empty one.
            mPrinterMenuModel.setmMonocassetteModel(monocassettemodel);
        }
    }

    /**
     * Method to parse the Substrate JSONObject from the server response
     * @param response
     * @throws JSONException
     */
    private void parseSubstrate(JSONObject response) throws JSONException {

        if(response.has("substrate")){
            SubstrateModel substrateModel = new SubstrateModel();
            JSONObject substrateJsonObject = response.getJSONObject("substrate");

            if(substrateJsonObject != null){

                LoggerGeneral.showLogger(TAG, "Substrate detail " + substrateJsonObject, "DEBUG");

                if(substrateJsonObject.has("media_name"))
                    substrateModel.setMediaName(substrateJsonObject.getString("media_name"));

                if(substrateJsonObject.has("media_width"))
                    substrateModel.setMediaWidth(substrateJsonObject.getString("media_width"));

                if(substrateJsonObject.has("unit"))
                    substrateModel.setUnit(substrateJsonObject.getString("unit"));

                // The "measured_quantity" value is kept as the substrate status.
                if(substrateJsonObject.has("measured_quantity"))
                    substrateModel.setSubstrateStatus(substrateJsonObject.getString("measured_quantity"));

                // Remaining media is a nested object. For example, {"unit":"m","value":"42"} gives
                // remaining length "42" and remaining unit "m".
                if(substrateJsonObject.has("remainin_media")) {
                    JSONObject remainingJsonObject = substrateJsonObject.getJSONObject("remainin_media");
                    LoggerGeneral.showLogger(TAG, "Remaing media object " + remainingJsonObject, "DEBUG");
                    if(remainingJsonObject.has("unit")){
                        substrateModel.setRemainingMediaUnit(remainingJsonObject.getString("unit"));
                    }
                    if(remainingJsonObject.has("value")){
                        substrateModel.setRemainingMediaLength(remainingJsonObject.getString("value"));
                    }
                }

                // The substrate model is stored only inside the null check, after all nested
                // fields have been read.
                mPrinterMenuModel.setmSubstrateModel(substrateModel);
            }

        }
    }

    /**
     * Method to parse the Ink JSONArray from the server response
     * @param response
     * @throws JSONException
     */
    private void parseInk(JSONObject response) throws JSONException {
        if(response.has("ink")){
            // getJSONArray throws if "ink" is not an array, which skips the whole ink section.
            JSONArray inkJsonArrray = response.getJSONArray("ink");
            JSONObject inkObject;
            PrinterInkModel printerInkModel = new PrinterInkModel();

            // An empty array still reaches the setter below, so earlier ink data is replaced by a
            // PrinterInkModel with an empty list.
            if(inkJsonArrray != null && inkJsonArrray.length() > 0){

                for(int inkCounter = 0; inkCounter < inkJsonArrray.length(); inkCounter++){
                    // One element that is not an object throws here and abandons the whole ink
                    // section, including entries already parsed.
                    inkObject = inkJsonArrray.getJSONObject(inkCounter);
                    InkModel inkModel = new InkModel();

                    if(inkObject.has("marker_color"))
                        inkModel.setMarketColor(inkObject.getString("marker_color"));

                    if(inkObject.has("consumable_label_code"))
                        inkModel.setConsumableLabelCode(inkObject.getString("consumable_label_code"));

                    if(inkObject.has("serial_number"))
                        inkModel.setSerialNumber(inkObject.getString("serial_number"));

                    if(inkObject.has("product_number"))
                        inkModel.setProductNumber(inkObject.getString("product_number"));

                    if(inkObject.has("max_capacity"))
                        inkModel.setMaxCapacity(inkObject.getString("max_capacity"));

                    if(inkObject.has("unit"))
                        inkModel.setUnit(inkObject.getString("unit"));

                    // This lookup uses the capitalised key "Level", and JSON keys are
                    // case-sensitive, so a lowercase "level" in an ink entry is not read.
                    if(inkObject.has("Level"))
                        inkModel.setLevel(inkObject.getString("Level"));

                    if(inkObject.has("measured_quantity_state"))
                        inkModel.setMeasuredQuantityState(inkObject.getString("measured_quantity_state"));

                    if(inkObject.has("consumable_state"))
                        inkModel.setConsumableState(inkObject.getString("consumable_state"));

                    if(inkObject.has("expiration_date"))
                        inkModel.setExpiratrionDate(inkObject.getString("expiration_date"));

                    if(inkObject.has("product_name"))
                        inkModel.setProductName(inkObject.getString("product_name"));

                    printerInkModel.getInkModelList().add(inkModel);

                }
            }

            mPrinterMenuModel.setmPrinterInkModel(printerInkModel);
        }
    }

    /**
     * Method to parse the Job JSON object from the server response
     * @param response
     * @throws JSONException
     */
    private void parseJobs(JSONObject response) throws JSONException {
        // "job" holds an optional "current" object and an optional "history" array, and both are
        // collected into one PrinterJobModel.
        if(response.has("job")){
            JSONObject jobJsonObject = response.getJSONObject("job");

            if(jobJsonObject != null){
                PrinterJobModel jobModel = new PrinterJobModel();

                // When "current" is absent, no current job is set on the new job model.
                if(jobJsonObject.has("current")){
                    JSONObject currentjsonObject = jobJsonObject.getJSONObject("current");

                    if(currentjsonObject != null){
                        CurrentJobModel currentJobModel = new CurrentJobModel();

                        if(currentjsonObject.has("job_state"))
                            currentJobModel.setJobState(currentjsonObject.getString("job_state"));

                        if(currentjsonObject.has("file_name"))
                            currentJobModel.setFileName(currentjsonObject.getString("file_name"));

                        if(currentjsonObject.has("creation_time"))
                            currentJobModel.setCreationTime(currentjsonObject.getString("creation_time"));

                        if(currentjsonObject.has("finished_copies"))
                            currentJobModel.setFinsihedCopies(currentjsonObject.getString("finished_copies"));

                        if(currentjsonObject.has("total_copies"))
                            currentJobModel.setTotalCopies(currentjsonObject.getString("total_copies"));

                        if(currentjsonObject.has("percentage"))
                            currentJobModel.setPercentage(currentjsonObject.getString("percentage"));

                        jobModel.setCurrentJobModel(currentJobModel);

                    }
                }

                // The job model is stored whether or not "history" is present, so a "current" job
                // without "history" replaces the previous one.
                if(jobJsonObject.has("history")){
                    JSONArray historyJsonArray = jobJsonObject.getJSONArray("history");

                    // Each history element becomes one PrinterHistoryModel, appended in array
                    // order, even when it has none of the known keys.
                    if(historyJsonArray != null && historyJsonArray.length() > 0){
                        for(int historyCounter = 0; historyCounter < historyJsonArray.length(); historyCounter++){
                            PrinterHistoryModel historyModel = new PrinterHistoryModel();
                            // A cast is used here instead of getJSONObject, so a non-object
                            // element raises ClassCastException, which the JSONException handlers
                            // in doInBackground do not catch.
                            JSONObject historyJsonObject = (JSONObject) historyJsonArray.get(historyCounter);
                            JSONObject substrateObject;
                            JSONObject dimensionObject;
                            JSONObject consumptionObject;
                            JSONObject inkObject;
                            JSONObject inkConsumptionObject;

                            if(historyJsonObject.has("file_name"))
                                historyModel.setFileName(historyJsonObject.getString("file_name"));

                            if(historyJsonObject.has("end_state"))
                                historyModel.setEndState(historyJsonObject.getString("end_state"));

                            if(historyJsonObject.has("completion_time"))
                                historyModel.setCompletionTime(historyJsonObject.getString("completion_time"));

                            if(historyJsonObject.has("name"))
                                historyModel.setName(historyJsonObject.getString("name"));

                            if(historyJsonObject.has("print_mode"))
                                historyModel.setPrintMode(historyJsonObject.getString("print_mode"));

                            if(historyJsonObject.has("copies"))
                                historyModel.setCopies(historyJsonObject.getString("copies"));

                            if(historyJsonObject.has("substrate")){
                                substrateObject = historyJsonObject.getJSONObject("substrate");
                                // Dimensions and consumption are read only when "substrate_name"
                                // is present; a substrate object without a name adds nothing to
                                // the entry.
                                if(substrateObject.has("substrate_name")){
                                    historyModel.setSubstrateName(substrateObject.getString("substrate_name"));

                                    if(substrateObject.has("dimenions")){
                                        dimensionObject = substrateObject.getJSONObject("dimenions");

                                        if(dimensionObject.has("length"))
                                            historyModel.setLength(dimensionObject.getString("length"));

                                        if(dimensionObject.has("width"))
                                            historyModel.setWidth(dimensionObject.getString("width"));

                                        if(dimensionObject.has("units"))
                                            historyModel.setUnits(dimensionObject.getString("units"));
                                    }

                                    // Value and units are stored as separate strings. For example,
                                    // {"value":"3.2","units":"m2"} gives consumption "3.2" with
                                    // unit "m2".
                                    if(substrateObject.has("consumption")){
                                        consumptionObject = substrateObject.getJSONObject("consumption");

                                        if(consumptionObject.has("value"))
                                            historyModel.setSubstrateConsumption(consumptionObject.getString("value"));

                                        if(consumptionObject.has("units"))
                                            historyModel.setSubstrateConsumptionUnit(consumptionObject.getString("units"));
                                    }

                                }

                                // This check sits inside the "substrate" branch, so a history
                                // entry with "ink" but no "substrate" gets no ink consumption.
                                if(historyJsonObject.has("ink")) {
                                    inkObject = historyJsonObject.getJSONObject("ink");
                                    if(inkObject.has("consumption")){
                                        inkConsumptionObject = inkObject.getJSONObject("consumption");
                                        if(inkConsumptionObject.has("value"))
                                            historyModel.setInkConsumption(inkConsumptionObject.getString("value"));

                                        if(inkConsumptionObject.has("units"))
                                            historyModel.setInkConsumptionUnit(inkConsumptionObject.getString("units"));
                                    }
                                }
                            }

                            jobModel.getPrinterHistoryList().add(historyModel);
                        }
                    }
                }
                mPrinterMenuModel.setMpPrinterJobModel(jobModel);


            }

        }
    }

    /**
     * @param response Method to parse the Printer JSON object from the server response
     * @throws JSONException
     */
    private void parsePrinterInfo(JSONObject response) throws JSONException {

        // The printer model is built from whichever of the eight known keys are present and
        // replaces any earlier one on the menu model.
        if (response.has("printer")) {

            PrinterDetailModel detailModel = new PrinterDetailModel();

            JSONObject printerDetailJsonObj = response.getJSONObject("printer");
            // The whole printer object is logged at DEBUG level before any field is read.
            LoggerGeneral.showLogger(TAG,"Printer detail " + printerDetailJsonObj,"DEBUG");
            if (printerDetailJsonObj != null) {

                if (printerDetailJsonObj.has("id"))
                    detailModel.setPrinterId(printerDetailJsonObj.getString("id"));

                if (printerDetailJsonObj.has("model"))
                    detailModel.setPrinterModel(printerDetailJsonObj.getString("model"));

                if (printerDetailJsonObj.has("serial_number"))
                    detailModel.setSerialNumber(printerDetailJsonObj.getString("serial_number"));

                if (printerDetailJsonObj.has("name"))
                    detailModel.setPrinterName(printerDetailJsonObj.getString("name"));

                if (printerDetailJsonObj.has("status"))
                    detailModel.setStatus(printerDetailJsonObj.getString("status"));

                if (printerDetailJsonObj.has("firmware_version"))
                    detailModel.setFirmwareVersion(printerDetailJsonObj.getString("firmware_version"));

                if (printerDetailJsonObj.has("product_number"))
                    detailModel.setProductNumber(printerDetailJsonObj.getString("product_number"));

                if (printerDetailJsonObj.has("last_update"))
                    detailModel.setLastUpdate(printerDetailJsonObj.getString("last_update"));

                mPrinterMenuModel.setmPrinterDetailModel(detailModel);

            }
        }
    }
}
