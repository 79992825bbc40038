/*
 * Maps one entry of the future job list held by Job. It adds state, file name, print queue,
 * thumbnail and print mode to what JobMarker supplies.
 */
package com.hp.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hp.models.JobMarker;

/*
        Model class object for "future" dashboard response.
*/
public class Future extends JobMarker {

    @Expose
    @SerializedName("job_state")
    private String jobState;

    @Expose
    @SerializedName("file_name")
    private String fileName;

    /**
     * A nested object that stays null when its key is missing from the response.
     */
    @Expose
    @SerializedName("print_queue")
    private PrintQueue printQueue;

    @Expose
    private String thumbnail;

    @SerializedName("print_mode")
    private String printMode;


    /**
     * Gson can create instances through this public no-arg constructor. Superclass construction
     * and field initialisers therefore run before the JSON values are set.
     */
    public Future() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getJobState() {
        return jobState;
    }

    public void setJobState(String jobState) {
        this.jobState = jobState;
    }

    public PrintQueue getPrintQueue() {
        return printQueue;
    }

    public void setPrintQueue(PrintQueue printQueue) {
        this.printQueue = printQueue;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPrintMode() {
        return printMode;
    }

    public void setPrintMode(String printMode) {
        this.printMode = printMode;
    }
}
