/*
 * Drives NotificationMessagingService under Robolectric by calling onMessageReceived and
 * onNewToken directly, then checks what they leave behind: the static badge count, the broadcasts
 * the application shadow records, the notifications posted to the shadow NotificationManager, and
 * the token saved on the server. Each test first sets sign-in and preference state through
 * TestSupport and PreferenceHelper, because the service's behaviour depends on sign-in, the
 * notification preference and whether the app is in the background. The message helper builds one
 * fixed payload that differs only by badge, and broadcast looks up a recorded intent by its
 * action.
 */
package com.hp.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.R;
import com.hp.latextogo.TestSupport;
import com.hp.latextogo.dashboard.DashBoardActivity;
import com.hp.latextogo.dashboard.DashboardPresenterImpl;
import com.hp.latextogo.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages and push tokens as the host hands them to the service, for account A1002.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationMessagingServiceTest {

    private Application mApplication;

    private NotificationMessagingService mService;

    @Before
    public void setUp() {
        mApplication = RuntimeEnvironment.getApplication();
        // Built through Robolectric's service controller and created, so the service's onCreate
        // has run before any callback is called.
        mService = Robolectric.buildService(NotificationMessagingService.class).create().get();
        // sBadgeCount is static and survives from one test to the next, so it is reset to let each
        // test's assertions see only its own messages.
        NotificationMessagingService.sBadgeCount = 0;
    }

    @Test
    public void messageInTheBackgroundSetsTheBadgeTellsTheScreensAndPostsANotificationOpeningThatPrinter() throws InterruptedException {
        TestSupport.signIn("ben@shop-two.example", "Ben#2025");
        PreferenceHelper.setApplicationInBackground(true);

        // The payload's badge string "3" is expected to come back as the integer 3, both in
        // sBadgeCount and in the badge_count extra.
        mService.onMessageReceived(new RemoteMessage(message("3")));

        assertEquals(3, NotificationMessagingService.sBadgeCount);
        assertEquals(3, broadcast("android.intent.action.BADGE_COUNT_UPDATE").getIntExtra("badge_count", -1));
        assertEquals("N202", broadcast("GCMMessageReceived").getStringExtra("notification"));
        // broadcast throws an AssertionError when no intent has this action, so this call on its
        // own asserts that the broadcast was sent.
        broadcast("NotificationReceiver");

        List<Notification> notifications = notificationManager().getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals(mApplication.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("P202: ink low", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent gives the intent the PendingIntent was built from, so the tap target can
        // be checked without firing it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DashBoardActivity.class.getName(), tap.getComponent().getClassName());

        // A later message for another printer posts its own notification. The dashboard takes
        // the printer to show from the tap's intent: each opens its own printer.
        Thread.sleep(5);
        Map<String, String> second = message("4");
        // Only the printer id changes, so the second notification differs from the first in its
        // target alone.
        second.put("printer_membership_id", "P201");
        mService.onMessageReceived(new RemoteMessage(second));
        notifications = notificationManager().getAllNotifications();
        // Two notifications means the second message did not replace the first one.
        assertEquals(2, notifications.size());
        List<String> printers = new ArrayList<>();
        for (Notification each : notifications) {
            // The presenter's own reading of the intent is used, so the check follows what the
            // dashboard actually takes from a tap.
            printers.add(new DashboardPresenterImpl(null).getPrinterMemberShipId(shadowOf(each.contentIntent).getSavedIntent()));
        }
        // The list is the failure message, and contains makes the order of the posted
        // notifications irrelevant.
        assertTrue(printers.toString(), printers.contains("P202") && printers.contains("P201"));
    }

    @Test
    public void inTheForegroundOnlyTheScreensAreToldAndWithoutSignInOrWithNotificationsOffNothingHappens() {
        // With no sign-in, a message sends no broadcast at all.
        mService.onMessageReceived(new RemoteMessage(message("4")));
        assertEquals(0, shadowOf(mApplication).getBroadcastIntents().size());

        TestSupport.signIn("ben@shop-two.example", "Ben#2025");
        // Signed in but with notifications turned off, there is still no broadcast.
        PreferenceHelper.setNotificationPreference(false);
        mService.onMessageReceived(new RemoteMessage(message("4")));
        assertEquals(0, shadowOf(mApplication).getBroadcastIntents().size());

        PreferenceHelper.setNotificationPreference(true);
        // In the foreground the screens are told and the badge is set from the payload's "4", but
        // no notification is posted.
        PreferenceHelper.setApplicationInBackground(false);
        mService.onMessageReceived(new RemoteMessage(message("4")));
        assertEquals("N202", broadcast("GCMMessageReceived").getStringExtra("notification"));
        assertEquals(4, NotificationMessagingService.sBadgeCount);
        assertTrue(notificationManager().getAllNotifications().isEmpty());
    }

    @Test
    public void aNotificationForAnAccountWhoseSignInDidNotCompleteOpensTheLogin() {
        // Setting only the account id, without TestSupport.signIn, gives the state of a sign-in
        // that did not complete.
        PreferenceHelper.setAccountId("A1002");
        PreferenceHelper.setApplicationInBackground(true);

        mService.onMessageReceived(new RemoteMessage(message("1")));

        // get(0) throws when nothing was posted, so this line also asserts that a notification
        // exists.
        Notification notification = notificationManager().getAllNotifications().get(0);
        assertEquals(LoginActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newTokenIsSentToTheServer() {
        TestSupport.signIn("ben@shop-two.example", "Ben#2025");

        mService.onNewToken("push-token-ben-2");

        // The stored device id is the key of this device's entry under the account's devices
        // object on the server.
        String device = PreferenceHelper.getDeviceId();
        // waitUntil repeats the check, so the token is allowed to reach the server after
        // onNewToken returns.
        TestSupport.waitUntil("the token on the server", () -> {
            JsonObject devices = account("A1002").getAsJsonObject("devices");
            return devices.has(device) && "push-token-ben-2".equals(devices.getAsJsonObject(device).get("device_token").getAsString());
        });
    }

    /**
     * Each call returns a new mutable map, so a caller can add or override keys without changing
     * any other message.
     */
    private static Map<String, String> message(String badge) {
        Map<String, String> data = new HashMap<>();
        data.put("message", "P202: ink low");
        data.put("badge", badge);
        data.put("notification_id", "N202");
        data.put("printer_membership_id", "P202");
        return data;
    }

    /**
     * Returns the first recorded intent with the action; on a miss, the error lists every recorded
     * action to show what was sent instead.
     */
    private Intent broadcast(String action) {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(mApplication).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
            actions.add(intent.getAction());
        }
        throw new AssertionError("No broadcast " + action + " in " + actions);
    }

    private org.robolectric.shadows.ShadowNotificationManager notificationManager() {
        return shadowOf((NotificationManager) mApplication.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Reads the server's record from accounts whose id field equals the given id.
     */
    static JsonObject account(String id) {
        return TestSupport.serverRecord("accounts", "id", id);
    }
}
