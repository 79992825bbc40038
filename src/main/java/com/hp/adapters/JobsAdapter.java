/*
 * Fills a RecyclerView of job cards, each item a JobMarker that is a queued (Future), running
 * (CurrentJob) or finished (History) job. onBindViewHolder attaches a click handler that toggles
 * the item's open flag and the card's expanded section. setJobCardDetail then sets the separator
 * lines and sends the card to the setter for the item's runtime type. Holders are recycled, so
 * each of these setters sets the visibility of the views it uses. Thumbnails are decoded from
 * Base64 in an AsyncTask, and mThumbnailTasks remembers the latest task per holder so that an
 * older decode cannot draw over a holder rebound to another job. Some fields depend on shared
 * state: the DashboardStatusManager status decides 3xxx-series behaviour, and PreferenceHelper's
 * unit preference picks the area unit.
 */
package com.hp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.R;
import com.hp.latextogo.dashboard.DashboardStatusManager;
import com.hp.models.JobMarker;
import com.hp.models.network.CurrentJob;
import com.hp.models.network.DashboardStatus;
import com.hp.models.network.Future;
import com.hp.models.network.History;
import com.hp.utilities.DateUtils;
import com.hp.utilities.LocaleUtility;
import com.hp.utilities.MathUtils;
import com.hp.utilities.PrinterUtils;
import com.hp.utilities.StringUtils;
import com.hp.viewholders.JobsViewHolder;
import com.hp.views.TypefaceTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

public class JobsAdapter extends RecyclerView.Adapter<JobsViewHolder> {

    private LayoutInflater mInflater;
    /**
     * The caller's list is stored as given; each card's open or closed state lives on its
     * JobMarker, so it survives holder recycling.
     */
    private ArrayList<JobMarker> mJobList;
    private static final String HELD = "held";

    /**
     * Used only for the history completion date; setEstimatedCompletionTime declares a local of
     * the same name that is filled from the dashboard status instead.
     */
    private boolean mIs3xxxSeries = false;

    /** Latest thumbnail decode started for each holder; older results are dropped. */
    private final Map<JobsViewHolder, AsyncTask<Void, Bitmap, Bitmap>> mThumbnailTasks = new WeakHashMap<>();


    public JobsAdapter(Context context, ArrayList<JobMarker> jobList,boolean is3xxSeries) {
        mInflater = LayoutInflater.from(context);
        mJobList = jobList;
        mIs3xxxSeries = is3xxSeries;
    }

    @Override
    public JobsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View jobViews = mInflater.inflate(R.layout.job_navigation_card, viewGroup, false);
        JobsViewHolder holder = new JobsViewHolder(jobViews);
        return holder;
    }

    @Override
    public void onBindViewHolder(final JobsViewHolder holder, final int position) {
        // Both lines are reset to visible because setJobCardDetail changes them only for the first
        // and last positions; a middle row reusing an edge holder would otherwise keep a hidden
        // line.
        holder.mHolder.mTopGrayLine.setVisibility(View.VISIBLE);
        holder.mHolder.mBottomGrayLine.setVisibility(View.VISIBLE);
        // A new listener is set on each bind; it keeps the position from bind time and looks up
        // the marker in mJobList when clicked.
        holder.mHolder.mJobNavigationCardParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JobMarker jobMarker = mJobList.get(position);

                if (jobMarker.isViewOpen()) {
                    jobMarker.setIsViewOpen(false);
                    holder.mHolder.mExpanded.setVisibility(View.GONE);
                } else {
                    jobMarker.setIsViewOpen(true);
                    holder.mHolder.mExpanded.setVisibility(View.VISIBLE);
                }
            }
        });

        setJobCardDetail(holder, position);
    }

    private void setJobCardDetail(final JobsViewHolder holder, final int position) {
        // With a single item, position 0 is also the last, but only this first branch runs, so
        // that card keeps its bottom line visible and its top line hidden.
        if (position == 0) {
            holder.mHolder.mTopGrayLine.setVisibility(View.INVISIBLE);
            holder.mHolder.mBottomGrayLine.setVisibility(View.VISIBLE);
        } else if (position == getItemCount() - 1){
            holder.mHolder.mTopGrayLine.setVisibility(View.VISIBLE);
            holder.mHolder.mBottomGrayLine.setVisibility(View.GONE);
        }

        JobMarker jobMarker = mJobList.get(position);
        // The expanded section is set again from the marker because the holder may still show
        // another job's state.
        if (jobMarker.isViewOpen()) {
            holder.mHolder.mExpanded.setVisibility(View.VISIBLE);
        } else {
            holder.mHolder.mExpanded.setVisibility(View.GONE);
        }

        if (jobMarker instanceof Future) {
            Future future = (Future) jobMarker;
            setFutureJobDetails(holder, future);
        }

        if (jobMarker instanceof CurrentJob) {
            CurrentJob currentJob = (CurrentJob) jobMarker;
            setCurrentJobDetails(holder, currentJob);
        }

        if (jobMarker instanceof History) {
            History history = (History) jobMarker;
            setHistoryJobDetails(holder, history);
        }
    }

    private void setFutureJobDetails(final JobsViewHolder holder, Future future) {
        holder.mHolder.mThumbnailParent.setVisibility(View.VISIBLE);
        // These three backgrounds are set again further down according to the held check, so that
        // later choice is the one shown.
        holder.mHolder.mCardBackground.setBackground(ContextCompat.getDrawable(mInflater.getContext(), R.drawable.queued_job_border));
        holder.mHolder.mJobTopColor.setBackground(ContextCompat.getDrawable(mInflater.getContext(), R.color.queued_job));
        holder.mHolder.mStatusDot.setBackground(ContextCompat.getDrawable(mInflater.getContext(), R.drawable.blue_concentric_circle));

        String jobName = future.getFileName();
        setJobName(jobName, holder.mHolder.mJobName);

        if(future.getPrintQueue()!=null) {
            String rollId = future.getPrintQueue().getId();
            setRoll(rollId, holder.mHolder.mJobRollNo);
        } else {
            holder.mHolder.mJobRollNo.setVisibility(View.GONE);
        }

        String appType = future.getJobState();
        appType = PrinterUtils.getDocumentPrintingState(mInflater.getContext(), appType);
        setJobType(appType, holder.mHolder.mJobType);

        String encodedImage = future.getThumbnail();
        decodeThumbnail(holder, encodedImage);

        String printMode = future.getPrintMode();
        setPrintMode(printMode, holder.mHolder.mPrintModeValue, holder.mHolder.mPrintModeLabel);

        // Queued jobs carry no paper name, ink or paper consumption, so null is passed and each
        // setter writes "unknown"; the consumption and paper-name rows are then hidden at the end
        // of this method.
        String paperName = null;
        setPaperName(paperName, holder.mHolder.mPaperNameValue, holder.mHolder.mPaperNameLabel);

        String inkConsumption = null;
        setInkConsumption(inkConsumption, holder.mHolder.mInkConsumptionValue);

        String paperConsumption = null;
        String paperConsumptionUnits= null;
        setSubstrateConsumption(paperConsumption, paperConsumptionUnits, holder.mHolder.mPaperConsumptionValue);

        // A job state of "held", in any case, gets the held drawable, colour c12 and the yellow
        // dot; any other state gets the queued styling.
        if (future.getJobState() != null && future.getJobState().equalsIgnoreCase(HELD)) {
            holder.mHolder.mCardBackground.setBackground(ContextCompat.getDrawable(mInflater.getContext(), R.drawable.held_job));
            holder.mHolder.mJobTopColor.setBackground(ContextCompat.getDrawable(mInflater.getContext(), R.color.c12));
            holder.mHolder.mStatusDot.setBackground(ContextCompat.getDrawable(mInflater.getContext(), R.drawable.yellow_concentric_circles));
        } else {
            holder.mHolder.mCardBackground.setBackground(ContextCompat.getDrawable(mInflater.getContext(), R.drawable.queued_job_border));
            holder.mHolder.mJobTopColor.setBackground(ContextCompat.getDrawable(mInflater.getContext(), R.color.queued_job));
            holder.mHolder.mStatusDot.setBackground(ContextCompat.getDrawable(mInflater.getContext(), R.drawable.blue_concentric_circle));
        }

        // Consumption, paper name and estimated completion rows are hidden because a recycled
        // holder may have shown them for a current or finished job.
        holder.mHolder.mConsumptionParent.setVisibility(View.GONE);
        holder.mHolder.mPaperNameLabel.setVisibility(View.GONE);
        holder.mHolder.mPaperNameValue.setVisibility(View.GONE);
        holder.mHolder.mEstimatedCompletionLabel.setVisibility(View.GONE);
        holder.mHolder.mEstimatedCompletionValue.setVisibility(View.GONE);
    }

    private void setHistoryJobDetails(final JobsViewHolder holder, History history) {
        holder.mHolder.mConsumptionParent.setVisibility(View.VISIBLE);
        holder.mHolder.mCardBackground.setBackground(ContextCompat.getDrawable(mInflater.getContext(), R.drawable.completed_border));
        holder.mHolder.mJobTopColor.setBackground(ContextCompat.getDrawable(mInflater.getContext(), R.color.c21));
        holder.mHolder.mStatusDot.setBackground(ContextCompat.getDrawable(mInflater.getContext(), R.drawable.grey_concentric_circles));

        String jobName = history.getFileName();
        setJobName(jobName, holder.mHolder.mJobName);

        // History cards never show a thumbnail, so the holder's entry is removed; a decode still
        // running for an earlier job on this holder then fails the check in onPostExecute and does
        // nothing.
        mThumbnailTasks.remove(holder);

        holder.mHolder.mJobRollNo.setVisibility(View.GONE);

        String appType = history.getEndState();
        appType = PrinterUtils.getDocumentPrintingState(mInflater.getContext(), appType);
        // The type line becomes the localized end state, a space, then the localized completion
        // date.
        appType = appType + " " + DateUtils.getJobHistoryLocalizedDate(history.getCompletionTime(),mIs3xxxSeries);
        setJobType(appType, holder.mHolder.mJobType);

        String paperName;
        if (history.getSubstrate() != null) {
            paperName = history.getSubstrate().getSubstrateName();
            setPaperName(paperName, holder.mHolder.mPaperNameValue, holder.mHolder.mPaperNameLabel);
        }else{
            paperName = null;
            setPaperName(paperName, holder.mHolder.mPaperNameValue, holder.mHolder.mPaperNameLabel);
        }


        String printMode = history.getPrintMode();
        setPrintMode(printMode, holder.mHolder.mPrintModeValue, holder.mHolder.mPrintModeLabel);

        // Any missing level (ink, consumption or value) leads to the null branch, which shows
        // "unknown".
        if (history.getInk() != null && history.getInk().getConsumption() != null &&
                history.getInk().getConsumption().getValue() != null) {
            String inkConsumption = history.getInk().getConsumption().getValue();
            setInkConsumption(inkConsumption, holder.mHolder.mInkConsumptionValue);
        } else {
            String inkConsumption = null;
            setInkConsumption(inkConsumption, holder.mHolder.mInkConsumptionValue);
        }

        // A value is shown only when both value and units are present; if units are missing,
        // "unknown" is shown even when a value exists.
        if (history.getSubstrate() != null && history.getSubstrate().getConsumption() != null &&
                history.getSubstrate().getConsumption().getUnits() != null &&
                history.getSubstrate().getConsumption().getValue() != null) {
            String paperConsumption = history.getSubstrate().getConsumption().getValue();
            String paperConsumptionType = history.getSubstrate().getConsumption().getUnits();
            setSubstrateConsumption(paperConsumption, paperConsumptionType, holder.mHolder.mPaperConsumptionValue);
        } else {
            String paperConsumption = null;
            String paperConsumptionType = null;
            setSubstrateConsumption(paperConsumption, paperConsumptionType, holder.mHolder.mPaperConsumptionValue);
        }

        // Hidden here because a recycled holder may still show the thumbnail area from a queued or
        // running job.
        holder.mHolder.mThumbnailParent.setVisibility(View.GONE);
        holder.mHolder.mEstimatedCompletionLabel.setVisibility(View.GONE);
        holder.mHolder.mEstimatedCompletionValue.setVisibility(View.GONE);
    }

    private void setCurrentJobDetails(final JobsViewHolder holder, CurrentJob currentJob) {
        holder.mHolder.mEstimatedCompletionLabel.setVisibility(View.VISIBLE);
        holder.mHolder.mEstimatedCompletionValue.setVisibility(View.VISIBLE);
        holder.mHolder.mOtherContainer.setVisibility(View.VISIBLE);
        holder.mHolder.mCardBackground.setBackground(ContextCompat.getDrawable(mInflater.getContext(), R.drawable.current_job_border));
        holder.mHolder.mJobTopColor.setBackground(ContextCompat.getDrawable(mInflater.getContext(), R.color.c08));
        holder.mHolder.mStatusDot.setBackground(ContextCompat.getDrawable(mInflater.getContext(), R.drawable.green_concentric_circles));

        String jobName = currentJob.getFileName();
        setJobName(jobName, holder.mHolder.mJobName);

        if(currentJob.getPrintQueue()!=null) {
            String rollId = currentJob.getPrintQueue().getId();
            setRoll(rollId, holder.mHolder.mJobRollNo);
        } else {
            holder.mHolder.mJobRollNo.setVisibility(View.GONE);
        }

        String appType = currentJob.getJobState();
        // The trailing space added here is removed again by the trim in setJobType, so the visible
        // text is the plain state.
        appType = PrinterUtils.getDocumentPrintingState(mInflater.getContext(), appType) + " ";
        setJobType(appType, holder.mHolder.mJobType);

        String encodedImage = currentJob.getThumbnail();
        decodeThumbnail(holder, encodedImage);


        // Print mode is shown only when the current dashboard status reports a 3xxx-series
        // printer; otherwise both label and value are hidden.
        if (PrinterUtils.isPrinter3xxxSeries(DashboardStatusManager.getInstance().getDashboardStatusData())) {
            String printMode = currentJob.getPrintMode();
            setPrintMode(printMode, holder.mHolder.mPrintModeValue, holder.mHolder.mPrintModeLabel);
        } else {
            holder.mHolder.mPrintModeValue.setVisibility(View.GONE);
            holder.mHolder.mPrintModeLabel.setVisibility(View.GONE);
        }

        holder.mHolder.mConsumptionParent.setVisibility(View.GONE);
        holder.mHolder.mPaperNameLabel.setVisibility(View.GONE);
        holder.mHolder.mPaperNameValue.setVisibility(View.GONE);

        setEstimatedCompletionTime(currentJob, holder.mHolder.mEstimatedCompletionValue, holder.mHolder.mEstimatedCompletionLabel);
    }

    /**
     * The view is made visible first because recycled holders may have it hidden; a null or empty
     * name shows "unknown".
     */
    private void setJobName(String jobName, TypefaceTextView mJobName) {
        mJobName.setVisibility(View.VISIBLE);
        if (StringUtils.checkNullString(jobName)) jobName = mInflater.getContext().getString(R.string.unknown);

        mJobName.setText(jobName);
    }

    /**
     * The roll view is hidden for an empty id or for a non-3xxx printer; otherwise it reads the
     * localized roll word, a space and the id, e.g. "Roll 2" for id "2".
     */
    private void setRoll(String rollNo, TypefaceTextView mJobName) {
        mJobName.setVisibility(View.VISIBLE);

        if (StringUtils.checkNullString(rollNo)) {
            mJobName.setVisibility(View.GONE);
        } else {
            if (PrinterUtils.isPrinter3xxxSeries(DashboardStatusManager.getInstance().getDashboardStatusData())) {
                mJobName.setText(mInflater.getContext().getString(R.string.roll) + " " + rollNo);
            } else mJobName.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no cards instead of failing.
        return mJobList == null ? 0 : mJobList.size();
    }

    /**
     * A non-empty value is parsed to a double, converted with MathUtils.getMlValue, rounded,
     * formatted for the locale and followed by the ml unit string; an empty value shows "unknown".
     */
    void setInkConsumption(String inkConsumption , TypefaceTextView mInkConsumptionValue){

        mInkConsumptionValue.setVisibility(View.VISIBLE);
        if( StringUtils.checkNullString(inkConsumption)){
            inkConsumption = mInflater.getContext().getString(R.string.unknown);
            mInkConsumptionValue.setText(inkConsumption);
        }else {
            Double inkMlValue = MathUtils.getMlValue(MathUtils.getDoubleValue(inkConsumption));
            Double roundOffInkMlValue = MathUtils.getRoundOffValue(inkMlValue);

            inkConsumption = mInflater.getContext().getString(R.string.ml) ;
            mInkConsumptionValue.setText(MathUtils.getLocaleDouble(roundOffInkMlValue) + " " + inkConsumption);
        }
    }

    /**
     * The unit preference chooses between the square-feet and square-metre conversion and also
     * chooses the unit label, so the number and unit always agree; the rounded double is
     * concatenated directly without locale formatting.
     */
    void setSubstrateConsumption(String substrateConsumption , String consumptionUnits,
                                 TypefaceTextView mPaperConsumptionValue){

        mPaperConsumptionValue.setVisibility(View.VISIBLE);

        if(StringUtils.checkNullString(substrateConsumption)){
            substrateConsumption = mPaperConsumptionValue.getContext().getString(R.string.unknown);
            mPaperConsumptionValue.setText(substrateConsumption);
        }else {

            double value;
            if(PreferenceHelper.getUnitPreference()){
                value = MathUtils.getRoundOffValue(MathUtils.getFeetSquareValue(
                        MathUtils.getDoubleValue(substrateConsumption)));
            }else{
                value = MathUtils.getRoundOffValue(MathUtils.getMeterSquareValue(
                        MathUtils.getDoubleValue(substrateConsumption)));
            }

            String units = LocaleUtility.getUnit(PreferenceHelper.getUnitPreference());
            mPaperConsumptionValue.setText(value + " "+ units);
        }
    }

    void setPaperName(String paperName , TypefaceTextView mPaperNameValue, TypefaceTextView mPaperNameLabel){

        mPaperNameValue.setVisibility(View.VISIBLE);
        mPaperNameLabel.setVisibility(View.VISIBLE);

        if(StringUtils.checkNullString(paperName)) paperName = mInflater.getContext().getString(R.string.unknown);

        mPaperNameValue.setText(paperName);
    }

    /**
     * A null or empty mode becomes "unknown"; both views are made visible first because recycled
     * holders may have them hidden.
     */
    void setPrintMode(String printMode,TypefaceTextView mPrintModeValue, TypefaceTextView mPrintModeLabel) {

        mPrintModeValue.setVisibility(View.VISIBLE);
        mPrintModeLabel.setVisibility(View.VISIBLE);

        if(StringUtils.checkNullString(printMode)) printMode = mInflater.getContext().getString(R.string.unknown);

        // Trim to remove trailing and leading space.
        printMode = printMode.trim();
        mPrintModeValue.setText(printMode);
    }

    /**
     * A null or empty type becomes "unknown"; the trim also removes the trailing space added by
     * setCurrentJobDetails.
     */
    void setJobType(String appType, TypefaceTextView mJobType){

        mJobType.setVisibility(View.VISIBLE);

        if(StringUtils.checkNullString(appType)) appType = mInflater.getContext().getString(R.string.unknown);

        // Trim to remove trailing and leading space.
        appType = appType.trim();
        mJobType.setText(appType);
    }

    /**
     * Each call creates a new task and records it as the holder's latest before starting it; a
     * null or empty string, bad Base64 or bytes that BitmapFactory cannot read all end in a null
     * bitmap, which hides the thumbnail area. The map has weak keys, so its entries do not keep
     * holders alive.
     */
    private void decodeThumbnail(final JobsViewHolder holder, final String encodedImage){
        AsyncTask<Void, Bitmap, Bitmap> task = new AsyncTask<Void, Bitmap, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap= null;

                try {
                    if (encodedImage != null && !encodedImage.isEmpty()) {
                        // Flag 0 is Base64.DEFAULT; malformed input makes decode throw
                        // IllegalArgumentException, which the catch turns into a null result.
                        byte[] myByteArray = Base64.decode(encodedImage, 0);
                        bitmap = BitmapFactory.decodeByteArray(myByteArray, 0, myByteArray.length);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Runs on the main thread; if the holder has since been rebound and a newer task
                // recorded, or its entry removed, this result is discarded.
                if (mThumbnailTasks.get(holder) != this) return;
                if(bitmap != null) {
                    holder.mHolder.mJobThumbnail.setVisibility(View.VISIBLE);
                    holder.mHolder.mThumbnailParent.setVisibility(View.VISIBLE);
                    holder.mHolder.mJobThumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    holder.mHolder.mJobThumbnail.setImageBitmap(bitmap);
                } else {
                    holder.mHolder.mJobThumbnail.setVisibility(View.GONE);
                    holder.mHolder.mThumbnailParent.setVisibility(View.GONE);
                }
            }
        };

        mThumbnailTasks.put(holder, task);
        task.execute();
    }
     /**
      * Chooses one of four results: "unknown" when the creation year is 1; a progress-based
      * estimate when progress is present and non-zero; a seconds-left estimate when
      * time-till-completion and the last update are both present; "unknown" otherwise. Any
      * exception is caught and printed, and the value view then keeps its previous text.
      */
     private void setEstimatedCompletionTime(CurrentJob currentJob, TypefaceTextView estimatedTimeValue,TypefaceTextView estimatedTimeLabel){
        if(currentJob == null) return;

        try{

            Date creationDate = DateUtils.getDate(currentJob.getCreationTime());

            DashboardStatus dashboardStatus = DashboardStatusManager.getInstance().getDashboardStatusData();
            String mLastUpdate = null;
            // A local, separate from the field of the same name, taken from the current dashboard
            // status and false when no printer data is present.
            boolean mIs3xxxSeries = false;

            if (dashboardStatus != null && dashboardStatus.getPrinter() != null) {
                mLastUpdate = dashboardStatus.getPrinter().getLastUpdate();

                mIs3xxxSeries = PrinterUtils.isPrinter3xxxSeries(dashboardStatus);
            }

            estimatedTimeValue.setVisibility(View.VISIBLE);
            estimatedTimeLabel.setVisibility(View.VISIBLE);

            // A creation date in year 1 is shown as unknown.
            Calendar calendar = DateUtils.dateToCalendar(creationDate);
            if (calendar != null && calendar.get(Calendar.YEAR) == 1) {
                String timeLeft = mInflater.getContext().getString(R.string.unknown);
                estimatedTimeValue.setText(timeLeft);
            } else if (!StringUtils.checkNullString(currentJob.getProgress())) {
                // Float.valueOf throws NumberFormatException for non-numeric progress text, which
                // the outer catch handles.
                float progress = Float.valueOf(currentJob.getProgress());

                // Zero progress gives no basis for an estimate, so "unknown" is shown.
                if (progress == 0) {
                    String timeLeft = mInflater.getContext().getString(R.string.unknown);
                    estimatedTimeValue.setText(timeLeft);
                } else {
                    Long lastUpdateInMillis = DateUtils.getLastUpdateTimeInMilliseconds(mLastUpdate);
                    // The creation time in milliseconds is passed as the second argument, together
                    // with the last printer update and the progress.
                    long completionMillis = DateUtils.dateToCalendar(creationDate).getTimeInMillis();
                    String estimatedTime = DateUtils.getEstimatedCompletionTime(lastUpdateInMillis, completionMillis, progress,mIs3xxxSeries);
                    estimatedTimeValue.setText(estimatedTime);
                }
            } else if(!StringUtils.checkNullString(currentJob.getTimeTillCompletionInSeconds()) && !StringUtils.checkNullString(mLastUpdate)){

                Long lastUpdateInMillis = DateUtils.getLastUpdateTimeInMilliseconds(mLastUpdate);
                // The seconds are rounded to the nearest whole number, e.g. "125.6" becomes 126.
                int secondsLeft =   (int)Math.round(MathUtils.getDoubleValue(currentJob.getTimeTillCompletionInSeconds()));
                String estimatedTime = DateUtils.getEstimatedCompletionTimeFor3xxSeries(lastUpdateInMillis, secondsLeft);
                estimatedTimeValue.setText(estimatedTime);

            }
            else {
                String timeLeft = mInflater.getContext().getString(R.string.unknown);
                estimatedTimeValue.setText(timeLeft);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
