/*
 * Connects the dashboard view to the network layer. Each request method shows progress where
 * needed and hands the call to DashboardInteractorImpl with itself as the listener; the matching
 * callback later hides progress and updates the view. It implements every result interface the
 * interactor uses, so one object receives the listing, last-update, detail, badge, rename and
 * delete results. Printer ids and positions are looked up in the list cached by
 * PrinterListManager, and many methods return early when the view or interactor is null.
 */
package com.hp.latextogo.dashboard;

import android.content.Context;
import android.content.Intent;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.UrlProvider;
import com.hp.latextogo.R;
import com.hp.models.network.LastUpdate;
import com.hp.models.network.PrinterListModel;
import com.hp.models.network.ServerStatus;
import com.hp.utilities.Constants;
import com.hp.utilities.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DashboardPresenterImpl implements DashboardPresenter, OnPrinterListRequestFinishedListener, OnLastUpdateReceivedListener, OnPrinterDetailFetchedListener, OnClearBadgeCountListener, PrinterRenameListener, OnPrinterDeleteListener {

    private static final String TAG = "DashboardPresenterImpl";

    private DashboardView mDashboardView;

    private DashboardInteractor mInteractor;

    public DashboardPresenterImpl(DashboardView dashboardView) {
        this.mDashboardView = dashboardView;
        mInteractor = new DashboardInteractorImpl();


    }


    @Override
    public void fetchPrinterList() {

        if (mDashboardView == null || mInteractor == null) return;

        // Progress shown here is hidden in onSuccess or onPrinterListingVolleyError.
        mDashboardView.showProgress();
        mInteractor.initiatePrinterListing(this);

    }

    @Override
    public void checkForPrinterRefresh(HashMap<String, String> params) {
        // No progress indicator is shown for this check, and its errors reach
        // onLastUpdateVolleyError, which leaves the view unchanged.
        if (null == mInteractor || null == params) return;
        //Polling for any printer data has been changed.
        mInteractor.initiateLastUpdateQuery(params, this);
    }


    @Override
    public void fetchPrinterDetail(String printerMemberShipId) {

        if (null == mDashboardView || null == mInteractor) return;

        mDashboardView.showProgress();
        // The membership id is turned into the detail URL here; the result arrives in
        // onPrinterDetailFetched or onPrinterDetailVolleyError.
        mInteractor.initiatePrinterDetailQuery(UrlProvider.getUrl(Constants.RequestType.PRINTER_DETAIL, printerMemberShipId), this);

    }

    @Override
    public void clearBadgeCount(HashMap<String, String> params, Map<String, String> headers) {

        if (null == mInteractor) return;

        // The URL combines the caller's params with the stored account id; on success,
        // onClearBadgeCountSuccess tells the view to clear its badge.
        mInteractor.initiateClearBadgeCount(UrlProvider.getUrl(Constants.RequestType.CLEAR_BADGE_COUNT, params, PreferenceHelper.getAccountId()), this, headers);
    }

    @Override
    public void validatePrinterName(String printerMembershipId, String newPrinterName, Context context) {

        // Rejects a name that is null, empty or exactly one space by showing the edit message;
        // anything else, including two spaces, goes straight to renamePrinterQuery.
        if (newPrinterName == null || newPrinterName.isEmpty() || newPrinterName.equals(" ")) {
            if (null == mDashboardView) return;

            mDashboardView.showToast(context.getResources().getString(R.string.edit_printer_message));
        } else {
            renamePrinterQuery(printerMembershipId, newPrinterName);
        }

    }

    @Override
    public void deletePrinter(int selectedIndex) {
        // Progress shown here is hidden in onPrinterDeleted or onPrinterDeleteError; selectedIndex
        // picks which cached printer's serial and product numbers are sent.
        mDashboardView.showProgress();
        mInteractor.deletePrinter(UrlProvider.getUrl(Constants.RequestType.DELETE_PRINTER,
                PreferenceHelper.getAccountId()), this, selectedIndex);
    }

    @Override
    public void renamePrinterQuery(String printerMemberShipId, String newPrinterName) {
        if (null == mInteractor) return;

        // The request is still sent when the view is null; only the progress indicator depends on
        // it.
        if (null != mDashboardView) {
            mDashboardView.showProgress();
        }

        mInteractor.initiatePrinterRename(UrlProvider.getUrl(Constants.RequestType.PRINTER_RENAME, printerMemberShipId), getParams(printerMemberShipId, newPrinterName), this);

    }

    @Override
    public String getPrinterIds() {

        // Stays null when the cached list is null or empty, so callers get null rather than an
        // empty string.
        String printerIdsList = null;

        ArrayList<String> printerIDs = new ArrayList<>();
        ArrayList<PrinterListModel> printerListModel = PrinterListManager.getInstance().getPrinterListModel();
        if (printerListModel != null && printerListModel.size() > 0) {
            for (int printerPos = 0, printerSize = printerListModel.size(); printerPos < printerSize; printerPos++) {
                printerIDs.add(printerListModel.get(printerPos).getNotificationId());

            }
            // ArrayList.toString gives a form like [a1, b2]; removing whitespace and brackets
            // turns it into a1,b2. Whitespace inside an id is removed as well.
            printerIdsList = printerIDs.toString();
            printerIdsList = printerIdsList.replaceAll("[\\s\\[\\]]", "");

        }

        return printerIdsList;
    }

    @Override
    public int getPrinterIndex(String currentPrinterId, int currentIndex) {
        // Stays -1 when the list is missing or empty, or when no entry's id matches ignoring case.
        int newIndex = -1;
        ArrayList<PrinterListModel> printerListModel = PrinterListManager.getInstance().getPrinterListModel();

        if (printerListModel != null && !printerListModel.isEmpty()) {
            for (int index = 0; index < printerListModel.size(); index++) {
                PrinterListModel currentModel = printerListModel.get(index);
                if (null != currentModel) {
                    // Stops at the first case-insensitive match, so duplicate ids resolve to the
                    // lowest position; each non-matching entry before it logs a debug line.
                    if (currentModel.getId().equalsIgnoreCase(currentPrinterId)) {
                        newIndex = index;
                        break;
                    } else {
                        Logger.log(TAG, "No printer id in array", "DEBUG");
                    }
                }
            }

        }
        return newIndex;
    }

    @Override
    public String getPrinterMemberShipId(Intent intent) {
        String printerId = "";
        if (intent != null && intent.getExtras() != null && intent.getExtras().getBoolean("FROM_NOTIFICATION")) {
            // Resetting the flag makes a second call with the same intent return an empty string,
            // so the notification's printer is picked only once.
            intent.putExtra("FROM_NOTIFICATION", false);

            // Can be null if the intent carries no membership id extra.
            printerId = intent.getExtras().getString("PRINTER_MEMBERSHIP_ID");
            //Flushing the membership Id as it is only needed when the app is opened from the notification click
            intent.putExtra("PRINTER_MEMBERSHIP_ID", "");
        }
        return printerId;
    }


    private HashMap<String, String> getParams(String printerMemberShipId, String newPrinterName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", printerMemberShipId);
        params.put("model_name", newPrinterName);

        return params;
    }


    @Override
    public void onSuccess(List<PrinterListModel> dashboardModels) {

        if (mDashboardView == null) return;

        mDashboardView.hideProgress();
        if (dashboardModels != null) {
            // An empty list sends the user to the add-printer screen; a null list only hides
            // progress.
            if (dashboardModels.isEmpty()) {
                mDashboardView.navigateToAddPrinterScreen();
            } else {
                mDashboardView.setPrinterListAdapter(dashboardModels);
            }
        }

    }

    @Override
    public void onPrinterListingVolleyError(VolleyError error) {
        if (mDashboardView == null) return;

        mDashboardView.hideProgress();
        // Only timeout, server and network errors show a dialog; other VolleyError kinds just hide
        // progress.
        if (error instanceof TimeoutError) {
            mDashboardView.displayTimeoutDialog();
        } else if (error instanceof ServerError) {
            mDashboardView.showServerErrorDialog();
        } else if (error instanceof NetworkError) {
            mDashboardView.showNetworkDialog();
        }
    }

    @Override
    public void onLastUpdateVolleyError(VolleyError error) {

    }

    @Override
    public void onRefreshListAndData(LastUpdate lastUpdate) {
        if (mDashboardView == null) return;

        mDashboardView.onRefreshListAndData(lastUpdate);
    }


    @Override
    public void onPrinterDetailFetched() {

        if (null == mDashboardView) return;

        mDashboardView.hideProgress();
        // DashboardStatusManager has already stored the fetched status before this callback runs,
        // so getDashboardStatusData returns it here.
        mDashboardView.onPrinterDetailFetched();

    }


    @Override
    public void onPrinterDetailVolleyError(VolleyError error) {
        mDashboardView.hideProgress();
        //Only errors with a response other than 405 are shown
        if (error != null && error.networkResponse != null && error.networkResponse.statusCode != 405) {
            if (null == mDashboardView) return;

            if (error instanceof TimeoutError) {
                mDashboardView.displayTimeoutDialog();
            } else if (error instanceof ServerError) {
                mDashboardView.showServerErrorDialog();
            } else if (error instanceof NetworkError) {
                mDashboardView.showNetworkDialog();
            }
        }
    }

    @Override
    public void onClearBadgeCountSuccess() {
        if (null == mDashboardView) return;

        mDashboardView.clearBadgeCount();
    }

    @Override
    public void onPrinterRenamed(String newPrinterName) {
        if (null == mDashboardView) return;

        mDashboardView.onPrinterRenameSuccessfull(newPrinterName);
    }

    @Override
    public void onPrinterRenameError(VolleyError error) {
        if (null == mDashboardView) return;

        mDashboardView.hideProgress();

        // The view's rename-error handler runs for every failure, including error kinds that get
        // no dialog below.
        mDashboardView.onPrinterRenameError();

        if (error instanceof TimeoutError) {
            mDashboardView.displayTimeoutDialog();
        } else if (error instanceof ServerError) {
            mDashboardView.showServerErrorDialog();
        } else if (error instanceof NetworkError) {
            mDashboardView.showNetworkDialog();
        }

    }

    @Override
    public void onPrinterDeleted(ServerStatus deleteSuccessResponse, int deletedIndex) {
        mDashboardView.hideProgress();

        // Only a result equal to SUCCESS, ignoring case, counts as deleted; a null response or
        // null result shows the failure dialog.
        if (deleteSuccessResponse == null ||
                deleteSuccessResponse.getResult() == null ||
                !deleteSuccessResponse.getResult().equalsIgnoreCase("SUCCESS")) {
            mDashboardView.showPrinterDeleteFailedDialog();
        } else {
            // When the deleted position is the one currently shown, the saved last index is reset
            // to 0 before the list is reloaded.
            if (deletedIndex == DashBoardActivity.sCurrentIndex) {
                PreferenceHelper.setLastSuccessfullIndex(0);
            }
            // Reloading shows progress again and ends in onSuccess, which moves to the add-printer
            // screen if no printers remain.
            fetchPrinterList();
        }

    }

    @Override
    public void onPrinterDeleteError(VolleyError error) {
        mDashboardView.hideProgress();
        mDashboardView.showPrinterDeleteFailedDialog();
    }

}
