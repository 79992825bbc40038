/*
 * Callbacks that ReportManager invokes: monthly setting sent, till-date report sent, or request
 * failed.
 */
package com.hp.latextogo.report;

public interface OnReportSentListener {
    void onReportSent();
    void onError();
    void onReportSentTillDate();
}
