package com.hp.utilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.hp.helper.PreferenceHelper;

/**
 * Facts about the device and the installed app, for request headers and layout choices.
 */
public class DeviceUtils {

    private DeviceUtils() {

    }

    /**
     * The id made once for this install and kept in the preferences.
     */
    public static String getUniqueDeviceId(Context context) {
        return PreferenceHelper.getDeviceId();
    }

    public static String getAppVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getAppVersion(Context context) {
        return getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Only happens if the app's own package cannot be found.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return the screen size in pixels as "width x height"
     */
    public static String getScreeSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * A tablet has a smallest width of at least 600dp.
     */
    public static boolean isTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }

    public static int dp2Px(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
