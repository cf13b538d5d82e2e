/*
 * Shows the package catalogue as a web page and turns taps on its links into the native order
 * screen. loadPage checks the network first. With a network it sets up the WebView with
 * PackageWebClient and WebDownloadListener and loads the page; without one it shows the offline
 * overlay instead. The retry buttons run loadPage again. PackageWebClient takes the value after
 * the first '=' of the query in a tapped link and passes it as meal_id to OrderEnter2Activity.
 */
package com.aldara.mall.ui.product;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.aldara.mall.R;
import com.aldara.mall.common.core.Custom_Fragment;
import com.aldara.mall.ui.order.OrderEnter2Activity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;

public class FragmentPackage extends Custom_Fragment{

    //网络不通显示布局
    @BindView(id = R.id.line_internet)
    private LinearLayout internetLayout;

    @BindView(id = R.id.activityEmpty)
    private LinearLayout emptyLayout;

    //空数据显示布局
    @BindView(id = R.id.line_internet_empty)
    private LinearLayout internetEmptyLayout;

    //加载出错显示布局
    @BindView(id = R.id.line_internet_error)
    private LinearLayout internetErrorLayout;

    //重新加载
    @BindView(id = R.id.bt_internet_again,click = true)
    private Button internetAgainButton;

    //加载出错
    @BindView(id = R.id.bt_internet_error,click = true)
    private Button internetErrorButton;

    @BindView(id = R.id.myweb)
    public static WebView myweb;
    private PackageWebClient webClient;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fragment_package, container, false);
    }

    private class PackageWebClient extends WebViewClient {
        private static final String TAG = "BrowserClient";

        /**
         * Handles every link tap in code and returns true, so the WebView never follows a link
         * itself. A link containing '=' opens the order screen when the network is up; any other
         * link, or a tap made offline, shows the busy dialog.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("地址", "==============" + url);

            if(url.contains("=") && GeneralResponse.isNetworkAvailable(activity)){

                // Keeps the part after the first '?', then the part after its first '='. For
                // example, "Package.html?id=42" gives "id=42" and then "42". With no '?', indexOf
                // returns -1 and the whole URL is searched for '='.
                String id = url.substring(url.indexOf("?") + 1);
                id = id.substring(id.indexOf("=") + 1);
                if (id != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("meal_id", id);
                    activity.showActivity(OrderEnter2Activity.class, bundle);
                } else {
                    activity.showDialogError("服务器繁忙，请稍后重试");
                }
            }else{
                activity.showDialogError("服务器繁忙，请稍后重试");
            }
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        loadPage();
    }

    /**
     * Run at start and by both retry buttons. Each call attaches a new web client and download
     * listener and reloads the page.
     */
    private  void loadPage(){
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            show_nodata(2);
        } else {
            // Code 3 matches no case in show_nodata, so all the overlays are hidden and the
            // WebView shows.
            show_nodata(3);

            webClient = new PackageWebClient();
            myweb.setWebViewClient(webClient);
            myweb.setDownloadListener(new WebDownloadListener());
            WebSettings settings = myweb.getSettings();
            if(GeneralResponse.isNetworkAvailable(getActivity())) {
                // LOAD_NO_CACHE makes each load fetch the page from the network rather than from
                // the WebView cache.
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }else{
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            settings.setSavePassword(false);
            settings.setSaveFormData(false);

            settings.setSupportZoom(true);
            // JavaScript is enabled because the page's links are handled through
            // shouldOverrideUrlLoading. A wide viewport with zoom controls lets the page fit the
            // screen.
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);

            myweb.loadUrl("http://www.phone-rent.example/app/Package.html ");
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static field lets the WebView of the destroyed view be released.
        myweb = null;
    }

    /**
     * 数据加载页面的状态
     */
    public void show_nodata(int reset) {
        internetLayout.setVisibility(View.GONE);
        internetEmptyLayout.setVisibility(View.GONE);
        internetErrorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // Same codes as the goods list: 0 means no data, 1 means request error and 2 means no
        // network. Any other code keeps every overlay hidden.
        switch (reset) {
            case 0: //没有数据
                emptyLayout.setVisibility(View.VISIBLE);
                internetEmptyLayout.setVisibility(View.VISIBLE);
                break;
            case 1://请求数据出错
                emptyLayout.setVisibility(View.VISIBLE);
                internetErrorLayout.setVisibility(View.VISIBLE);
                break;
            case 2://网络不通
                emptyLayout.setVisibility(View.VISIBLE);
                internetLayout.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.bt_internet_again://重新加载
                loadPage();
                break;
            case R.id.bt_internet_error://网络出错，重新加载
                loadPage();
                break;

        }
    }

    /**
     * Downloads are not handled in the WebView; the URL is passed on to another app.
     */
    private class WebDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // An ACTION_VIEW intent typed as text/html makes the system choose an app that opens
            // web pages, which then handles the download.
            intent.setDataAndType(uri, "text/html");
            //启动系统浏览器来进行网络下载
            startActivity(intent);
        }
    }
}
