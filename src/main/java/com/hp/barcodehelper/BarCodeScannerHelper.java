/*
 * Wraps a CaptureManager around a DecoratedBarcodeView and copies the scanner's framing rectangle
 * onto a CameraFocusRectView overlay. The constructor sets up capture from the activity's intent
 * and the result callback. startDecode, resume, pause and destroy pass through to the manager, and
 * after destroy they do nothing because the manager has been cleared.
 */
package com.hp.barcodehelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class BarCodeScannerHelper {

    private CaptureManager mCaptureManager;
    private final DecoratedBarcodeView mDecoratedBarcodeView;
    private final CameraFocusRectView mCameraFocusRectView;

    public BarCodeScannerHelper(CameraFocusRectView cameraFocusRectView,
                                DecoratedBarcodeView decoratedBarcodeView,
                                Activity activity,
                                CaptureManager.ResultCallback resultCallback) {
        mDecoratedBarcodeView = decoratedBarcodeView;
        mCameraFocusRectView = cameraFocusRectView;
        mDecoratedBarcodeView.setStatusText("");

        mCaptureManager = new CaptureManager(
                activity,
                mDecoratedBarcodeView);
        mCaptureManager.setCallBack(resultCallback);
        Intent intent = activity.getIntent();
        mCaptureManager.initializeFromIntent(intent, null);
    }

    public void startDecode() {
        if (mDecoratedBarcodeView != null && mCameraFocusRectView != null) {

            final BarcodeView barcodeView = mDecoratedBarcodeView.getBarcodeView();
            if (barcodeView != null) {
                // The framing rectangle is only known after layout, so this pre-draw listener
                // checks it before each frame and removes itself once it is non-null; returning
                // true lets every draw go ahead.
                barcodeView.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                Rect rect = barcodeView.getFramingRect();
                                if (rect != null) {
                                    mCameraFocusRectView.setRect(rect);
                                    barcodeView.getViewTreeObserver().removeOnPreDrawListener(this);
                                }
                                return true;
                            }
                        });
            }
        }
        // Decoding starts even when the overlay or barcode view is missing; only the rectangle
        // copy is skipped.
        if (mCaptureManager != null) {
            mCaptureManager.decode();
        }
    }

    public void resume() {
        if (mCaptureManager != null) {
            mCaptureManager.onResume();
        }
    }

    public void pause() {
        if (mCaptureManager != null) {
            mCaptureManager.onPause();
        }
    }

    public void destroy() {
        if (mCaptureManager != null) {
            mCaptureManager.onDestroy();
            // Cleared so that later resume, pause or startDecode calls skip the manager.
            mCaptureManager =null;
        }
    }
}
