/*
 * Parses one server statistics object into three consumption results on a background thread. The
 * JSON is fixed at construction. The task must be executed with the start date and end date as its
 * first two parameters. Three separate parsers read the same JSON for the same date range, and
 * their results are returned in a fixed order: substrate, ink, productivity.
 */
package com.hp.helper;

import android.os.AsyncTask;

import com.hp.models.Consumption;
import com.hp.models.InkConsumption;
import com.hp.models.ProductivityConsumption;
import com.hp.models.SubstrateConsumption;

import java.util.ArrayList;

import org.json.JSONObject;

public class ConsumptionParserAsyncTask extends AsyncTask<String, Void, ArrayList<Consumption>> {

	private JSONObject mStatistics = null;

	/**
	 * Constructor for ConsumptionParserAsyncTask.
	 * 
	 * @param statistics {@link JSONObject} of the server response
	 */
	public ConsumptionParserAsyncTask(JSONObject statistics){
		mStatistics = statistics;
	}

	@Override
	protected ArrayList<Consumption> doInBackground(String... params) {

		// If fewer than two parameters are passed, an ArrayIndexOutOfBoundsException is thrown on
		// the background thread.
		String startDate = params[0];
		String endDate = params[1];
		ArrayList<Consumption> consumptionList = new ArrayList<Consumption>();
		SubstrateConsumption consumption = new SubstrateConsumptionParser(mStatistics, startDate, endDate).getParsedConsumption();
		InkConsumption inkConsumption = new InkConsumptionParserHelper(mStatistics, startDate, endDate).getParsedInkConsumtion();
		ProductivityConsumption productivityConsumption = new ProductivityParserHelper(mStatistics, startDate, endDate).getParsedProductivity();
		// The list has no keys, so receivers can tell the three results apart only by this order.
		consumptionList.add(consumption);
		consumptionList.add(inkConsumption);
		consumptionList.add(productivityConsumption);
		return consumptionList;
	}
}
