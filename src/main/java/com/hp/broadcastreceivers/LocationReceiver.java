/*
 * Receives location broadcasts, keeps the latitude and longitude of the last GPS or network fix in
 * this receiver instance, and logs what arrived. When the device is online, it sends the account
 * id and any kept coordinates through ConnectionStatisticsManager. A last-known location or an
 * error extra only changes the log text.
 */
package com.hp.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.hp.helper.NetworkHeaderHelper;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.UrlProvider;
import com.hp.latextogo.ApplicationController;
import com.hp.latextogo.dashboard.ConnectionStatisticsManager;
import com.hp.utilities.Constants;
import com.hp.utilities.Logger;

import java.util.HashMap;
import java.util.Map;

public class LocationReceiver extends BroadcastReceiver {
    /**
     * Tag for log messages
     */
    private static final String TAG = "LocationReceiver";

    /**
     * <p><strong>Purpose:</strong> Last received latitude and longitude values</p>
     */
    private String mLatitude = "";

    private String mLongitude = "";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String text = null;
        Bundle b = intent.getExtras();
        Location location = (Location) b.get("com.hp.latextogo.EXTRA_LOCATION");
        if (location == null) {
            // A last-known location goes only into the log text, prefixed with TIMEOUT; its
            // coordinates are neither kept nor sent.
            location = (Location) b.get("com.hp.latextogo.EXTRA_LASTKNOWN");
            if (location == null )
                text = intent.getStringExtra("com.hp.latextogo.EXTRA_ERROR");
            else {
                text = "TIMEOUT, lastKnown=" + location.toString();
                }
        } else {
            text = location.toString();
            String provider = location.getProvider();
            // Only GPS or network fixes update the coordinates; a fix from any other provider is
            // logged but leaves the earlier values unchanged.
            if (provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER)
                    || provider.equalsIgnoreCase(LocationManager.NETWORK_PROVIDER)) {
                mLatitude = String.valueOf(location.getLatitude());
                mLongitude = String.valueOf(location.getLongitude());
            }

        }
        // Reached when neither location is present and there is no error extra.
        if (text == null) {
            text = "Invalid broadcast received!";
        }

        Logger.log(TAG, "Latitude is [" + mLatitude + "] Longitude is [" + mLongitude + "]"
                + text, "DEBUG");

        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            /** Check if device have internet connection */
            String token = PreferenceHelper.getAccountId();

            Map<String, String> param = new HashMap<String, String>();
            // The account id is sent under the key "token".
            param.put("token", token);
            // Coordinates are added only when both are set, so before any GPS or network fix only
            // the token is sent.
            if (!mLatitude.isEmpty() && !mLongitude.isEmpty()) {
                param.put("latitude", mLatitude);
                param.put("longitude", mLongitude);
            }
            ConnectionStatisticsManager connectionStatisticsManager = ConnectionStatisticsManager
                    .getConnectionManagerInstance();
            // Sending happens even when this broadcast brought no new fix, so it reuses whatever
            // values this instance already holds.
            connectionStatisticsManager.sendLocationData(UrlProvider.getUrl(Constants.RequestType.CONNECTION_STATISTICS_URL),
                    NetworkHeaderHelper.getHeaders(), param);
        }
    }
}
