package com.aldara.mall.ui.sesame;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.ZMRequest;
import com.aldara.mall.bean.api.response.ShouQuanResponse3;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.ui.order.OrderEnterActivity;
import com.jalrator.lib.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJActivityStack;

/**
 * 芝麻信用授权页面
 */
public class ZMShouQuanActivity extends CoreActivity {

    /**
     * Loaded once at the end of initWebView; every later page comes from navigation inside the
     * WebView.
     */
    @BindData(key = "url")
    private String url;
    /**
     * Picks the order screen after a successful reply; it is compared with payType.equals, so it
     * must be non-null by then.
     */
    @BindData(key = "payType")
    private String payType;
    @BindData(key = "goods_id")
    private String goodsId;
    /**
     * Forwarded only to OrderEnterActivity, not to the "alicpay" screen.
     */
    @BindData(key = "lendType")
    private String lendType;
    @BindView(id = R.id.webview_zmshouquan)
    private WebView webView;
    private ShouQuanWebViewClient webViewClient;
    /**
     * Kept in a field so the click listeners inside showErrorDialog can dismiss the dialog they
     * belong to.
     */
    private Dialog dialog;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_zmshou_quan);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initWebView();
        // Mirrors the hardware back handling in onKeyDown, so both back paths step through page
        // history first.
        titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回前一个页面
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // With no history the screen finishes, and the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initWebView() {
        WebChromeClient client = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles containing ".html", such as a bare file name, are skipped, so the title
                // bar keeps the previous text.
                if (!title.contains(".html")) {
                    titleBar.tvTitle.setText(title);
                }
            }
        };
        webView.setWebChromeClient(client);
        webViewClient = new ShouQuanWebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(new ApkDownloadListener());
        WebSettings setting = webView.getSettings();
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE); // 全不使用缓存
        setting.setSavePassword(false);
        setting.setSaveFormData(false);
        setting.setSupportZoom(true);
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setBuiltInZoomControls(false);
        setting.setUseWideViewPort(false);
        setting.setLoadWithOverviewMode(true);
        // Called last so the first page already uses the clients, download listener and settings
        // set above.
        webView.loadUrl(url);
    }

    private class ShouQuanWebViewClient extends WebViewClient {
        private static final String TAG = "BrowserClient";

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("====333===", url);
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("intent")) {
                    // The link is opened only if the package is installed; otherwise an error
                    // dialog appears and the current page stays.
                    boolean hasAliPay = org.kymjs.kjframe.utils.SystemTool.isAppInstalled(activity, "com.eg.android.AlipayGphone");
                    if (hasAliPay == true) {
                        String s = url.replace("intent://", "alipays://");
                        Uri uri = Uri.parse(s);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        startActivity(intent);
                        finish();
                    } else {
                        showDialogError("没有安装支付宝，请先安装支付宝");
                    }
                } else if (url.startsWith("alipays://")) {
                    boolean hasAliPay = org.kymjs.kjframe.utils.SystemTool.isAppInstalled(activity, "com.eg.android.AlipayGphone");
                    if (hasAliPay == true) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        startActivity(intent);
                        finish();
                    } else {
                        showDialogError("没有安装支付宝，请先安装支付宝");
                    }
                } else if (url.trim().contains("https://www.shop.example/app/alipay/authcallback.html")) {
                    // Takes everything after the first "?"; with no "?", indexOf gives -1, so the
                    // start index is 0 and the whole URL is parsed as the query.
                    String substring = url.substring(url.indexOf("?") + 1, url.length());
                    String[] split = substring.split("&");
                    Map<String, String> map = new HashMap<String, String>();
                    for (int i = 0; i < split.length; i++) {
                        String[] split2 = split[i].split("=");
                        // Only pieces that split into exactly two parts are kept, so "a=1" is
                        // stored while "a" or a value containing "=" is dropped.
                        if (split2.length == 2) {
                            map.put(split2[0], split2[1]);
                        }
                    }
                    String params = map.get("params");
                    String sign = map.get("sign");
                    // If either value is missing, nothing is sent and the WebView stays on the
                    // current page.
                    if (StringUtils.isEmpty(params) || StringUtils.isEmpty(sign))
                        return true;
                    requestAuthCallback(params, sign);
                } else {
                    // Loads the link in this same WebView, which calls shouldOverrideUrlLoading
                    // again for any further redirects.
                    view.loadUrl(url);
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The shared loading dialog is shown on each page start and hidden, not dismissed, on
            // finish, so it can be reused for the next page.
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


    private class ApkDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {
            // The download is not fetched here; its URL is passed to whichever app handles a
            // text/html view intent.
            Uri uri = Uri.parse(url);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(uri, "text/html");
            startActivity(i);
        }
    }

    /**
     * Sends the callback params and sign as a "zima"/"zhimaAuthCallBack" request and routes the
     * user according to the reply.
     */
    private void requestAuthCallback(String params, String sign) {
        ZMRequest req = new ZMRequest();
        req.setNamespace("zima");
        req.setType("zhimaAuthCallBack");
        req.setParams(params);
        req.setSign(sign);
        remote.queryForLoading(req, ShouQuanResponse3.class, new ResponseCallback<ShouQuanResponse3>() {
            @Override
            public void onResponse(ShouQuanResponse3 data) {
                if (ShouQuanResponse3.isSuccess(data)) {
                    String score = data.getData().getIsScore();
                    // Only the exact string "true" after trimming counts, so " true " passes while
                    // "TRUE" or an empty value shows the error dialog.
                    if (!StringUtils.isEmpty(score) && score.trim().equals("true")) {
                        // The "alicpay" flow gets only goods_id and payType; every other payType
                        // also passes lendType to OrderEnterActivity.
                        if (payType.equals("alicpay")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("goods_id", goodsId);
                            bundle.putString("payType", payType);
                            ZMShouQuanActivity.this.activity.showActivity(OrderEnter_seActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("goods_id", goodsId);
                            bundle.putString("lendType", lendType);
                            bundle.putString("payType", payType);
                            showActivity(OrderEnterActivity.class, bundle);
                        }
                    } else {
                        showErrorDialog("经综合评估您暂时无法参与本次活动,如有疑问请拨打4000000000进行相关咨询、报名和反馈");
                    }
                } else {
                    // A failed reply goes to showDialog instead of the error dialog.
                    showDialog(data);
                }
            }
        });
    }

    private void showErrorDialog(String error) {
        dialog = new Dialog(ZMShouQuanActivity.this, R.style.dialog);
        dialog.setContentView(R.layout.toast_dialog_se);
        // Together with setCancelable(false), outside touches and back cannot close the dialog, so
        // only the two click targets below can.
        dialog.setCanceledOnTouchOutside(false);
        Button btn_commit = (Button) dialog.findViewById(R.id.bt_toast_se_commit);
        TextView content = (TextView) dialog.findViewById(R.id.tv_toast_se1);
        LinearLayout lin_error = (LinearLayout) dialog.findViewById(R.id.lin_se_error);
        content.setText(error);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both click targets close DeclareActivity and UserInfo_seActivity from the
                // activity stack before finishing this screen, ending the whole flow.
                KJActivityStack.create().finishActivity(DeclareActivity.class);
                KJActivityStack.create().finishActivity(UserInfo_seActivity.class);
                finish();
            }
        });
        lin_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                KJActivityStack.create().finishActivity(DeclareActivity.class);
                KJActivityStack.create().finishActivity(UserInfo_seActivity.class);
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }
}
