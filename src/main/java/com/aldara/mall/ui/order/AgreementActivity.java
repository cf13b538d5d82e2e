/*
 * Shows an order's agreement page in an embedded web view and lets that page hand back a share
 * link. The order id bound from the launching intent and the cached session token are appended to
 * a fixed address. Every URL change the page reports is either stored through setShareUrl or
 * reloaded in the same view. The back key steps through web history before it closes the screen.
 */
package com.aldara.mall.ui.order;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.ShareBoardActivity;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.util.AsWebView;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class AgreementActivity extends ShareBoardActivity {

    @BindData(key = "action_order_id")
    private String orderId;

    @BindView(id = R.id.webview)
    private AsWebView webView;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_agreement);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        KJLoger.d("协议", "=====https://www.rental-mall.example/app/agreementList.html?pageHtml=app?actionId=" + orderId);
        // The order id goes in as actionId and the token as token; if orderId was not supplied,
        // string concatenation puts the text null in its place.
        webView.Startload("https://www.rental-mall.example/app/agreementList.html?pageHtml=app&actionId="
                + orderId
                + "&token="
                + SessionCache.getToken(), true, new AsWebView.UrlListener() {
            @Override
            public void onUrlChanged(WebView webView, String url) {
                // URLs carrying the activeShareUrl marker are kept for sharing and not navigated
                // to; every other URL loads in this same view.
                if (url.contains("activeShareUrl")) {
                    setShareUrl(url);
                } else {
                    webView.loadUrl(url);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent key) {
        // Back is consumed only while the inner web view has history; otherwise the finish branch
        // runs and the key still falls through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && webView.webView.canGoBack()) {
            webView.webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back with no web history left finishes the screen.
            finish();
        }
        return super.onKeyDown(keyCode, key);
    }


}
