/*
 * Serializable record of one finished print job: file, mode, size, substrate and ink consumption
 * with their units, copies, end state and completion time, all as strings. Name, ink consumption
 * unit and units have setters only. It implements Comparable so history lists sort newest first by
 * completion time, parsed through DateUtils.getDate. Entries without a time go to the end.
 */
package com.hp.models;

import com.hp.utilities.DateUtils;

import java.io.Serializable;

/**
 * 
 * PrinterHistoryModel represents the model containing the attributes of printer
 * in a particular job.
 * 
 */
public class PrinterHistoryModel implements Serializable,
		Comparable<PrinterHistoryModel> {
	private String name;
	private String printMode;
	private String fileName;
	private String length;
	private String width;
	/**
	 * Amount of substrate used, kept apart from substrateConsumptionUnit, which names its unit.
	 */
	private String substrateConsumption;
	private String substrateConsumptionUnit;
	private String inkConsumption;
	private String inkConsumptionUnit;
	private String units;
	private String completionTime;

	private String substrateName;

	private String copies;
	private String endState;

	@Override
	public int compareTo(final PrinterHistoryModel another) {
		// Entries with a null or empty completion time sort after dated entries and compare
		// equal to each other.
		if ((another != null)
				&& (another.getCompletionTime() != null)
				&& (!another.getCompletionTime().isEmpty())
				&& (this.getCompletionTime() != null)
				&& (!this.getCompletionTime().isEmpty())) {
			// Comparing the other entry's date to this one reverses the natural order. If this job
			// finished at 10:00 and the other at 12:00, the result is positive, so
			// Collections.sort places the 12:00 entry first.
			return DateUtils.getDate(another.getCompletionTime()).compareTo(
					DateUtils.getDate(this.getCompletionTime()));
		}

		// Reached when at least one side lacks a time or the other entry is null; a null other
		// entry falls through to 0.
		if (another != null) {
			final boolean thisHasTime = (this.getCompletionTime() != null)
					&& (!this.getCompletionTime().isEmpty());
			final boolean anotherHasTime = (another.getCompletionTime() != null)
					&& (!another.getCompletionTime().isEmpty());
			if (thisHasTime != anotherHasTime) {
				// Exactly one side is dated here. A dated this returns -1 and comes before the
				// undated entry, and the reverse case returns 1.
				return thisHasTime ? -1 : 1;
			}
		}

		return 0;
	}

	public String getCompletionTime() {
		return this.completionTime;
	}

	public String getCopies() {
		return this.copies;
	}

	public String getEndState() {
		return this.endState;
	}

	public String getFileName() {
		return this.fileName;
	}

	public String getInkConsumption() {
		return this.inkConsumption;
	}

	public String getLength() {
		return this.length;
	}

	public String getPrintMode() {
		return this.printMode;
	}

	public String getSubstrateConsumption() {
		return this.substrateConsumption;
	}

	public String getSubstrateConsumptionUnit() {
		return this.substrateConsumptionUnit;
	}

	public String getSubstrateName() {
		return this.substrateName;
	}

	public String getWidth() {
		return this.width;
	}

	public void setCompletionTime(final String completionTime) {
		this.completionTime = completionTime;
	}

	public void setCopies(final String copies) {
		this.copies = copies;
	}

	public void setEndState(final String endState) {
		this.endState = endState;
	}

	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}

	public void setInkConsumption(final String inkConsumption) {
		this.inkConsumption = inkConsumption;
	}

	public void setInkConsumptionUnit(final String inkConsumptionUnit) {
		this.inkConsumptionUnit = inkConsumptionUnit;
	}

	public void setLength(final String length) {
		this.length = length;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setPrintMode(final String printMode) {
		this.printMode = printMode;
	}

	public void setSubstrateConsumption(final String substrateConsumption) {
		this.substrateConsumption = substrateConsumption;
	}

	public void setSubstrateConsumptionUnit(
			final String substrateConsumptionUnit) {
		this.substrateConsumptionUnit = substrateConsumptionUnit;
	}

	public void setSubstrateName(final String substrateName) {
		this.substrateName = substrateName;
	}

	public void setUnits(final String units) {
		this.units = units;
	}

	public void setWidth(final String width) {
		this.width = width;
	}

}
