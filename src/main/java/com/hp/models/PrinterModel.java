/*
 * Holds a printer's model name, id, notification id and status as plain strings, set and read
 * through accessors and serializable as a whole. Identity rests only on the printer id: equals and
 * hashCode both ignore the other three fields, so two instances with the same id count as one in
 * hash-based collections.
 */
package com.hp.models;

import java.io.Serializable;

/**
 * 
 * A model class for printer
 * 
 */

public class PrinterModel implements Serializable {

    private String              mPrinterModelName, mPrinterId, notificationId, printerStatus;


    public String getNotificationId() {
        return notificationId;
    }

    public String getPrinterId() {
        return mPrinterId;
    }

    public String getPrinterModelName() {
        return mPrinterModelName;
    }

    public String getPrinterStatus() {
        return printerStatus;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setPrinterId(String printerId) {
        this.mPrinterId = printerId;
    }

    public void setPrinterModelName(String printerModelName) {
        this.mPrinterModelName = printerModelName;
    }

    public void setPrinterStatus(String printerStatus) {
        this.printerStatus = printerStatus;
    }

    @Override
    public boolean equals(Object o) {
        // An instance whose id is null equals nothing, not even itself.
        return (this.mPrinterId != null && o != null) ? this.mPrinterId.equals(((PrinterModel)o).getPrinterId()) : false;
    }

    @Override
    public int hashCode() {
        int hashcode = 21;
        hashcode += (mPrinterId != null) ? mPrinterId.hashCode() : 0;
        return hashcode;
    }

}
