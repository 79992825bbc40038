package com.hp.latextogo.report;

/**
 * Report actions started from the view; dates, days, flags and subjects are all passed through as
 * strings.
 */
public interface ReportPresenter
{
    /**
     * Send report for monthly request
     *
     * @param repeatMonthly Whether to repeat the report monthly
     * @param reportDay     Day on which report to be sent
     * @param subject       Subject of the report
     */
    void sendReportMonthlyRequest(String repeatMonthly, String reportDay, String subject);

    /**
     * Send report for a particular period.Use for manual report request
     *
     * @param fromDate Start Date of the report
     * @param toDate   End Date of the report
     * @param subject  Subject of the report
     */
    void sendReportTillDate(String fromDate, String toDate, String subject);

    /**
     * Requests the report preference for the current account.
     */
    void getReportUpdate();
}
