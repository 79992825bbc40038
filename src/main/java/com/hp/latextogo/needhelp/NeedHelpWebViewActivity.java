/*
 * Shows one of two printer-series help pages in a WebView, chosen by a boolean intent extra.
 * onCreate sets the layout and calls initUi. initUi picks the toolbar title and page address from
 * getDataFromBundle, appends the stored account ID and passes the result to loadResource.
 * loadResource loads the page, turns on JavaScript and installs a client that shows a loader
 * dialog when it is created and dismisses it when a page finishes.
 */
package com.hp.latextogo.needhelp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.BaseActivity;
import com.hp.latextogo.R;
import com.hp.utilities.LoaderDialogUtil;

public class NeedHelpWebViewActivity extends BaseActivity{

    /**
     * Intent extra key. True selects the 300/500 page; false or a missing extra selects the
     * 1500/3000 page.
     */
    public static final String IS_300_SERIES_KEY = "300_series_key";
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_help);

        initUi();
    }

    private void initUi(){
        mWebView = (WebView) findViewById(R.id.web_view);
        String completeUrl;
        if (getDataFromBundle()) {
            initToolbar(getString(R.string.latex_300_500_series));
            completeUrl = "https://printer-support.example" + "/support/hp_latex_300x500_series.html?accountID=";
        } else {
            initToolbar(getString(R.string.latex_1500_3000_series));
            completeUrl = "https://printer-support.example" + "/support/hp_latex_1500x3000_series.html?accountID=";
        }

        // The ID is appended directly after "accountID=" with no encoding. By Java string
        // concatenation, a null ID would become the text "null".
        String accountID = PreferenceHelper.getAccountId();
        loadResource(completeUrl + accountID);
    }

    /**
     * Falls back to false, the 1500/3000 page, when there is no intent or the extra is absent.
     */
    private boolean getDataFromBundle() {
        if(getIntent() != null){
            return getIntent().getBooleanExtra(IS_300_SERIES_KEY, false);
        }
        else{
            return false;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadResource(String resourceUrl) {
        mWebView.loadUrl(resourceUrl);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new CustomWebViewclient(this));
    }

    /**
     * The loader is shown as soon as this client is constructed and is dismissed in
     * onPageFinished. The other two overrides only delegate to WebViewClient, so links load inside
     * this WebView as the base class decides.
     */
    public class CustomWebViewclient extends WebViewClient {
        public CustomWebViewclient(Context context) {
            LoaderDialogUtil.getInstance().showLoader(NeedHelpWebViewActivity.this);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LoaderDialogUtil.getInstance().dismissLoader(NeedHelpWebViewActivity.this);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

}
