/*
 * Describes a job that Job lists under printing_jobs, built by Gson from the dashboard response on
 * top of the fields inherited from JobMarker. All progress, copy counts and timing values are kept
 * as the raw Strings received. Any arithmetic on them is left to callers, which must handle null
 * or non-numeric text. The print queue is a nested PrintQueue object and stays null when its key
 * is absent.
 */
package com.hp.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hp.models.JobMarker;

public class CurrentJob extends JobMarker {
    @SerializedName("job_state")
    @Expose
    private String jobState;

    @SerializedName("file_name")
    @Expose
    private String fileName;

    @SerializedName("creation_time")
    @Expose
    private String creationTime;

    /**
     * Kept as a plain String; nothing here parses or validates it.
     */
    @Expose
    private String uuid;

    @SerializedName("print_queue")
    @Expose
    private PrintQueue printQueue;

    /**
     * Progress and percentage are read from separate keys. Nothing here derives one from the other
     * or keeps them in step.
     */
    @Expose
    private String progress;

    @Expose
    private String thumbnail;

    /**
     * Stored as text. For example, 2 finished of 5 total arrives as "2" and "5", and a caller
     * computing the ratio must parse both first, guarding against null or a zero total.
     */
    @SerializedName("finished_copies")
    @Expose
    private String finishedCopies;

    @SerializedName("total_copies")
    @Expose
    private String totalCopies;

    @Expose
    private String percentage;

    @SerializedName("print_mode")
    @Expose
    private String printMode;

    /**
     * Two keys carry the remaining time: this one and time_till_completion_in_seconds below. They
     * are stored independently, neither is parsed here, and nothing checks that they agree.
     */
    @SerializedName("time_till_completion")
    @Expose
    private String timeTillCompletion;

    @SerializedName("time_till_completion_in_seconds")
    @Expose
    private String timeTillCompletionInSeconds;

    @SerializedName("processing_time")
    @Expose
    private String processingTime;


    public String getJobState() {
        return jobState;
    }

    public void setJobState(String jobState) {
        this.jobState = jobState;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public PrintQueue getPrintQueue() {
        return printQueue;
    }

    public void setPrintQueue(PrintQueue mPrintQueue) {
        this.printQueue = mPrintQueue;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getFinishedCopies() {
        return finishedCopies;
    }

    public void setFinishedCopies(String finishedCopies) {
        this.finishedCopies = finishedCopies;
    }

    public String getTotalCopies() {
        return totalCopies;
    }

    public void setTotalCopies(String totalCopies) {
        this.totalCopies = totalCopies;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getPrintMode() {
        return printMode;
    }

    public void setPrintMode(String printMode) {
        this.printMode = printMode;
    }

    public String getTimeTillCompletion() {
        return timeTillCompletion;
    }

    public void setTimeTillCompletion(String timeTillCompletion) {
        this.timeTillCompletion = timeTillCompletion;
    }

    public String getTimeTillCompletionInSeconds() {
        return timeTillCompletionInSeconds;
    }

    public void setTimeTillCompletionInSeconds(String timeTillCompletionInSeconds) {
        this.timeTillCompletionInSeconds = timeTillCompletionInSeconds;
    }


    public String getProcessingTime() {
        return processingTime;
    }

    public void setProcessingTime(String processingTime) {
        this.processingTime = processingTime;
    }
}
