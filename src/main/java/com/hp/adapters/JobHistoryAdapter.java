/*
 * Binds a list of printer job history records to list rows, one row per record showing the file
 * name, localized completion time, copy count and a status icon. getView inflates a row once,
 * caches its child views in a ViewHolder stored as the view's tag, and reuses them when the list
 * view recycles the row. setViewData then fills the cached views from the record at that position,
 * falling back to the localized unknown string for missing fields.
 */
package com.hp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hp.latextogo.R;
import com.hp.models.PrinterHistoryModel;
import com.hp.utilities.DateUtils;
import com.hp.utilities.StringUtils;
import com.hp.utilities.TypefaceApplication;

import java.util.ArrayList;

public class JobHistoryAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Backing list read at each position; it may be null, in which case getCount reports zero
     * rows.
     */
    private ArrayList<PrinterHistoryModel> mPrinterHistoryList;

    /**
     * Typeface fetched once in the constructor and applied to every text view when a row is first
     * inflated.
     */
    private Typeface mHpSimplifiedRegular;

    public JobHistoryAdapter(Context context, ArrayList<PrinterHistoryModel> printerModelList) {
        this.mPrinterHistoryList = printerModelList;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mHpSimplifiedRegular = TypefaceApplication.getmHpSimpleifiedRegular();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both yield zero, so the list view never asks for a row
        // when there is no data.
        return mPrinterHistoryList != null && mPrinterHistoryList.size() > 0 ? mPrinterHistoryList
                .size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mPrinterHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only freshly inflated rows look up their child views and set typefaces; recycled rows
        // already carry their holder in the tag and skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.job_info_row, parent, false);
            holder.mDocumentDescription = (TextView) convertView
                    .findViewById(R.id.document_description);

            holder.mDocumentTime = (TextView) convertView
                    .findViewById(R.id.document_time);
            holder.mDocumentCopies = (TextView) convertView
                    .findViewById(R.id.document_copies);

            holder.mDocumentDescription.setTypeface(mHpSimplifiedRegular);
            holder.mDocumentTime.setTypeface(mHpSimplifiedRegular);
            holder.mDocumentCopies.setTypeface(mHpSimplifiedRegular);

            holder.mStatusIcon = (ImageView) convertView.findViewById(R.id.statusIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for new and recycled rows alike, so every field is rewritten and nothing from the
        // row's previous position remains visible.
        setViewData(holder, position);

        return convertView;
    }

    private void setViewData(ViewHolder holder, int position) {

        // Each field follows the same two-step fallback: take the model value when it is non-null,
        // then swap in the localized unknown string if StringUtils.checkNullString flags it.
        String fileName = "Unknown";
        if(mPrinterHistoryList.get(position).getFileName() != null)
            fileName = mPrinterHistoryList.get(position).getFileName();
        if(StringUtils.checkNullString(fileName))
            fileName = mContext.getResources().getString(R.string.unknown);
        holder.mDocumentDescription.setText(fileName);

        String completionTime = "Unknown";
        if(mPrinterHistoryList.get(position).getCompletionTime() != null)
            completionTime = mPrinterHistoryList.get(position).getCompletionTime();
        // Only a completion time that passes the check is converted by DateUtils into a localized
        // date; the unknown string is shown unchanged.
        if(StringUtils.checkNullString(completionTime))
            completionTime = mContext.getResources().getString(R.string.unknown);
        else
            completionTime = DateUtils.getJobHistoryLocalizedDate(completionTime);

        holder.mDocumentTime.setText(completionTime);

        String copies = "Unknown";
        if(mPrinterHistoryList.get(position).getCopies() != null)
            copies = mPrinterHistoryList.get(position).getCopies();
        if(StringUtils.checkNullString(copies))
            copies = mContext.getResources().getString(R.string.unknown);

        // The label prefix is a literal, so copies "2" displays as "Copies: 2".
        holder.mDocumentCopies.setText(
                "Copies: " + copies);

        // The end state is compared ignoring case. "Canceled" or "Aborted" shows the cancelled
        // icon, and any other non-null value shows the OK icon. A null end state clears the
        // background.
        if (null != mPrinterHistoryList.get(position).getEndState()) {
            if (mPrinterHistoryList.get(position).getEndState()
                    .equalsIgnoreCase("Canceled") || mPrinterHistoryList.get(position).getEndState().equalsIgnoreCase("Aborted"))
                holder.mStatusIcon
                        .setBackgroundResource(R.drawable.cancelled);
            else
                holder.mStatusIcon
                        .setBackgroundResource(R.drawable.status_ok_icon);
        } else {
            // Resource id 0 removes any icon left over from the recycled row's previous position.
            holder.mStatusIcon.setBackgroundResource(0);
        }
    }

    /**
     * Caches one row's child views so that binding data to a recycled row needs no repeated
     * lookups.
     */
    private static class ViewHolder {

        TextView mDocumentDescription;

        TextView mDocumentTime;

        TextView mDocumentCopies;

        ImageView mStatusIcon;
    }
}
