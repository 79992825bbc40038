/*
 * Receives Firebase Cloud Messaging callbacks for the app. On a new token, it posts the token and
 * device id to the account's update-token endpoint and logs the result. On a data message for a
 * signed-in user with notifications enabled, it reads the alert text, notification id, badge count
 * and printer membership id, then updates the launcher badge and broadcasts the arrival. It then
 * calls sendNotification, which posts a system notification only while the app is in the
 * background. The ids pass to sendNotification through instance fields, so onMessageReceived must
 * set them before that call.
 */
package com.hp.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.hp.helper.NetworkHeaderHelper;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.UrlProvider;
import com.hp.latextogo.R;
import com.hp.latextogo.dashboard.DashBoardActivity;
import com.hp.latextogo.login.LoginActivity;
import com.hp.latextogo.splash.OnRegistrationTokenSentListener;
import com.hp.latextogo.splash.UpdateDeviceTokenManager;
import com.hp.utilities.Constants;
import com.hp.utilities.DeviceUtils;
import com.hp.utilities.Logger;
import com.hp.utilities.NotificationBadgeUtils;

import java.util.HashMap;
import java.util.Map;

public class NotificationMessagingService extends FirebaseMessagingService {

    private static final String FROM_NOTIFICATION = "FROM_NOTIFICATION";

    public static final String GCM_MESSAGE_RECEIVED = "GCMMessageReceived";

    /**
     * Serves as both the channel id and the user-visible channel name.
     */
    private static final String CHANNEL_ID = "Latex Mobile Alerts";

    /**
     * Static, so the value is shared across service instances. It changes only when a message
     * carries a badge key, and is otherwise reused unchanged by the next setBadge call.
     */
    public static int sBadgeCount;
    
    public static final String MESSAGE = "message";

    public static final String BADGE = "badge";
    
    public static final String PRINTER_MEMBERSHIP_ID = "printer_membership_id";

    public static final String NOTIFICATION_KEY = "notification_id";

    public static final String NOTIFICATION = "notification";

    private final String TAG = NotificationMessagingService.class.getSimpleName();

    /**
     * Written by onMessageReceived just before sendNotification reads it into the notification's
     * extras.
     */
    private String mNotificationId;

    /**
     * Assigned only when a message contains the membership key, so a message without it leaves the
     * earlier value in place.
     */
    private String mPrinterMemberShipId = "";

    @Override
    public void onNewToken(@NonNull final String s) {
        super.onNewToken(s);
        Context context = getApplicationContext();
        // Makes sure the alerts channel exists before any notification is posted. Below Android O
        // the call does nothing.
        createNotificationChannel(context);
        //Save this token to our backend
        final Map<String, String> params = new HashMap<>();
        params.put("device_token", s);
        params.put("device_id", DeviceUtils.getUniqueDeviceId(context));
        // The URL is built from the stored account id. Both listener callbacks only log, so a
        // failed upload is not retried here.
        UpdateDeviceTokenManager.
                getUpdateDeviceTokenManagerInstance().sendRegistrationTokenToServer(UrlProvider.getUrl(Constants.RequestType.
                        UPDATE_DEVICE_TOKEN, PreferenceHelper.getAccountId()),
                NetworkHeaderHelper.getUpdateDeviceTokenHeaders(context),
                params, new OnRegistrationTokenSentListener() {
                    @Override
                    public void registrationTokenSentToServer() {
                        Logger.log(TAG, "Reg token update success ", "ERROR");
                    }

                    @Override
                    public void failedToSendRegistrationTokenToServer(
                            VolleyError volleyError) {
                        Logger.log(TAG, "Reg token update failed ", "ERROR");
                    }
                });
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        //Do not receive push notification if user is not logged in.
        if (TextUtils.isEmpty(PreferenceHelper.getAccountId())) {
            // With no account id, the message is dropped entirely: no badge update, no broadcast
            // and no notification.
            return;
        }

        if (remoteMessage != null) {
            Map<String, String> data = remoteMessage.getData();
            String message = "";
            int count = 0;
            // A message with an empty data payload falls through here and changes nothing.
            if (data.size() > 0) {
                // With the preference off, the badge, the fields and the broadcasts are all left
                // untouched.
                if (PreferenceHelper.getNotificationPreference()) {
                    if (data.get(MESSAGE) != null) {
                        message = data.get(MESSAGE);//alert message
                        Logger.log(TAG, "Message: " + message, "ERROR");
                    }

                    String notificationId = "";
                    if (data.get(NOTIFICATION_KEY) != null) {
                        //Id is used to identify that notification.
                        notificationId = data.get(NOTIFICATION_KEY);
                        Logger.log(TAG, "notificationId: " + notificationId, "ERROR");
                    }
                    //badge count
                    if (data.get(BADGE) != null) {
                        String msgCount = data.get(BADGE);
                        Logger.log(TAG, "badge count: " + msgCount, "ERROR");
                        try {
                            if (msgCount != null) {
                                // For example, "5" gives count 5. A non-numeric value such as "3a"
                                // throws NumberFormatException, which the catch absorbs, so count
                                // stays 0.
                                count = Integer.valueOf(msgCount);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sits outside the try, so a failed parse still stores 0 and clears the
                        // badge.
                        sBadgeCount = count;
                    }


                    if (data.get(PRINTER_MEMBERSHIP_ID) != null) {
                        //memberShipId which will be used to register printer.
                        mPrinterMemberShipId = data.get(PRINTER_MEMBERSHIP_ID);
                        Logger.log(TAG, "mPrinterMemberShipId: " + mPrinterMemberShipId, "ERROR");
                    }

                    //Put Badge count here.
                    NotificationBadgeUtils.setBadge(getApplicationContext(), sBadgeCount);
                    //Store this notificationId globally for using if app is in background.
                    mNotificationId = notificationId;
                    //To update the badge count in title bar.
                    Intent intent = new Intent(GCM_MESSAGE_RECEIVED);
                    // The receiver gets the notification id, or an empty string when the message
                    // had none.
                    intent.putExtra(NOTIFICATION, notificationId);
                    sendBroadcast(intent);
                    // A second broadcast with a different action and no extras, for receivers
                    // registered on that action.
                    sendBroadcast(new Intent("NotificationReceiver"));
                    //Show notification only if app in background
                    sendNotification(message);
                }
            }
        }
    }

    /**
     * Builds and posts one notification for the given text. The tap target is chosen by login
     * state, and it reads the two id fields set by onMessageReceived.
     */
    private void sendNotification(String message) {
        //Check app in background, then only display push notification.
        if (PreferenceHelper.isApplicationInBackground()) {
            //Display notification
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Checked again here because on Android O and later a notification posted to a channel
            // that does not exist is not shown.
            createNotificationChannel(getApplicationContext());
            Intent intent;
            if (PreferenceHelper.isAccountIdObtained()) {
                //If accountId is available, then user is already logged in,So navigate to dash board activity.
                intent = new Intent(this, DashBoardActivity.class);
            } else {
                //Otherwise navigate to login page.
                intent = new Intent(this, LoginActivity.class);
            }
            // These extra keys are what the target activity receives. The membership extra uses
            // the literal uppercase key, not the lowercase value of the PRINTER_MEMBERSHIP_ID
            // constant.
            intent.putExtra(FROM_NOTIFICATION, true);
            intent.putExtra(NOTIFICATION, mNotificationId);
            intent.putExtra("PRINTER_MEMBERSHIP_ID", mPrinterMemberShipId);
            // The millisecond time truncated to int gives each message its own id, used as the
            // PendingIntent's request code too, so each notification keeps its own extras.
            int notificationId = (int) System.currentTimeMillis();
            // With a unique request code, FLAG_UPDATE_CURRENT only affects an intent from the same
            // millisecond. In that case it overwrites the earlier notification's extras.
            PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, intent
                    , PendingIntent.FLAG_UPDATE_CURRENT);
            // The BigTextStyle shows the full message when expanded, while the content text shows
            // the collapsed single line.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.silhouette)
                    .setContentTitle(getResources().getString(R.string.app_name))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setAutoCancel(true)
                            .setContentText(message);
            mBuilder.setContentIntent(contentIntent);
            // The sound, vibration and light defaults apply to the pre-O builder. On Android O and
            // later, the channel's settings govern these.
            mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE
                    | NotificationCompat.DEFAULT_LIGHTS);
            // Notifications stack instead of replacing each other. Two messages in the same
            // millisecond would share an id.
            mNotificationManager.notify(notificationId, mBuilder.build());
        }
    }

            /**
             * Creates the alerts notification channel if it does not exist yet.
             *
             * @param context the application context
             */
    private void createNotificationChannel(final Context context) {
                // Notification channels exist only from API 26, so older devices skip the whole
                // block.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Context notificationContext = context.getApplicationContext();
                    NotificationManager notificationManager = notificationContext
                            .getSystemService(NotificationManager.class);
                    // If no NotificationManager is available, this returns without creating a
                    // channel.
                    if (notificationManager == null) {
                        return;
                    }
                    NotificationChannel notificationChannel = notificationManager.
                            getNotificationChannel(CHANNEL_ID);
                    // Creates the channel only when it is missing, so an existing channel and the
                    // user's settings on it are left alone.
                    if (notificationChannel == null) {

                        String channelName = CHANNEL_ID;
                        // Default importance makes sound but does not show a heads-up popup.
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        NotificationChannel notificationMessageChannel = new NotificationChannel(CHANNEL_ID, channelName,
                                importance);
                        notificationMessageChannel.setDescription("Notification for alerts");
                        notificationManager.createNotificationChannel(notificationMessageChannel);

                    }
                }
    }
}
