/*
 * Stand-in for Firebase's InstanceIdResult, written for this project from the app's calls
 * (task.getResult().getToken() in splash/SplashInteractorImpl, login/LoginInteractorImpl and
 * broadcastreceivers/AppUpdateBroadcastReceiver). Not the library's code.
 */
package com.google.firebase.iid;

/**
 * The outcome of {@link FirebaseInstanceId#getInstanceId()}: this install's token.
 */
public class InstanceIdResult {

    private final String mToken;

    InstanceIdResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
