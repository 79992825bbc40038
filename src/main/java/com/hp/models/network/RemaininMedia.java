package com.hp.models.network;

import com.google.gson.annotations.Expose;

/**
 * Media left on a loaded substrate, in the given unit.
 */
public class RemaininMedia {

    @Expose
    private String value;

    @Expose
    private String unit;

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
