/*
 * Receives GCM messages on an IntentService worker thread, records each one and, if the app is in
 * the background, posts a system notification for it. onHandleIntent reads the message,
 * notification id, badge count and printer membership id from the extras, updates the launcher
 * badge, stores a PushNotificationModel in the static map held by DashBoardActivity and sends two
 * broadcasts before calling sendNotification. The notification id and membership id reach
 * sendNotification through instance fields, so they must be assigned before that call. On every
 * path that does not throw, the handler ends by releasing the wake lock taken by the receiver that
 * started the service.
 */
package com.hp.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.DashBoardActivity;
import com.hp.latextogo.LoginActivity;
import com.hp.latextogo.R;
import com.hp.models.PushNotificationModel;
import com.hp.utilities.LoggerGeneral;
import com.hp.utilities.NotificationBadgeUtils;

import java.util.HashMap;

/**
 * 
 * This class listens for intermediate messages between the gcm server and the application. This 
 * handles the messages from the server and posts notification on the device.
 * 
 */

public class GcmIntentService extends IntentService {
    /**
     * Static, so the last badge value survives between messages; a message without a badge key
     * re-applies the previous count.
     */
    public static int  sBadgeCount = 0;
    private String     mClassName = GcmIntentService.class.getSimpleName();
    /**
     * Both fields keep their values across intents handled by the same service instance;
     * mPrinterMemberShipId starts as an empty string and is only overwritten when a message
     * carries a membership id.
     */
    private String      mNotificationId, mPrinterMemberShipId = "";

    private NotificationManager mNotificationManager;

    public GcmIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        LoggerGeneral.showLogger(mClassName, "On Handle Intent ", "DEBUG");

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        String messageType = gcm.getMessageType(intent);
        LoggerGeneral.showLogger(mClassName, "messageType is [" + messageType + "]", "DEBUG");

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type. Since it is likely that
             * GCM will be extended in the future with new message types, just
             * ignore any message types you're not interested in, or that you
             * don't recognize.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                // When the user has turned notifications off, the message is dropped entirely: no
                // badge, map entry, broadcast or notification, though the wake lock is still
                // released below.
                if(PreferenceHelper.getNotificationPreference()){
                    LoggerGeneral.showLogger(mClassName, "Message obtained is " + intent.getExtras().toString(), "INFO");
                    
                    String message = "";
                    if (intent.getExtras().get("message") != null) {
                        message = (String) intent.getExtras().get("message");
                    }
    
                    String notificationId = "";
                    if (intent.getExtras().get("notification_id") != null) {
                        notificationId = (String) intent.getExtras().get("notification_id");
                    }
    
                    if (intent.getExtras().get("badge") != null) {
                        String badgeCountStr = (String) intent.getExtras().get("badge");
    
                        // Example: badge "5" sets the count to 5; "abc" or "" throws
                        // NumberFormatException and resets it to 0.
                        try {
                            sBadgeCount = Integer.valueOf(badgeCountStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            sBadgeCount = 0;
                        }
                        LoggerGeneral.showLogger(mClassName, "badgeCount is [" + sBadgeCount + "]", "DEBUG");
                    }
    
                    NotificationBadgeUtils.setBadge(getApplicationContext(), sBadgeCount);
    
                    if (intent.getExtras().get("printer_membership_id") != null) {
                        mPrinterMemberShipId = (String) intent.getExtras().get("printer_membership_id");
    
                        // hand the membership id to the dashboard when the
                        // app is running in the background
    
                        if (PreferenceHelper.isApplicationInBackground()) {
                            DashBoardActivity.mPrinterMemberShipId = mPrinterMemberShipId;
                        }
                    }
                    
                    // Copied into the field because sendNotification reads it from there rather
                    // than taking it as a parameter.
                    mNotificationId = notificationId;
                    // create the map holding the received notifications on first use
    
                    if (DashBoardActivity.sNotificationHashMap == null) {
                        DashBoardActivity.sNotificationHashMap = new HashMap<String, PushNotificationModel>();
                    }
    
                    PushNotificationModel model = new PushNotificationModel();
                    model.setNotificationId(mNotificationId);
                    model.setNotificationObtained(true);
    
                    // Keyed by notification id, so a repeated id replaces the earlier entry, and
                    // messages with no id all share the empty-string key.
                    DashBoardActivity.sNotificationHashMap.put(mNotificationId, model);
                    
                    // Carries the notification id under the "notification" extra to any receiver
                    // registered for this action; the second broadcast carries no data.
                    Intent in = new Intent("GCMMessageReceived");
                    in.putExtra("notification", notificationId);
                    sendBroadcast(in);
    
                    Intent notificationIntent = new Intent("NotificationReceiver");
                    sendBroadcast(notificationIntent);
    
                    sendNotification(message);
                }
            }
        }
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Post notification of received message.
    private void sendNotification(String msg) {

        // Nothing is posted while the app is in the foreground; in that case only the broadcasts
        // above are sent.
        if (PreferenceHelper.isApplicationInBackground()) {
            mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    
            Intent loginScreenIntent = null;
    
            // Opens the dashboard once an account id is stored, otherwise the login screen; both
            // receive the same extras.
            if (PreferenceHelper.isAccountIdObtained()) {
                loginScreenIntent = new Intent(this, DashBoardActivity.class);
            } else {
                loginScreenIntent = new Intent(this, LoginActivity.class);
            }
    
            loginScreenIntent.putExtra("FROM_NOTIFICATION", true);
            loginScreenIntent.putExtra("notification", mNotificationId);
            loginScreenIntent.putExtra("PRINTER_MEMBERSHIP_ID", mPrinterMemberShipId);
    
            // NEW_TASK is required to start an activity from a service context; CLEAR_TOP brings
            // an existing instance of the target to the top instead of stacking another.
            loginScreenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    
            // Fixed request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
            // overwrites its extras, so a tap opens with the latest message's ids.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 1, loginScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.hp_logo).setContentTitle(getResources().getString(R.string.app_name)).setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setAutoCancel(true).setContentText(msg);
    
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
    
            // The fixed id 1 means each new message replaces the previous notification rather than
            // adding another.
            mNotificationManager.notify(1, mBuilder.build());
        }

    }

}
