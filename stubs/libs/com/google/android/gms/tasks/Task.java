/*
 * Stand-in for Play services' Task, written for this project from the app's calls
 * (splash/SplashInteractorImpl, login/LoginInteractorImpl,
 * broadcastreceivers/AppUpdateBroadcastReceiver). Not the library's code.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * A task that is already complete with its result.
 *
 * @param <TResult> type of the result
 */
public class Task<TResult> {

    private final TResult mResult;

    /**
     * @param result the result of the completed task
     */
    public Task(TResult result) {
        mResult = result;
    }

    public TResult getResult() {
        return mResult;
    }

    /**
     * @return true: this task always completes with its result
     */
    public boolean isSuccessful() {
        return true;
    }

    /**
     * Calls the listener with this task on the main thread, after the current message there.
     *
     * @param listener the listener
     * @return this task
     */
    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
