package com.hp.latextogo.dashboard;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hp.helper.BaseManager;
import com.hp.helper.NetworkHeaderHelper;
import com.hp.io.GsonRequest;
import com.hp.io.VolleyHelper;
import com.hp.models.network.ServerStatus;

import java.util.HashMap;

/**
 * Singleton sending printer rename requests.
 */
public class PrinterRenameManager extends BaseManager {
	public static final String PRINTER_RENAME = "printer_rename";
	private static PrinterRenameManager sManager;

	private PrinterRenameManager() {

	}

	/**
	 * Lazy and unsynchronized, so it must be called from one thread.
	 */
	public static PrinterRenameManager getPrinterRenameManagerInstance() {
		if (sManager == null) {
			sManager = new PrinterRenameManager();
		}
		return sManager;
	}

	/**
	 * initiate network call to rename printer
	 * 
	 * @param url
	 *            Address on which query is to be sent
	 *            
	 * @param params
	 *            Parameters which are sent with the request
	 *            
	 * @param listener
	 *            Interface component to talk between UI and network
	 */
	public void sendPrinterRenameQuery(String url,
			HashMap<String, String> params, PrinterRenameListener listener) {
		// Sent as PUT. The same params map is captured by the success listener, so later changes
		// to it alter the name reported.
		GsonRequest<ServerStatus> request = new GsonRequest<ServerStatus>(url,
				ServerStatus.class,
				NetworkHeaderHelper.getHeaders(),
				getSuccessListener(listener, params),
				getErrorListener(listener), Request.Method.PUT, params);

		request.setTag(PRINTER_RENAME);
		VolleyHelper.getRequestQueue().add(request);
	}
	
	/**
	 * @info Success Listener
	 * 
	 * @return listener passing the new printer name on a successful rename
	 */
	public Response.Listener<ServerStatus> getSuccessListener(final PrinterRenameListener listener,
			final HashMap<String, String> params) {

		return new Response.Listener<ServerStatus>() {
			@Override
			public void onResponse(ServerStatus response) {
				
				// Only a SUCCESS result (case-insensitive) gives a rename callback. A null response or any
				// other result gives an error callback.
				if(response!=null && response.getResult()!=null && response.getResult().equalsIgnoreCase("SUCCESS")){
					if(listener!=null){
						// The name comes from the request's "model_name" entry, not the response,
						// and is null if that key was not supplied.
						listener.onPrinterRenamed(params.get("model_name"));
					}
				} else if (listener != null) {
					listener.onPrinterRenameError(new VolleyError("Printer rename failed"));
				}
			}



		};
	}
	/**
	 * @info Error Listener for volley response failure
	 * 
	 * @return returns Error response for volley
	 */
	public Response.ErrorListener getErrorListener(final PrinterRenameListener listener) {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				
				if (listener != null) {
					listener.onPrinterRenameError(error);
				}

			}
		};
	}

}
