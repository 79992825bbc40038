package com.hp.latextogo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.adapters.JobHistoryAdapter;
import com.hp.helper.LocaleHelper;
import com.hp.models.MainPrinterMenuModel;
import com.hp.models.PrinterHistoryModel;
import com.hp.utilities.LocaleUtility;
import com.hp.utilities.StringUtils;
import com.hp.utilities.TypefaceApplication;

import java.util.ArrayList;
import java.util.Collections;

/**
 *
 * This activity class display the information about the printer job i.e
 * printer current job and printer history
 */
public class PrinterJobInfoActivity extends BaseActivity {
    /**
     * used for displaying custom fonts (bold and regular)
     */
    private Typeface mHpSimplifiedBold, mHpSimplifiedRegular;

    /**
     * contains the list of all the jobs
     */
    private ListView mJobHistoryListView;

    /**
     * custom adapter class for listview
     */
    private JobHistoryAdapter mJobHistoryAdapter;

    // Printer Job details
    /**
     * contains complete details about printer job
     */
    private MainPrinterMenuModel mModel;

    /**
     * contains information about printer history
     */
    private ArrayList<PrinterHistoryModel> mPrinterHistoryList;

    /**
     * contains label for job
     */
    private TextView mJobHistoryLabel;

    // job strings
    private TextView mJobPercentage, mJobPrintStatus, mJobDocumentDetails;

    /**
     * it is used for showing the percentage in horizontal progress bar
     */
    private ProgressBar mJobProgress;

    /**
     * layout showing the status of the current print job
     */
    private RelativeLayout mJobPrintingStatus;

    /**
     * shows the seperator between current print job and printer history
     */
    private View mSeperatorJobHistory;

    /***
     * Object of LocaleHelper class which gives the locale setting selected by
     * user
     */
    private LocaleHelper mLocaleHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_job_info);

        init();

        // Intent extras are read after the saved state, so whenever the intent carries extras its
        // model replaces the saved one. This order is the reverse of the notification screen.
        if (savedInstanceState != null) {
            mModel = (MainPrinterMenuModel) savedInstanceState.getSerializable("printer_details");
        }
        if (getIntent().getExtras() != null) {

            mModel = (MainPrinterMenuModel) getIntent().getExtras().get("printer_details");
        }

        // update the ui
        updateUi();

        // set adapter for job list
        mJobHistoryAdapter = new JobHistoryAdapter(PrinterJobInfoActivity.this, mPrinterHistoryList);
        mJobHistoryListView.setAdapter(mJobHistoryAdapter);

        mJobHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // start new intent on click
                Intent documentIntent = new Intent(PrinterJobInfoActivity.this, DocumentActivity.class);
                // The clicked history entry is passed on as the "job_info" extra.
                PrinterHistoryModel model = (PrinterHistoryModel) arg0.getItemAtPosition(arg2);
                documentIntent.putExtra("job_info", model);
                startActivity(documentIntent);
            }
        });



    }

    /**
     * close button listener
     *
     * @param v
     */
    public void cancel(View v) {
        finish();
    }

    /**
     * it initializes the views used in this activity
     */
    private void init() {
        mLocaleHelper = LocaleUtility.getCurrentLocaleHelperInstance();
        mHpSimplifiedBold = TypefaceApplication.getmHpSimplifiedBold();
        mHpSimplifiedRegular = TypefaceApplication.getmHpSimpleifiedRegular();

        mJobHistoryLabel = (TextView) findViewById(R.id.job_history_label);
        mJobProgress = (ProgressBar) findViewById(R.id.job_progress);

        mJobHistoryListView = (ListView) findViewById(R.id.job_history_list_view);

        // Title of view
        final TextView simpleHeaderText = (TextView) findViewById(R.id.simple_header_text);
        simpleHeaderText.setTypeface(mHpSimplifiedBold);

        mJobHistoryLabel.setTypeface(mHpSimplifiedBold);
        mJobPercentage = (TextView) findViewById(R.id.job_percentage);
        mJobPrintStatus = (TextView) findViewById(R.id.job_print_status);
        mJobDocumentDetails = (TextView) findViewById(R.id.job_document_details);
        mSeperatorJobHistory = findViewById(R.id.seperator_job_history);
        mJobPrintStatus.setTypeface(mHpSimplifiedBold);
        mJobDocumentDetails.setTypeface(mHpSimplifiedRegular);

        mJobPrintingStatus = (RelativeLayout) findViewById(R.id.job_printing_status);
        mJobPercentage.setTypeface(mHpSimplifiedRegular);

    }


    /**
     * it will save the instance of the Main Printer Details
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("printer_details", mModel);
    }



    @Override
    protected void onResume() {
        super.onResume();

        // if locale has changed then change all the labels
        if (mLocaleHelper.isRefreshNecessary()) {
            updateUi();
            // The adapter is always set in onCreate before the first resume, so it is not null
            // here.
            mJobHistoryAdapter.notifyDataSetChanged();
        }
        mLocaleHelper = LocaleUtility.getCurrentLocaleHelperInstance();
    }

    /**
     * it will start new intent for settings activity
     *
     * @param v
     */
    public void settings(View v) {

        Intent settingsIntent = new Intent(getApplicationContext(), SettingsActivity.class);
        startActivity(settingsIntent);
    }

    /**
     * it will update current job job is in progress or not
     */
    private void updateUi() {

        mJobHistoryLabel.setText(getString(R.string.jobs_info));

        // The string "null" marks a copy count the model did not supply. It is tested at the
        // copies check below, and a single missing count is shown as the unknown text.
        String printStatus = "Unknown", copies = "null", copiesTotal = "null";
        // current job
        if (mModel != null && mModel.getMpPrinterJobModel() != null) {
            if (mModel.getMpPrinterJobModel().getPrinterHistoryList() != null) {

                mPrinterHistoryList = mModel.getMpPrinterJobModel().getPrinterHistoryList();
                // The history is sorted in place by PrinterHistoryModel's natural ordering.
                Collections.sort(mPrinterHistoryList);
            }

            if (mModel.getMpPrinterJobModel().getCurrentJobModel() != null) {

                // The current-job panel and its separator are shown only when the job has a file
                // name. In every other branch both are hidden.
                if (mModel.getMpPrinterJobModel().getCurrentJobModel().getFileName() != null) {
                    if (mModel.getMpPrinterJobModel().getCurrentJobModel().getJobState() != null) {
                        printStatus = mModel.getMpPrinterJobModel().getCurrentJobModel().getJobState();
                    }
                    // When checkNullString flags the state, the localized unknown string is shown
                    // instead.
                    if (StringUtils.checkNullString(printStatus)) {
                        printStatus = getString(R.string.unknown);
                    }
                    mJobPrintStatus.setText(StringUtils.getTranslatedJobState(this, printStatus));
                    if (mModel.getMpPrinterJobModel().getCurrentJobModel().getFinsihedCopies() != null) {
                        copies = mModel.getMpPrinterJobModel().getCurrentJobModel().getFinsihedCopies();
                    }

                    if (mModel.getMpPrinterJobModel().getCurrentJobModel().getTotalCopies() != null) {
                        copiesTotal = mModel.getMpPrinterJobModel().getCurrentJobModel().getTotalCopies();
                    }
                    String copiesText = copies.equalsIgnoreCase("null") ? getString(R.string.unknown) : copies;
                    String copiesTotalText = copiesTotal.equalsIgnoreCase("null") ? getString(R.string.unknown) : copiesTotal;
                    // If both copy counts are missing, only the file name is shown and the
                    // progress bar is hidden. Otherwise the text reads "name | Copies: x of y".
                    if (copies.equalsIgnoreCase("null")
                            && copiesTotal.equalsIgnoreCase("null")) {
                        mJobDocumentDetails.setText(mModel.getMpPrinterJobModel().getCurrentJobModel().getFileName());
                        mJobProgress.setVisibility(View.GONE);

                    } else {
                        mJobDocumentDetails.setText(mModel.getMpPrinterJobModel().getCurrentJobModel().getFileName()
                                + " | Copies: " + copiesText
                                + " " + getString(R.string.of) + " " + copiesTotalText);
                    }
                    String originalFileName = mModel.getMpPrinterJobModel().getCurrentJobModel().getFileName();
                    if (StringUtils.checkNullString(originalFileName)) {
                        originalFileName = getString(R.string.unknown);
                    }
                    // Long names are cut to the job_name_text limit minus 4 characters, plus
                    // "...". For example, with a limit of 20, a 25-character name becomes 16
                    // characters plus "...", 19 in all. This replaces the text set above and
                    // follows the same copy count rule.
                    if (originalFileName.length() >= getResources().getInteger(R.integer.job_name_text)) {

                        final StringBuilder builder = new StringBuilder();
                        builder.append(originalFileName.substring(0, getResources().getInteger(R.integer.job_name_text) - 4));
                        builder.append("...");

                        if (copies.equalsIgnoreCase("null")
                                && copiesTotal.equalsIgnoreCase("null")) {
                            mJobDocumentDetails.setText(builder.toString());
                        } else {
                            mJobDocumentDetails.setText(builder.toString()
                                    + " | Copies: "
                                    + copiesText + " " + getString(R.string.of) + " "
                                    + copiesTotalText);
                        }
                    }
                    // The percentage arrives as a string. The literal "null" is skipped, and any
                    // other value must parse as a decimal integer for the progress bar and label.
                    if (mModel.getMpPrinterJobModel().getCurrentJobModel().getPercentage() != null) {
                        if (!mModel.getMpPrinterJobModel().getCurrentJobModel().getPercentage()
                                .equalsIgnoreCase("null")) {
                            mJobProgress.setProgress(Integer.valueOf(mModel.getMpPrinterJobModel().getCurrentJobModel()
                                    .getPercentage()));

                            mJobPercentage.setText(Integer.valueOf(mModel.getMpPrinterJobModel()
                                    .getCurrentJobModel().getPercentage())
                                    + "%");
                        }
                    }

                    // Shown explicitly because updateUi also runs on locale refresh, after a
                    // possible earlier hide.
                    mJobPrintingStatus.setVisibility(View.VISIBLE);
                    mSeperatorJobHistory.setVisibility(View.VISIBLE);

                } else {
                    mJobPrintingStatus.setVisibility(View.GONE);
                    mSeperatorJobHistory.setVisibility(View.GONE);
                }

            } else {
                mJobPrintingStatus.setVisibility(View.GONE);
                mSeperatorJobHistory.setVisibility(View.GONE);
            }

        } else {
            mJobPrintingStatus.setVisibility(View.GONE);
            mSeperatorJobHistory.setVisibility(View.GONE);
        }
    }


}
