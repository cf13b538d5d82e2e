package com.aldara.mall.ui.sesame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.ZMRequest;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.SystemTool;

public class ZMWebViewActivity extends CoreActivity {
    @BindView(id = R.id.webview_zm)
    private WebView webView;
    private ZMWebClient webClient;
    /**
     * Filled from the "url" extra and may be null; onResume and isSameHost both read it.
     */
    @BindData(key = "url")
    private String pageUrl;
    /**
     * Makes onResume load only on its first call, so coming back from another activity does not
     * reload the page or repeat the server check.
     */
    private boolean pageLoaded;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_zmweb_view);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initWebView();
        // Works like the hardware back key in onKeyDown: it goes back through page history first
        // and only closes the screen when there is none.
        titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack())
                    webView.goBack();
                else {
                    finish();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageLoaded) {
            return;
        }
        pageLoaded = true;
        Intent intent1 = getIntent();
        String scheme = intent1.getScheme();
        String uriString = intent1.getDataString();
        Uri uri = intent1.getData();
        // When a data URI is present, pageUrl is not loaded here; the page comes from
        // loadFromUri's server callback instead.
        if (uri != null) {
            loadFromUri(uri);
        } else {
            webView.loadUrl(pageUrl);
        }
        // Runs whichever branch loaded the page. Example: a query "a=1&LoginAccesstoken=abc"
        // splits into two pairs and saves the token "abc". A pair such as "x=a=b" splits into
        // three parts and is dropped. With no "?", indexOf gives -1, so the whole URL is parsed.
        if (!SessionCache.isLoggedIn() && pageUrl != null && pageUrl.contains("LoginAccesstoken=")) {
            String temp1 = pageUrl.substring(pageUrl.indexOf("?") + 1, pageUrl.length());
            String[] temp2 = temp1.split("&");
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < temp2.length; i++) {
                String[] temp3 = temp2[i].split("=");
                if (temp3.length == 2) {
                    map.put(temp3[0], temp3[1]);
                }
            }
            String name = map.get("LoginAccesstoken");
            if (name != null) {
                SessionCache.setToken(name);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            result = true;

        } else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
            finish();
            result = super.onKeyDown(keyCode, event);
        } else {
            result = super.onKeyDown(keyCode, event);

        }
        return result;
    }

    private void initWebView() {
        WebChromeClient mWebChromeClient = new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title containing ".html" leaves the previous title in the bar.
                if (!title.contains(".html"))
                    titleBar.tvTitle.setText(title);
            }
        };

        webView.setWebChromeClient(mWebChromeClient);
        webClient = new ZMWebClient();
        webView.setWebViewClient(webClient);
        webView.setDownloadListener(new DownloadHandler());
        WebSettings ws = webView.getSettings();
        // No cache means each load goes to the network. Passwords and form data are not saved, and
        // scripts may open windows.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setSavePassword(false);
        ws.setSaveFormData(false);
        ws.setSupportZoom(true);
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setBuiltInZoomControls(false);
        ws.setUseWideViewPort(false);
        ws.setLoadWithOverviewMode(true);
    }

    private void loadFromUri(Uri uri) {
        if (uri != null) {
            // Both values are URL-encoded before being sent. On success, or on the code "E0047",
            // the page loads the authorization URL that ZMWebClient saved earlier. Any other code
            // closes the screen.
            String params = uri.getQueryParameter("params");
            String sign = uri.getQueryParameter("sign");
            ZMRequest req = new ZMRequest();
            req.setNamespace("zima");
            req.setType("decryptAndVerifySign");
            req.setFlag("1");
            req.setParams(SystemTool.urlEncode(params));
            req.setSign(SystemTool.urlEncode(sign));
            remote.query(req, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
                @Override
                public void onResponse(GeneralResponse response) {
                    if (GeneralResponse.isSuccess(response)) {
                        // The "&two=2" suffix expects the saved URL to already have a query
                        // string.
                        webView.loadUrl(SessionCache.getZmUrl() + "&two=2");
                    } else {
                        if (response.getCode().equals("E0047")) {
                            webView.loadUrl(SessionCache.getZmUrl() + "&two=2");
                        } else {
                            finish();
                        }
                    }
                }
            });
        }
    }

    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The WebView does not download the file. The URL goes to whatever app handles
            // ACTION_VIEW for "text/html".
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "text/html");
            startActivity(intent);
        }
    }

    /** A page may hand over a login token only from the host this screen was opened with. */
    private boolean isSameHost(String url) {
        if (pageUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    private class ZMWebClient extends WebViewClient {
        private static final String TAG = "BrowserClient";

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The method always returns true, so the WebView never navigates by itself. Only the
            // final branch loads the page through view.loadUrl, and an empty URL does nothing.
            if (!TextUtils.isEmpty(url)) {
                // This check runs before the scheme checks, so an authorization URL is saved even
                // when it is also handed to an external app.
                if(url.contains("authorization.html")){
                 SessionCache.setZmUrl(url);
                }
                if (url.startsWith("intent")) {
                    if (SystemTool.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
                        // Only the scheme prefix is swapped and the rest of the URL is kept. The
                        // screen closes once the external app is started.
                        Uri mUri = Uri.parse(url.replace("intent://", "alipays://"));
                        Intent mIntent1 = new Intent("android.intent.action.VIEW", mUri);
                        startActivity(mIntent1);
                        finish();
                    } else {
                        // If the external app is missing, the user sees an error dialog and the
                        // WebView stays on the current page.
                        showDialogError("没有安装支付宝，请先安装支付宝");
                    }
                } else if (url.startsWith("alipays://")) {
                    if (SystemTool.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
                        Uri mUri = Uri.parse(url);
                        Intent mIntent1 = new Intent("android.intent.action.VIEW", mUri);
                        startActivity(mIntent1);
                        finish();
                    } else {
                        showDialogError("没有安装支付宝，请先安装支付宝");
                    }
                } else if (url.equals("back://ActiveView")) {
                    finish();
                } else {
                    // Uses the same parsing as onResume, but a token is accepted here only when
                    // the link's host matches pageUrl's host.
                    if (!SessionCache.isLoggedIn() && url.contains("LoginAccesstoken=") && isSameHost(url)) {
                        String temp1 = url.substring(url.indexOf("?") + 1, url.length());
                        String[] temp2 = temp1.split("&");
                        Map<String, String> map = new HashMap<>();
                        for (int i = 0; i < temp2.length; i++) {
                            String[] temp3 = temp2[i].split("=");
                            if (temp3.length == 2) {
                                map.put(temp3[0], temp3[1]);
                            }
                        }
                        String name = map.get("LoginAccesstoken");
                        if (name != null) {
                            SessionCache.setToken(name);
                        }
                    }
                    view.loadUrl(url);
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown at the start of each page load, including loads from shouldOverrideUrlLoading,
            // and hidden again in onPageFinished.
            activity.dialogLoading.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            activity.dialogLoading.hide();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

    }
}
