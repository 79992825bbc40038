package com.hp.models.network;

import com.google.gson.annotations.Expose;

/**
 * The queue a job was sent to; its id is shown as the roll.
 */
public class PrintQueue {

    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
