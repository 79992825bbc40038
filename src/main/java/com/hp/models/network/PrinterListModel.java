/*
 * Parsed by Gson from the printer list and passed whole between screens, for example as the
 * Serializable "model" argument of the rename dialog. Every field except isChecked comes from the
 * server.
 */
package com.hp.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One printer of the account's printer list. The checked state is kept on the device only, for
 * the statistics printer filter.
 */
public class PrinterListModel implements Serializable {

    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private String status;

    /**
     * Declared boolean, so Gson reads it as true or false rather than as a string like the other
     * fields.
     */
    @SerializedName("connection_status")
    @Expose
    private boolean connectionStatus;

    @SerializedName("serial_number")
    @Expose
    private String serialNumber;

    @SerializedName("product_number")
    @Expose
    private String productNumber;

    @SerializedName("notification_id")
    @Expose
    private String notificationId;

    private boolean isChecked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public boolean getConnectionStatus() {
        return connectionStatus;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
