/*
 * Stand-in for Firebase's RemoteMessage, written for this project from the app's calls
 * (services/NotificationMessagingService). Not the library's code.
 */
package com.google.firebase.messaging;

import java.util.Map;

/**
 * A push message and its data payload.
 */
public class RemoteMessage {

    private final Map<String, String> mData;

    /**
     * @param data the data payload, key to value, as the host that delivers the message has it
     */
    public RemoteMessage(Map<String, String> data) {
        mData = data;
    }

    public Map<String, String> getData() {
        return mData;
    }
}
