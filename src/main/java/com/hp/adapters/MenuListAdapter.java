/*
 * Shows a side menu of Constants.MenuItem values, one menu_row per item, each with an icon, a
 * localized label and a background color. Rows are recycled through a ViewHolder kept as the
 * view's tag, and setDataInView picks the icon, label and color for each item. The highlight comes
 * from the type of the hosting activity: the item whose screen is showing gets color c01, and the
 * other items get transparent.
 */
package com.hp.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hp.latextogo.R;
import com.hp.latextogo.dashboard.DashBoardActivity;
import com.hp.latextogo.report.ReportActivity;
import com.hp.latextogo.statistics.StatisticsActivity;
import com.hp.utilities.Constants;
import com.hp.views.TypefaceTextView;

import java.util.ArrayList;

/**
 * The type Menu list adapter.
 */
public class MenuListAdapter extends ArrayAdapter<Constants.MenuItem> {

    /**
     * Built from the constructor's context, so its getContext() is the hosting context used below
     * for strings, colors and the activity type check.
     */
    private LayoutInflater mInflater = null;

    /**
     * Instantiates a new Menu list adapter.
     *
     * @param context  the context
     * @param menuList the menu list
     */
    public MenuListAdapter(Context context, ArrayList<Constants.MenuItem> menuList) {
        // Resource id 0 is passed because getView inflates menu_row itself and never uses
        // ArrayAdapter's default row creation.
        super(context, 0, menuList);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView was inflated here earlier and already carries its ViewHolder tag,
        // so only new rows pay for inflation and findViewById lookups.
        View rowView = convertView;
        ViewHolder viewHolder;
        // reuse views
        if (rowView == null) {
            viewHolder = new ViewHolder();
            // attachToRoot is false because the list attaches the row itself; parent is passed
            // only so the row's layout params are resolved.
            rowView = mInflater.inflate(R.layout.menu_row, parent, false);
            viewHolder.mIconDescription = (TypefaceTextView) rowView.findViewById(R.id.description);
            viewHolder.mIcon = (ImageView) rowView.findViewById(R.id.icon);
            viewHolder.mParent = (RelativeLayout) rowView.findViewById(R.id.menuParent);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // set data in views.
        setDataInView(viewHolder, position);

        return rowView;
    }

    /**
     * Every listed case writes the icon, the label and the background, so a recycled row never
     * keeps the previous item's look.
     */
    private void setDataInView(ViewHolder viewHolder, int position) {
        Constants.MenuItem menuItem = getItem(position);
        switch (menuItem) {

            case REPORT:
                viewHolder.mIcon.setBackgroundResource(R.drawable.reports);
                viewHolder.mIconDescription.setText(mInflater.getContext().getString(R.string.report));
                // Casts the inflater's context to Activity and checks its type: REPORT is
                // highlighted only while ReportActivity hosts the menu.
                if ((Activity) mInflater.getContext() instanceof ReportActivity) {
                    viewHolder.mParent.setBackgroundColor(ContextCompat.getColor(mInflater.getContext(), R.color.c01));
                } else {
                    viewHolder.mParent.setBackgroundColor(ContextCompat.getColor(mInflater.getContext(), R.color.transparent));
                }
                break;

            case PRINTER_STATUS:
                viewHolder.mIcon.setBackgroundResource(R.drawable.printer_status);
                viewHolder.mIconDescription.setText(mInflater.getContext().getString(R.string.printer_status));
                // PRINTER_STATUS belongs to DashBoardActivity, so this row is highlighted while
                // the dashboard hosts the menu.
                if ((Activity) mInflater.getContext() instanceof DashBoardActivity) {
                    viewHolder.mParent.setBackgroundColor(ContextCompat.getColor(mInflater.getContext(), R.color.c01));
                } else {
                    viewHolder.mParent.setBackgroundColor(ContextCompat.getColor(mInflater.getContext(), R.color.transparent));
                }
                break;

            case STATISTICS:
                viewHolder.mIcon.setBackgroundResource(R.drawable.stats);
                viewHolder.mIconDescription.setText(mInflater.getContext().getString(R.string.statistics));
                if ((Activity) mInflater.getContext() instanceof StatisticsActivity) {
                    viewHolder.mParent.setBackgroundColor(ContextCompat.getColor(mInflater.getContext(), R.color.c01));
                } else {
                    viewHolder.mParent.setBackgroundColor(ContextCompat.getColor(mInflater.getContext(), R.color.transparent));
                }
                break;
            // Any other MenuItem value leaves the row's views exactly as they were.
            default:
                break;

        }
    }

    /**
     * Holds the three child views so they are looked up once per inflated row.
     */
    private static class ViewHolder {
        TypefaceTextView mIconDescription;
        ImageView mIcon;
        RelativeLayout mParent;
    }
}
