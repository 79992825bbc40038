/*
 * Gson model of the sign-in answer. It has no setters, so the values come only from parsing. When
 * Gson excludes unexposed fields, all six fields here are read, and the snake_case keys map
 * through @SerializedName.
 */
package com.hp.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sign-in answer. The token is the account id that later URLs carry; the authorization token
 * goes into the Authorization header.
 */
public class Login {

    /**
     * Kept as the server's raw string; nothing in this class interprets it.
     */
    @Expose
    private String result;

    @Expose
    private String token;

    @SerializedName("authorization_token")
    @Expose
    private String authorizationToken;

    @SerializedName("service_id")
    @Expose
    private String serviceId;

    @SerializedName("company_name")
    @Expose
    private String companyName;

    @SerializedName("update_time")
    @Expose
    private String updateTime;

    public String getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }

    public String getAuthorizationToken() {
        return authorizationToken;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
