/*
 * Stand-in for Firebase's FirebaseMessagingService, written for this project from the app's calls
 * (services/NotificationMessagingService). Not the library's code.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the service that receives push messages and new registration tokens. Whatever delivers
 * a message calls {@link #onMessageReceived(RemoteMessage)} on the service; subclasses override
 * the two callbacks, which do nothing here.
 */
public class FirebaseMessagingService extends Service {

    /**
     * Not bindable.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * @param message the received message
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * @param token the new registration token
     */
    public void onNewToken(String token) {
    }
}
