/*
 * Shows the statistics date ranges as text rows inflated from date_popup, one per
 * Constants.StatisticsDateType in the given list. Rows are recycled through a ViewHolder tag, and
 * setDataInView maps each value (DAY, WEEK, MONTH, CUSTOM) to its localized string.
 */
package com.hp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.hp.latextogo.R;
import com.hp.utilities.Constants;
import com.hp.views.TypefaceTextView;

import java.util.List;

/**
 * The type Statistics date popup adapter.
 */
public class StatisticsDatePopUpAdapter extends ArrayAdapter<Constants.StatisticsDateType> {

    private LayoutInflater mInflater = null;

    /**
     * Instantiates a new Statistics date popup adapter.
     *
     * @param context the context
     * @param type    the type
     */
    public StatisticsDatePopUpAdapter(Context context, List<Constants.StatisticsDateType> type) {
        // Resource id 0 is passed because getView inflates date_popup itself.
        super(context, 0, type);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView already holds its ViewHolder tag, so only new rows are inflated.
        View rowView = convertView;
        ViewHolder viewHolder;
        // reuse views
        if (rowView == null) {
            viewHolder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.date_popup, parent, false);
            viewHolder.mDateType = (TypefaceTextView) rowView.findViewById(R.id.dayTypeText);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // set data in views.
        setDataInView(viewHolder, position);

        return rowView;
    }

    /**
     * Each listed value sets the text, so a recycled row never keeps an earlier label. Any other
     * value leaves the text unchanged.
     */
    private void setDataInView(ViewHolder viewHolder, int position) {
        Constants.StatisticsDateType statisticsDateType = getItem(position);
        switch (statisticsDateType) {
            case DAY:
                viewHolder.mDateType.setText(mInflater.getContext().getString(R.string.day));
                break;

            case WEEK:
                viewHolder.mDateType.setText(mInflater.getContext().getString(R.string.week));
                break;

            case MONTH:
                viewHolder.mDateType.setText(mInflater.getContext().getString(R.string.month));
                break;

            case CUSTOM:
                viewHolder.mDateType.setText(mInflater.getContext().getString(R.string.custom));
                break;

            default:
                break;

        }
    }

    /**
     * Holds the single label view, looked up once per inflated row.
     */
    private static class ViewHolder {
        TypefaceTextView mDateType;
    }
}
