/*
 * Shows a fixed web page inside a WebView with JavaScript and zoom enabled. BrowserWebViewClient
 * keeps every link inside the same WebView and shows the inherited loading dialog between page
 * start and page finish. DownloadIntentListener hands downloads to another app through an
 * ACTION_VIEW intent. The cache mode is picked once, from the network state at setup.
 */
package com.aldara.mall.ui.myuser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;

/**
 * 关于我们<br>
 * 显示Web网页
 */
public class ForWeActivity extends CoreActivity {

    @BindView(id = R.id.webview_forwe)
    private WebView webView;

    private BrowserWebViewClient webClient;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_for_we);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initWebView();
    }

    /**
     * 初始化Webview相关
     */
    private void initWebView() {
        // 创建一个WebViewClient
        webClient = new BrowserWebViewClient();
        webView.setWebViewClient(webClient);

        // 设置下载监听
        webView.setDownloadListener(new DownloadIntentListener());

        WebSettings webSettings = webView.getSettings();
        // Checked only at setup. Online, pages load normally; offline, the WebView uses a cached
        // copy when one exists, even a stale one, before trying the network.
        if (GeneralResponse.isNetworkAvailable(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是否显示放大按钮
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);//此设置打开网页时根据屏幕大小自动缩放
        // Loaded last, after the client is attached, so the first page's start and finish already
        // show and hide the loading dialog.
        webView.loadUrl("https://shop.example/app/alipay3.0/userAbout.html");
    }

    /**
     * 下载监听
     */
    private class DownloadIntentListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The intent always declares text/html rather than the mimetype the WebView reports.
            // startActivity throws ActivityNotFoundException if no app handles it.
            i.setDataAndType(uri, "text/html");
            startActivity(i);
        }
    }

    private class BrowserWebViewClient extends WebViewClient {
        private static final String TAG = "BrowserClient";

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing links to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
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
}
