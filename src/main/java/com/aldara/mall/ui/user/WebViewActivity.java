/*
 * Shows a web page in a screen whose title bar text and start URL arrive as bound data under the
 * keys "title" and "url". initWidget sets the title and then configures the WebView: link
 * navigation is kept inside the same view, page loads show and hide the shared loading dialog, and
 * downloads are handed to another app through a view intent. The Back key walks back through the
 * WebView history before falling through to the activity's own handling.
 */
package com.aldara.mall.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class WebViewActivity extends CoreActivity  {

    @BindData(key = "title")
    private String title;
    @BindData(key = "url")
    private String url;
    @BindView(id = R.id.webview)
    private WebView webView;
    private BrowserClient webViewClient;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_web_view);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.tvTitle.setText(title);
        initWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; for example, after following two
        // links, Back returns to the previous page twice before the activity handles the key
        // itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initWebView() {
        webViewClient = new BrowserClient();
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(new DownloadHandler());
        WebSettings webSettings = webView.getSettings();
        // The cache mode is chosen once, when the view is set up, and is not re-evaluated if
        // connectivity changes while the page is open.
        if (GeneralResponse.isNetworkAvailable(this)) {
            //根据cache-control决定是否从网络上取数据
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }else {
            //没有网络时优先使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Saving passwords and form data is turned off, while JavaScript and script-opened windows
        // are turned on for the loaded pages.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Pinch zoom stays allowed through setSupportZoom, but the on-screen zoom buttons are off,
        // and the wide viewport is disabled.
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(false);
        // Loading starts only after the client and download listener are attached, so the first
        // page's start and finish callbacks already drive the loading dialog.
        webView.loadUrl(url);
    }

    private class BrowserClient extends WebViewClient {

        private static final String TAG = "BrowserClient";

        public BrowserClient() {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps navigation inside this
            // WebView rather than passing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start shows the loading dialog, and onPageFinished hides it again.
            dialogLoading.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dialogLoading.hide();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The download URL is handed to whichever app handles view intents for it, with type
            // text/html; the other download details are not used.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "text/html");
            startActivity(intent);
        }
    }

}
