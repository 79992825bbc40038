/*
 * Serializable record of one ink consumable as reported for a printer, with every attribute kept
 * as a string. Level, capacity, color, product name and number, label code, measured state and
 * expiration can be read back. Consumable state, unit and serial number have setters only, so
 * nothing in this class exposes them once set.
 */
package com.hp.models;

import java.io.Serializable;

/**
 * 
 * InkModel represents the ink of a printer. The ink is for a particular color.
 * 
 */
public class InkModel implements Serializable {

	/**
	 * Level and maxCapacity are separate strings; this class computes no ratio or percentage from
	 * them.
	 */
	private String level;
	private String productName;
	private String productNumber;
	private String measuredQuantityState;
	private String maxCapacity;
	private String marketColor;
	private String consumableState;
	private String unit;
	private String consumableLabelCode;
	private String expiratrionDate;
	private String serialNumber;

	public String getConsumableLabelCode() {
		return this.consumableLabelCode;
	}

	public String getExpiratrionDate() {
		return this.expiratrionDate;
	}

	public String getLevel() {
		return this.level;
	}

	public String getMarketColor() {
		return this.marketColor;
	}

	public String getMaxCapacity() {
		return this.maxCapacity;
	}

	public String getMeasuredQuantityState() {
		return this.measuredQuantityState;
	}

	public String getProductName() {
		return this.productName;
	}

	public String getProductNumber() {
		return this.productNumber;
	}

	public void setConsumableLabelCode(final String consumableLabelCode) {
		this.consumableLabelCode = consumableLabelCode;
	}

	public void setConsumableState(final String consumableState) {
		this.consumableState = consumableState;
	}

	public void setExpiratrionDate(final String expiratrionDate) {
		this.expiratrionDate = expiratrionDate;
	}

	public void setLevel(final String level) {
		this.level = level;
	}

	public void setMarketColor(final String marketColor) {
		this.marketColor = marketColor;
	}

	public void setMaxCapacity(final String maxCapacity) {
		this.maxCapacity = maxCapacity;
	}

	public void setMeasuredQuantityState(final String measuredQuantityState) {
		this.measuredQuantityState = measuredQuantityState;
	}

	public void setProductName(final String productName) {
		this.productName = productName;
	}

	public void setProductNumber(final String productNumber) {
		this.productNumber = productNumber;
	}

	public void setSerialNumber(final String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setUnit(final String unit) {
		this.unit = unit;
	}

}
