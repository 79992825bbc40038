/*
 * Sends the consumption request through Volley and keeps the latest results in a process-wide
 * singleton. getConsumption queues a GsonRequest. Its success callback converts the Gson tree into
 * an org.json object, caches it and passes it to the listener, and failures go straight to the
 * listener. Callers store the parsed ink, substrate and productivity models here through setters.
 * cleanUp drops all cached data together with the singleton itself.
 */
package com.hp.latextogo.statistics;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.hp.helper.BaseManager;
import com.hp.helper.PreferenceHelper;
import com.hp.io.GsonRequest;
import com.hp.io.VolleyHelper;
import com.hp.models.InkConsumption;
import com.hp.models.ProductivityConsumption;
import com.hp.models.SubstrateConsumption;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsManager extends BaseManager {

    /**
     * Attached as the tag of every consumption request queued here.
     */
    private String CONSUMPTION_REQUEST_TAG = "consumption_request_tag";
    public static StatisticsManager sConsumptionManager;
    private JSONObject mConsumptionOnject;
    private InkConsumption mInkConsumption;
    private ProductivityConsumption mProductivityConsumption;
    private SubstrateConsumption mSubstrateConsumption;

    private StatisticsManager() {

    }

    /**
     * Lazily creates the instance; after cleanUp clears the static field, the next call creates a
     * fresh, empty manager.
     */
    public static StatisticsManager getConsumptionManagerInstance() {
        if (sConsumptionManager == null)
            sConsumptionManager = new StatisticsManager();
        return sConsumptionManager;
    }

    public void getConsumption(String url, OnStatisticsRequestFinishedListener listener) {
        // Only spaces are replaced here, so a URL containing "a b" is sent as "a%20b"; any other
        // character goes out as given.
        GsonRequest<JsonElement> jsonRequest = new GsonRequest<>(url.replaceAll(" ","%20"), JsonElement.class, getHeaders(), getSuccessListener(listener), getErrorListener(listener), 0);
        jsonRequest.setTag(CONSUMPTION_REQUEST_TAG);
        VolleyHelper.getRequestQueue().add(jsonRequest);
    }

    public Response.Listener<JsonElement> getSuccessListener(final OnStatisticsRequestFinishedListener listener) {
        return new Response.Listener<JsonElement>() {
            @Override
            public void onResponse(JsonElement response) {
                // Only JSON objects are handled; an array or primitive response, or a
                // JSONException during conversion, ends with neither listener callback being
                // called.
                if (response.isJsonObject()) {
                    try {
                        JSONObject object = new JSONObject(response.toString());
                        // Cached before notifying, so getConsumptionObject already returns this
                        // response inside the listener callback.
                        mConsumptionOnject = object;
                        if (listener != null)
                            listener.onConsumptionRequestSuccess(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Headers are rebuilt per request, so the current preference token is read each time; the
     * Authorization header is left out when the token is empty.
     */
    public static HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-agent", "fibonacci_android_mobile_application");
        if (!PreferenceHelper.getAuthorizationToken().isEmpty()) {
            headers.put("Authorization", "Token token=" + PreferenceHelper.getAuthorizationToken());
        }
        return headers;
    }

    public Response.ErrorListener getErrorListener(final OnStatisticsRequestFinishedListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null)
                    listener.onConsumptionRequestError(error);
            }
        };
    }

    public JSONObject getConsumptionObject() {
        return mConsumptionOnject;
    }

    @Override
    public void cleanUp() {
        super.cleanUp();
        mConsumptionOnject = null;
        // Nulling the static field discards the singleton itself, not just its contents.
        sConsumptionManager = null;
        mSubstrateConsumption = null;
        mInkConsumption = null;
        mProductivityConsumption = null;
    }

    public void setSubstrateConsumption(SubstrateConsumption mSubstrateConsumption) {
        this.mSubstrateConsumption = mSubstrateConsumption;
    }

    public InkConsumption getInkConsumption() {
        return mInkConsumption;
    }

    public void setInkConsumption(InkConsumption mInkConsumption) {
        this.mInkConsumption = mInkConsumption;
    }

    public ProductivityConsumption getProductivityConsumption() {
        return mProductivityConsumption;
    }

    public void setProductivityConsumption(ProductivityConsumption mProductivityConsumption) {
        this.mProductivityConsumption = mProductivityConsumption;
    }

    public SubstrateConsumption getSubstrateConsumption() {
        return mSubstrateConsumption;
    }
}
