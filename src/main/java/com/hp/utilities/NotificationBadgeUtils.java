/*
 * Three separate helpers that share no state. setBadge broadcasts a count. clearBadge zeroes the
 * counter kept by NotificationMessagingService and then broadcasts zero.
 * clearAllStatusBarNotification cancels the app's notifications.
 */
package com.hp.utilities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.hp.services.NotificationMessagingService;

/**
 * The unread count on the launcher icon and the app's status-bar notifications. Launchers that
 * show a count take it from the BADGE_COUNT_UPDATE broadcast.
 */
public class NotificationBadgeUtils {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private NotificationBadgeUtils() {

    }

    public static void setBadge(Context context, int count) {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // If the package has no launcher activity, an empty class name is sent.
        intent.putExtra("badge_count_class_name", launcher != null ? launcher.getComponent().getClassName() : "");
        context.sendBroadcast(intent);
    }

    public static void clearBadge(Context context) {
        // The counter is reset together with the badge, so the stored count and the shown count
        // agree.
        NotificationMessagingService.sBadgeCount = 0;
        setBadge(context, 0);
    }

    public static void clearAllStatusBarNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes only the notifications posted by this app.
        notificationManager.cancelAll();
    }
}
