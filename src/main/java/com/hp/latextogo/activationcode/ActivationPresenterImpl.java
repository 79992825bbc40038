/*
 * Sits between the activation view and the interactor: it starts the model-list fetch and the
 * printer subscription, then turns their listener callbacks into view calls. Model-list errors are
 * mapped by Volley error type and HTTP status to the timeout, server-error, firewall or
 * maintenance dialog. Subscription results first hide the loader that addPrinterInfo showed, then
 * pass the outcome on to the view.
 */
package com.hp.latextogo.activationcode;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.hp.latextogo.splash.OnPrinterModelListFetchedListener;
import com.hp.models.network.Printer;
import com.hp.models.network.PrinterModelList;
import com.hp.utilities.Logger;

public class ActivationPresenterImpl implements ActivationPresenter, OnPrinterModelListFetchedListener, OnPrinterSubscribeListener {

    private static final String TAG = ActivationPresenterImpl.class.getSimpleName();
    private ActivationInteractor mInteractor;
    private ActivationView mActivationView;

    public ActivationPresenterImpl(ActivationView activationView) {
        mActivationView = activationView;
        // The interactor is created here, so fetchPrinterModelList always has one to call.
        mInteractor = new ActivationInteractorImpl();
    }

    @Override
    public void fetchPrinterModelList() {
        if(mInteractor == null) {
            return;
        }
        mInteractor.fetchPrinterModelList(this);
    }

    @Override
    public void addPrinterInfo(Printer printer) {
        // The loader is shown before the request is sent, and both onSuccess and onFailure hide
        // it.
        mActivationView.showProgress();
        mInteractor.subscribePrinter(printer, this);
    }

    @Override
    public void onPrinterModelListFetched(PrinterModelList list) {
        if(mActivationView == null) {
            return;
        }
        // Only a list with at least one model moves the screen forward. A null or empty list
        // leaves the screen unchanged and shows no dialog.
        if (list != null && list.getModels() != null && !list.getModels().isEmpty()) {
            mActivationView.navigateForward();
        }
    }

    @Override
    public void onPrinterModelListError(VolleyError volleyError) {
        if(mActivationView == null ) {
            return;
        }

        // For example, a TimeoutError shows the timeout dialog, a ServerError with status 404 or
        // with no response shows the server-error dialog, and a NetworkError reruns the firewall
        // check.
        if (volleyError instanceof TimeoutError) {
            mActivationView.displayTimeoutDialog();
        } else if (volleyError instanceof ServerError
                && (volleyError.networkResponse == null
                || (volleyError.networkResponse.statusCode != 500
                && volleyError.networkResponse.statusCode != 503))) {
            mActivationView.showServerErrorDialog();
        } else if (volleyError instanceof NetworkError) {
            mActivationView.showFirewallDialog();
        }

        // A ServerError carrying 500 or 503 is left to these checks: 503 reaches only
        // showServerMaintenanceDialog, and 500 reaches showServerErrorDialog once.
        if (volleyError != null && volleyError.networkResponse != null) {
            if(volleyError.networkResponse.statusCode == 500){
                mActivationView.showServerErrorDialog();
            }
            if(volleyError.networkResponse.statusCode == 503){
                mActivationView.showServerMaintenanceDialog();
            }
        }
    }

    @Override
    public void onSuccess(PrinterSubscriptionResponseModel printerSubscriptionResponseModel) {
        // The loader is hidden before the view shows the success screen.
        mActivationView.hideProgress();
        mActivationView.onPrinterSubscribeSuccess();
        Logger.log(TAG, "Subscription Success " + printerSubscriptionResponseModel, "DEBUG");
    }

    @Override
    public void onFailure(VolleyError volleyError) {
        mActivationView.hideProgress();
        // The raw error is passed on so the view can examine the HTTP status, such as 409.
        mActivationView.onPrinterSubscribeFailure(volleyError);
        Logger.log(TAG, "Subsciption Failure "+ volleyError.getMessage(), "DEBUG");
    }
}
