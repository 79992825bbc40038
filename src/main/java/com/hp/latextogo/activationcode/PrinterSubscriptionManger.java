/*
 * Sends a printer subscription as a POST GsonRequest on the shared Volley request queue and routes
 * the parsed response or the error back to the caller's listener. One lazily created instance
 * serves every caller. The success and error wrappers are built fresh for each request, so each
 * call keeps its own listener.
 */
package com.hp.latextogo.activationcode;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hp.io.GsonRequest;
import com.hp.io.VolleyHelper;
import com.hp.utilities.Logger;

import java.util.Map;

/**
 * Manager class for sending the printer subscription {@link Request}.
 * Successful responses are passed to {@link OnPrinterSubscribeListener#onSuccess},
 * errors to {@link OnPrinterSubscribeListener#onFailure}, if a listener is present.
 */
public class PrinterSubscriptionManger {

    private static final String TAG = PrinterSubscriptionManger.class.getSimpleName();
    private static PrinterSubscriptionManger mPrinterSubscriptionManger;

    /**
     * The instance is created on the first call and then reused.
     */
    public static PrinterSubscriptionManger getInstance() {
        if(mPrinterSubscriptionManger == null) {
            mPrinterSubscriptionManger = new PrinterSubscriptionManger();
        }
        return mPrinterSubscriptionManger;
    }

    public void subscribePrinter(String printerSubscriptionUrl, Map<String, String> printerParams, OnPrinterSubscribeListener onPrinterSubscribeListener) {

        // GsonRequest parses the response body into PrinterSubscriptionResponseModel and sends
        // printerParams with the POST.
        GsonRequest<PrinterSubscriptionResponseModel> printerSubscriptionRequest = new GsonRequest<>(
                printerSubscriptionUrl, PrinterSubscriptionResponseModel.class,
                Request.Method.POST, printerParams,
                getSuccessListener(onPrinterSubscribeListener),
                getErrorListener(onPrinterSubscribeListener));

        // Tagging every subscription request with TAG lets RequestQueue.cancelAll(TAG) cancel them
        // as a group.
        printerSubscriptionRequest.setTag(TAG);

        // Add the request to the RequestQueue.
        VolleyHelper.getRequestQueue().add(printerSubscriptionRequest);
    }

    public Response.Listener<PrinterSubscriptionResponseModel> getSuccessListener(final OnPrinterSubscribeListener listener) {
        return new Response.Listener<PrinterSubscriptionResponseModel>() {
            @Override
            public void onResponse(PrinterSubscriptionResponseModel printerSubscriptionResponseModel) {
                // Serializes the parsed model back to JSON for the debug log only.
                Logger.log(TAG, "Response is " + new Gson().toJson(printerSubscriptionResponseModel), "DEBUG");
                // When the listener is null, the response is logged and then dropped.
                if (listener != null) {
                    listener.onSuccess(printerSubscriptionResponseModel);
                }
            }
        };
    }

    public Response.ErrorListener getErrorListener(final OnPrinterSubscribeListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // When the listener is null, the error is silently ignored.
                if (listener != null) {
                    listener.onFailure(volleyError);
                }
            }
        };
    }
}
