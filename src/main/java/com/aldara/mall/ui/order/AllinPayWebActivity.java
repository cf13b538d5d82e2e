/*
 * Renders a payment page, received as an HTML string in the launching intent, inside a web view
 * and keeps all navigation inside that view. The title-bar back button and the hardware back key
 * leave the same way: they open the order detail screen with the order id, the paid amount and a
 * lease action type, then finish this screen. Titles reported by the loaded content replace the
 * title bar text. A loading dialog is shown when a page starts and hidden when it finishes, and
 * downloads are handed to an external viewer.
 */
package com.aldara.mall.ui.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * 支付网页界面
 */
public class AllinPayWebActivity extends CoreActivity {

    @BindView(id = R.id.allinpay_web)
    private WebView webView;

    @BindData(key = "html")
    private String html;

    @BindData(key = "action_order_id")
    private String orderId;

    @BindData(key = "pay_real_money")
    private String payRealMoney;

    private PayWebViewClient webViewClient;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_allin_pay_web);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setupWebView();
        // Back from the title bar does not return to the previous screen; it opens order detail
        // with the same three extras as onKeyDown, so the two paths must be changed together.
        titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("action_order_id", orderId);
                bundle.putString("pay_real_money", payRealMoney);
                bundle.putString("action_type", "lease");
                activity.showActivity(OrderAllDetailActivity.class, bundle);
                finish();
            }
        });
    }

    private void setupWebView() {
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String s) {
                super.onReceivedTitle(view, s);
                // Titles containing .html are skipped, which leaves the previous title text in
                // place.
                if (!s.contains(".html")) {
                    titleBar.tvTitle.setText(s);
                }
            }
        };
        webView.setWebChromeClient(chromeClient);
        webViewClient = new PayWebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(new DownloadHandler());
        WebSettings set = webView.getSettings();
        // No caching and no saved passwords or form data; JavaScript is on and may open windows
        // without a user gesture.
        set.setCacheMode(WebSettings.LOAD_NO_CACHE);
        set.setSavePassword(false);
        set.setSaveFormData(false);
        set.setSupportZoom(true);
        set.setJavaScriptEnabled(true);
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setBuiltInZoomControls(false);
        // 适应分辨率
        set.setUseWideViewPort(false);
        set.setLoadWithOverviewMode(true);


        // The base URL is null, so relative links in the HTML have no origin to resolve against;
        // html must be non-null or toString throws.
        webView.loadDataWithBaseURL(null, html.toString(), "text/html",
                "utf-8", null);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed here, so web history is never walked on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle bundle = new Bundle();
            bundle.putString("action_order_id", orderId);
            bundle.putString("pay_real_money", payRealMoney);
            bundle.putString("action_type", "lease");
            activity.showActivity(OrderAllDetailActivity.class, bundle);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class PayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.i("====333===", url);
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            // Each page start in a redirect chain shows the dialog again, and the matching
            // onPageFinished hides it.
            activity.dialogLoading.show();

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            activity.dialogLoading.hide();
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
        }
    }

    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Any download link is opened with ACTION_VIEW typed as text/html, whatever mimetype
            // was reported; startActivity throws if no app can handle that intent.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "text/html");
            startActivity(intent);
        }
    }
}
