/*
 * Part of the stand-in for Firebase's instance id, written for this project from the app's calls:
 * FirebaseInstanceId.getInstance() takes no Context at its callers (splash/SplashInteractorImpl,
 * login/LoginInteractorImpl, broadcastreceivers/AppUpdateBroadcastReceiver), so this provider,
 * declared in the manifest, records the application context when the app process starts.
 * Not the library's code.
 */
package com.google.firebase.iid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Records the application context in {@link #onCreate()}, which runs before the Application's own
 * onCreate. It serves no data.
 */
public class InstanceIdContextProvider extends ContentProvider {

    private static Context sApplicationContext;

    /**
     * @return the application context recorded when the process started
     */
    static Context getApplicationContext() {
        return sApplicationContext;
    }

    @Override
    public boolean onCreate() {
        sApplicationContext = getContext().getApplicationContext();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
