package com.hp.latextogo.dashboard;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.hp.helper.BaseManager;
import com.hp.helper.NetworkHeaderHelper;
import com.hp.io.GsonRequest;
import com.hp.io.VolleyHelper;
import com.hp.models.network.PrinterListModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that fetches the printer list and keeps it statically so checked state survives
 * refreshes.
 */
public class PrinterListManager extends BaseManager {
	private static final String TAG = PrinterListManager.class
			.getSimpleName();
	private static final String PRINTER_LIST_TAG = "printer_list";
	private static PrinterListManager sPrinterListManager = null;
	/**
	 * Static, so cleanUp() leaves it in place and a new instance still sees the previous list.
	 */
	private static ArrayList<PrinterListModel> sPrinterListModel = null;

	private PrinterListManager() {

	}

	public static PrinterListManager getInstance() {
		if (sPrinterListManager == null) {
			sPrinterListManager = new PrinterListManager();

		}
		return sPrinterListManager;
	}

	/**
	 * API wrapper for printer list
	 * 
	 * @param url
	 *            URL for getting printer list
	 *            
	 * @param listRequestListener
	 *            Interface to talk between listeners
	 */
	public void initiatePrinterListRequest(String url,
			OnPrinterListRequestFinishedListener listRequestListener) {

		GsonRequest<JsonArray> gsonRequest = new GsonRequest<JsonArray>(url,
				JsonArray.class, NetworkHeaderHelper.getHeaders(),
				getSuccessListener(listRequestListener),
				getErrorListener(listRequestListener), Request.Method.GET);
		gsonRequest.setTag(PRINTER_LIST_TAG);
		VolleyHelper.getRequestQueue().add(gsonRequest);

	}

	@Override
	public void cleanUp() {
		super.cleanUp();
		sPrinterListManager = null;
	}
	/**
	 * @info Success Listener
	 *
	 * @return listener handling the printer list in JSONarray format
	 */
	public Response.Listener<JsonArray> getSuccessListener(final OnPrinterListRequestFinishedListener listener) {

		return new Response.Listener<JsonArray>() {
			@Override
			public void onResponse(JsonArray response) {
				// A TypeToken keeps the element type, which ArrayList.class alone would lose to
				// erasure.
				Type type = new TypeToken<ArrayList<PrinterListModel>>() {
				}.getType();
				Gson gson = new Gson();
				ArrayList<PrinterListModel> models = gson.fromJson(
						response.toString(), type);
				// copy previous list values and check-state
				setPrinterListModel(getUpdatedList(models));
				// The listener gets the cached list itself, so its changes alter the cache.
				if (listener != null) {
					listener.onSuccess(sPrinterListModel);
				}
			}

			

		};
	}
	
	/**
	 * Compares new list with old.
	 * Returns false if both lists hold the same ids in the same order,
	 * or if items were appended (they are added to the cached list).
	 * Returns true otherwise, including when items were removed.
	 * @param newList
	 * @return
	 */
	private boolean isListDifferent(List<PrinterListModel> newList){
		// Appends to the cache as a side effect. With old [A,B] and new [A,B,C], C is appended and
		// the result is false. The first two ids are not compared in that case. [B,A] or [A] give
		// true, and so does a null list.
		boolean isListDifferent = true;
		
		if (newList != null && sPrinterListModel != null) {
			int n_size = newList.size(); // new list size
			int o_size = sPrinterListModel.size(); // old list size
			/* check same size */
			if(n_size == o_size){
				for(int i=0;i < n_size;i++)
				{
					// Ids in the new list must be non-null, or equals throws.
					if(!newList.get(i).getId().equals(sPrinterListModel.get(i).getId()))
					{
						
						return isListDifferent;
					}	
				}
				isListDifferent = false;
			}
			/* check if added any element */
			else if(n_size > o_size){
				for(int i=o_size;i < n_size;i++){
					sPrinterListModel.add(newList.get(i));
				}
				isListDifferent = false;
			}
		}
		
		
		return isListDifferent;
		
	}
	
	/**
	 * Carries checked state forward by id. With old [A✓,B,C✓] and new [C,D], C comes back checked
	 * and D does not. A null new list makes the cache null.
	 */
	private ArrayList<PrinterListModel> getUpdatedList(
			ArrayList<PrinterListModel> listModels) {
		// copy previous list values and check-state
		// check if id-s in old and new list are same
		ArrayList<String> checkedIds = new ArrayList<String>();
		// Checked ids must be collected before the cache is replaced below, or the old state is
		// lost.
		if (sPrinterListModel != null) {
			for (PrinterListModel model : sPrinterListModel){
				if(model.isChecked()){
					// cache checked ids
					checkedIds.add(model.getId());
				}
			}
		}
		// update list
		sPrinterListModel = listModels;
		if(sPrinterListModel!= null){
			// check if new list contains selected printers
			for (PrinterListModel model : sPrinterListModel) {
				for(String checkedId: checkedIds){
					// Ids in the new list must be non-null here too.
					if(model.getId().equals(checkedId)){
						model.setIsChecked(true);
						break;
					}
				}
			}
		}
		
		return sPrinterListModel;
	}
	
	
	/**
	 * @info Error Listener for volley response failure
	 *
	 * @return returns Error response for volley
	 */
	public Response.ErrorListener getErrorListener( final OnPrinterListRequestFinishedListener listener) {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				if (listener != null) {
					listener.onPrinterListingVolleyError(error);
				}

			}
		};
	}
	
	public ArrayList<PrinterListModel> getPrinterListModel() {
		return sPrinterListModel;
	}

	/**
	 * Replaces the static cache shared by every instance.
	 */
	public void setPrinterListModel(ArrayList<PrinterListModel> printerListModel) {
		PrinterListManager.sPrinterListModel = printerListModel;
	}

}
