/*
 * Checks that a LocationActivity screen returning from the background has the account's connection
 * posted to the server. The location is added when a network fix arrives, and left out when
 * permission is denied, the provider is off, or no fix comes. Each test signs in through
 * TestSupport, drives SettingsActivity through pause, stop, restart and resume, and then builds
 * LocationPollerService from the started intent, since Robolectric does not run it. Results are
 * read back by polling the account's connection_statistics on the server.
 */
package com.hp.latextogo;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hp.broadcastreceivers.LocationReceiver;
import com.hp.helper.PreferenceHelper;
import com.hp.services.LocationPollerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Connection statistics: a screen (here settings, a LocationActivity like most screens) resumed
 * after the app was in the background asks for a location and posts it, for account A1002. The
 * location provider is Robolectric's location manager.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    /**
     * Server record the posts are expected under; it belongs to the user signIn logs in as.
     */
    private static final String ACCOUNT = "A1002";

    private Application mApplication;

    private LocationManager mLocationManager;

    @Before
    public void setUp() {
        mApplication = RuntimeEnvironment.getApplication();
        mLocationManager = (LocationManager) mApplication.getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void backFromTheBackgroundTheNetworkLocationIsPosted() {
        signIn();
        // Granted up front so the permission check passes without a request dialog.
        shadowOf(mApplication).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(mLocationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        comeBackFromTheBackground(openScreen());

        Intent request = shadowOf(mApplication).getNextStartedService();
        assertEquals(LocationPollerService.class.getName(), request.getComponent().getClassName());
        // Robolectric only records the service start, so the service is built from that intent and
        // started with flags 0 and start id 1.
        Robolectric.buildService(LocationPollerService.class, request).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.1374);
        fix.setLongitude(11.5755);
        // Delivers the fix to listeners registered for the network provider, as a real provider
        // update would.
        shadowOf(mLocationManager).simulateLocation(fix);
        assertEquals(48.1374, ((Location) locationBroadcast().getParcelableExtra(LocationPollerService.EXTRA_LOCATION)).getLatitude(), 0);

        // The post is asynchronous, so the server is polled until the last connection carries the
        // same coordinates as text.
        TestSupport.waitUntil("the location on the server", () -> {
            JsonObject last = lastConnection();
            return last != null && "48.1374".equals(text(last, "latitude")) && "11.5755".equals(text(last, "longitude"));
        });
    }

    @Test
    public void withNetworkLocationOffTheUserIsAskedOnceThenOnlyTheAccountIsPosted() {
        signIn();
        shadowOf(mApplication).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(mLocationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityController<SettingsActivity> screen = openScreen();

        comeBackFromTheBackground(screen);
        // The alert is a framework DialogFragment, so it is in the framework fragment manager
        // rather than the support one.
        DialogFragment dialog = (DialogFragment) screen.get().getFragmentManager().findFragmentByTag("location_alert_dialog");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the alert sends the user to the system's location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen.get()).getNextStartedActivity().getAction());

        // Counted first, so exactly one new post is expected after the next return.
        int before = connections().size();
        comeBackFromTheBackground(screen);
        // The second return shows no alert, because the user has already been asked once.
        assertNull(screen.get().getFragmentManager().findFragmentByTag("location_alert_dialog"));
        waitForAccountOnlyPost(before);
    }

    @Test
    public void withoutLocationPermissionItIsAskedForAndADenialPostsOnlyTheAccount() {
        signIn();
        ActivityController<SettingsActivity> screen = openScreen();
        int before = connections().size();

        comeBackFromTheBackground(screen);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions[0]);
        // Delivers the denial as the framework would after the user answers the request.
        screen.get().onRequestPermissionsResult(shadowOf(screen.get()).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});

        waitForAccountOnlyPost(before);
        // A denial also marks the dialog as seen.
        assertTrue(PreferenceHelper.isLocationDialogSeen());
    }

    @Test
    public void aResumeInTheForegroundOrWhenSignedOutAsksForNoLocation() {
        shadowOf(mApplication).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(mLocationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        ActivityController<SettingsActivity> screen = openScreen();
        comeBackFromTheBackground(screen);
        // Signed out, no poller is started even with permission and provider on.
        assertNull(shadowOf(mApplication).getNextStartedService());

        signIn();
        // Pause then resume without stop leaves the app in the foreground, so no location is asked
        // for.
        screen.pause().resume();
        assertFalse(PreferenceHelper.isApplicationInBackground());
        assertNull(shadowOf(mApplication).getNextStartedService());
    }

    @Test
    public void withoutAFixInTimeThePollerHandsOnNoLocationAndOnlyTheAccountIsPosted() {
        signIn();
        shadowOf(mLocationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        int before = connections().size();
        // Called directly, without a screen, to start the poller.
        LocationActivity.fetchLocation(mApplication);

        Robolectric.buildService(LocationPollerService.class, shadowOf(mApplication).getNextStartedService())
                .create().startCommand(0, 1);
        // 61 s of app time pass with no simulated fix; the poller then answers with
        // EXTRA_LASTKNOWN and without EXTRA_LOCATION.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Intent result = locationBroadcast();
        assertTrue(result.hasExtra(LocationPollerService.EXTRA_LASTKNOWN));
        assertFalse(result.hasExtra(LocationPollerService.EXTRA_LOCATION));

        waitForAccountOnlyPost(before);
    }

    private static void signIn() {
        TestSupport.signIn("ben@shop-two.example", "Ben#2025");
    }

    private ActivityController<SettingsActivity> openScreen() {
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(mApplication, SettingsActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * The user leaves the app (no screen of it stays started) and comes back to the screen.
     */
    private static void comeBackFromTheBackground(ActivityController<SettingsActivity> screen) {
        // Stopping the only screen is what marks the app as in the background.
        screen.pause().stop();
        assertTrue(PreferenceHelper.isApplicationInBackground());
        screen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The poller's answer, which the host hands to the receiver the manifest declares.
     */
    private Intent locationBroadcast() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent result = null;
        // The last matching broadcast wins; the result is null if none reached the receiver.
        for (Intent intent : shadowOf(mApplication).getBroadcastIntents()) {
            if (intent.getComponent() != null && LocationReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                result = intent;
            }
        }
        return result;
    }

    private static void waitForAccountOnlyPost(int before) {
        // Exactly one new connection, which also makes lastConnection non-null for the checks
        // below.
        TestSupport.waitUntil("a post without a location", () -> connections().size() == before + 1);
        assertNull(text(lastConnection(), "latitude"));
        assertNull(text(lastConnection(), "longitude"));
    }

    private static JsonObject lastConnection() {
        JsonArray connections = connections();
        // Null when nothing is recorded yet, so a polling condition stays false instead of
        // failing.
        return connections.size() == 0 ? null : connections.get(connections.size() - 1).getAsJsonObject();
    }

    private static JsonArray connections() {
        return TestSupport.serverRecord("accounts", "id", ACCOUNT).getAsJsonArray("connection_statistics");
    }

    private static String text(JsonObject object, String key) {
        // A missing key and a JSON null both give null; a number comes back as its text, e.g.
        // 48.1374 gives "48.1374".
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }
}
