package com.hp.utilities;

import com.hp.helper.UrlProvider;

public interface ConfigClass {

	/**
	 * <p>
	 * It hold a number of booleans for system settings, eg whether to show debug messages.
	 * </p>
	 */
	boolean verboseFlag = false;
	boolean infoFlag = false;
	boolean debugFlag = false;
	boolean errorFlag = false;
	boolean enable = false;
	/**
	 * 1000 * 60 * 5 = 300000, which is five minutes when read as milliseconds. Interface fields
	 * are implicitly static final.
	 */
	int TIMER_CONSTANT = 1000*60*5;

	/**Series related constants**/
	String SERIES_3000_END_URL = "/support/hp_latex_1500x3000_series.html?accountID=";
	String SERIES_300_END_URL = "/support/hp_latex_300x500_series.html?accountID=";

	String SENDER_ID = "YOUR_SENDER_ID";

	String BASE_URL_DATA = UrlProvider.BASE_URL;
}
