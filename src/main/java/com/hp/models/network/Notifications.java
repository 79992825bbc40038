/*
 * Keeps the notification list as a raw JsonElement, alongside the front-panel message text.
 * Parsing is deferred to NotificationParserHelper and happens again on each call.
 */
package com.hp.models.network;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hp.helper.NotificationParserHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class Notifications {

    @SerializedName("list")
    @Expose
    private JsonElement notification;

    @Expose
    @SerializedName("front_panel_message")
    private String frontPanelMessage;

    public String getFrontPanelMessage() {
        return frontPanelMessage;
    }

    public void setFrontPanelMessage(final String frontPanelMessage) {
        this.frontPanelMessage = frontPanelMessage;
    }

    public JsonElement getNotification() {
        return notification;
    }

    public void setNotification(final JsonElement notification) {
        this.notification = notification;
    }

    /**
     * Expects the stored element to be a JSON object. getAsJsonObject throws IllegalStateException
     * for an array or primitive, and a null field gives a NullPointerException.
     */
    public ArrayList<NotificationModel> getNotificationsList() throws JSONException {
        return NotificationParserHelper.parseNotification(getNotification().getAsJsonObject());
    }

    /**
     * The array counterpart of getNotificationsList, for a list stored as a JSON array; an object
     * here throws instead.
     */
    public ArrayList<NotificationModel> getLocalList() throws JSONException {
        return NotificationParserHelper.parseLocallyStoredNotification(getNotification().getAsJsonArray());
    }

}
