/*
 * Models one finished job from the history list: its end state, timings, counts, and nested
 * substrate and ink consumption, read by Gson as Strings or nested objects. Its natural order,
 * used when a history list is sorted, puts the latest completion time first, parsing each
 * completion time with DateUtils.getDate. Entries whose completion time is null, empty,
 * unparseable or parsed to null sort after every readable entry and compare equal to each other.
 */
package com.hp.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hp.models.JobMarker;
import com.hp.utilities.DateUtils;

public class History extends JobMarker implements Comparable<History> {

    @Expose
    @SerializedName("end_state")
    private String endState;

    @Expose
    @SerializedName("creation_date_time")
    private String creationDateTime;

    @Expose
    @SerializedName("completion_time")
    private String completionTime;

    @Expose
    @SerializedName("file_name")
    private String fileName;

    @Expose
    @SerializedName("printing_time")
    private String printingTime;

    @SerializedName("print_mode")
    @Expose
    private String printMode;

    @Expose
    private String copies;

    @Expose
    private String pages;

    @Expose
    private String sequence;

    @Expose
    private String uuid;

    /**
     * Under the substrate key this holds a SubstrateConsumption, not the dashboard's Substrate
     * tray model.
     */
    @Expose
    private SubstrateConsumption substrate;

    /**
     * The per-job ink model, holding a Consumption and an InksInfo rather than a list of tanks.
     */
    @Expose
    private Ink ink;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getEndState() {
        return endState;
    }

    public void setEndState(String endState) {
        this.endState = endState;
    }

    public String getCreationDateTime() {
        return creationDateTime;
    }

    public void setCreationDateTime(String creationDateTime) {
        this.creationDateTime = creationDateTime;
    }

    public String getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(String completionTime) {
        this.completionTime = completionTime;
    }

    public String getPrintingTime() {
        return printingTime;
    }

    public void setPrintingTime(String printingTime) {
        this.printingTime = printingTime;
    }

    public String getPrintMode() {
        return printMode;
    }

    public void setPrintMode(String printMode) {
        this.printMode = printMode;
    }

    public String getCopies() {
        return copies;
    }

    public void setCopies(String copies) {
        this.copies = copies;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public SubstrateConsumption getSubstrate() {
        return substrate;
    }

    public void setSubstrate(SubstrateConsumption substrate) {
        this.substrate = substrate;
    }

    public Ink getInk() {
        return ink;
    }

    public void setInk(Ink ink) {
        this.ink = ink;
    }

    @Override
    public int compareTo(History another) {
        // Sort on the basis of completion time, newest first
        try {
            // The other entry must be non-null, and both completion times present and readable.
            // Otherwise an entry with a readable time sorts before one without; two without count as equal.
            final boolean thisReadable = hasReadableCompletionTime(this);
            // A null other entry counts as unreadable, so a readable entry returns -1 against it
            // instead of throwing.
            final boolean anotherReadable = another != null && hasReadableCompletionTime(another);
            if (thisReadable != anotherReadable) {
                return thisReadable ? -1 : 1;
            }
            if (thisReadable) {
                // The operands are swapped, comparing another's date to this one's, which makes
                // the order newest first. For example, if this completed at 10:00 and another at
                // 12:00, the result is positive and this sorts after another. Each time is parsed
                // again here, on top of the parse in the readability check.
                return DateUtils.getDate(another.getCompletionTime()).compareTo(DateUtils.getDate(getCompletionTime()));
            }
        } catch (final Exception e) {
            // Any exception from DateUtils.getDate or the comparison is printed and swallowed
            // rather than aborting the sort.
            e.printStackTrace();
        }
        // Reached when both times are unreadable or when an exception was caught. Such pairs keep
        // their relative order under a stable sort.
        return 0;
    }

    /**
     * Returns true only when the completion time is non-empty and DateUtils.getDate returns
     * non-null without throwing.
     */
    private static boolean hasReadableCompletionTime(History history) {
        final String time = history.getCompletionTime();
        if (time == null || time.isEmpty()) {
            return false;
        }
        try {
            return DateUtils.getDate(time) != null;
        } catch (final Exception e) {
            return false;
        }
    }
}
