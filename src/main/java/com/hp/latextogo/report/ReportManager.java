/*
 * Sends report requests through the shared Volley queue and turns the outcome into
 * OnReportSentListener calls. Both send methods build the same GsonRequest: it escapes spaces in
 * the URL, parses the reply as ServerStatus, uses the common headers and passes 0 as the last
 * argument. They differ only in the success callback. The monthly send reports onReportSent, the
 * till-date send reports onReportSentTillDate, and any error reports onError.
 */
package com.hp.latextogo.report;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hp.helper.BaseManager;
import com.hp.helper.NetworkHeaderHelper;
import com.hp.io.GsonRequest;
import com.hp.io.VolleyHelper;
import com.hp.models.network.ServerStatus;

public class ReportManager extends BaseManager {
    /**
     * Created on the first call to getReportManagerInstance and reused after that.
     */
    public static ReportManager sReportManager;
    /**
     * The same tag is set on every request from this manager, so Volley can address them as a
     * group, for example with cancelAll.
     */
    private String REPORT_REQUEST_TAG = "report_request_tag";

    /*
     This private constructor prevents instantiation of this class.
     */
    private ReportManager() {
    }

    /**
     *
     * @return the ReportManager single instance
     */
    public static ReportManager getReportManagerInstance() {
        if (sReportManager == null) {
            sReportManager = new ReportManager();
        }
        return sReportManager;
    }

    public void sendReport(String url, OnReportSentListener onReportSenttListener) {
        // Only spaces are escaped. For example, "subject=Monthly report" becomes
        // "subject=Monthly%20report", and every other character passes through unchanged.
        url = url.replace(" ", "%20");
        GsonRequest request = new GsonRequest<>(
                url, ServerStatus
                .class, NetworkHeaderHelper.getHeaders(), getSuccessListener(onReportSenttListener, true), getErrorListener(onReportSenttListener), 0);

        // Set the tag on the request.
        request.setTag(REPORT_REQUEST_TAG);

        // Add the request to the RequestQueue.
        VolleyHelper.getRequestQueue().add(request);

    }

    public void sendReportTilldate(String url, OnReportSentListener onReportSenttListener) {
        url = url.replace(" ", "%20");
        GsonRequest request = new GsonRequest<>(
                url, ServerStatus
                .class, NetworkHeaderHelper.getHeaders(), getSuccessListener(onReportSenttListener, false), getErrorListener(onReportSenttListener), 0);

        // Set the tag on the request.
        request.setTag(REPORT_REQUEST_TAG);

        // Add the request to the RequestQueue.
        VolleyHelper.getRequestQueue().add(request);
    }

    /**
     * The parsed ServerStatus is not inspected, so any reply that parses counts as sent. isMonthly
     * is fixed when the request is built and selects which callback fires.
     */
    public Response.Listener<ServerStatus>  getSuccessListener(final OnReportSentListener listener, final boolean isMonthly) {
        return new Response.Listener<ServerStatus>() {
            @Override
            public void onResponse(ServerStatus response) {
                if(isMonthly)
                    listener.onReportSent();
                else
                    listener.onReportSentTillDate();
            }
        };
    }

    /**
     * Every Volley failure, whether network, timeout or parse, maps to the single onError
     * callback.
     */
    public Response.ErrorListener getErrorListener(final OnReportSentListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
            }

        };
    }
}
