/*
 * Holds a printer's front-panel message together with its list of alert entries.
 */
package com.hp.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * NotificationModel represents the model that holds arrayList of
 * NotificationDeviceModel
 * 
 */
public class NotificationModel implements Serializable {

	private String frontPanelMessage;
	/**
	 * Starts empty, and the getter returns this same list object, so callers add alerts by
	 * changing the returned list.
	 */
	private ArrayList<NotificationDeviceModel> notificationArrayList = new ArrayList<NotificationDeviceModel>();

	public String getFrontPanelMessage() {
		return this.frontPanelMessage;
	}

	public ArrayList<NotificationDeviceModel> getNotificationArrayList() {
		return this.notificationArrayList;
	}

	public void setFrontPanelMessage(final String frontPanelMessage) {
		this.frontPanelMessage = frontPanelMessage;
	}

}
