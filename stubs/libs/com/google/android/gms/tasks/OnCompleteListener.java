/*
 * Stand-in for Play services' OnCompleteListener, written for this project from the app's calls
 * (the completion lambdas in splash/SplashInteractorImpl, login/LoginInteractorImpl and
 * broadcastreceivers/AppUpdateBroadcastReceiver). Not the library's code.
 */
package com.google.android.gms.tasks;

/**
 * Called when a {@link Task} completes.
 *
 * @param <TResult> type of the task's result
 */
public interface OnCompleteListener<TResult> {

    /**
     * @param task the completed task
     */
    void onComplete(Task<TResult> task);
}
