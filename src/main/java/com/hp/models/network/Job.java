/*
 * Groups the dashboard's jobs into printing, future and history lists, each starting empty so that
 * a missing key gives an empty list. The printing list reads from printing_jobs, while the other
 * two read keys named after their fields. History elements are Comparable, so sorting getHistory()
 * orders them by newest completion first.
 */
package com.hp.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Job {

    @SerializedName("printing_jobs")
    @Expose
    private List<CurrentJob> currentJobs = new ArrayList<CurrentJob>();

    @Expose
    private List<Future> future = new ArrayList<Future>();

    @Expose
    private List<History> history = new ArrayList<History>();

    public List<CurrentJob> getCurrentJobs() {
        return currentJobs;
    }

    public void setCurrentJobs(List<CurrentJob> currentJobs) {
        this.currentJobs = currentJobs;
    }

    public List<Future> getFuture() {
        return future;
    }

    public void setFuture(List<Future> future) {
        this.future = future;
    }

    public List<History> getHistory() {
        return history;
    }

    public void setHistory(List<History> history) {
        this.history = history;
    }

}
