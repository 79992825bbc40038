/*
 * Serializable holder for the job currently printing: file name, total and finished copies,
 * creation time, percentage and job state. Every value is kept as a string, counts and percentage
 * included, so readers must parse them. The creation time can be set but has no getter in this
 * class.
 */
package com.hp.models;

import java.io.Serializable;

/**
 * 
 * CurrentJobModel represents the job that is currently being printed.
 * 
 */
public class CurrentJobModel implements Serializable {
	private String fileName;
	private String totalCopies;
	/**
	 * Count of copies already printed, as text; it is read through getFinsihedCopies with the same
	 * spelling.
	 */
	private String finsihedCopies;
	private String creationTime;

	private String percentage;
	private String jobState;

	public String getFileName() {
		return this.fileName;
	}

	public String getFinsihedCopies() {
		return this.finsihedCopies;
	}

	public String getJobState() {
		return this.jobState;
	}

	public String getPercentage() {
		return this.percentage;
	}

	public String getTotalCopies() {
		return this.totalCopies;
	}

	public void setCreationTime(final String creationTime) {
		this.creationTime = creationTime;
	}

	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}

	public void setFinsihedCopies(final String finsihedCopies) {
		this.finsihedCopies = finsihedCopies;
	}

	public void setJobState(final String jobState) {
		this.jobState = jobState;
	}

	public void setPercentage(final String percentage) {
		this.percentage = percentage;
	}

	public void setTotalCopies(final String totalCopies) {
		this.totalCopies = totalCopies;
	}

}
