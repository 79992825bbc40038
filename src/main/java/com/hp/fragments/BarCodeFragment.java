/*
 * Scans a code with the camera and turns the result into a printer for the host screen. onAttach
 * keeps the host as an ActivationView. onActivityCreated then finds the scanner views, builds
 * BarCodeScannerHelper, starts decoding and creates the presenter. The helper is resumed in
 * onStart once camera permission is held, paused in onPause and destroyed in onDestroy. A scan
 * arrives through onScanResult and the presenter parses it: a valid printer is handed to the host
 * before going back, and a failure shows an alert.
 */
package com.hp.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hp.barcodehelper.BarCodeScannerHelper;
import com.hp.barcodehelper.CameraFocusRectView;
import com.hp.barcodehelper.CaptureManager;
import com.hp.latextogo.R;
import com.hp.latextogo.activationcode.ActivationView;
import com.hp.managers.AppPermissionManager;
import com.hp.models.network.Printer;
import com.hp.utilities.DeviceUtils;
import com.hp.utilities.DialogUtils;
import com.hp.utilities.Logger;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class BarCodeFragment extends BaseFragment implements BarCodeView, CaptureManager.ResultCallback {
    private static final String TAG = "BarCodeFragment";
    private BarCodeScannerHelper mBarCodeScannerHelper;
    private BarCodePresenterImpl mPresenter;
    private ActivationView mActivationView;
    private CameraFocusRectView mCameraFocusView;
    private DecoratedBarcodeView mBarCodeView;

    public static BarCodeFragment getInstance() {
        return new BarCodeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_barcode, container, false);
        // Keeps this fragment instance across configuration changes instead of recreating it.
        setRetainInstance(true);
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUi();
        setPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ActivationView; any other context makes this cast throw
        // ClassCastException.
        mActivationView = (ActivationView) context;
    }

    @Override
    public void initUi() {
        mBarCodeView = (DecoratedBarcodeView) getView().findViewById(R.id.zxing_barcode_scanner);
        mCameraFocusView = (CameraFocusRectView) getView().findViewById(R.id.overlay_view);
        initBarCodeScanner();
        // On tablets the host shows a toolbar with a back arrow; phones are left unchanged here.
        showActivityToolBar();
    }

    private void showActivityToolBar() {
        boolean bIsTablet = DeviceUtils.isTablet(getContext());
        if (bIsTablet) {
            mActivationView.showToolBarWithBackArrow();
        }
    }

    @Override
    public void setPresenter() {
        mPresenter = new BarCodePresenterImpl(this);
    }

    private void initBarCodeScanner() {
        // Passes this fragment as the result callback, so decoded codes come back through
        // onScanResult.
        mBarCodeScannerHelper = new BarCodeScannerHelper(mCameraFocusView, mBarCodeView, getActivity(), this);
        mBarCodeScannerHelper.startDecode();
    }

    @Override
    public void onScanResult(Intent result) {
        // Reads the decoded text and its format from the result intent's extras; either is null if
        // its extra is missing.
        handleResult(result.getStringExtra("SCAN_RESULT"), result.getStringExtra("SCAN_RESULT_FORMAT"));
    }

    private void handleResult(String resultString, String format) {
        Logger.log(TAG, format, "DEBUG");
        Logger.log(TAG, "Scanned QR code data: " + resultString, "DEBUG");
        // A null printer means the presenter could not parse the scanned text.
        Printer printerInfo = mPresenter.getPrinterInfoFromScannedResult(resultString);
        if (printerInfo != null) {
            Logger.log(TAG, "Printer sn and pn " + printerInfo.getSerialNumber() + " " + printerInfo.getProductNumber(), "DEBUG");
            mActivationView.addPrinter(printerInfo);
            if(getActivity()!=null){
                // Going back closes the scanner once the host has the printer; this is skipped if
                // the fragment is already detached.
                getActivity().onBackPressed();
            }
        } else {
            // The positive and negative callbacks do nothing, so only the neutral button leaves
            // the scanner after a failed scan.
            DialogUtils.displayAlertDialog(getChildFragmentManager(), getString(R.string.qr_code_failure_title), getActivity().getString(R.string.invalid_serial_no), false, false, new GeneralDialogFragment.GeneralAlertListener() {
                @Override
                public void onPositiveClick(DialogFragment dialog, boolean isCheckBoxChecked) {

                }

                @Override
                public void onNegativeClick(DialogFragment dialog, boolean isCheckBoxChecked) {

                }

                @Override
                public void onNeutralClick(DialogFragment dialog, boolean isCheckBoxChecked) {
                    if(getActivity()!=null){
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mBarCodeScannerHelper.pause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. If permission is already held, the listener is called at once;
        // otherwise it is stored under request code 1003. This relies on onActivityCreated having
        // built mBarCodeScannerHelper, which happens before onStart.
        requestForAppPermission(Manifest.permission.CAMERA, 1003, new AppPermissionManager.AppPermissionListener() {
            @Override
            public void onPermissionGranted() {
                mBarCodeScannerHelper.resume();
            }

            @Override
            public void onPermissionDenied() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBarCodeScannerHelper.destroy();
    }
}
