/*
 * Per-job substrate usage inside a History entry: a substrate name plus nested Dimenions and
 * Consumption objects. Consumption is the same type that Ink uses.
 */
package com.hp.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubstrateConsumption {
    @SerializedName("substrate_name")
    @Expose
    private String substrateName;
    @Expose
    private Dimenions dimenions;
    @Expose
    private Consumption consumption;

    public String getSubstrateName() {
        return substrateName;
    }

    public void setSubstrateName(String substrateName) {
        this.substrateName = substrateName;
    }

    public Dimenions getDimenions() {
        return dimenions;
    }

    public void setDimenions(Dimenions dimenions) {
        this.dimenions = dimenions;
    }

    public Consumption getConsumption() {
        return consumption;
    }

    public void setConsumption(Consumption consumption) {
        this.consumption = consumption;
    }
}
