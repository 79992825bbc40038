/*
 * Callback pair for a printer subscription request: the parsed response on success, or the Volley
 * error on failure.
 */
package com.hp.latextogo.activationcode;

import com.android.volley.VolleyError;

public interface OnPrinterSubscribeListener {
    void onSuccess(PrinterSubscriptionResponseModel printerSubscriptionResponseModel);

    void onFailure(VolleyError volleyError);
}
