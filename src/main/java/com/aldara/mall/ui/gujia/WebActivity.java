package com.aldara.mall.ui.gujia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.ViewVisibility;
import com.aldara.mall.ui.core.CoreActivity;
import com.aldara.mall.ui.homepage.GoodsDetailsActivity;
import com.aldara.mall.ui.user.LoginActivity;
import com.jalrator.lib.util.StringUtils;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class WebActivity extends CoreActivity {

    private static final String TYPE_PRODUCT = "product", TYPE_LOGIN = "login";
    private static final String HTTP_START = "aldara://",
            URL_KEY_PRODUCT_ID = "productID", URL_KEY_RETURN_URL = "returnUrl";

    @BindView(id = R.id.common_webView)
    private WebView webView;

    @BindData(key = "default-data")
    private String url = "";

    /**
     * Set by an intercepted login link. Read and then cleared by onActivityResult after the login
     * screen returns.
     */
    String returnUrl;
    @BindView(id = R.id.common_parent_btn_left, click = true)
    View btn_left;
    @BindView(id = R.id.common_parent_tv_left)
    TextView tv_left;

    @Override
    public void setRootView() {
        setContentView(R.layout.common_webview);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackOrFinish();
            }
        });

        // 设置支持JS
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 默认的WebChromClient会去接收当前页面的title
                ((CoreActivity) activity).titleBar.tvTitle.setText(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hideLoadingDialog();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Resources with the custom prefix are not passed on to the default handler.
                if (!url.startsWith(HTTP_START)) {
                    super.onLoadResource(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = false;
                try {
                    if (url.startsWith(HTTP_START)) {
                        // If there is no "?", index is -1 and substring throws. The catch below
                        // then leaves result false, so the default handling applies.
                        int index = url.indexOf("?");
                        String type = url.substring(HTTP_START.length(), index);
                        if (type.equals(TYPE_LOGIN)) {
                            int i = url.indexOf(URL_KEY_RETURN_URL);
                            returnUrl = url.substring(i + 1 + URL_KEY_RETURN_URL.length());
                            if (SessionCache.isLoggedIn()) {
                                // The token is appended only when returnUrl's host matches the
                                // start URL's host. Otherwise the page is loaded unchanged.
                                if (!isSameHostAsStartUrl(returnUrl)) {
                                    // 不带令牌
                                } else if (returnUrl.indexOf("?") > 0) {
                                    returnUrl = returnUrl + "&accessToken=" + SessionCache.getToken();
                                } else {
                                    returnUrl = returnUrl + "?accessToken=" + SessionCache.getToken();
                                }
                                view.loadUrl(returnUrl);
                            } else {
                                // returnUrl stays stored so onActivityResult can load it after a
                                // successful login.
                                showActivityForResult(LoginActivity.class);
                            }
                            result = true;
                        } else if (type.equals(TYPE_PRODUCT)) {
                            index = url.indexOf(URL_KEY_PRODUCT_ID);
                            // The id is everything after "productID=". A non-numeric value makes
                            // parseInt throw, and the link then falls through to default handling.
                            String id = url.substring(index + 1 + URL_KEY_PRODUCT_ID.length());
                            Bundle extras = new Bundle();
                            extras.putInt("Goods_id", Integer.parseInt(id));
                            showActivity(GoodsDetailsActivity.class, extras);
                            result = true;
                        }
                    }
                } catch (Exception e) {
                }
                // Unhandled links, including ones whose parsing threw, get the WebViewClient
                // default behaviour.
                if (!result)
                    result = super.shouldOverrideUrlLoading(view, url);
                return result;
            }
        });
        // With an empty url nothing is loaded, and the WebView stays blank.
        if (StringUtils.isNotEmpty(url))
            webView.loadUrl(url);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.common_parent_btn_left:
                // The left button closes the screen even when web history exists.
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is always consumed here, so web history is walked before the activity
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            goBackOrFinish();
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
    }

    /**
     * Shared by the title-bar back button and the back key. Each call steps back one page, or
     * closes the screen once no history remains.
     */
    final void goBackOrFinish() {
        if (webView.canGoBack()) {
            ViewVisibility.hide(btn_left);
            tv_left.setText("关闭");
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumes only when the login screen returned RESULT_OK and a session now exists. It
        // applies the same token rules as the interception.
        if (resultCode == RESULT_OK && SessionCache.isLoggedIn()) {
            String newUrl;
            if (!isSameHostAsStartUrl(returnUrl)) {
                newUrl = returnUrl;
            } else if (returnUrl.indexOf("?") > 0) {
                newUrl = returnUrl + "&accessToken=" + SessionCache.getToken();
            } else {
                newUrl = returnUrl + "?accessToken=" + SessionCache.getToken();
            }
            // Cleared so that a later activity result cannot reload the same page.
            returnUrl = null;
            webView.loadUrl(newUrl);
        }
    }

    /**
     * Compares hosts case-insensitively, so "Shop.A.com" matches "shop.a.com". Returns false when
     * either string is null or the start URL has no host.
     */
    private boolean isSameHostAsStartUrl(String target) {
        if (target == null || url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String targetHost = Uri.parse(target).getHost();
        return host != null && host.equalsIgnoreCase(targetHost);
    }
}
