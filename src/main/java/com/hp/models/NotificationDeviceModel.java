/*
 * Serializable record of one alert, kept in NotificationModel's list. It holds sequence number,
 * time stamp, category, description, alert id and severity as strings, plus a seen flag and a
 * section type. Sequence number and category have setters only. toString joins time stamp,
 * description and alert id for logging.
 */
package com.hp.models;

import java.io.Serializable;

/**
 * 
 * Represents the notifications that gets collected in an arraylist of
 * NotificationModel
 * 
 */
public class NotificationDeviceModel implements Serializable {
	private String sequenceNumber;
	private String timeStamp;
	private String category;
	private String description;
	private String alertId;
	private String severity;

	/**
	 * False until setAlertSeen is called, so a new or freshly built entry counts as unseen.
	 */
	private boolean alertSeen;

	public String getAlertId() {
		return this.alertId;
	}

	public String getDescription() {
		return this.description;
	}

	public String getSeverity() {
		return this.severity;
	}

	public String getTimeStamp() {
		return this.timeStamp;
	}

	public void setAlertId(final String alertId) {
		this.alertId = alertId;
	}

	public void setCategory(final String category) {
		this.category = category;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setSequenceNumber(final String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public void setSeverity(final String severity) {
		this.severity = severity;
	}

	public void setTimeStamp(final String timeStamp) {
		this.timeStamp = timeStamp;
	}

	@Override
	public String toString() {
		// Only time stamp, description and alert id appear; severity, category, sequence number
		// and section type are left out of this text.
		return "Time stamp is " + this.timeStamp + " Description is "
				+ this.description + "alert id is " + this.getAlertId();
	}

	public boolean isAlertSeen() {
		return alertSeen;
	}

	public void setAlertSeen(boolean alertSeen) {
		this.alertSeen = alertSeen;
	}

	/**
	 * Free-form section label with its getter and setter; this class attaches no meaning to its
	 * values.
	 */
	private String sectionType;

	public String getSectionType() {
		return sectionType;
	}

	public void setSectionType(String sectionType) {
		this.sectionType = sectionType;
	}
}
