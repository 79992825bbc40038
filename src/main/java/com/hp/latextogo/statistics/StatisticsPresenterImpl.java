/*
 * Coordinates the statistics screen between the view and the interactor, and is itself the
 * listener for both printer-list and consumption requests. Each fetch shows progress, then the
 * interactor runs the request and calls back into this object. Errors hide progress and pick a
 * dialog by error type. Consumption JSON is first handed raw to the view. updateGraphs parses a
 * response on a background task, stores the three models in the StatisticsManager singleton and
 * then draws them.
 */
package com.hp.latextogo.statistics;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.hp.helper.ConsumptionParserAsyncTask;
import com.hp.helper.UrlProvider;
import com.hp.latextogo.dashboard.OnPrinterListRequestFinishedListener;
import com.hp.models.Consumption;
import com.hp.models.InkConsumption;
import com.hp.models.ProductivityConsumption;
import com.hp.models.SubstrateConsumption;
import com.hp.models.network.PrinterListModel;
import com.hp.utilities.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class StatisticsPresenterImpl implements StatisticsPresenter, OnPrinterListRequestFinishedListener, OnStatisticsRequestFinishedListener {


    /**
     * May be null; each view callback checks it before touching the UI.
     */
    private StatisticsView mConsumptionView;
    private StatisticsInteractor mInteractor;

    public StatisticsPresenterImpl(StatisticsView view) {
        mConsumptionView = view;
        mInteractor = new StatisticsInteractorImpl();
    }

    @Override
    public void fetchPrinterList() {
        if (mConsumptionView == null || mInteractor == null) {
            return;
        }
        mConsumptionView.showProgress();
        mInteractor.initiatePrinterListing(this);
    }

    @Override
    public void fetchConsumptionRequest(String printerList, String fromDate, String toDate) {
        if (mConsumptionView == null || mInteractor == null) {
            return;
        }
        mConsumptionView.showProgress();
        // Query parameters come from getNameValuePair, and UrlProvider turns that map into the
        // consumption URL.
        String url = UrlProvider.getUrl(Constants.RequestType.CONSUMPTION, getNameValuePair(printerList, fromDate, toDate));
        mInteractor.consumptionRequest(url, this);
    }

    @Override
    public void updateGraphs(JSONObject response, String fromDate, String toDate) {
        updateUI(response, fromDate, toDate);
    }

    @Override
    public void onSuccess(List<PrinterListModel> model) {
        if (mConsumptionView == null) {
            return;
        }
        mConsumptionView.setPrinterListAdapter(model);
    }

    @Override
    public void onPrinterListingVolleyError(VolleyError volleyError) {
        if (mConsumptionView == null) {
            return;
        }
        mConsumptionView.hideProgress();

        // Checked in the order timeout, server, network; in Volley NoConnectionError is a
        // NetworkError and gets the network dialog, while other types such as AuthFailureError
        // only hide progress.
        if (volleyError instanceof TimeoutError) {
            mConsumptionView.displayTimeoutDialog();
        } else if (volleyError instanceof ServerError) {
            mConsumptionView.showServerErrorDialog();
        } else if (volleyError instanceof NetworkError) {
            mConsumptionView.showNetworkDialog();
        }
    }

    @Override
    public void onConsumptionRequestSuccess(JSONObject response) {
        if (mConsumptionView == null) {
            return;
        }
        // The raw JSON goes to the view; graphs are built only when updateGraphs is later called
        // with a response.
        mConsumptionView.statisticsResponse(response);
    }

    @Override
    public void onConsumptionRequestError(VolleyError volleyError) {
        if (mConsumptionView == null) {
            return;
        }

        mConsumptionView.hideProgress();

        // Same dispatch as the printer-list error path.
        if (volleyError instanceof TimeoutError) {
            mConsumptionView.displayTimeoutDialog();
        } else if (volleyError instanceof ServerError) {
            mConsumptionView.showServerErrorDialog();
        } else if (volleyError instanceof NetworkError) {
            mConsumptionView.showNetworkDialog();
        }
    }

    /**
     * Each argument is stored unchanged under its key, so a null argument becomes a null map
     * value.
     */
    private HashMap<String, String> getNameValuePair(String printerList, String fromDate, String toDate) {
        HashMap<String, String> nameValuePair = new HashMap<>();
        nameValuePair.put("from_date", fromDate);
        nameValuePair.put("to_date", toDate);
        nameValuePair.put("printer_ids", printerList);
        return nameValuePair;
    }

    private void updateUI(JSONObject response, String fromDate, String toDate) {
        // Parsing runs in ConsumptionParserAsyncTask with the date range passed to execute;
        // onPreExecute and onPostExecute run on the UI thread, so the view is touched only there.
        new ConsumptionParserAsyncTask(response) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (mConsumptionView != null) {
                    mConsumptionView.showProgress();
                }
            }

            @Override
            protected void onPostExecute(ArrayList<Consumption> consumptions) {

                // Parser result order: substrate, ink, productivity
                InkConsumption inkConsumption = (InkConsumption) consumptions.get(1);
                SubstrateConsumption substrateConsumption = (SubstrateConsumption) consumptions.get(0);
                ProductivityConsumption productivityConsumption = (ProductivityConsumption) consumptions.get(2);

                // The models are stored before the view check, so the manager holds the latest
                // parse even when the view is gone.
                StatisticsManager statisticsManager = StatisticsManager.getConsumptionManagerInstance();
                statisticsManager.setInkConsumption(inkConsumption);
                statisticsManager.setSubstrateConsumption(substrateConsumption);
                statisticsManager.setProductivityConsumption(productivityConsumption);

                if (mConsumptionView == null) {
                    return;
                }

                mConsumptionView.displayGraph(inkConsumption, substrateConsumption, productivityConsumption);
                // Progress shown by the fetch or in onPreExecute is hidden only after the graphs
                // are drawn.
                mConsumptionView.hideProgress();
            }
        }.execute(fromDate, toDate);
    }

}
