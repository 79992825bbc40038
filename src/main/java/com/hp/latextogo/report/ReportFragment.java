/*
 * Shows and edits the monthly report settings — subject, recipient email and a repeat-monthly flag
 * — and lets the user request a report covering the current month so far. It is the view side of a
 * ReportPresenter created in onCreate. User actions call the presenter, and results come back
 * through the ReportView callbacks. Each resume resets the labels and subject, then asks the
 * presenter for saved preferences when online, so a successful server reply overwrites the local
 * values. Every network action checks connectivity first and shows a no-internet alert otherwise.
 */
package com.hp.latextogo.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.ApplicationController;
import com.hp.latextogo.R;
import com.hp.latextogo.ViewTouchListenerCallBack;
import com.hp.models.network.ReportPreference;
import com.hp.utilities.DateUtils;
import com.hp.utilities.DialogUtils;
import com.hp.utilities.KeyboardUtils;
import com.hp.utilities.LoaderDialogUtil;
import com.hp.utilities.TypefaceApplication;
import com.hp.views.TypefaceTextView;

public class ReportFragment extends Fragment implements ReportView, ViewTouchListenerCallBack {
    private CheckBox mMonthlyCheckBox;
    private TypefaceTextView mMonthlyReportConfig;
    private Button mSendNowButton;
    private TypefaceTextView mSendReportNowText;
    private EditText mSubject;
    private TypefaceTextView mReportDate;
    private ReportPresenter mPresenter;
    private TypefaceTextView mEmailText;
    private TypefaceTextView mRepeatMonthly;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView, which initViews depends on: without a presenter, initViews
        // returns before finding any view.
        this.mPresenter = new ReportPresenterImpl(this);
    }

    /**
     * init views
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_fragment, container, false);
        initViews(view);
        KeyboardUtils.registerTouchListenerForKeyboardDismissal(view, getActivity(), this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMonthlyReportConfig.setText(getString(R.string.monthly_job_accounting_report));
        mReportDate.setText(getString(R.string.report));
        mRepeatMonthly.setText(getString(R.string.repeat_monthly));
        mSendNowButton.setText(getString(R.string.send_report_now));
        mSendReportNowText.setText(getString(R.string.send_report_instruction));
        // The default subject replaces the locally saved one set in initViews on every resume.
        // Only a successful preference reply then puts a stored subject back.
        mSubject.setText(getString(R.string.monthly_job_accounting_report));
        if(ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            // Guards against the presenter being cleared in onDestroy.
            if (mPresenter == null) return;
            mPresenter.getReportUpdate();
        }
        else {
            showNetworkDialog();
        }
    }

    /**
     * Init all views
     */
    private void initViews(View view) {
        // Returning here leaves every view field null.
        if (mPresenter == null) return;
        mRepeatMonthly = (TypefaceTextView) view.findViewById(R.id.repeatMonthly);
        TypefaceTextView reportDateValue = (TypefaceTextView) view.findViewById(R.id.reportDateValue);
        mReportDate = (TypefaceTextView)view.findViewById(R.id.reportDate);
        // The report date shown is the first day of the current month.
        reportDateValue.setText(DateUtils.getFirstDayOfMonth());
        mSendReportNowText = (TypefaceTextView)view.findViewById(R.id.sendReportNowText);
        mSubject = (EditText)view.findViewById(R.id.subject);
        mSubject.setTypeface(TypefaceApplication.getHpSimpleifiedRegular());
        mSubject.setTextColor(ContextCompat.getColor(getActivity(), R.color.c17));
        mSubject.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sixteen));
        // A non-empty saved subject replaces the layout's default text. An empty string means
        // nothing was saved.
        if(PreferenceHelper.getReportSubject().isEmpty() == false)
            mSubject.setText(PreferenceHelper.getReportSubject());
        mEmailText = (TypefaceTextView) view.findViewById(R.id.email);
        mEmailText.setText(PreferenceHelper.getEmailAdress());
        mMonthlyCheckBox = (CheckBox) view.findViewById(R.id.mothlyCheckBox);
        mSendNowButton = (Button) view.findViewById(R.id.semdNowReportButton);
        mMonthlyReportConfig = (TypefaceTextView) view.findViewById(R.id.monthlyReportConfig);
        // The checkbox is set before its listener is attached, so restoring the saved state sends
        // no request. Any later setChecked that changes the state, including the one in
        // updateUserPrefences, does fire the listener.
        if(PreferenceHelper.getRepeatMonthly() == true)
            mMonthlyCheckBox.setChecked(true);
        else
            mMonthlyCheckBox.setChecked(false);


        mMonthlyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both preferences are stored locally before the connectivity check, so they
                // persist even when no request is sent.
                PreferenceHelper.setRepeatMonthly(isChecked);
                PreferenceHelper.setReportSubject(mSubject.getText().toString().trim());
                // Example: checking the box sends "1" and unchecking sends "0". The second
                // argument is always "1", and the subject is trimmed.
                String monthlyFlag = "0";
                if(isChecked)
                    monthlyFlag = "1";

                if(ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
                    mPresenter.sendReportMonthlyRequest(monthlyFlag, "1", mSubject.getText().toString().trim());
                } else {
                    showNetworkDialog();
                }

            }
        });

        mSendNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject is saved locally only when online here, unlike the checkbox path,
                // which saves it first.
                if(ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
                PreferenceHelper.setReportSubject(mSubject.getText().toString().trim());
                // Requests a report from the first date of this month to today, using the trimmed
                // subject.
                mPresenter.sendReportTillDate(DateUtils.getFirstDateOfMonth(), DateUtils.getTodayDate(), mSubject.getText().toString().trim());}
                else
                    showNetworkDialog();

            }
        });


    }

    private void showNetworkDialog() {
        // Requires the fragment to be attached, because it uses getActivity() for the fragment
        // manager.
        DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(), getString(R.string.no_internet_connection), getString(R.string.signup_flow_internet_message), false, false);
    }

    /**
     * Show the received report preferences in the views
     */
    public void updateUserPrefences(ReportPreference reportPreference) {
        // Presenter replies can arrive after the fragment is detached. Touching views or resources
        // then would fail, so the reply is ignored.
        if (!isAdded()) {
            return;
        }
        // Only a result equal to "SUCCESS" (ignoring case) is applied. A monthly value of "1"
        // checks the box and "0" unchecks it; null or any other value leaves the box as it is.
        if(reportPreference != null && reportPreference.getResult() != null && reportPreference.getResult().equalsIgnoreCase("SUCCESS")) {
            mSubject.setText(reportPreference.getSubject());
            if(reportPreference.getMonthly() != null && reportPreference.getMonthly().equalsIgnoreCase("1")) {
                mMonthlyCheckBox.setChecked(true);
            }
            else if(reportPreference.getMonthly() != null && reportPreference.getMonthly().equalsIgnoreCase("0"))
                mMonthlyCheckBox.setChecked(false);
        }
    }

    @Override
    public void showProgress() {
        LoaderDialogUtil.getInstance().showLoader(getActivity());
    }

    @Override
    public void hideProgress() {
        if (!isAdded()) {
            return;
        }
        if(getActivity() != null)
            LoaderDialogUtil.getInstance().dismissLoader(getActivity());
    }


    /**
     * Success and failure of the monthly setting request produce no UI here.
     */
    @Override
    public void onReportSent() {

    }

    @Override
    public void onReportError() {

    }

    @Override
    public void reportPreferenceReceived(ReportPreference reportPreference) {
        updateUserPrefences(reportPreference);
    }


    @Override
    public void onTillDateReportSent() {
        // Skips the toast if the fragment is no longer attached when the reply arrives.
        if (!isAdded()) {
            return;
        }
        Toast.makeText(getActivity(), getString(R.string.report_sent), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the presenter so the null checks in onResume and initViews stop further calls.
        if (mPresenter != null) {
            mPresenter = null;
        }
    }

    @Override
    public void onTouch() {

    }
}
