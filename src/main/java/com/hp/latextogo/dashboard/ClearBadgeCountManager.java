/*
 * Sends a GET request that clears the badge count on the server and reports back only success. One
 * lazily created instance, reset by cleanUp, builds a Volley GsonRequest tagged CLEAR_BADGE. Its
 * listeners wrap the caller's OnClearBadgeCountListener, and the request goes onto the shared
 * queue. The parsed ServerStatus is never read, and failures are only logged.
 */
package com.hp.latextogo.dashboard;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hp.helper.BaseManager;
import com.hp.io.GsonRequest;
import com.hp.io.VolleyHelper;
import com.hp.models.network.ServerStatus;
import com.hp.utilities.Logger;

import java.util.Map;

public class ClearBadgeCountManager extends BaseManager {

    /**
     * Put on every request this manager queues, so its requests can be picked out by tag in the
     * shared Volley queue.
     */
    public static final String CLEAR_BADGE = "clear_badge";

    private static ClearBadgeCountManager sClearBadgeCountManager = null;

    private ClearBadgeCountManager() {
        super();
    }

    public static final String TAG = "ClearBadgeCountManager";

    public static ClearBadgeCountManager getClearBadgeCountManagerInstance() {
        if (sClearBadgeCountManager == null) {
            sClearBadgeCountManager = new ClearBadgeCountManager();
        }
        return sClearBadgeCountManager;
    }


    /**
     * Package-private, so only code in this package, such as the interactor, can start the
     * request; both callbacks built below capture the same listener.
     */
    void clearBadgeCountQuery(String url, final OnClearBadgeCountListener clearBadgeCountListener, Map<String, String> headers) {
        GsonRequest<ServerStatus> gsonRequest = new GsonRequest<ServerStatus>(url, ServerStatus.class,
                headers, getSuccessListener(clearBadgeCountListener), getErrorListener(clearBadgeCountListener), Request.Method.GET);
        gsonRequest.setTag(CLEAR_BADGE);
        VolleyHelper.getRequestQueue().add(gsonRequest);

    }

    @Override
    public void cleanUp() {
        super.cleanUp();
        // Dropping the static reference makes the next getClearBadgeCountManagerInstance call
        // build a new manager.
        sClearBadgeCountManager = null;
    }

    private Response.Listener getSuccessListener(final OnClearBadgeCountListener clearBadgeCountListener) {
        return new Response.Listener<ServerStatus>() {

            @Override
            public void onResponse(ServerStatus serverStatus) {
                if (clearBadgeCountListener != null) {
                    clearBadgeCountListener.onClearBadgeCountSuccess();
                }
            }
        };

    }

    private Response.ErrorListener getErrorListener(final OnClearBadgeCountListener clearBadgeCountListener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The listener is not told about failures, so a caller waiting for
                // onClearBadgeCountSuccess gets no callback when the request fails.
                Logger.log(TAG, "Connection statistics error", "DEBUG");

            }
        };
    }
}
