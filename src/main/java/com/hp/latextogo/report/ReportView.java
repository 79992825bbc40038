package com.hp.latextogo.report;

import com.hp.models.network.ReportPreference;

/**
 * Implemented by the report screen; every presenter callback calls hideProgress before the result
 * method.
 */
public interface ReportView
{

    /**
     * Shows progress
     */
    void showProgress();

    /**
     * Hides progress
     */
    void hideProgress();

    /**
     * Triggered when monthly report is sent
     */
    void onReportSent();

    /**
     * Triggered when report is asked till today's date
     */
    void onTillDateReportSent();

    /**
     * triggered if any error in report sending
     */
    void onReportError();

    /**
     * Applies the report preference fetched from the server
     *
     * @param reportPreference Report preference received from the server
     */
    void reportPreferenceReceived(ReportPreference reportPreference);
}
