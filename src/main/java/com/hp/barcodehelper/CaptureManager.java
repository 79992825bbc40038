package com.hp.barcodehelper;

import android.app.Activity;
import android.content.Intent;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The library's CaptureManager for a scanner embedded in a screen: a scan result goes to a
 * callback instead of being set as the activity result, and the host activity is not finished.
 * The intent that starts the host sets no scan timeout, so the library's timeout result, which
 * would finish it, never comes.
 */
public class CaptureManager extends com.journeyapps.barcodescanner.CaptureManager {

    /**
     * Receives the scan result.
     */
    public interface ResultCallback {
        /**
         * @param result carries the text under "SCAN_RESULT" and the format under
         *               "SCAN_RESULT_FORMAT"
         */
        void onScanResult(Intent result);
    }

    private ResultCallback mResultCallback;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
    }

    public void setCallBack(ResultCallback resultCallback) {
        mResultCallback = resultCallback;
    }

    /**
     * Runs after a single decode, when the camera preview is already paused.
     */
    @Override
    protected void returnResult(BarcodeResult rawResult) {
        mResultCallback.onScanResult(resultIntent(rawResult, null));
    }
}
