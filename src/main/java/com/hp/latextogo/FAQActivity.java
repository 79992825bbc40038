/*
 * Shows the FAQ page in a WebView, loading the URL that UrlProvider returns for the FAQ request
 * type. A loader appears when each page starts and is dismissed when it finishes, and links open
 * inside the same WebView. The back key and the close button step back through page history before
 * closing, while the up button closes at once. WebView history is saved into the activity's state
 * bundle and restored on recreation, so the URL is loaded only on a fresh start.
 */
package com.hp.latextogo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hp.fragments.GeneralDialogFragment;
import com.hp.helper.UrlProvider;
import com.hp.utilities.Constants;
import com.hp.utilities.DialogUtils;
import com.hp.utilities.LoaderDialogUtil;
import com.hp.utilities.Logger;
import com.hp.utilities.NotificationBadgeUtils;

/**
 * Receives the button callbacks of GeneralDialogFragment alerts; only the neutral one acts.
 */
public class FAQActivity extends BaseActivity implements GeneralDialogFragment.GeneralAlertListener {

    private WebView mFaqWebView;
    private static final String TAG = "FAQActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        initViews();
        initWebView(savedInstanceState);
        // On recreation the page is not reloaded; onRestoreInstanceState restores the saved
        // WebView history instead, and it runs after onCreate, so mFaqWebView exists by then.
        if (savedInstanceState == null) {
            mFaqWebView.loadUrl(UrlProvider.getUrl(Constants.RequestType.FAQ));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clear any status bar notifications
        NotificationBadgeUtils.clearAllStatusBarNotification(this);
    }

    /**
     * Bound as a click handler from the layout: with history, it goes back one page per click;
     * with none, the screen closes.
     */
    public void cancel(View view) {
        if (mFaqWebView.canGoBack())
            mFaqWebView.goBack();
        else {
            finish();
        }
    }

    private void initViews() {
        // Set the toolbar as support action bar and show its up button
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar is non-null here because the layout's toolbar was just set as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mFaqWebView = (WebView) findViewById(R.id.faqWebView);
    }

    private void initWebView(Bundle saveInstance) {
        mFaqWebView.getSettings().setSupportZoom(false);
        mFaqWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mFaqWebView.setScrollbarFadingEnabled(true);
        mFaqWebView.getSettings().setDomStorageEnabled(true);
        mFaqWebView.getSettings().setLoadsImagesAutomatically(true);
        // Renders the WebView in software; the null argument means no Paint is applied to the
        // layer.
        mFaqWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mFaqWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Pairs with onPageFinished below, which hides the loader again.
                showProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.log(TAG, "Error code in web view is " + errorCode + " description is " + description, "DEBUG");
                // Only ERROR_CONNECT raises the server error alert; other error codes are only
                // logged.
                if (errorCode == ERROR_CONNECT) {
                    DialogUtils.displayAlertDialog(getSupportFragmentManager(),
                            getString(R.string.server_error_header),
                            getString(R.string.server_error),
                            false,
                            false);
                }
            }

            @Override
            public void onReceivedSslError(final WebView view,
                                           final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        FAQActivity.this);
                builder.setMessage("WARNING - THIS PAGE IS NOT SECURE! Are you "
                        + "sure you want to continue loading it?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                                handler.cancel();
                                final Intent intent = new Intent(FAQActivity.this, FAQActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                                onBackPressed();
                                handler.cancel();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link, whatever its host, is loaded in this WebView; returning true tells
                // the WebView the navigation is handled here rather than by another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Delegates to the default, which returns null and lets the WebView fetch the
                // resource normally.
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //Remove the progressbar on finish loading web page
                dismissDialog();
            }

        });
    }

    private void showProgressDialog() {
        LoaderDialogUtil.getInstance().showLoader(this);
    }

    private void dismissDialog() {
        LoaderDialogUtil.getInstance().dismissLoader(FAQActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also goes back one page when history exists; only with no history
        // does the activity handle it and close.
        if (keyCode == KeyEvent.KEYCODE_BACK && mFaqWebView.canGoBack()) {
            mFaqWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the WebView history into the same bundle the activity saves, which
        // onRestoreInstanceState reads back.
        mFaqWebView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mFaqWebView.restoreState(savedInstanceState);
    }

    @Override
    public void onPositiveClick(DialogFragment dialogFragment, boolean pressed) {
        //no-op
    }

    @Override
    public void onNegativeClick(DialogFragment dialogFragment, boolean pressed) {
        //no-op
    }

    @Override
    public void onNeutralClick(DialogFragment dialogFragment, boolean pressed) {
        // Only a dialog whose tag matches the server error header text, ignoring case, leads back
        // to the agreement screen.
        if (dialogFragment != null && dialogFragment.getTag().equalsIgnoreCase(getString(R.string.server_error_header))) {
            final Intent intent = new Intent(this, EndUserAgreementActivity.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, if EndUserAgreementActivity is already in the task,
            // the activities above it, this one included, are finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes the screen directly, without walking back through page history.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
