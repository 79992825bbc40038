/*
 * Counts unseen alerts for the printer selected on the dashboard and stores the alert list with
 * its seen flags. The live alerts come from DashboardStatusManager. The stored copy is a JSON
 * string kept per printer id through PreferenceHelper and written when setAllNotificationsAsSeen
 * marks every live alert seen. getAlertCount returns the full live count when nothing is stored
 * for the printer, and otherwise compares live against stored alerts in compareAlerts. Both paths
 * find the printer through DashBoardActivity.sCurrentIndex in PrinterListManager's list; they
 * return 0, or write nothing, when that list is null or the index is out of range.
 */
package com.hp.helper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.hp.latextogo.dashboard.DashBoardActivity;
import com.hp.latextogo.dashboard.DashboardStatusManager;
import com.hp.latextogo.dashboard.PrinterListManager;
import com.hp.models.network.DashboardStatus;
import com.hp.models.network.NotificationModel;
import com.hp.models.network.Notifications;
import com.hp.models.network.PrinterListModel;
import com.hp.utilities.Constants;
import com.hp.utilities.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationManager {
    private static final String TAG = "NotificationManager";

    /**
     * parsedData is the stored JSON string for the printer, and its getLocalList() items are
     * compared with the live items. The count goes up once for each (live, stored) pair whose
     * timestamps differ (ignoring case) while the stored item is unseen, so it counts pairs, not
     * alerts.
     */
    private int compareAlerts(String parsedData) throws Exception {

        int alertCount = 0;
        Notifications originalNotifications = new Gson().fromJson(parsedData, Notifications.class);
        ArrayList<NotificationModel> originalArrayList = new ArrayList<NotificationModel>();
        ArrayList<NotificationModel> parsedArrayList = originalNotifications.getLocalList();

        // With no live notifications the result is 0, whatever is stored.
        Notifications locallySavedAlertNotification = getNotifications();
        if (locallySavedAlertNotification != null) {

            if(locallySavedAlertNotification != null && locallySavedAlertNotification.getNotificationsList() != null) {
                originalArrayList.addAll(locallySavedAlertNotification.getNotificationsList());
            }

            if (parsedArrayList != null) {

                Logger.log(TAG, "Parsed list counter is " + parsedArrayList.toString(), "DEBUG");

                int originalArrayCounter = originalArrayList.size();
                int parsedArrayListCounter = parsedArrayList.size();

                //iterating originalArrayList
                for (int i = 0; i < originalArrayCounter; i++) {

                    Logger.log(TAG, "In original alert list counter [" + originalArrayList.get(i).getTimeStamp() + "]", "DEBUG");
                    Logger.log(TAG, "Original array counter is " + i + "Size is " + originalArrayCounter, "DEBUG");
                    parsedArrayListCounter = parsedArrayList.size();

                    //iterating parsedArrayList
                    for (int j = 0; j < parsedArrayListCounter; j++) {
                        Logger.log(TAG, "In parsedArrayListCounter list counter timestamp is [" + parsedArrayList.get(j).getTimeStamp() + "]", "DEBUG");

                        NotificationModel notificationModelFromLocal = originalArrayList.get(i);
                        NotificationModel notificationModelFromParsedList = parsedArrayList.get(j);

                        //comparing date
                        if ((notificationModelFromLocal.getTimeStamp().equalsIgnoreCase(notificationModelFromParsedList.getTimeStamp()))||(notificationModelFromParsedList.getIsAlertSeen())) {

                            Logger.log(TAG, "No Match", "DEBUG");

                        } else {

                            Logger.log(TAG, "alertCount++", "DEBUG");
                            alertCount++;
                        }
                    }
                }

                // Live alerts beyond the stored count are added as new. Example: live [A, B],
                // stored [A marked seen]: (A,A) matches, and for (B,A) the stored item is seen, so
                // 0; the surplus 2 - 1 = 1 gives 1.
                if (originalArrayList.size() > parsedArrayList.size()) {

                    alertCount = (originalArrayList.size() - parsedArrayList.size()) + alertCount;
                }
            }
        }

        return alertCount;
    }

    /**
     * Size of the list, or 0 for null.
     */
    private int getCount(ArrayList<NotificationModel> notificationModels) {

        int count = 0;

        if (notificationModels != null) {

            count = notificationModels.size();
        }

        Logger.log(TAG, "getNotificationCount alert count is " + count, "DEBUG");
        return count;
    }

    /**
     * This function is used for calculating Alert count which is not seen by user
     *
     * @return integer value of Count
     * @throws Exception if processing the stored alerts fails
     */
    public int getAlertCount() throws Exception {
        int alertcount = 0;
        Notifications alertNotifications = getNotifications();
        if (alertNotifications != null) {

            if (alertNotifications.getNotificationsList().size() > 0) {

                ArrayList<PrinterListModel> mCurrentPrinterListModel = PrinterListManager.getInstance().getPrinterListModel();
                // Printer list not loaded yet: report 0.
                if (mCurrentPrinterListModel == null) {
                    return alertcount;
                }

                // An index past the end of the printer list also reports 0.
                if (DashBoardActivity.sCurrentIndex < mCurrentPrinterListModel.size()) {
                    // A stored string for this printer id means seen flags were saved earlier, so
                    // live alerts are compared against it; otherwise every live alert counts.
                    if (PreferenceHelper.getAlertsHashMap().get(mCurrentPrinterListModel.get(DashBoardActivity.sCurrentIndex).getId()) != null) {
                        if (PreferenceHelper.getAlertsHashMap().get(mCurrentPrinterListModel.get(DashBoardActivity.sCurrentIndex).getId()) != null) {
                            alertcount = compareAlerts(PreferenceHelper.getAlertsHashMap().get(mCurrentPrinterListModel.get(DashBoardActivity.sCurrentIndex).getId()));
                        }
                    } else {//getting alert count for the first time
                        alertcount = getCount(alertNotifications.getNotificationsList());
                    }
                }
            } else {
                modifyNotificationVisibilityAndSaveInSharedPreference(false);
            }
        }

        return alertcount;

    }

    /**
     * This function is to get Notification object
     *
     * @return Notifications object
     */
    private Notifications getNotifications() {

        // Returns null when the dashboard status or its notifications are missing.
        DashboardStatus dashboardStatus = DashboardStatusManager.getInstance().getDashboardStatusData();
        Notifications alertNotifications = null;
        if (dashboardStatus != null && dashboardStatus.getNotifications() != null) {

            alertNotifications = dashboardStatus.getNotifications();
        }
        return alertNotifications;
    }

    /**
     * Marks every live alert seen and saves the list for the current printer; getAlertCount later
     * compares against this saved JSON.
     */
    public void setAllNotificationsAsSeen() throws Exception {
        modifyNotificationVisibilityAndSaveInSharedPreference(true);
    }

    /**
     * With false no flags change, but a non-empty list is still saved with its current flags.
     */
    private void modifyNotificationVisibilityAndSaveInSharedPreference(boolean isAlertSeen) throws Exception {

        DashboardStatus dashboardStatus = DashboardStatusManager.getInstance().getDashboardStatusData();
        if (dashboardStatus != null && dashboardStatus.getNotifications() != null) {
            Notifications alertNotifications = dashboardStatus.getNotifications();
            if (alertNotifications != null) {
                ArrayList<NotificationModel> notificationModels = alertNotifications.getNotificationsList();

                if (notificationModels == null) {
                    return;
                }

                if (notificationModels.isEmpty()) {
                    return;
                }

                for (NotificationModel notificationModel : notificationModels) {
                    if (isAlertSeen) {
                        notificationModel.setIsAlertSeen(true);
                    }
                }

                //Save alert notifications with extra attribute IsSeen
                ArrayList<PrinterListModel> mCurrentPrinterListModel = PrinterListManager.getInstance().getPrinterListModel();
                if (mCurrentPrinterListModel == null) {
                    return;
                }

                if (DashBoardActivity.sCurrentIndex < mCurrentPrinterListModel.size()) {
                    // A new map holding only the current printer's id is passed to
                    // setAlertHashMap. Its value is a JSON object with the alert list under
                    // Constants.list and, when present, front_panel_message.
                    HashMap<String, String> map = new HashMap<String, String>();
                    Gson gson = new Gson();
                    JsonPrimitive jsonPrimitive = null;
                    if (alertNotifications.getFrontPanelMessage() != null) {
                        jsonPrimitive = new JsonPrimitive(alertNotifications.getFrontPanelMessage());
                    }
                    // The TypeToken gives Gson the List<NotificationModel> element type for the
                    // serialized list.
                    JsonElement element = gson.toJsonTree(notificationModels, new TypeToken<List<NotificationModel>>() {
                    }.getType());
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.add(Constants.list, element);
                    if (jsonPrimitive != null) {
                        jsonObject.add("front_panel_message", jsonPrimitive);
                    }
                    map.put(mCurrentPrinterListModel.get(DashBoardActivity.sCurrentIndex).getId(), gson.toJson(jsonObject));
                    PreferenceHelper.setAlertHashMap(map);
                }
            }
        }
    }
}
