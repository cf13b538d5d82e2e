/*
 * Shows an agreement page in a WebView and sets the title bar text from the "title" extra. It
 * loads a fixed agreement address with the "url" extra appended as its query string. Links stay
 * inside the WebView, and the back key steps back through its history before leaving. A loading
 * dialog is shown while pages load, and downloads are handed to an external viewer.
 */
package com.aldara.mall.ui.order;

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

/**
 * 协议页面
 */
public class MPAgreementActivity extends CoreActivity {


    @BindView(id = R.id.webview)
    private WebView webView;
    @BindData(key="title")
    private String title;
    @BindData(key="url")
    private String url;
    /**
     * Base address; the page-specific part comes only from the "url" extra appended as the query.
     */
    private String agreementUrl = "http://www.shop.example/app/mpAgreement.html";   //协议地址
    /**
     * Web浏览器视图客户端
     */
    private BrowserViewClient webClient;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mpagreement);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.tvTitle.setText(title);
        loadAgreement();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the WebView has history; only then does it close
        // the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void loadAgreement() {
        webClient = new BrowserViewClient();
        webView.setWebViewClient(webClient);
        //设置下载事件
        webView.setDownloadListener(new DownloadHandler());
        final WebSettings settings = webView.getSettings();
        //无网络时使用缓存
        if (GeneralResponse.isNetworkAvailable(this)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        //不保存密码
        settings.setSavePassword(false);
        //不保存表单数据
        settings.setSaveFormData(false);
        //启用缩放
        settings.setSupportZoom(true);
        //启动Java脚本
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(false);
        String urlParams = url;
        // Example: a "url" extra of "id=7" loads the base address followed by "?id=7"; a null
        // extra becomes the literal text "null".
        webView.loadUrl(agreementUrl+"?"+urlParams);
    }

    /**
     * 文档打开的button的事件
     */
    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String uaString, String contentDisposition, String mimetype, long contentlength) {
            // The download address is opened with an ACTION_VIEW intent typed as text/html,
            // letting another app display it.
            Uri uri = Uri.parse(url);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(uri, "text/html");
            startActivity(i);
        }
    }

    private class BrowserViewClient extends WebViewClient {
        private static final String TAG = "BrowserClient";

        /**
         * Every navigated link is loaded in this same WebView instead of an external browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);

            // Shown on each page start and hidden in onPageFinished, so redirects toggle it
            // repeatedly.
            dialogLoading.show();
        }
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);

            dialogLoading.hide();

        }
        @Override
        public void onReceivedError(WebView view, int errorCode,String description, String failingUrl)
        {

            super.onReceivedError(view, errorCode, description, failingUrl);

        }


    }
}
