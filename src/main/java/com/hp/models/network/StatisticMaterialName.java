package com.hp.models.network;

import com.google.gson.annotations.Expose;

/**
 * One entry of ink_info or substrate_info in the statistics answer: the id that the consumption
 * records carry and the name shown for it.
 */
public class StatisticMaterialName {

    @Expose
    private String id;

    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
