package com.hp.models.network;

import com.google.gson.annotations.Expose;

/**
 * Ink or substrate used by one job, in the given units.
 */
public class Consumption {

    @Expose
    private String value;

    @Expose
    private String units;

    public String getValue() {
        return value;
    }

    public String getUnits() {
        return units;
    }
}
