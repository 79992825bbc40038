/*
 * Abstract base carrying one flag that tells whether a view is open, false until it is set.
 */
package com.hp.models;

public abstract class JobMarker {
    private boolean mIsViewOpen;

    public boolean isViewOpen() {
        return mIsViewOpen;
    }

    public void setIsViewOpen(boolean mIsViewOpen) {
        this.mIsViewOpen = mIsViewOpen;
    }
}
