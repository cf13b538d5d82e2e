/*
 * Wraps a WebView together with a loading overlay and a network-error panel, all inflated from one
 * layout. Callers call Startload first: it installs the page client and the download handler,
 * applies the settings, and optionally loads the URL. Later loads go through loading(). The page
 * client shares currentUrl with the retry button. As pages start, finish or fail, it switches
 * between the web view, the animated overlay (only after setIsShowLoading(true)) and the error
 * panel. Link clicks go to the UrlListener when one is set.
 */
package com.aldara.mall.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aldara.mall.R;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.utils.KJLoger;

public class AsWebView extends RelativeLayout {

    public WebView webView;
    public Context mContext;
    /**
     * Read by the page callbacks; while false they never show or hide the overlay.
     */
    private boolean showLoading = false;
    public RelativeLayout load_relayout;
    /**
     * Last URL given to Startload or loading(); the retry button reloads it.
     */
    private String currentUrl;
    Button retryButton;
    LinearLayout errorLayout;
    private UrlListener urlListener;
    private AnimationDrawable loadingAnimation;
    private ImageView loadingImage;
    private String title="";


    public AsWebView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public AsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public AsWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    /**
     * Inflates into this layout itself, so the children are found on the returned root. The
     * loading image's drawable is set to R.drawable.myloading and then cast, so that resource has
     * to be an animation list.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.as_my_webview, this);
        webView = (WebView) view.findViewById(R.id.view_webView);
        load_relayout = (RelativeLayout) view.findViewById(R.id.load_relayout);
        errorLayout = (LinearLayout) view.findViewById(R.id.line_internet_error);
        retryButton = (Button) view.findViewById(R.id.bt_internet_error);
        loadingImage = (ImageView) view.findViewById(R.id.iv_anmi_red);
        loadingImage.setImageResource(R.drawable.myloading);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
    }

    //初始化
    private void initWebSettings() {
        // Called only from Startload, so pages loaded before the first Startload get no overlay,
        // error or listener handling.
        webView.setWebViewClient(new UrlWebViewClient());
        webView.setDownloadListener(new DownloadHandler());
        WebSettings webSettings = webView.getSettings();
        // Chosen on each Startload. With a network, pages are always fetched fresh. Without one,
        // cached copies are served and the network is used only when nothing is cached.
        if (GeneralResponse.isNetworkAvailable(mContext)) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js 自动 打开 窗口
        webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);//这样设置就不用 手动缩放了
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // onPageStarted also brings back the web view that the error hid.
                errorLayout.setVisibility(View.GONE);
                webView.loadUrl(currentUrl);
            }
        });
        // 5.0
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    /**
     * 加载一个链接
     *
     * @param url
     * @param isLoad 是否直接加载该链接
     * @param l      URL监听
     */
    public void Startload(String url, boolean isLoad, UrlListener l) {
        // Replaces any earlier listener, and the settings are reapplied on every call.
        this.currentUrl = url;
        this.urlListener = l;
        initWebSettings();
        if (isLoad) {
            webView.loadUrl(url);
        }
    }

    /**
     * Relies on the client installed by Startload, so Startload must run first.
     */
    public void loading(String url) {
        this.currentUrl = url;
        webView.loadUrl(url);
    }

    public void setIsShowLoading(boolean b) {
        this.showLoading = b;
    }

    /**
     * Shows or hides the overlay and starts or stops its frame animation together.
     */
    private void setloading(boolean b) {
        if (b) {
            load_relayout.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        } else {
            load_relayout.setVisibility(View.GONE);
            loadingAnimation.stop();
        }
    }

    public String getTitle() {
        return title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    public interface UrlListener {
        public void onUrlChanged(WebView view, String url);
    }

    private class UrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (null != urlListener) {
                KJLoger.d("==我的log", url);
                urlListener.onUrlChanged(webView, url);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            errorLayout.setVisibility(View.GONE);
            // Undoes the hiding done by onReceivedError, so a retry or a new navigation shows the
            // page again.
            if (webView.getVisibility() == View.GONE) {
                webView.setVisibility(VISIBLE);
            }
            if (showLoading) {
                setloading(true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (showLoading) {
                setloading(false);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Swaps the page for the error panel; the retry button then reloads currentUrl.
            errorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            if (showLoading) {
                setloading(false);
            }
        }

    }

    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Nothing is saved here; the URL goes to another app through a view intent typed as
            // text/html.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "text/html");
            mContext.startActivity(intent);
        }
    }

    private class PageListener extends WebViewClient {
        private Context context;

        public PageListener(Context context) {
            this.context = context;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }
}
