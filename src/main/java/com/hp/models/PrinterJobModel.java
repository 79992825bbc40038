/*
 * Serializable container for a printer's job data: the current job, which may be null until set,
 * and a list of past jobs. The history list starts empty and is returned by reference, so callers
 * fill it directly. PrinterHistoryModel's ordering lets Collections.sort put the list newest
 * first.
 */
package com.hp.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * PrinterJobModel represents the model which contains printer with particular
 * job.
 * 
 */
public class PrinterJobModel implements Serializable {
	private CurrentJobModel currentJobModel;
	/**
	 * Not reassignable through this class; only its contents change, through the list returned by
	 * getPrinterHistoryList.
	 */
	private ArrayList<PrinterHistoryModel> printerHistoryList = new ArrayList<PrinterHistoryModel>();

	public CurrentJobModel getCurrentJobModel() {
		return this.currentJobModel;
	}

	public ArrayList<PrinterHistoryModel> getPrinterHistoryList() {
		return this.printerHistoryList;
	}

	public void setCurrentJobModel(final CurrentJobModel currentJobModel) {
		this.currentJobModel = currentJobModel;
	}
}
