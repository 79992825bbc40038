/*
 * Serializable record of a printer's identity and state: name, model, id, status, firmware
 * version, last update, serial number and product number, all as strings. Product number can be
 * set but has no getter here.
 */
package com.hp.models;

import java.io.Serializable;

/**
 * 
 * This represents the model which reperesents the attributes of a printer.
 * Basically holds the model information.
 * 
 */
public class PrinterDetailModel implements Serializable {
	private String printerName;
	private String printerModel;
	private String lastUpdate;
	private String printerId;
	/**
	 * Status text as reported; this class applies no parsing or allowed set of values.
	 */
	private String status;
	private String firmwareVersion;
	private String productNumber;
	private String serialNumber;

	public String getFirmwareVersion() {
		return this.firmwareVersion;
	}

	public String getLastUpdate() {
		return this.lastUpdate;
	}

	public String getPrinterId() {
		return this.printerId;
	}

	public String getPrinterModel() {
		return this.printerModel;
	}

	public String getPrinterName() {
		return this.printerName;
	}

	public String getSerialNumber() {
		return this.serialNumber;
	}

	public String getStatus() {
		return this.status;
	}

	public void setFirmwareVersion(final String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public void setLastUpdate(final String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setPrinterId(final String printerId) {
		this.printerId = printerId;
	}

	public void setPrinterModel(final String printerModel) {
		this.printerModel = printerModel;
	}

	public void setPrinterName(final String printerName) {
		this.printerName = printerName;
	}

	public void setProductNumber(final String productNumber) {
		this.productNumber = productNumber;
	}

	public void setSerialNumber(final String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

}
