/*
 * Pairs a notification id with a flag recording whether that notification has been received; the
 * service creates one per incoming message with the flag set to true.
 */
package com.hp.models;

/**
 * 
 * This class implements the model for notification
 * 
 */


public class PushNotificationModel{
    private String mNotificationId;
    private boolean mNotificatioObtained;

    public String getNotificationId() {
        return mNotificationId;
    }


    public boolean isNotificationObtained() {
        return mNotificatioObtained;
    }

    public void setNotificationId(String notificationId) {
        this.mNotificationId = notificationId;
    }

    public void setNotificationObtained(boolean notificatioObtained) {
        this.mNotificatioObtained = notificatioObtained;
    }

}
