/*
 * One entry of the dashboard's substrates list: media name, width, measured quantity, unit and
 * tray state as Strings, plus a nested RemaininMedia object. Nothing is parsed, so width and
 * quantity stay as text for callers to convert.
 */
package com.hp.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Substrate {

    @SerializedName("measured_quantity")
    @Expose
    private String measuredQuantity;

    @SerializedName("media_name")
    @Expose
    private String mediaName;

    @SerializedName("media_width")
    @Expose
    private String mediaWidth;

    @Expose
    private String unit;

    @SerializedName("tray_state")
    @Expose
    private String trayState;

    /**
     * The key is spelled remainin_media, and the response must use that exact spelling or this
     * field stays null.
     */
    @SerializedName("remainin_media")
    @Expose
    private RemaininMedia remaininMedia;

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getTrayState() {
        return trayState;
    }

    public void setTrayState(String trayState) {
        this.trayState = trayState;
    }

    public String getMediaWidth() {
        return mediaWidth;
    }

    public void setMediaWidth(String mediaWidth) {
        this.mediaWidth = mediaWidth;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMeasuredQuantity() {
        return measuredQuantity;
    }

    public void setMeasuredQuantity(String measuredQuantity) {
        this.measuredQuantity = measuredQuantity;
    }

    public RemaininMedia getRemaininMedia() {
        return remaininMedia;
    }

    public void setRemaininMedia(RemaininMedia remaininMedia) {
        this.remaininMedia = remaininMedia;
    }

}
