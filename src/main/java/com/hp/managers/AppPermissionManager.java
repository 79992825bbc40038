/*
 * Static helpers wrap the support-library permission calls: hasPermission checks whether a
 * permission is already granted, requestForPermission asks for a single permission under a
 * caller-chosen request code, and isPermissionGranted reads the result array that comes back
 * later.
 */
package com.hp.managers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;

public class AppPermissionManager {
    /**
     * Static map shared by every caller of this class, holding listeners keyed by an integer.
     */
    public static final HashMap<Integer, AppPermissionListener> PERMISSION_LISTENERS = new HashMap<>();

    public static void requestForPermission(Activity context, String permission, int requestCode) {
        ActivityCompat.requestPermissions(context, new String[]{permission}, requestCode);
    }

    public static boolean hasPermission(Context context, String permission) {
        return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Only the first entry is checked, so {GRANTED, DENIED} gives true and an empty array gives
     * false.
     */
    public static boolean isPermissionGranted(int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            return true;
        else return false;
    }

    public interface AppPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
