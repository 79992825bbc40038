/*
 * Posts location data to the server and only logs the outcome. A single lazily created instance
 * builds a POST GsonRequest from the given URL, location parameters and headers, tags it
 * CONNECTION_STATISTICS and adds it to the shared Volley queue. No caller is notified: the success
 * listener logs the ServerStatus serialized back to JSON, and the error listener logs the error
 * message.
 */
package com.hp.latextogo.dashboard;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hp.helper.BaseManager;
import com.hp.io.GsonRequest;
import com.hp.io.VolleyHelper;
import com.hp.models.network.ServerStatus;
import com.hp.utilities.Logger;

import java.util.HashMap;
import java.util.Map;

public class ConnectionStatisticsManager extends BaseManager {

    public static final String TAG = "ConnectionStatisticsManager";
    public static final String CONNECTION_STATISTICS
            = "connection_statistics";
    private static ConnectionStatisticsManager sConnectionStatisticsManager = null;

    private ConnectionStatisticsManager() {
        super();
    }

    public static ConnectionStatisticsManager getConnectionManagerInstance() {
        if (sConnectionStatisticsManager == null) {
            sConnectionStatisticsManager = new ConnectionStatisticsManager();
        }
        return sConnectionStatisticsManager;
    }


    /**
     * Returns as soon as the request is queued; nothing reports the result back to the caller.
     */
    public void sendLocationData(String url, HashMap<String, String> locationParams, Map<String, String> headers) {

        GsonRequest<ServerStatus> gsonRequest = new GsonRequest<ServerStatus>(url, ServerStatus.class,
                locationParams, getSuccessListener(), getErrorListener(), Request.Method.POST, headers);
        gsonRequest.setTag(CONNECTION_STATISTICS);
        VolleyHelper.getRequestQueue().add(gsonRequest);

    }


    private Response.Listener getSuccessListener() {
        return new Response.Listener<ServerStatus>() {

            @Override
            public void onResponse(ServerStatus serverStatus) {
                // A new Gson is created on each response only to turn the parsed status back into
                // JSON text for the debug log.
                Logger.log(TAG, "Connection statistics response is " + new Gson().toJson(serverStatus), "DEBUG");
            }
        };

    }

    private Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.log(TAG, "Connection statistics error " + error.getMessage(), "DEBUG");

            }
        };
    }


}
