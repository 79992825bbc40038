package com.hp.models.network;

import com.google.gson.annotations.Expose;

/**
 * The plain {"result": ...} answer of the requests that only report success, compared with
 * "SUCCESS" ignoring case.
 */
public class ServerStatus {

    @Expose
    private String result;

    public String getResult() {
        return result;
    }
}
