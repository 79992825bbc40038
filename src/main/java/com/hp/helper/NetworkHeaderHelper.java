package com.hp.helper;

import android.content.Context;
import android.os.Build;

import com.hp.utilities.DeviceUtils;
import com.hp.utilities.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds request header maps. Each call returns a new map, so callers can add to it without
 * affecting other requests.
 */
public class NetworkHeaderHelper {
    private static final String TAG = "NetworkHeaderHelper";

    /**
     * This function will returns value which have network common headers.
     *
     * @return value will be hashmap it has network headers
     */
    public static HashMap<String, String> getHeaders() {

        HashMap<String, String> headers = new HashMap<>();

        headers.put("User-agent", "fibonacci_android_mobile_application");
        // Authorization is sent only when a token is stored, in the form "Token token=" followed
        // by the token.
        if (!PreferenceHelper.getAuthorizationToken().isEmpty()) {
            headers.put("Authorization", "Token token=" + PreferenceHelper.getAuthorizationToken());
        }

        // Only header names are logged, so the token value never reaches the log.
        Logger.log(TAG, "Headers are " + headers.keySet(), "DEBUG");
        return headers;
    }

    /**
     * This function will return login request header
     *
     * @param context - activity context
     * @return value will be hasmap which hold login request headers
     */
    public static HashMap<String, String> getLoginRequestHeader(Context context) {
        final HashMap<String, String> headers = new HashMap<>();
        // The login request carries only AppVersion, with no User-agent or Authorization.
        headers.put("AppVersion", DeviceUtils.getAppVersionName(context));
        return headers;
    }

    /**
     * This function will returns value which have cleared badge count request
     * header
     *
     * @param context - activity context
     * @return value will be Map return type hasmap has headers values
     */
    public static Map<String, String> getClearBadgeCountHeader(Context context) {

        Map<String, String> headers = new HashMap<>();

        headers.put("User-agent", "fibonacci_android_mobile_application");
        headers.put("ModelName", Build.MANUFACTURER + " " + Build.MODEL);
        headers.put("OsVersion", DeviceUtils.getOsVersion());

        // ScreenSize is added only when a context is passed.
        if (context != null) {
            headers.put("ScreenSize", DeviceUtils.getScreeSize());
        }

        if (!PreferenceHelper.getDeviceRegistrationToken().isEmpty()) {
            headers.put("DeviceToken",
                    PreferenceHelper.getDeviceRegistrationToken());
        }

        if (!PreferenceHelper.getAuthorizationToken().isEmpty()) {
            headers.put("Authorization", "Token token=" + PreferenceHelper.getAuthorizationToken());
        }
        // This is the only difference from getAppUpdateHeader.
        headers.put("AppVersion", DeviceUtils.getAppVersionName(context));
        return headers;

    }

    /**
     * This function will return app update header
     *
     * @param context - activity context
     * @return value will be Map return type hash map has headers values
     */
    public static Map<String, String> getAppUpdateHeader(Context context) {

        Map<String, String> headers = new HashMap<>();

        headers.put("User-agent", "fibonacci_android_mobile_application");
        headers.put("ModelName", Build.MANUFACTURER + " " + Build.MODEL);
        headers.put("OsVersion", DeviceUtils.getOsVersion());

        if (context != null) {
            headers.put("ScreenSize", DeviceUtils.getScreeSize());
        }

        if (!PreferenceHelper.getDeviceRegistrationToken().isEmpty()) {
            headers.put("DeviceToken",
                    PreferenceHelper.getDeviceRegistrationToken());
        }

        if (!PreferenceHelper.getAuthorizationToken().isEmpty()) {
            headers.put("Authorization", "Token token=" + PreferenceHelper.getAuthorizationToken());
        }

        return headers;

    }

    /**
     * This function will return value which have update device token request header
     *
     * @param context - activity context
     * @return value will be Map return type , hasmap holds headers values
     */
    public static Map<String, String> getUpdateDeviceTokenHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();

        headers.put("User-agent", "fibonacci_android_mobile_application");
        headers.put("OsVersion", DeviceUtils.getOsVersion());
        // Unlike the badge and update headers, ScreenSize is always added here.
        headers.put("ScreenSize", DeviceUtils.getScreeSize());
        headers.put("ModelName", Build.MANUFACTURER + " " + Build.MODEL);
        headers.put("AppVersion", DeviceUtils.getAppVersionName(context));

        if (!PreferenceHelper.getAuthorizationToken().isEmpty()) {
            headers.put("Authorization", "Token token=" + PreferenceHelper.getAuthorizationToken());
        }

        return headers;
    }
}
