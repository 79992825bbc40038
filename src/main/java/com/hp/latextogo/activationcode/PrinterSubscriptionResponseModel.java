/*
 * Gson model for the subscription response, which maps the JSON field "result" into mResult.
 */
package com.hp.latextogo.activationcode;

import com.google.gson.annotations.SerializedName;

public class PrinterSubscriptionResponseModel {
    @SerializedName("result")
    private String mResult;

    public String getResult() {
        return mResult;
    }

    public void setResult(String result) {
        mResult = result;
    }
}
