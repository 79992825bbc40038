/*
 * Sends the user's location to the server and starts a location poll. sendLocationStatistics
 * builds a Volley form POST that carries the stored account id and, when both are non-empty, the
 * coordinates, and adds it to the application's request queue. Replies and errors are only logged.
 * fetchLocation picks a location provider and hands an intent, which carries a nested
 * LocationReceiver intent, to LocationPollerService.
 */
package com.hp.helper;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hp.broadcastreceivers.LocationReceiver;
import com.hp.latextogo.ApplicationController;
import com.hp.services.LocationPollerService;
import com.hp.utilities.LoggerGeneral;

import java.util.HashMap;
import java.util.Map;

/**
 *  Sends the location to server or poll the location of the user
 */

public class LocationRequest {
    private static String TAG = LocationRequest.class.getSimpleName();


    public static void sendLocationStatistics(final Context context,final String latitude, final String longitude) {

        LoggerGeneral.showLogger(TAG,"sendLocationStatistics","INFO");

        // UrlProvider.BASE_URL supplies the host, so this request goes to whatever server that
        // constant points at.
        String url = UrlProvider.BASE_URL + "/api/v1/accounts/update_connection_statistics";

        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener < String > () {
                @Override
                public void onResponse(String response) {
                    LoggerGeneral.showLogger(TAG,"Response is success " + response,"DEBUG");
                }
            } , new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    if(error != null)
                    LoggerGeneral.showLogger(TAG,"Response is error " + error.getMessage(),"DEBUG");

                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    LoggerGeneral.showLogger(TAG,"Get headers","DEBUG");

                    Map<String, String> params = new HashMap<>();
                    // Every request sends this User-agent; the Authorization header is added only
                    // when a stored token exists, in the form "Token token=<value>".
                    params.put("User-agent", "fibonacci_android_mobile_application");
                    if (!PreferenceHelper.getAuthorizationToken().isEmpty())
                        params.put("Authorization", "Token token=" + PreferenceHelper.getAuthorizationToken());
                    return params;
                }

                @Override
                protected Map<String, String> getParams() {

                    // The form field named "token" carries the account id, not the authorization
                    // token used in the header.
                    String token = PreferenceHelper.getAccountId();
                    Map < String, String > postParams = new HashMap<>();
                    postParams.put("token", token);

                    // Coordinates are sent only when both are non-empty; if either is empty, the
                    // POST carries just the account id.
                    if(!latitude.isEmpty() && !longitude.isEmpty()){
                        postParams.put("latitude",latitude);
                        postParams.put("longitude", longitude);
                    }

                    LoggerGeneral.showLogger(TAG,"Locataion Request parms post latitude " + latitude + "longitude " + longitude,"DEBUG");

                    return postParams;
                }
            };
        // Turns off Volley's response cache for this request.
        sr.setShouldCache(false);
        ApplicationController.getInstance().addToRequestQueue(sr);
    }


    public static void fetchLocation(final Context context){

        Intent i = new Intent();
        i.putExtra("com.hp.latextogo.EXTRA_INTENT", new Intent(context, LocationReceiver.class));
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean networkAvailable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsAvailable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // If neither provider is enabled, the provider extra is null; if both are enabled, GPS
        // wins because it is checked last, e.g. network=true and gps=true gives GPS_PROVIDER.
        String locationProvider = null;
        if (networkAvailable) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }
        if (gpsAvailable) {
            locationProvider = LocationManager.GPS_PROVIDER;
        }
        i.putExtra("com.hp.latextogo.EXTRA_PROVIDER", locationProvider);
        LocationPollerService.requestLocation(context, i);

    }

}
