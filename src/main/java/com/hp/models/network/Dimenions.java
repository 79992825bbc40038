package com.hp.models.network;

import com.google.gson.annotations.Expose;

/**
 * Size of a job's substrate. The key and class keep the payload's spelling "dimenions".
 */
public class Dimenions {

    @Expose
    private String length;

    @Expose
    private String width;

    @Expose
    private String units;
}
