/*
 * Loads an order-renewal web page built from the bound order_action_id and the session token.
 * Links the page tries to follow do not load in this view; each non-empty URL opens a separate
 * ZMWebViewActivity. Downloads go to an external viewer. The loading dialog is shown when a page
 * starts and hidden when it finishes. Hardware back navigates web history before falling back to
 * the default key handling.
 */
package com.aldara.mall.ui.sesame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.SessionCache;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class ZMRenewActivity extends CoreActivity {
    @BindView(id = R.id.webview_zmrenew)
    private WebView renewWebView;
    private RenewWebClient webClient;
    @BindData(key = "order_action_id")
    private String orderActionId;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_zmrenew);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initWebView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed only when the web view has history; otherwise the default handling
        // decides the result.
        if (keyCode == KeyEvent.KEYCODE_BACK && renewWebView.canGoBack()) {
            renewWebView.goBack();
            result = true;

        } else {
            result = super.onKeyDown(keyCode, event);

        }
        return result;
    }

    private void initWebView() {
        WebChromeClient mWebChromeClient = new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles containing ".html" are skipped, so the title bar keeps its earlier text.
                if (!title.contains(".html"))
                    titleBar.tvTitle.setText(title);
            }
        };

        renewWebView.setWebChromeClient(mWebChromeClient);
        webClient = new RenewWebClient();
        renewWebView.setWebViewClient(webClient);
        renewWebView.setDownloadListener(new DownloadHandler());
        WebSettings ws = renewWebView.getSettings();
        // LOAD_NO_CACHE fetches every load from the network, and the two save flags keep passwords
        // and form entries out of WebView storage.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setSavePassword(false);
        ws.setSaveFormData(false);
        ws.setSupportZoom(true);
        // Page scripts may run and may open windows without a user gesture.
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setBuiltInZoomControls(false);
        ws.setUseWideViewPort(false);
        ws.setLoadWithOverviewMode(true);
        // Plain concatenation means a null orderActionId or token appears as the text "null" in
        // the query.
        renewWebView.loadUrl("https://www.rental-mall.example/app/orderRenew.html?orderActionId=" + orderActionId +"&token="+ SessionCache.getToken());
    }

    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Passes the download URL to any app handling ACTION_VIEW for text/html; startActivity
            // throws ActivityNotFoundException if no app matches.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "text/html");
            startActivity(intent);
        }
    }

    private class RenewWebClient extends WebViewClient {
        private static final String TAG = "BrowserClient";

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each non-empty URL opens in ZMWebViewActivity. Returning true for all URLs, empty
            // ones included, keeps this view on the renewal page.
            if (!TextUtils.isEmpty(url)) {
                Bundle bundle = new Bundle();
                bundle.putString("url",url);
                showActivity(ZMWebViewActivity.class,bundle);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Paired with the hide in onPageFinished, so the dialog covers each load from start to
            // finish.
            activity.dialogLoading.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            activity.dialogLoading.hide();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Load errors get only the base class handling.
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

    }
}
