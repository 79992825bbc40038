/*
 * Gson fills both fields from the payload. There are no setters, values stay raw strings, and
 * "consumable_state" maps onto consumableState.
 */
package com.hp.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The printer's maintenance cassette: its level and consumable state.
 */
public class Monocassette {

    @Expose
    private String level;

    @SerializedName("consumable_state")
    @Expose
    private String consumableState;

    public String getLevel() {
        return level;
    }

    public String getConsumableState() {
        return consumableState;
    }
}
