/*
 * Fetches a printer's dashboard status and keeps the last result for later reads. A single lazily
 * created instance queues a GsonRequest tagged dashboard_manager. Its success listener stores the
 * parsed DashboardStatus before notifying the caller, so getDashboardStatusData already holds the
 * new value inside onPrinterDetailFetched. cleanUp drops both the instance and the stored status,
 * and a separate static helper reads an asset file into a string.
 */
package com.hp.latextogo.dashboard;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hp.helper.BaseManager;
import com.hp.io.GsonRequest;
import com.hp.io.VolleyHelper;
import com.hp.models.network.DashboardStatus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class DashboardStatusManager extends BaseManager {

    private static DashboardStatusManager sDashboardStatusManager;
    private DashboardStatus mDashboardStatus;
    private final String DASHBOARD_TAG = "dashboard_manager";

    private DashboardStatusManager() {
        super();
    }

    public static DashboardStatusManager getInstance() {

        if (null == sDashboardStatusManager) {
            sDashboardStatusManager = new DashboardStatusManager();
        }

        return sDashboardStatusManager;
    }

    public void initiateDashboardData(String printerMemberShipId, Map<String, String> headers, int method, OnPrinterDetailFetchedListener onPrinterDetailFetchedListener) {
        // The value named printerMemberShipId goes to GsonRequest in the position the other
        // managers use for the URL, and the presenter supplies a detail URL built by UrlProvider
        // there; the caller chooses the HTTP method.
        GsonRequest<DashboardStatus> dashboardRequest = new GsonRequest<>(printerMemberShipId, DashboardStatus.class, headers, getSuccessListener(onPrinterDetailFetchedListener), getErrorListener(onPrinterDetailFetchedListener), method);
        dashboardRequest.setTag(DASHBOARD_TAG);
        VolleyHelper.getRequestQueue().add(dashboardRequest);
    }

    /**
     * Copies the asset stream into memory 4096 bytes at a time and decodes the whole buffer as
     * UTF-8 only at the end, so multi-byte characters split across chunks still decode correctly.
     * Returns null when the asset cannot be opened or read.
     */
    public static String loadJSONFromAsset(Context context, String fileFromAssets) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileFromAssets);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            is.close();
            json = out.toString("utf-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    @Override
    public void cleanUp() {

        super.cleanUp();
        sDashboardStatusManager = null;
        // Clearing the status as well means code still holding this old instance reads null rather
        // than the last fetched data.
        mDashboardStatus = null;
    }

    public Response.Listener<DashboardStatus> getSuccessListener(final OnPrinterDetailFetchedListener onPrinterDetailFetchedListener) {
        return new Response.Listener<DashboardStatus>() {
            @Override
            public void onResponse(DashboardStatus dashboardStatus) {
                // Stored before the null-listener check, so a response is cached even when no one
                // is notified.
                mDashboardStatus = dashboardStatus;

                if (null == onPrinterDetailFetchedListener) return;

                onPrinterDetailFetchedListener.onPrinterDetailFetched();
            }


        };
    }

    public Response.ErrorListener getErrorListener(final OnPrinterDetailFetchedListener onPrinterDetailFetchedListener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (null == onPrinterDetailFetchedListener) return;
                onPrinterDetailFetchedListener.onPrinterDetailVolleyError(error);


            }
        };
    }

    public DashboardStatus getDashboardStatusData() {
        return mDashboardStatus;
    }
}
