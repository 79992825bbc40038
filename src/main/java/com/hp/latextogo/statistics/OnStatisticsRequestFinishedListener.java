/*
 * Callback contract for a statistics request: a JSON body on success, or the Volley error.
 */
package com.hp.latextogo.statistics;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface OnStatisticsRequestFinishedListener {

    void onConsumptionRequestSuccess(JSONObject response);

    void onConsumptionRequestError(VolleyError error);
}
