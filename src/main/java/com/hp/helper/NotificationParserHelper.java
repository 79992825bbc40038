/*
 * Converts Gson JSON trees into lists of NotificationModel alerts. parseNotification reads an
 * object whose values are arrays of alerts and keeps only those whose severity is not Info.
 * parseLocallyStoredNotification reads a stored value that is either a flat array or an object of
 * arrays, and keeps every alert without filtering. Both return an empty list rather than null for
 * null input.
 */
package com.hp.helper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hp.models.network.NotificationModel;
import com.hp.utilities.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class NotificationParserHelper {

    /**
     * Each entry value goes through getAsJsonArray. A non-array value throws
     * IllegalStateException, which is caught, so that entry is skipped and the rest are still
     * read. Elements are cast to JsonObject, and other element kinds throw ClassCastException,
     * which is not caught here.
     */
    public static ArrayList<NotificationModel> parseNotification(JsonObject object) throws JSONException {
        ArrayList<NotificationModel> alertList = new ArrayList<NotificationModel>();

        if ((object == null) || (object.entrySet() == null)) {
            return alertList;
        }

        Set<Map.Entry<String, JsonElement>> entrys = object.entrySet();
        for (Map.Entry<String, JsonElement> entry : entrys) {

            try {
                JsonArray jsonElements = entry.getValue().getAsJsonArray();
                int jsonArraySize = jsonElements.size();
                if (jsonElements == null || (jsonArraySize <= 0)) {

                } else {
                    for (int j = 0; j < jsonArraySize; ++j) {
                        JsonObject jsonObject = (JsonObject) jsonElements.get(j);
                        if (jsonObject != null) {
                            Gson gson = new Gson();
                            NotificationModel alertNotificationModel = gson.fromJson(jsonObject.toString(), NotificationModel.class);
                            if (alertNotificationModel != null) {
                                // Example: entries with severity Warning, INFO and none keep only
                                // Warning; the Info match ignores case, and a severity that
                                // StringUtils.checkNullString flags is dropped.
                                if (!StringUtils.checkNullString(alertNotificationModel.getSeverity())) {
                                    if (!alertNotificationModel.getSeverity().equalsIgnoreCase("Info")) {
                                        alertList.add(alertNotificationModel);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return alertList;
    }

    /**
     * First tries the value as a flat array of alerts. If that throws, for example because the
     * value is an object, the fallback reads it as an object whose values are all arrays of
     * alerts, and flattens them in entry order while skipping null items.
     */
    public static ArrayList<NotificationModel> parseLocallyStoredNotification(JsonElement object) {

        ArrayList<NotificationModel> alertList = new ArrayList<NotificationModel>();
        if (object == null) {
            return alertList;
        }

        try {
            JsonArray jsonElements = object.getAsJsonArray();
            if(jsonElements == null)
            {
                return alertList;
            }

            int jsonArraySize = jsonElements.size();

            if (jsonElements == null || (jsonArraySize <= 0)) {
            } else {
                for (int j = 0; j < jsonArraySize; ++j) {
                    JsonObject jsonObject = (JsonObject) jsonElements.get(j);
                    if (jsonObject != null) {
                        Gson gson = new Gson();
                        NotificationModel alertNotificationModel = gson.fromJson(jsonObject.toString(), NotificationModel.class);
                        alertList.add(alertNotificationModel);
                    }
                }
            }

        } catch (Exception ex) {
            // Alerts added before the failure stay in the list, so the fallback may append after a
            // partial first pass.
            ex.printStackTrace();
            try {
                Gson gson;
                Type type;
                ArrayList<ArrayList<NotificationModel>> arrayList = new ArrayList<ArrayList<NotificationModel>>();
                if(object.getAsJsonObject() != null)
                {
                    Set<Map.Entry<String, JsonElement>> entrys = object.getAsJsonObject().entrySet();
                    for (Map.Entry<String, JsonElement> entry : entrys) {

                        gson = new Gson();
                        type = new TypeToken<ArrayList<NotificationModel>>() {
                        }.getType();
                        arrayList.add((ArrayList<NotificationModel>) gson.fromJson(entry.getValue().getAsJsonArray().toString(), type));
                    }

                    for (ArrayList<NotificationModel> notificationModels : arrayList) {

                        if (notificationModels != null) {
                            for (NotificationModel mNotificationModel : notificationModels) {

                                if (mNotificationModel != null) {
                                    mNotificationModel.setIsAlertSeen(mNotificationModel.isAlertSeen());
                                    alertList.add(mNotificationModel);
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // If the fallback also fails, whatever was collected so far is returned.
                e.printStackTrace();
            }
        }

        return alertList;

    }
}
