/*
 * Base activity that drives location permission and provider checks for its subclasses. When the
 * app returns from the background, onResume runs a firewall check. Once an account id exists, it
 * either moves on to the provider check, reports the account token to the server, or asks for
 * coarse location permission. The provider check starts a location poll when the network provider
 * is on; otherwise it shows a one-time, non-cancelable dialog. That dialog either opens location
 * settings, whose return re-runs the check, or falls back to the server report. Flags stored
 * through PreferenceHelper carry the decision from one resume to the next.
 */
package com.hp.latextogo;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.hp.broadcastreceivers.LocationReceiver;
import com.hp.fragments.LocationAlertDialog;
import com.hp.helper.FirewallHelper;
import com.hp.helper.NetworkHeaderHelper;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.UrlProvider;
import com.hp.latextogo.dashboard.ConnectionStatisticsManager;
import com.hp.services.LocationPollerService;
import com.hp.utilities.Constants;
import com.hp.utilities.NotificationBadgeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Activities where location is required extend this class for location permission handling
 */

public class LocationActivity extends BaseActivity implements LocationAlertDialog.LocationAlertListener {

    /**
     * Fragment tag used to find a dialog that is already showing, so a second one is not stacked
     * on top.
     */
    private static final String LOCATION_ALERT_DIALOG = "location_alert_dialog";
    /**
     * The two request codes tell a return from the settings screen apart from a permission result.
     */
    private static final int SETTINGS_REQUEST_CODE = 1090;
    private static final int LOCATION_REQUEST_CODE = 1091;
    private LocationManager mLocationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set here, before onResume can reach showLocationAlertDialog, which calls into
        // this manager.
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from settings re-runs the provider check; any other result is
        // ignored.
        if (requestCode == SETTINGS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            showLocationAlertDialog();
        }
    }

    /**
     * This method requests the current location from the Location Poller service
     *
     * @param context context used to start the location request
     */
    public static void fetchLocation(Context context) {

        final Intent requestIntent = new Intent();
        // The response intent names LocationReceiver and travels to the poller inside the request
        // intent as an extra.
        final Intent responseIntent = new Intent(context, LocationReceiver.class);
        requestIntent.putExtra("com.hp.latextogo.EXTRA_INTENT", responseIntent);

        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final boolean isNetworkLocationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The provider extra holds the network provider only when it is enabled, and null
        // otherwise.
        requestIntent.putExtra("com.hp.latextogo.EXTRA_PROVIDER", isNetworkLocationEnabled ? LocationManager.NETWORK_PROVIDER : null);

        LocationPollerService.requestLocation(context, requestIntent);
    }

    /**
     * This is called if the alert is cancelled by the user
     *
     * @param dialog Dialog appearing on the screen
     */
    @Override
    public void onLocationNegativeClick(DialogFragment dialog) {
        // Choosing not to enable location falls back to the server report before the dialog
        // closes.
        indicateServerToFetchLocationFromIP();
        dialog.dismiss();
    }

    private void indicateServerToFetchLocationFromIP() {
        // The request body carries only the account id under "token". It is sent through the
        // ConnectionStatisticsManager singleton to the connection statistics URL, with the shared
        // network headers.
        String token = PreferenceHelper.getAccountId();
        final Map<String, String> body = new HashMap<>();
        body.put("token", token);
        final String locationUrl = UrlProvider.getUrl(Constants.RequestType.CONNECTION_STATISTICS_URL);
        ConnectionStatisticsManager connectionManagerInstance = ConnectionStatisticsManager.getConnectionManagerInstance();
        connectionManagerInstance.sendLocationData(locationUrl, NetworkHeaderHelper.getHeaders(), body);
    }

    /**
     * This is called if the user chooses to open the location settings
     *
     * @param dialog Dialog appearing on the screen
     */
    @Override
    public void onLocationPositiveClick(DialogFragment dialog) {
        // The outcome comes back through onActivityResult under SETTINGS_REQUEST_CODE.
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), SETTINGS_REQUEST_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The location flow runs only on the first resume after the app was in the background.
        // Clearing the flag first means later resumes inside the app skip it.
        if (PreferenceHelper.isApplicationInBackground()) {
            PreferenceHelper.setApplicationInBackground(false);
            final FirewallHelper firewallHelper = new FirewallHelper(this);
            firewallHelper.checkFirewallConnectivity();
            if (PreferenceHelper.isAccountIdObtained()) {
                // For example, with an account id, no permission, and the dialog already seen, the
                // server report is sent and no permission prompt appears.
                if (hasLocationPermission()) {
                    showLocationAlertDialog();
                } else {
                    if (PreferenceHelper.isLocationDialogSeen()) {
                        indicateServerToFetchLocationFromIP();
                    } else {
                        requestPermission();
                    }
                }
            }
        }
        // Status bar notifications are cleared on every resume, whether or not the location flow
        // ran.
        NotificationBadgeUtils.clearAllStatusBarNotification(this);
    }

    private void requestPermission() {
        String[] permission = {Manifest.permission.ACCESS_COARSE_LOCATION};
        // The result arrives in onRequestPermissionsResult under LOCATION_REQUEST_CODE. This call
        // is reached only when hasLocationPermission returns false, which happens only on API 23
        // and above.
        requestPermissions(permission, LOCATION_REQUEST_CODE);
    }

    /**
     * showLocationAlertDialog if we have location permission then check if network is
     * enabled if not prompt to enable it
     */
    void showLocationAlertDialog() {
        // With the network provider on, the location is polled directly and no dialog is involved.
        if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            fetchLocation(LocationActivity.this);
        } else {
            // The dialog is offered only while it has not been marked as seen, and the tag lookup
            // keeps an existing instance from being shown again.
            if (!PreferenceHelper.isLocationDialogSeen()) {
                FragmentManager fragmentManager = getFragmentManager();
                LocationAlertDialog dialog = (LocationAlertDialog) fragmentManager.findFragmentByTag(LOCATION_ALERT_DIALOG);
                if (dialog == null) {
                    LocationAlertDialog locationDialog = LocationAlertDialog.newInstance();
                    // Non-cancelable, so the user has to pick one of the two buttons that call
                    // back into this class.
                    locationDialog.setCancelable(false);
                    locationDialog.show(getFragmentManager(), LOCATION_ALERT_DIALOG);
                }
            } else {
                indicateServerToFetchLocationFromIP();
            }
        }
    }

    private boolean hasLocationPermission() {
        // Below API 23, permissions are granted at install time, so the check always reports true
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_REQUEST_CODE) {
            // An empty result array, as when the request is interrupted, changes nothing and
            // leaves the seen flag unset.
            if (grantResults.length > 0) {
                // 0 is PackageManager.PERMISSION_GRANTED.
                if (grantResults[0] == 0) {
                    showLocationAlertDialog();
                } else {
                    indicateServerToFetchLocationFromIP();
                    // After a denial the dialog is marked seen, so later resumes go straight to
                    // the server report instead of asking again.
                    PreferenceHelper.setLocationDialogSeen(true);
                }
            }
        }
    }
}
