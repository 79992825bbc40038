/*
 * Shows notification models as rows of an alert popup list, using one alerts_popup layout per row.
 * getView reuses a recycled row when the list offers one and keeps that row's child views in a
 * ViewHolder stored as its tag. setDataInView then fills the row from the item at that position. A
 * missing description, timestamp or severity falls back to the localized "unknown" string. The
 * severity is turned into display text through PrinterUtils and also chooses the icon. The series
 * flag given to the constructor only reaches DateUtils when the timestamp is formatted.
 */
package com.hp.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.hp.latextogo.R;
import com.hp.models.network.NotificationModel;
import com.hp.utilities.DateUtils;
import com.hp.utilities.PrinterUtils;
import com.hp.utilities.StringUtils;
import com.hp.views.TypefaceTextView;

import java.util.List;

public class AlertsPopUpAdapter extends ArrayAdapter<NotificationModel> {

    private LayoutInflater mInflater = null;

    /**
     * Severity values compared case-insensitively with the item's raw severity to choose the icon;
     * error and critical share the same drawable.
     */
    public static final String CRITICAL = "critical";
    public static final String WARNING = "warning";
    public static final String ERROR = "error";


    /**
     * Used only as the series argument to DateUtils.getAlertWindowTime.
     */
    private boolean mIs3xxxSeries = false;

    public AlertsPopUpAdapter(Context context, List<NotificationModel> alertsList,boolean is3xxSeries) {
        // Resource id 0 is passed because getView inflates its own layout instead of using
        // ArrayAdapter's default row.
        super(context, 0, alertsList);
        mInflater = LayoutInflater.from(context);
        mIs3xxxSeries = is3xxSeries;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View notificationView = convertView;
        ViewHolder notificationHolder = null;

        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its children are looked up once; storing the holder in the tag lets later reuses skip
        // findViewById.
        if (convertView == null) {
            notificationHolder = new ViewHolder();
            notificationView = mInflater.inflate(R.layout.alerts_popup, parent, false);

            notificationHolder.mNotificationAlertText = (TypefaceTextView) notificationView.findViewById(R.id.notificationAlertText);
            notificationHolder.mTimestamp = (TypefaceTextView) notificationView.findViewById(R.id.timestamp);
            notificationHolder.mNotificationDescription = (TypefaceTextView) notificationView.findViewById(R.id.notificationDescription);

            notificationHolder.mAlertIcon = (ImageView) notificationView.findViewById(R.id.alertIcon);

            notificationView.setTag(notificationHolder);
        } else {
            notificationHolder = (ViewHolder) notificationView.getTag();
        }

        setDataInView(notificationHolder, position);

        return notificationView;
    }

    private void setDataInView(ViewHolder notificationHolder, int position) {
        // If getItem returns null, nothing is set and a reused row keeps the texts and icon of
        // whatever it showed before.
        NotificationModel alertsEntries = getItem(position);

        if (alertsEntries != null) {
            String description = alertsEntries.getDescription();
            String timestamp = alertsEntries.getTimeStamp();
            String alertText = alertsEntries.getSeverity();
            // Severity is read twice: alertText becomes display text, while notificationIcon keeps
            // the raw value for matching against the constants.
            String notificationIcon = alertsEntries.getSeverity();

            if (StringUtils.checkNullString(description)) description = mInflater.getContext().getString(R.string.unknown);
            if (StringUtils.checkNullString(timestamp)) timestamp = mInflater.getContext().getString(R.string.unknown);
            if (StringUtils.checkNullString(alertText)) alertText = mInflater.getContext().getString(R.string.unknown);
            else alertText = PrinterUtils.getPrinterStatusString(mInflater.getContext() , alertText);

            // Replacing a missing severity here means equalsIgnoreCase below is never called on
            // null.
            if (StringUtils.checkNullString(notificationIcon)) notificationIcon = mInflater.getContext().getString(R.string.unknown);

            // Guards the capitalisation step, which reads index 0 and would throw on an empty
            // string.
            if (alertText != null && !alertText.isEmpty()) {
                alertText = getCapitalizedSentenceText(alertText);
            }


            notificationHolder.mNotificationAlertText.setText(alertText);
            notificationHolder.mTimestamp.setText(DateUtils.getAlertWindowTime(timestamp, mIs3xxxSeries));
            notificationHolder.mNotificationDescription.setText(description);

            // Every matching branch sets VISIBLE again because a reused row may have had its icon
            // hidden.
            if (notificationIcon.equalsIgnoreCase(ERROR)) {
                notificationHolder.mAlertIcon.setVisibility(View.VISIBLE);
                notificationHolder.mAlertIcon.setBackgroundResource(R.drawable.cancelled);
            } else if (notificationIcon.equalsIgnoreCase(WARNING)) {
                notificationHolder.mAlertIcon.setVisibility(View.VISIBLE);
                notificationHolder.mAlertIcon.setBackgroundResource(R.drawable.warning);
            } else if (notificationIcon.equalsIgnoreCase(CRITICAL)) {
                notificationHolder.mAlertIcon.setVisibility(View.VISIBLE);
                notificationHolder.mAlertIcon.setBackgroundResource(R.drawable.cancelled);
            } else {
                // INVISIBLE, unlike GONE, keeps the icon's space in the row layout.
                notificationHolder.mAlertIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest unchanged, e.g. "warning" becomes
     * "Warning"; the input must be non-empty, or charAt(0) throws.
     */
    @NonNull
    private String getCapitalizedSentenceText(String alertText) {
        StringBuilder sb = new StringBuilder(alertText);
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        return sb.toString();
    }

    private static class ViewHolder {
        TypefaceTextView mNotificationAlertText;
        TypefaceTextView mTimestamp;
        TypefaceTextView mNotificationDescription;

        ImageView mAlertIcon;
    }
}
