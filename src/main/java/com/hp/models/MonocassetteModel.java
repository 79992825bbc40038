/*
 * Serializable snapshot of the monocassette consumable: state, level, maximum capacity and product
 * number, all as strings. Maximum capacity can be set but has no getter here, so readers cannot
 * compute a fill ratio from this class alone.
 */
package com.hp.models;

import java.io.Serializable;

/**
 * 
 * 
 * MonocassetteModel represents the monocassette that is being used in the
 * printer.
 * 
 * 
 */
public class MonocassetteModel implements Serializable {
	private String consumableState;
	private String level;
	private String maxCapacity;
	private String productNumber;

	public String getConsumableState() {
		return this.consumableState;
	}

	public String getLevel() {
		return this.level;
	}

	public String getProductNumber() {
		return this.productNumber;
	}

	public void setConsumableState(final String consumableState) {
		this.consumableState = consumableState;
	}

	public void setLevel(final String level) {
		this.level = level;
	}

	public void setMaxCapacity(final String maxCapacity) {
		this.maxCapacity = maxCapacity;
	}

	public void setProductNumber(final String productNumber) {
		this.productNumber = productNumber;
	}

}
