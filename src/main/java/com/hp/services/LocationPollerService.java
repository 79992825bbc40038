/*
 * Callers start the service through requestLocation with a request intent that carries the
 * broadcast to send back and the provider to ask. onStartCommand asks for a single update and
 * posts a 60-second timeout on the main looper. The first of the two to arrive cancels the other:
 * the fix removes the timeout, and the timeout removes the pending update. Every path ends in
 * deliver, which broadcasts and stops that start.
 */
package com.hp.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Gets one location fix from the provider named in the request and broadcasts the request's
 * EXTRA_INTENT with it: EXTRA_LOCATION with a fix, EXTRA_LASTKNOWN (possibly null) when no fix
 * came in time, EXTRA_ERROR when there is no provider to ask.
 */
public class LocationPollerService extends Service {

    public static final String EXTRA_INTENT = "com.hp.latextogo.EXTRA_INTENT";
    public static final String EXTRA_PROVIDER = "com.hp.latextogo.EXTRA_PROVIDER";
    public static final String EXTRA_LOCATION = "com.hp.latextogo.EXTRA_LOCATION";
    public static final String EXTRA_LASTKNOWN = "com.hp.latextogo.EXTRA_LASTKNOWN";
    public static final String EXTRA_ERROR = "com.hp.latextogo.EXTRA_ERROR";

    /**
     * Measured on the uptime clock from the moment the update is requested.
     */
    private static final long TIMEOUT_MILLIS = 60000;

    /**
     * The listener and the timeout both run on the main looper, so they cannot run at the same
     * time.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void requestLocation(Context context, Intent request) {
        Intent service = new Intent(context, LocationPollerService.class);
        // All extras of the request are copied, so it must hold EXTRA_INTENT and EXTRA_PROVIDER.
        service.putExtras(request);
        context.startService(service);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Every path adds exactly one extra to this intent before it is broadcast.
        final Intent result = intent.getParcelableExtra(EXTRA_INTENT);
        final String provider = intent.getStringExtra(EXTRA_PROVIDER);
        if (provider == null) {
            result.putExtra(EXTRA_ERROR, "No location provider is enabled");
            deliver(result, startId);
            return START_NOT_STICKY;
        }
        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The timeout was posted with the listener as its token, and this is the listener,
                // so this call cancels the pending timeout.
                mHandler.removeCallbacksAndMessages(this);
                result.putExtra(EXTRA_LOCATION, location);
                deliver(result, startId);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
            // Posting with the listener as token is what lets onLocationChanged cancel this
            // callback.
            mHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    // Drops the single update so that a late fix cannot send a second broadcast.
                    locationManager.removeUpdates(listener);
                    result.putExtra(EXTRA_LASTKNOWN, locationManager.getLastKnownLocation(provider));
                    deliver(result, startId);
                }
            }, listener, android.os.SystemClock.uptimeMillis() + TIMEOUT_MILLIS);
        } catch (SecurityException | IllegalArgumentException e) {
            result.putExtra(EXTRA_ERROR, e.getMessage());
            deliver(result, startId);
        }
        // Not restarted if the process is killed; the request is simply lost.
        return START_NOT_STICKY;
    }

    private void deliver(Intent result, int startId) {
        sendBroadcast(result);
        // stopSelf(startId) stops the service only if no later start came in, so other requests
        // still in flight keep it running.
        stopSelf(startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
