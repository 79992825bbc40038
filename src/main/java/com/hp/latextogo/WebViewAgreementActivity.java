/*
 * Shows an agreement page in a WebView at a URL from UrlProvider, with a loader shown while each
 * page loads. Links stay inside the WebView, and both the back key and cancel step back through
 * its history before closing the screen. The WebView state is saved and restored, so recreation
 * does not reload the start URL. The FAQ link shows the loader and checks firewall access after
 * 100 ms, then opens FAQActivity or shows a no-internet dialog.
 */
package com.hp.latextogo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hp.fragments.GeneralDialogFragment;
import com.hp.helper.UrlProvider;
import com.hp.utilities.Constants;
import com.hp.utilities.DialogUtils;
import com.hp.utilities.LoaderDialogUtil;
import com.hp.utilities.Logger;
import com.hp.utilities.NotificationBadgeUtils;

public class WebViewAgreementActivity extends BaseActivity implements GeneralDialogFragment.GeneralAlertListener {

    private WebView mAgreementWebView;
    private static final String TAG = WebViewAgreementActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_agreement);
        initVews();
        initWebView();
        // The URL is loaded only on a fresh start; on recreation restoreState brings back the page
        // and history instead.
        if (savedInstanceState == null) {
            mAgreementWebView.loadUrl(UrlProvider.getUrl(Constants.RequestType.AGREEMENT));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationBadgeUtils.clearAllStatusBarNotification(this);
    }

    private void initWebView() {
        mAgreementWebView.getSettings().setSupportZoom(false);
        mAgreementWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mAgreementWebView.setScrollbarFadingEnabled(true);
        mAgreementWebView.getSettings().setLoadsImagesAutomatically(true);
        mAgreementWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        mAgreementWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every page start, including links followed inside the view;
                // onPageFinished dismisses the loader.
                showProgressDialog();
            }

            private void showProgressDialog() {
                LoaderDialogUtil.getInstance().showLoader(WebViewAgreementActivity.this);

            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.log(TAG, "Error code in web view is " + errorCode + " description is " + description, "DEBUG");
                // Only connection failures show the server-error dialog; other errors are only
                // logged.
                if (errorCode == WebViewClient.ERROR_CONNECT) {
                    DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.server_error_header), getString(R.string.server_error), false, false);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissDialog();
            }
        });
    }

    private void initVews() {
        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mAgreementWebView = (WebView) findViewById(R.id.agreementWebView);
        findViewById(R.id.faqLink).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openFaq();
            }
        });
    }

    private void dismissDialog() {
        // Any exception from dismissing the loader is printed and swallowed so page callbacks and
        // the FAQ check carry on.
        try {
            LoaderDialogUtil.getInstance().dismissLoader(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancel(View v) {
        // Steps back through web history first and closes the screen only when there is none.
        if (mAgreementWebView.canGoBack()) {
            mAgreementWebView.goBack();
        } else
            finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the page has history; otherwise default back handling closes
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mAgreementWebView.canGoBack()) {
            mAgreementWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mAgreementWebView.saveState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mAgreementWebView.restoreState(savedInstanceState);
    }

    @Override
    public void onPositiveClick(DialogFragment fragment, boolean isCancellable) {

    }

    @Override
    public void onNegativeClick(DialogFragment fragment, boolean isCancellable) {

    }

    /**
     * Closes the screen only for a dialog whose tag equals the server_error_header text.
     */
    @Override
    public void onNeutralClick(DialogFragment fragment, boolean isCancellable) {
        if (fragment != null) {
            if (fragment.getTag().equalsIgnoreCase(getString(R.string.server_error_header))) {
                finish();
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow closes at once, without stepping back through web history.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void openFaq() {
        LoaderDialogUtil.getInstance().showLoader(this);
        Handler handler = new Handler();
        // The check runs 100 ms later on this thread's Handler, and the loader is dismissed in
        // both branches before navigating or showing the dialog.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (ApplicationController.getConnectionDetectorInstance().isFirewallAccessible()) {

                    dismissDialog();
                    Intent intent = new Intent(WebViewAgreementActivity.this, FAQActivity.class);
                    startActivity(intent);
                } else {
                    dismissDialog();
                    DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.no_internet_connection), getString(R.string.signup_flow_internet_message), false, false);
                }
            }
        }, 100);
    }
}
