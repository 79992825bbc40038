package com.hp.latextogo.report;

import com.android.volley.VolleyError;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.UrlProvider;
import com.hp.models.network.ReportPreference;
import com.hp.utilities.Constants;

import java.util.HashMap;

/**
 * Mediates between the report view and the interactor; every sent request shows progress and every
 * callback hides it again.
 */
public class ReportPresenterImpl implements ReportPresenter, OnReportSentListener,
        ReportUpdateListener
{

    /**
     * View object for which presenter acts as intermediate
     */
    private ReportView mReportView;

    /**
     * Interactor object for which presenter requests for data from model
     */
    private ReportInteractor mInteractor;

    public ReportPresenterImpl(ReportView reportView) {
        this.mReportView = reportView;
        mInteractor = new ReportInteractorImpl();
    }

    @Override public void sendReportMonthlyRequest(String repeatMonthly, String reportDay, String subject) {
        // With no view or interactor, the request is not sent and no progress is shown.
        if (mReportView == null || mInteractor == null) {
            return;
        }
        mReportView.showProgress();
        // The parameter map and the stored account id are passed to UrlProvider to build the
        // request URL.
        mInteractor.sendReport(UrlProvider.getUrl(Constants.RequestType.REPORT_MONTHLY,
                        getMonthlyNameValuePair(repeatMonthly, reportDay, subject),
                        PreferenceHelper.getAccountId()),
                this);
    }

    /**
     * Get name value pair for sending monthly report request
     *
     * @param repeatMonthly Whether to repeat the report monthly
     * @param reportDay     Day on which report to be sent
     * @param subject       Subject of the report
     * @return HashMap
     */
    private HashMap<String, String> getMonthlyNameValuePair(String repeatMonthly, String reportDay,
            String subject) {
        HashMap<String, String> nameValuePair = new HashMap<>();
        // Keys are the server parameter names; null arguments are stored as null values.
        nameValuePair.put("repeat_monthly", repeatMonthly);
        nameValuePair.put("report_day", reportDay);
        nameValuePair.put("subject", subject);
        return nameValuePair;
    }

    @Override public void sendReportTillDate(String fromDate, String toDate, String subject) {
        if (mReportView == null || mInteractor == null) {
            return;
        }
        mReportView.showProgress();
        mInteractor.sendReportTillDate(
                UrlProvider.getUrl(Constants.RequestType.REPORT,
                        getTillDateNameValuePair(fromDate, toDate, subject),
                        PreferenceHelper.getAccountId()), this);
    }

    @Override public void getReportUpdate() {
        if (mReportView == null || mInteractor == null) {
            return;
        }
        mReportView.showProgress();
        // Unlike the send requests, this URL takes no parameter map, only the account id.
        mInteractor.getReportPreferences(
                UrlProvider.getUrl(Constants.RequestType.GET_PREFERENCE,
                        PreferenceHelper.getAccountId()), this);
    }

    /**
     * Returns name value pair for the till date report request
     *
     * @param fromDate Start Date From which we have to fetch data
     * @param toDate   End Date till which we have to fetch data
     * @param subject  Subject of the report
     * @return HashMap
     */
    private HashMap<String, String> getTillDateNameValuePair(String fromDate, String toDate, String subject) {
        HashMap<String, String> nameValuePair = new HashMap<>();
        nameValuePair.put("from_date", fromDate);
        nameValuePair.put("to_date", toDate);
        nameValuePair.put("subject", subject);
        return nameValuePair;
    }

    @Override public void onReportSent() {
        // A null view makes every callback a no-op.
        if (mReportView == null) {
            return;
        }
        mReportView.hideProgress();
        mReportView.onReportSent();
    }

    @Override public void onReportSentTillDate() {
        if (mReportView == null) {
            return;
        }
        mReportView.hideProgress();
        mReportView.onTillDateReportSent();
    }

    @Override public void onError() {
        if (mReportView == null) {
            return;
        }
        // Report send failures arrive here; preference fetch failures arrive in
        // onError(VolleyError) instead.
        mReportView.hideProgress();
        mReportView.onReportError();
    }

    @Override public void onPreferenceReceived(ReportPreference reportPreference) {
        if (mReportView == null) {
            return;
        }
        mReportView.hideProgress();
        mReportView.reportPreferenceReceived(reportPreference);
    }

    /**
     * Only hides progress; unlike onError(), the view is not told about the failure.
     */
    @Override public void onError(VolleyError volleyError) {
        if (mReportView == null) {
            return;
        }
        mReportView.hideProgress();
    }
}
