/*
 * Gson model of a report preference with three String values, subject, result and monthly. Each is
 * keyed by its field name and left as received text.
 */
package com.hp.models.network;

import com.google.gson.annotations.Expose;

public class ReportPreference {
	@Expose
	private String subject;
	@Expose
	private String result;
	@Expose
	private String monthly;
	
	
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getMonthly() {
		return monthly;
	}
	public void setMonthly(String monthly) {
		this.monthly = monthly;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}

}
