/*
 * Forwards report calls by URL: two sends that report to OnReportSentListener, and a preference
 * fetch that reports to ReportUpdateListener.
 */
package com.hp.latextogo.report;

public interface ReportInteractor {
    void sendReport(String url, OnReportSentListener onReportSenttListener);
    void sendReportTillDate(String url, OnReportSentListener onReportSenttListener);

    void getReportPreferences(String url, ReportUpdateListener onReportListener);
}
