package com.hp.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of an error answer. The code tells the cases apart, e.g. "02" for an account that is not
 * activated yet.
 */
public class Error {

    @SerializedName("error_code")
    @Expose
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }
}
