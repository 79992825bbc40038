package com.hp.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * PrinterInkModel represents the model which has array list of InkModel which
 * is for the particular printer under consideration.
 * 
 */
public class PrinterInkModel implements Serializable {

	/**
	 * Starts empty, and the getter returns this live list, so callers fill it in place.
	 */
	private ArrayList<InkModel> inkModelList = new ArrayList<InkModel>();

	public ArrayList<InkModel> getInkModelList() {
		return this.inkModelList;
	}

}
