/*
 * Groups one printer's state into a single Serializable object: ink list, notifications, jobs,
 * printer details, monocassette and substrate. SubstrateInfoActivity passes it between screens and
 * through saved-state bundles under "printer_details". Every sub-model class shown implements
 * Serializable as well. Any sub-model may be null until its setter is called, so readers such as
 * updateUI check for null before use.
 */
package com.hp.models;

import java.io.Serializable;

/**
 * 
 * MainPrinterMenuModel represents the basic attributes of a printer.
 * 
 */
public class MainPrinterMenuModel implements Serializable {

	private PrinterInkModel mPrinterInkModel;
	private NotificationModel mNotificationModel;
	/**
	 * Job data, read and written through getMpPrinterJobModel and setMpPrinterJobModel, which keep
	 * the field's odd prefix.
	 */
	private PrinterJobModel mpPrinterJobModel;
	private PrinterDetailModel mPrinterDetailModel;
	private MonocassetteModel mMonocassetteModel;
	private SubstrateModel mSubstrateModel;

	public MonocassetteModel getmMonocassetteModel() {
		return this.mMonocassetteModel;
	}

	public NotificationModel getmNotificationModel() {
		return this.mNotificationModel;
	}

	public PrinterJobModel getMpPrinterJobModel() {
		return this.mpPrinterJobModel;
	}

	public PrinterDetailModel getmPrinterDetailModel() {
		return this.mPrinterDetailModel;
	}

	public PrinterInkModel getmPrinterInkModel() {
		return this.mPrinterInkModel;
	}

	public SubstrateModel getmSubstrateModel() {
		return this.mSubstrateModel;
	}

	public void setmMonocassetteModel(
			final MonocassetteModel mMonocassetteModel) {
		this.mMonocassetteModel = mMonocassetteModel;
	}

	public void setmNotificationModel(final NotificationModel mNotificationModel) {
		this.mNotificationModel = mNotificationModel;
	}

	public void setMpPrinterJobModel(final PrinterJobModel mpPrinterJobModel) {
		this.mpPrinterJobModel = mpPrinterJobModel;
	}

	public void setmPrinterDetailModel(
			final PrinterDetailModel mPrinterDetailModel) {
		this.mPrinterDetailModel = mPrinterDetailModel;
	}

	public void setmPrinterInkModel(final PrinterInkModel mPrinterInkModel) {
		this.mPrinterInkModel = mPrinterInkModel;
	}

	public void setmSubstrateModel(final SubstrateModel mSubstrateModel) {
		this.mSubstrateModel = mSubstrateModel;
	}

}
