package com.hp.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hp.utilities.DateUtils;

/**
 * One alert of a printer. The seen flag is kept on the device: it is false as the server sends
 * it and is stored with the alert list in the preferences.
 */
public class NotificationModel implements Comparable<NotificationModel> {

    @SerializedName("time_stamp")
    @Expose
    private String timeStamp;

    @Expose
    private String description;

    @Expose
    private String severity;

    private boolean isAlertSeen;

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getDescription() {
        return description;
    }

    public String getSeverity() {
        return severity;
    }

    public boolean isAlertSeen() {
        return isAlertSeen;
    }

    public boolean getIsAlertSeen() {
        return isAlertSeen;
    }

    public void setIsAlertSeen(boolean isAlertSeen) {
        this.isAlertSeen = isAlertSeen;
    }

    @Override
    public int compareTo(NotificationModel another) {
        // Newest first, as History orders its jobs; an alert with a readable time stamp sorts
        // before one without, and two without count as equal.
        try {
            final boolean thisReadable = hasReadableTimeStamp(this);
            final boolean anotherReadable = another != null && hasReadableTimeStamp(another);
            if (thisReadable != anotherReadable) {
                return thisReadable ? -1 : 1;
            }
            if (thisReadable) {
                return DateUtils.getDate(another.getTimeStamp()).compareTo(DateUtils.getDate(getTimeStamp()));
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static boolean hasReadableTimeStamp(NotificationModel notification) {
        final String time = notification.getTimeStamp();
        return time != null && !time.isEmpty() && DateUtils.getDate(time) != null;
    }
}
