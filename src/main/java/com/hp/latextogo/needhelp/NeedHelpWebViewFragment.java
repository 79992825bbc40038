/*
 * Lets the user pick a printer series and then shows that series' help page in a WebView on the
 * same screen. onAttach keeps the host as an ActivationView, and onActivityCreated wires the click
 * handlers and hides the host's toolbar. A series click records the choice in is300Series and
 * calls handleClick. When online, handleClick swaps the selection container for the WebView and
 * loads the page with the account ID. When offline it shows a network dialog, and that dialog's
 * positive button calls handleClick again with the same remembered series.
 */
package com.hp.latextogo.needhelp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hp.fragments.BaseFragment;
import com.hp.fragments.NetworkAlertDialogFragment;
import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.ApplicationController;
import com.hp.latextogo.R;
import com.hp.latextogo.activationcode.ActivationView;
import com.hp.utilities.DialogUtils;
import com.hp.utilities.LoaderDialogUtil;

public class NeedHelpWebViewFragment extends BaseFragment implements View.OnClickListener,
        NetworkAlertDialogFragment.DialogListener {
    private WebView mWebView;
    private ActivationView mActivationView;
    private View mPrinterSelectionContainer;
    /**
     * Kept as a field rather than passed as an argument, so that a retry from the network dialog
     * reloads the series the user last picked.
     */
    private boolean is300Series;
    private static final String NETWORK_ALERT_DIALOG = "network_alert_dialog";

    public static NeedHelpWebViewFragment getInstance() {
        return new NeedHelpWebViewFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ActivationView; otherwise this cast throws
        // ClassCastException on attach.
        mActivationView = (ActivationView) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_need_help, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because initUi reads views through getView(),
        // which is only set once onCreateView has returned.
        initUi();
        // The fragment sets its own title through initToolbar, so the host toolbar is hidden with
        // GONE.
        hideActiviyToolBar();
    }

    private void initUi() {
        initToolbar(getString(R.string.connect_a_printer));
        getView().findViewById(R.id.series300).setOnClickListener(this);
        getView().findViewById(R.id.series3000).setOnClickListener(this);
        mWebView = (WebView) getView().findViewById(R.id.web_view);
        mPrinterSelectionContainer = getView().findViewById(R.id.printerSelectionContainer);
        getView().findViewById(R.id.back).setOnClickListener(this);
    }

    private void hideActiviyToolBar() {
        mActivationView.showOrHideToolBar(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.series300:
                is300Series = true;
                handleClick();
                break;
            case R.id.series3000:
                is300Series = false;
                handleClick();
                break;
            case R.id.back:
                if(getActivity() != null) {
                    // Back works in two steps. If the page is showing, it returns to the series
                    // selection and restores the selection title. Only when selection is already
                    // showing does it pass back to the activity.
                    if (mWebView.getVisibility() == View.VISIBLE) {
                        showOrHideWebView(View.GONE);
                        showOrHidePrinterSelection(View.VISIBLE);
                        initToolbar(getString(R.string.connect_a_printer));
                    } else {
                        getActivity().onBackPressed();
                    }
                }
                break;

            default:
                break;
        }
    }

    private void showOrHidePrinterSelection(int visibility) {
        mPrinterSelectionContainer.setVisibility(visibility);
    }

    private void showOrHideWebView(int visibility) {
        mWebView.setVisibility(visibility);
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        dialog.dismiss();
    }

    /**
     * Retries with the series stored in is300Series. If the connection is still missing, the same
     * dialog is shown again.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        dialog.dismiss();
        handleClick();
    }

    /**
     * With no connection, the views are left unchanged and only the dialog appears. Example:
     * tapping series300 while online hides the selection, shows the WebView, titles it
     * LATEX_LOW_VOL and loads the 300/500 page with the account ID appended.
     */
    private void handleClick() {
        // Make sure we have internet connection before proceeding
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            String completeUrl;
            mPrinterSelectionContainer.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            if (is300Series) {
                initToolbar(getString(R.string.LATEX_LOW_VOL));
                completeUrl = "https://printer-support.example" + "/support/hp_latex_300x500_series.html?accountID=";
            } else {
                initToolbar(getString(R.string.LATEX_MID_VOL));
                completeUrl = "https://printer-support.example" + "/support/hp_latex_1500x3000_series.html?accountID=";
            }
            String accountID = PreferenceHelper.getAccountId();
            loadResource(completeUrl + accountID);

        } else {
            // The dialog goes through the child fragment manager, which is how its positive and
            // negative clicks reach this fragment's DialogListener methods.
            DialogUtils.showNetworkDialog(getChildFragmentManager(), NETWORK_ALERT_DIALOG,
                    getString(R.string.web_view_message));
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadResource(String resourceUrl) {
        mWebView.loadUrl(resourceUrl);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Each load creates a new client, and its constructor shows the loader through
        // getActivity(). So every handleClick pairs one loader show with the dismiss in
        // onPageFinished.
        mWebView.setWebViewClient(new CustomWebViewclient(getContext()));
    }

    /**
     * Uses the fragment's getActivity() for both showing and dismissing the loader, so both calls
     * target the same activity while the fragment stays attached.
     */
    public class CustomWebViewclient extends WebViewClient {
        public CustomWebViewclient(Context context) {
            LoaderDialogUtil.getInstance().showLoader(getActivity());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LoaderDialogUtil.getInstance().dismissLoader(getActivity());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
