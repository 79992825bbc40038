/*
 * Lists the printer's jobs in a RecyclerView. onCreate looks up the list, sets up the toolbar, and
 * starts an AsyncTask that loads job markers through PrinterUtils off the main thread. When
 * loading finishes, it builds a JobsAdapter flagged with the printer series, read from the
 * DashboardStatusManager singleton. On destroy, it resets the view-open flag to false on every
 * current, future and history job in that shared dashboard status.
 */
package com.hp.latextogo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.hp.adapters.JobsAdapter;
import com.hp.latextogo.dashboard.DashboardStatusManager;
import com.hp.models.JobMarker;
import com.hp.models.network.CurrentJob;
import com.hp.models.network.DashboardStatus;
import com.hp.models.network.Future;
import com.hp.models.network.History;
import com.hp.models.network.Job;
import com.hp.utilities.PrinterUtils;
import com.hp.views.TypefaceTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * JobTimelineActivity lists the printer jobs and their status.
 */

public class JobTimelineActivity extends BaseActivity {

    private RecyclerView mTimelineList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_timeline);

        // initViews runs before the load starts so that mTimelineList is normally set by the time
        // onPostExecute uses it.
        initViews();
        initializeToolbar();
        parsePrinterJobList();
    }

    private void initializeToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TypefaceTextView toolbarTitle = (TypefaceTextView) mToolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(getString(R.string.jobs));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initViews() {
        mTimelineList = (RecyclerView) findViewById(R.id.jobs_timeline_list);
    }

    /**
     * This method is used to load the job list in the background and to update UI components accordingly
     */
    private void parsePrinterJobList() {
        new AsyncTask<Void, Void, ArrayList<JobMarker>>() {
            @Override
            protected ArrayList<JobMarker> doInBackground(Void... voids) {
                // Runs on a background thread; the returned list is handed to onPostExecute on the
                // main thread.
                return PrinterUtils.getJobsList();
            }

            @Override
            protected void onPostExecute(ArrayList<JobMarker> jobsList) {
                super.onPostExecute(jobsList);
                // A null or empty list leaves the RecyclerView with no adapter, so nothing is
                // shown.
                if (jobsList == null || jobsList.isEmpty()) {
                    return;
                }

                // The series flag is taken from the dashboard status at the moment loading
                // finishes, not when the activity was created.
                final boolean is3xxSeries = PrinterUtils.isPrinter3xxxSeries(DashboardStatusManager.getInstance().getDashboardStatusData());

                if (mTimelineList == null) {
                    return;
                }
                // The adapter gets the application context, while the layout manager gets the
                // activity itself.
                final JobsAdapter jobsAdapter = new JobsAdapter(JobTimelineActivity.this.getApplicationContext(), jobsList, is3xxSeries);
                mTimelineList.setLayoutManager(new LinearLayoutManager(JobTimelineActivity.this));
                mTimelineList.setAdapter(jobsAdapter);

            }
        }.execute();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // presses the back button in the action bar
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs after the superclass teardown and touches only the shared dashboard data,
        // not this activity's views.
        clearViewState();
    }

    private void clearViewState() {
        // Each level of the dashboard data is null-checked, so missing status, job or job lists
        // are simply skipped.
        if (DashboardStatusManager.getInstance() != null) {
            final DashboardStatus dashboardStatusData = DashboardStatusManager.getInstance().getDashboardStatusData();

            if (dashboardStatusData != null && dashboardStatusData.getJob() != null) {

                final Job job = dashboardStatusData.getJob();
                if (job.getCurrentJobs() != null) {
                    for (CurrentJob currentJobs : job.getCurrentJobs()) {
                        currentJobs.setIsViewOpen(false);
                    }
                }
                if (job.getFuture() != null) {
                    for (Future futureJobs : job.getFuture()) {
                        futureJobs.setIsViewOpen(false);
                    }
                }
                if (job.getHistory() != null) {
                    final List<History> historyJobs = job.getHistory();
                    // Sorts the list returned by getHistory in place, using History's natural
                    // ordering, before clearing the flags.
                    Collections.sort(historyJobs);
                    for (History history : historyJobs) {
                        history.setIsViewOpen(false);
                    }
                }
            }
        }
    }
}
