/*
 * Passes each call to a manager instance: both sends go to ReportManager and the preference fetch
 * goes to ReportPreferenceManager.
 */
package com.hp.latextogo.report;

public class ReportInteractorImpl implements ReportInteractor {
    @Override
    public void sendReport(String url, OnReportSentListener onReportSenttListener) {
        // A null listener drops the request, because ReportManager's callbacks call the listener
        // without checking it.
        if (onReportSenttListener == null) return;
        ReportManager.getReportManagerInstance().sendReport(url, onReportSenttListener);
    }

    @Override
    public void sendReportTillDate(String url, OnReportSentListener onReportSenttListener) {
        if (onReportSenttListener == null) return;
        ReportManager.getReportManagerInstance().sendReportTilldate(url, onReportSenttListener);

    }

    @Override
    public void getReportPreferences(String url, ReportUpdateListener onReportListener) {
        if (onReportListener == null) return;
        ReportPreferenceManager.getReportManagerInstance().getReportPreferences(url, onReportListener);
    }
}
