/*
 * Per-job ink usage inside a History entry: a Consumption object and an InksInfo object, each null
 * when its key is missing.
 */
package com.hp.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ink {
    @Expose
    private Consumption consumption;

    @SerializedName("inks_info")
    @Expose
    private InksInfo inksInfo;

    public Consumption getConsumption() {
        return consumption;
    }

    public void setConsumption(Consumption consumption) {
        this.consumption = consumption;
    }

    public InksInfo getInksInfo() {
        return inksInfo;
    }

    public void setInksInfo(InksInfo inksInfo) {
        this.inksInfo = inksInfo;
    }

}
