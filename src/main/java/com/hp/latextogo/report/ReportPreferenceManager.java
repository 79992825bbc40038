/*
 * Fetches report preferences with a GET request on the shared Volley queue and hands the parsed
 * ReportPreference, or the Volley error, to a ReportUpdateListener. One lazily created instance is
 * used. getReportPreferences builds the request from the two listener factories, so both callbacks
 * reach the same listener, and each callback skips a null listener.
 */
package com.hp.latextogo.report;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hp.helper.BaseManager;
import com.hp.helper.NetworkHeaderHelper;
import com.hp.io.GsonRequest;
import com.hp.io.VolleyHelper;
import com.hp.models.network.ReportPreference;

public class ReportPreferenceManager extends BaseManager {

    /**
     * Volley tag set on every preference request, so queued requests of this kind can be matched
     * by tag.
     */
    private String REPORT_PREFERENCE_TAG = "report_preference_tag";

    /**
     * ReportManager instance
     */
    public static ReportPreferenceManager sReportManager;

    /**
     * Private constructor
     */
    private ReportPreferenceManager() {
    }

    /* *
     * Returns Report manager instance
     * */
    public static ReportPreferenceManager getReportManagerInstance() {
        // Created on the first call; later calls return the same object.
        if (sReportManager == null) {
            sReportManager = new ReportPreferenceManager();
        }
        return sReportManager;
    }

    /**
     * Initiates Report preference request
     */
    public void getReportPreferences(String url, ReportUpdateListener reportUpdateListener) {
        // The response body is parsed into ReportPreference, and the request carries the headers
        // from NetworkHeaderHelper.
        GsonRequest gsonRequest = new GsonRequest<>(url, ReportPreference.class,
                NetworkHeaderHelper.getHeaders(), getSuccessListener(reportUpdateListener),
                getErrorListener(reportUpdateListener), com.android.volley.Request.Method.GET);
        gsonRequest.setTag(REPORT_PREFERENCE_TAG);
        // Adding to the queue only schedules the request; the method returns before either
        // callback runs.
        VolleyHelper.getRequestQueue().add(gsonRequest);
    }

    /**
     * Get report preference callback
     *
     * @param reportUpdateListener Listener to trigger callbacks
     */
    public Response.Listener<ReportPreference> getSuccessListener(
            final ReportUpdateListener reportUpdateListener) {
        return new com.android.volley.Response.Listener<ReportPreference>() {
            @Override
            public void onResponse(ReportPreference response) {
                // With a null listener the parsed response is dropped.
                if (reportUpdateListener != null) {
                    reportUpdateListener.onPreferenceReceived(response);
                }
            }
        };
    }

    /**
     * Returns Volley error listener
     */
    public Response.ErrorListener getErrorListener(
            final ReportUpdateListener reportUpdateListener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With a null listener the error is dropped.
                if (reportUpdateListener != null) // Check for null safety
                {
                    reportUpdateListener.onError(error);
                }
            }
        };
    }
}
