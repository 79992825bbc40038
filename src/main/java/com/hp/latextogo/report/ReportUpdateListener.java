package com.hp.latextogo.report;

import com.android.volley.VolleyError;
import com.hp.models.network.ReportPreference;

public interface ReportUpdateListener
{
    /**
     * Callbacks for  report preference response
     * @param reportPreference Report preference received from the server
     */
    void onPreferenceReceived(ReportPreference reportPreference);

    /**
     * Called with the Volley failure when the preference request does not succeed.
     */
    void onError(VolleyError volleyError);
}
