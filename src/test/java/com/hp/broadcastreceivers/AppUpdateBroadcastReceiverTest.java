/*
 * Checks that a package-replaced broadcast for this app makes a signed-in app report its version
 * and device to the server, and that nothing is sent otherwise. The packageReplaced helper plays
 * the host's part: it resolves the receiver the manifest declares, creates it by reflection, calls
 * onReceive, then runs the main looper so queued work finishes. Results are read back as server
 * records through TestSupport.
 */
package com.hp.broadcastreceivers;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The package-replaced broadcast the host sends after an update, for account A1002.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateBroadcastReceiverTest {

    @Test
    public void anUpdateOfThisAppSendsItsVersionWithTheDevicesToken() {
        // A signed-in user is needed; the second test shows that without one no token is stored.
        TestSupport.signIn("ben@shop-two.example", "Ben#2025");

        packageReplaced("com.hp.latextogo");

        // The device id is read first so the poll can find this device's entry in the account's
        // devices object.
        String device = PreferenceHelper.getDeviceId();
        // The report completes asynchronously, so the test polls until the device entry exists and
        // carries the expected version instead of asserting at once.
        TestSupport.waitUntil("the version on the server", () -> {
            JsonObject devices = account("A1002").getAsJsonObject("devices");
            return devices.has(device) && "2.7.7".equals(devices.getAsJsonObject(device).get("app_version").getAsString());
        });
        assertEquals("2.7.7", account("A1002").get("app_version").getAsString());
        // The token is stored for the headers of later requests.
        assertEquals(36, PreferenceHelper.getDeviceRegistrationToken().length());
    }

    @Test
    public void anotherPackageOrNoSignInSendsNothing() {
        // Before any sign-in the broadcast must leave the token empty.
        packageReplaced("com.hp.latextogo");
        assertEquals("", PreferenceHelper.getDeviceRegistrationToken());

        TestSupport.signIn("ben@shop-two.example", "Ben#2025");
        // Signed in now, but the broadcast names another package, so the token still stays empty.
        packageReplaced("com.example.other");
        assertEquals("", PreferenceHelper.getDeviceRegistrationToken());
    }

    /**
     * What the host does once a package is replaced by a newer version: it hands the broadcast to
     * the receivers the manifest declares for it.
     */
    private static void packageReplaced(String packageName) {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + packageName));
        List<ResolveInfo> receivers = application.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must be declared for this action and data; none or several fails
        // the test.
        assertEquals(1, receivers.size());
        try {
            // The receiver is created by class name through its no-argument constructor; a
            // reflective failure is rethrown as an AssertionError so it shows as a test failure.
            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance();
            receiver.onReceive(application, intent);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Runs the main looper's pending tasks so work the receiver queued completes before the
        // caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject account(String id) {
        // Fetches the record in the accounts collection whose id field matches.
        return TestSupport.serverRecord("accounts", "id", id);
    }
}
