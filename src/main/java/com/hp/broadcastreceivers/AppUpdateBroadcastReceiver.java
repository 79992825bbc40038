/*
 * Reacts to a package broadcast whose data URI names this app, and only when an account id is
 * stored. It fetches the Firebase instance id, saves its token when the task succeeds, and then
 * posts the app version and device id to the server through a Volley GsonRequest. The request is
 * sent once the token task completes, whether or not it succeeded, and both the response and the
 * error are only logged.
 */
package com.hp.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.hp.helper.NetworkHeaderHelper;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.UrlProvider;
import com.hp.io.GsonRequest;
import com.hp.io.VolleyHelper;
import com.hp.models.network.ServerStatus;
import com.hp.utilities.Constants;
import com.hp.utilities.DeviceUtils;
import com.hp.utilities.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives package broadcasts and, when they concern this application,
 * sends the application version to the server.
 */
public class AppUpdateBroadcastReceiver extends BroadcastReceiver {
    /**
     * Context of the latest broadcast, read later by the completion lambda when it builds headers
     * and parameters.
     */
    private Context mContext = null;
    private static final String TAG = "AppUpdateBroadcastReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        mContext = context;

        // When no account id is stored, every broadcast is ignored.
        if (!PreferenceHelper.getAccountId().isEmpty()) {
            if (null == intent) {
                return;
            }
            Uri uri = intent.getData();
            if (null != uri) {
                // Package broadcasts carry a package: URI, so the scheme-specific part is the
                // package name that the broadcast concerns.
                String packageName = uri.getSchemeSpecificPart();

                if (null == packageName) {
                    return;
                }

                String ourPackageName = context.getPackageName();
                if (null == ourPackageName) {
                    return;
                }

                if (packageName.equals(ourPackageName)) {

                    FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(task -> {
                            // The token is saved only when the task succeeded and has a result;
                            // otherwise the stored token is left as it was.
                            if (task.isSuccessful() && null != task.getResult()) {
                                PreferenceHelper.setDeviceRegistrationToken(task.getResult().getToken());
                            }
                            // Runs in both the success and failure cases, so the version is sent
                            // even when the token fetch fails.
                            sendAppVersionToServer(UrlProvider.getUrl(Constants.RequestType.SEND_APP_VERSION,PreferenceHelper.getAccountId()),
                                    NetworkHeaderHelper.getAppUpdateHeader(mContext),
                                    getUpdateVersionParams(DeviceUtils.getAppVersionName(mContext), mContext));

                        });
                }
            }
        }
    }

    private Map<String, String> getUpdateVersionParams(String appVersion, final Context context) {
        /** Create the parameters to send to the server while updating app version */
        Map<String, String> params = new HashMap<String, String>();
        // The server receives these two form fields: app_version and device_id.
        params.put("app_version", appVersion);
        params.put("device_id", DeviceUtils.getUniqueDeviceId(context));
        return params;
    }

    public void sendAppVersionToServer(String url, Map<String, String> headers, Map<String, String>
                                       params) {
        /** Create the json request object with the respective parameters and send to server */
        GsonRequest<ServerStatus> updateAppRequest = new GsonRequest<>(url, ServerStatus.class,
                headers,
                new Response.Listener<ServerStatus>() {
                    @Override
                    public void onResponse(ServerStatus response) {
                        // The response is turned into JSON only for the debug log; nothing else
                        // reads it.
                        Logger.log(TAG, "Send App version successful" + new Gson().toJson(response),
                                "DEBUG");
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.log(TAG, "Send App version failure" + new Gson().toJson(error),
                        "ERROR");

            }
        }, 2, params);
        // Requests are tagged with the class name, so they can be found by tag in the shared
        // Volley queue.
        updateAppRequest.setTag(TAG);
        // Adding request to volley request queue
        VolleyHelper.getRequestQueue().add(updateAppRequest);
    }

}
