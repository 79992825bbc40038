package com.hp.latextogo.dashboard;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hp.helper.NetworkHeaderHelper;
import com.hp.io.GsonRequest;
import com.hp.io.VolleyHelper;
import com.hp.models.network.ServerStatus;

import java.util.HashMap;

/**
 * Singleton that sends printer delete requests; nothing here ever clears the instance.
 */
public class PrinterDeleteManager {

	private static final String DELETE_PRINTER_TAG = "delete_printer_tag";
	private static PrinterDeleteManager sInstance;

	private PrinterDeleteManager() {

	}

	/**
	 * Lazy and unsynchronized, so it must be called from one thread.
	 */
	public static PrinterDeleteManager getInstance() {
		if (sInstance == null) {
			sInstance = new PrinterDeleteManager();
		}
		return sInstance;
	}

	/**
	 * Initiate deletion of current active printer 
	 * 
	 * @param url
	 *            Web address for printer being deleted
	 *            
	 * @param parameterMap
	 * 			  Passes printer id to be deleted 
	 *            
	 * @param deleteListener
	 *            Listener component to invoke successListener or errorListener
	 *            on volley response.
	 *            
	 * @param items
	 *            Index of the printer being deleted, passed back to the
	 *            listener on success.
	 */
	public void deleteCurrentPrinter(String url,
			HashMap<String, String> parameterMap,
			OnPrinterDeleteListener deleteListener, int items) {

		// Sent as POST with parameterMap; the index travels only inside the success listener,
		// never in the request.
		GsonRequest<ServerStatus> getRequest = new GsonRequest<ServerStatus>(
				url, ServerStatus.class, NetworkHeaderHelper.getHeaders(),
				getSuccessListener(deleteListener, items),
				getErrorListener(deleteListener), Request.Method.POST, parameterMap);
		getRequest.setTag(DELETE_PRINTER_TAG);
		VolleyHelper.getRequestQueue().add(getRequest);

	}

	/**
	 * @info Error Listener for volley response failure
	 * 
	 * @return returns Error response for volley
	 */
	private Response.ErrorListener getErrorListener(
			final OnPrinterDeleteListener deleteListener) {
		// deleteListener must be non-null; both callbacks call it without a check.
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				deleteListener.onPrinterDeleteError(error);
			}
		};
	}

	/**
	 * @info Success Listener
	 * 
	 * @return listener passing the server status and printer index on
	 *         success
	 */
	private Response.Listener<ServerStatus> getSuccessListener(
			final OnPrinterDeleteListener deleteListener, final int items) {

		// The index is captured when the delete starts, so it may no longer match the list if that
		// changed before the reply.
		return new Response.Listener<ServerStatus>() {

			@Override
			public void onResponse(ServerStatus response) {

				// The response is passed on whatever its result; the listener decides whether the
				// delete worked.
				deleteListener.onPrinterDeleted(response,items);
			}
		};
	}
}
