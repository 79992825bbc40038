package com.hp.models.network;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The printer models of the account. Null or empty means the account has no printer yet.
 */
public class PrinterModelList {

    @Expose
    private List<String> models;

    public List<String> getModels() {
        return models;
    }
}
