package com.hp.latextogo.splash;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hp.helper.BaseManager;
import com.hp.helper.NetworkHeaderHelper;
import com.hp.io.GsonRequest;
import com.hp.io.VolleyHelper;
import com.hp.models.network.PrinterModelList;
import com.hp.utilities.Logger;

/**
 * Process-wide singleton that requests the printer model list and keeps the last successful
 * response until cleanUp.
 */
public class PrinterModelListManager extends BaseManager {

    private static final String PRINTER_MODEL_LIST_TAG = "PrinterModelListManager";
    private static PrinterModelListManager sPrinterModelListManager;
    private PrinterModelList printerModelList;

    /**
     * Instantiates a new Printer Model List Manager
     */
    private PrinterModelListManager() {
        //do nothing
    }

    /**
     * a method to access the instance
     *
     * @return PrinterModelListManager object
     */
    public static PrinterModelListManager getInstance() {

        // Lazily created on first use; the constructor is private so this is the only instance.
        if (sPrinterModelListManager == null) {
            sPrinterModelListManager = new PrinterModelListManager();
        }

        return sPrinterModelListManager;
    }

    /**
     * public method to fetch the printer model list from network
     *
     * @param printerListUrl           - url for printer model list
     * @param onPrinterModelListFetchedListener - call back listener
     */
    public void fetchPrinterModelList(String printerListUrl, OnPrinterModelListFetchedListener onPrinterModelListFetchedListener) {

        // GET request with the common headers, parsed by Gson into PrinterModelList.
        GsonRequest<PrinterModelList> request = new GsonRequest(printerListUrl
                , PrinterModelList.class, NetworkHeaderHelper.getHeaders(),
                getSuccessListener(onPrinterModelListFetchedListener),
                getErrorListener(onPrinterModelListFetchedListener),
                Request.Method.GET);
        // The tag groups these requests in the shared Volley queue so they can be addressed
        // together.
        request.setTag(PRINTER_MODEL_LIST_TAG);
        VolleyHelper.getRequestQueue().add(request);

    }

    /**
     * returns success listener for the network response
     *
     * @param onPrinterModelListFetchedListener - call back listener
     * @return successListener
     */
    public Response.Listener<PrinterModelList> getSuccessListener(OnPrinterModelListFetchedListener onPrinterModelListFetchedListener) {

        return new Response.Listener<PrinterModelList>() {
            @Override
            public void onResponse(PrinterModelList response) {

                // Cached before the callback so the list stays available after the listener has
                // run; cleared only by cleanUp.
                printerModelList = response;
                Logger.log(PRINTER_MODEL_LIST_TAG, "Response is " + new Gson().toJson(response), "DEBUG");

                //success listener callback
                if (onPrinterModelListFetchedListener != null) {
                    onPrinterModelListFetchedListener.onPrinterModelListFetched(printerModelList);
                }
            }
        };
    }

    /**
     * returns error listener for the network response
     *
     * @param onPrinterModelListFetchedListener - call back listener
     * @return errorListener
     */
    public Response.ErrorListener getErrorListener(OnPrinterModelListFetchedListener onPrinterModelListFetchedListener) {

        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                //error callback response
                if (onPrinterModelListFetchedListener != null) {
                    onPrinterModelListFetchedListener.onPrinterModelListError(error);
                }
            }
        };
    }

    @Override
    public void cleanUp() {

        super.cleanUp();
        // Drops the cached list so a later fetch starts from nothing.
        printerModelList = null;
    }
}
