/*
 * Top-level object that Gson builds from the dashboard response, grouping the printer, job lists,
 * ink tanks, substrates, monocassette and notifications. The two lists start empty, so a response
 * missing ink or substrates leaves an empty list rather than null. An explicit JSON null, or a
 * null passed to a setter, still leaves null.
 */
package com.hp.models.network;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class DashboardStatus {

    @Expose
    private Printer printer;

    @Expose
    private Job job;

    /**
     * java.util.List is imported explicitly above, so this type refers to the standard interface
     * and not to the package's own List class.
     */
    @Expose
    private List<BigTankInfo> ink = new ArrayList<BigTankInfo>();

    @Expose
    private List<Substrate> substrates = new ArrayList<Substrate>();

    @Expose
    private Monocassette monocassette;

    @Expose
    private Notifications notifications;

    public Printer getPrinter() {
        return printer;
    }

    public void setPrinter(Printer printer) {
        this.printer = printer;
    }

    public Job getJob() {
        return job;
    }

    public void setJob(Job job) {
        this.job = job;
    }

    public List<BigTankInfo> getInk() {
        return ink;
    }

    public void setInk(List<BigTankInfo> ink) {
        this.ink = ink;
    }

    public List<Substrate> getSubstrates() {
        return substrates;
    }

    public void setSubstrates(List<Substrate> substrates) {
        this.substrates = substrates;
    }

    public Monocassette getMonocassette() {
        return monocassette;
    }

    public void setMonocassette(Monocassette monocassette) {
        this.monocassette = monocassette;
    }

    public Notifications getNotifications() {
        return notifications;
    }

    public void setNotifications(Notifications notifications) {
        this.notifications = notifications;
    }
}
