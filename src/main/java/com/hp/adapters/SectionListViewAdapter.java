/*
 * Feeds a notification list that mixes plain rows with section header rows, both kept in one
 * ordered list of device models. Callers append entries through addItem or addSectionHeaderItem;
 * the latter also records the entry's index in a sorted set, and getItemViewType consults that set
 * to choose the row type. getView inflates the layout for that type and caches its views in a
 * ViewHolder, and setDataInItem fills whichever views that holder has. clearSectionList resets
 * both collections together.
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
import com.hp.models.NotificationDeviceModel;
import com.hp.utilities.TypefaceApplication;

import java.util.ArrayList;
import java.util.TreeSet;

/*
* Description: List view adapter in Notification ,using in list view with section header
*/
public class SectionListViewAdapter extends BaseAdapter {

    /**
     * View type values must lie in 0 to getViewTypeCount() - 1, because the list view uses them as
     * indices for its recycling buckets.
     */
    private static final int TYPE_ROW = 0;

    private static final int TYPE_SECTION_HEADER = 1;

    private ArrayList<NotificationDeviceModel> mData = new ArrayList<NotificationDeviceModel>();

    private LayoutInflater mInflater;

    /**
     * Header positions within mData, kept in step with it because each index is taken from the
     * list size right after insertion.
     */
    private TreeSet<Integer> mSectionHeader = new TreeSet<Integer>();

    private Typeface mHpSimplifiedRegular;

    //Constructor of Notification adapter
    public SectionListViewAdapter(Context context) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHpSimplifiedRegular = TypefaceApplication.getmHpSimpleifiedRegular();
    }

    //Add item to the successive row
    public void addItem(NotificationDeviceModel deviceModel) {
        mData.add(deviceModel);
        // Each insertion refreshes the attached list immediately.
        notifyDataSetChanged();
    }
    //Add item including section header
    public void addSectionHeaderItem(NotificationDeviceModel deviceModel) {
        mData.add(deviceModel);
        // Example: adding a header, a row, a row and a header gives header positions 0 and 3,
        // while positions 1 and 2 render as plain rows.
        mSectionHeader.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mSectionHeader.contains(position) ? TYPE_SECTION_HEADER
                : TYPE_ROW;
    }
    //Number of view types: row and section header
    @Override
    public int getViewTypeCount() {
        // Two types let the list view recycle header and row views separately, so a convertView
        // handed to getView always has the layout that matches its position's type.
        return 2;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        // Returns only the description text, not the model itself.
        return mData.get(position).getDescription();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Header indices are cleared together with the rows so stale positions cannot mark new rows as
     * headers; this method sends no change notification itself.
     */
    public void clearSectionList() {
        if (mData != null)
            mData.clear();
        if (mSectionHeader != null)
            mSectionHeader.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int rowType = getItemViewType(position);

        if (convertView == null) {
            holder = new ViewHolder();
            // Each type fills only its own holder fields and leaves the others null, which
            // setDataInItem relies on to tell the two types apart.
            switch (rowType) {
                case TYPE_ROW:
                    convertView = mInflater.inflate(
                            R.layout.notification_list_row, parent, false);
                    holder.mItemTextView = (TextView) convertView
                            .findViewById(R.id.notification_description);
                    holder.mItemTextView.setTypeface(mHpSimplifiedRegular);
                    break;
                case TYPE_SECTION_HEADER:
                    convertView = mInflater.inflate(
                            R.layout.notification_row_section_layout, parent, false);
                    holder.mSectionText = (TextView) convertView
                            .findViewById(R.id.notification_section_text);
                    holder.mSectionText.setTypeface(mHpSimplifiedRegular);
                    holder.mSectionIcon = (ImageView) convertView
                            .findViewById(R.id.sectionIcon);
                    break;
                default:
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setDataInItem(position, holder);
        return convertView;
    }

    /**
     * The null checks select the binding by row type: rows get their description, and headers get
     * the description plus an icon chosen by a case-insensitive match on the section type.
     */
    private void setDataInItem(int position, ViewHolder holder) {

        if (null != holder.mItemTextView)
            holder.mItemTextView.setText(mData.get(position).getDescription());

        // The three checks are independent; a section type that matches none of the names leaves
        // the icon background as it was.
        if (null != holder.mSectionIcon) {
            if (mData.get(position).getSectionType()
                    .equalsIgnoreCase("front_panel_section"))
                holder.mSectionIcon
                        .setBackgroundResource(R.drawable.notifications_info_cluster);

            if (mData.get(position).getSectionType()
                    .equalsIgnoreCase("alert_section"))
                holder.mSectionIcon
                        .setBackgroundResource(R.drawable.notifications_alert_cluster);

            if (mData.get(position).getSectionType()
                    .equalsIgnoreCase("error_section"))
                holder.mSectionIcon
                        .setBackgroundResource(R.drawable.notifications_error_cluster);
        }

        if (null != holder.mSectionText)
            holder.mSectionText.setText(mData.get(position).getDescription());

    }

    private static class ViewHolder {

        public TextView mItemTextView;

        public TextView mSectionText;

        ImageView mSectionIcon;

    }
}
