/*
 * Stand-in for Firebase's FirebaseInstanceId, written for this project from the app's calls
 * (splash/SplashInteractorImpl, login/LoginInteractorImpl,
 * broadcastreceivers/AppUpdateBroadcastReceiver). Not the library's code.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Gives this install's registration token: made once, on first use, and kept in the app's
 * SharedPreferences so it stays the same until the app's data is cleared.
 */
public class FirebaseInstanceId {

    private static final String PREFERENCES_NAME = "instance_id";

    private static final String KEY_TOKEN = "token";

    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    /**
     * @return the single instance
     */
    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    /**
     * @return a completed task whose result holds the token; its listeners run on the main thread
     */
    public Task<InstanceIdResult> getInstanceId() {
        return new Task<>(new InstanceIdResult(getToken()));
    }

    private synchronized String getToken() {
        Context context = getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    /**
     * The callers hand in no Context: the running application is asked from the platform's
     * ActivityThread.
     */
    private static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
