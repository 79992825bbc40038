/*
 * Each holder is made with an inflated job card. The constructor runs initJobCardViews once, and
 * that method fills a JobCardHolder with every view of the card, found by id. Binding code then
 * reaches the views through the public fields of mHolder, so it never searches the view tree
 * again. Besides those view references, the holder keeps no state.
 */
package com.hp.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.hp.latextogo.R;
import com.hp.views.TypefaceTextView;

/**
 * Holds the views of one job card of the jobs timeline (layout job_navigation_card). The views
 * are looked up once, when the holder is created.
 */
public class JobsViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Set once in the constructor and never replaced, so the view references stay valid for as
     * long as the holder is reused.
     */
    public JobCardHolder mHolder;

    public JobsViewHolder(View itemView)
    {
        // super must run first because it stores itemView in the base holder.
        super(itemView);
        // Runs only at creation; when RecyclerView rebinds a reused holder, the lookups are not
        // repeated.
        initJobCardViews(itemView);
    }

    private void initJobCardViews(View itemView)
    {
        mHolder = new JobCardHolder();
        // If the layout has no view with an id, findViewById returns null, so the field stays null
        // and no exception is thrown here.
        mHolder.mJobNavigationCardParent = itemView.findViewById(R.id.job_navigation_card_parent);
        mHolder.mTopGrayLine = itemView.findViewById(R.id.top_gray_line);
        mHolder.mBottomGrayLine = itemView.findViewById(R.id.bottom_gray_line);
        mHolder.mStatusDot = itemView.findViewById(R.id.status_dot);
        mHolder.mCardBackground = itemView.findViewById(R.id.card_background);
        mHolder.mJobTopColor = itemView.findViewById(R.id.job_top_color);
        mHolder.mExpanded = itemView.findViewById(R.id.expanded);
        mHolder.mThumbnailParent = itemView.findViewById(R.id.thumbnail_parent);
        // This cast throws ClassCastException if the view with this id in the layout is not an
        // ImageView.
        mHolder.mJobThumbnail = (ImageView) itemView.findViewById(R.id.job_thumbnail);
        mHolder.mOtherContainer = itemView.findViewById(R.id.other_container);
        mHolder.mConsumptionParent = itemView.findViewById(R.id.consumption_parent);

        // The text views with these ids must be TypefaceTextView in the layout, or the casts fail
        // when the holder is created.
        mHolder.mJobName = (TypefaceTextView) itemView.findViewById(R.id.job_name);
        mHolder.mJobRollNo = (TypefaceTextView) itemView.findViewById(R.id.job_roll_no);
        mHolder.mJobType = (TypefaceTextView) itemView.findViewById(R.id.job_type);
        mHolder.mPrintModeLabel = (TypefaceTextView) itemView.findViewById(R.id.print_mode_label);
        mHolder.mPrintModeValue = (TypefaceTextView) itemView.findViewById(R.id.print_mode_value);
        mHolder.mPaperNameLabel = (TypefaceTextView) itemView.findViewById(R.id.paper_name_label);
        mHolder.mPaperNameValue = (TypefaceTextView) itemView.findViewById(R.id.paper_name_value);
        mHolder.mInkConsumptionValue = (TypefaceTextView) itemView.findViewById(R.id.ink_consumption_value);
        mHolder.mPaperConsumptionValue = (TypefaceTextView) itemView.findViewById(R.id.paper_consumption_value);
        mHolder.mEstimatedCompletionLabel = (TypefaceTextView) itemView.findViewById(R.id.estimated_completion_label);
        mHolder.mEstimatedCompletionValue = (TypefaceTextView) itemView.findViewById(R.id.estimated_completion_value);
    }

    /**
     * Fields of one job card, filled only by initJobCardViews.
     */
    public static class JobCardHolder
    {
        public View mJobNavigationCardParent;
        public View mTopGrayLine;
        public View mBottomGrayLine;
        public View mStatusDot;
        public View mCardBackground;
        public View mJobTopColor;
        public View mExpanded;
        public View mThumbnailParent;
        public ImageView mJobThumbnail;
        public View mOtherContainer;
        public View mConsumptionParent;

        /**
         * These are typed as TypefaceTextView, so binding code can call its methods without a
         * cast.
         */
        public TypefaceTextView mJobName;
        public TypefaceTextView mJobRollNo;
        public TypefaceTextView mJobType;
        public TypefaceTextView mPrintModeLabel;
        public TypefaceTextView mPrintModeValue;
        public TypefaceTextView mPaperNameLabel;
        public TypefaceTextView mPaperNameValue;
        public TypefaceTextView mInkConsumptionValue;
        public TypefaceTextView mPaperConsumptionValue;
        public TypefaceTextView mEstimatedCompletionLabel;
        public TypefaceTextView mEstimatedCompletionValue;
    }
}
