/*
 * Fetches the last-update status with a Volley GET request and keeps the parsed response. It
 * passes the response to the listener only when the result is SUCCESS and the notification id list
 * is non-empty, while Volley errors go straight to the listener. One lazily created instance holds
 * the latest response, which getLastUpdate returns and cleanUp clears.
 */
package com.hp.latextogo.dashboard;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hp.helper.BaseManager;
import com.hp.helper.NetworkHeaderHelper;
import com.hp.io.GsonRequest;
import com.hp.io.VolleyHelper;
import com.hp.models.network.LastUpdate;

public class LastUpdateManager extends BaseManager {

	private static final String TAG = LastUpdateManager.class
			.getSimpleName();

	/**
	 * Tag attached to every request this manager queues, so Volley can select those requests by
	 * it.
	 */
	private final String LAST_UPDATE_TAG = "last_update";

	private static LastUpdateManager sLastUpdateManager;
	private LastUpdate mLastUpdate;

	private LastUpdateManager() {
	}

	

	public static LastUpdateManager getInstance() {
		// Created on the first call, and created again after cleanUp has set the instance to null.
		if (sLastUpdateManager == null) {
			sLastUpdateManager = new LastUpdateManager();
		}
		return sLastUpdateManager;
	}

	/**
	 * API wrapper for getting Server Status
	 * 
	 * @param url
	 *            URL for last update.
	 */
	public void initiateLastUpdate(String url,OnLastUpdateReceivedListener listener) {

		GsonRequest<LastUpdate> gsonRequest = new GsonRequest<LastUpdate>(url,
				LastUpdate.class, NetworkHeaderHelper.getHeaders(),
				getSuccessListener(listener), getErrorListener(listener),
				Request.Method.GET);
		gsonRequest.setTag(LAST_UPDATE_TAG);
		VolleyHelper.getRequestQueue().add(gsonRequest);

	}
	
	/**
	 * @info Success Listener
	 *
	 * @return Server Status in LastUpdate format
	 */
	public Response.Listener<LastUpdate> getSuccessListener(final OnLastUpdateReceivedListener listener) {

		return new Response.Listener<LastUpdate>() {
			@Override
			public void onResponse(LastUpdate response) {

				// Stored before any check, so getLastUpdate also returns a FAILURE response or one
				// with an empty id list, even though the listener is not called.
				mLastUpdate = response;
				// The checks run left to right, so each getter is called only on a non-null value;
				// the result compare ignores case, so "success" also passes.
				if((mLastUpdate != null) && (mLastUpdate.getResult() != null) && (mLastUpdate.getResult().equalsIgnoreCase("SUCCESS")) 
						&& (mLastUpdate.getNotificationsIds() != null) && !(mLastUpdate.getNotificationsIds().isEmpty()))
				{
					if(listener!=null){
						listener.onRefreshListAndData(response);
					}
				}
			}

		};
	}

	/**
	 * @info Error Listener for volley response failure
	 *
	 * @return returns Error response for volley
	 */
	public Response.ErrorListener getErrorListener(final OnLastUpdateReceivedListener listener) {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				if(listener!=null){
					listener.onLastUpdateVolleyError(error);
				}

			}
		};
	}
	@Override
	public void cleanUp() {
		super.cleanUp();
		// Clearing the static reference makes the next getInstance build a new manager with no
		// stored response.
		sLastUpdateManager = null;
		mLastUpdate = null;
	}
	/**
	 * Status of LAST_UPDATE API *
	 * @return
	 */
	public LastUpdate getLastUpdate() {
		return mLastUpdate;
	}
}
