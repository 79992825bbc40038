package com.hp.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the change poll: the notification ids of the printers changed since the given update
 * time, "0" standing for a printer that was removed.
 */
public class LastUpdate {

    @Expose
    private String result;

    @SerializedName("notifications_ids")
    @Expose
    private List<String> notificationsIds;

    public String getResult() {
        return result;
    }

    public List<String> getNotificationsIds() {
        return notificationsIds;
    }
}
