/*
 * Shows the text decoded by the scanner, received under the "url" key. Text starting with "http"
 * is loaded in the AsWebView with a listener that routes each new URL, and any other text is shown
 * in a plain TextView. The listener sends index_new.html to MainActivity, details.html to
 * GoodWebActivity and activeShareUrl links to the share setup, and loads everything else in place.
 * The title bar back button steps back through web history, but closes the screen on index.html or
 * listClass.html pages or when no history remains.
 */
package com.aldara.mall.ui.qrcode;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.ShareBoardActivity;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.newfragment.GoodWebActivity;
import com.aldara.mall.util.AsWebView;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class CodeResultActivity extends ShareBoardActivity {
    /**
     * Bound from the "url" extra, which CaptureActivity fills with the decoded text.
     */
    @BindData(key = "url")
    private String url;

    @BindView(id = R.id.codeweb)
    private AsWebView webView;

    @BindView(id = R.id.coderesult_txt)
    private TextView resultText;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_code_result);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // A plain prefix check, so both http and https links pass, as does any text that begins
        // with those four letters.
        if (url.startsWith("http")) {
            resultText.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            KJLoger.d("二维码页面", "============" + url);
            webView.Startload(url, true, new AsWebView.UrlListener() {
                @Override
                public void onUrlChanged(WebView view, String url) {
                    KJLoger.d("载入页面", "============" + url);
                        // The checks run in order, so a URL matching several patterns takes the
                        // first match; for example, one containing both index_new.html and
                        // details.html goes to MainActivity.
                        if (url.contains("index_new.html")) {
                            activity.showActivity(MainActivity.class);
                            finish();

                        } else if (url.contains("details.html")) {
                            // This screen stays open behind the product page, unlike the home-page
                            // branch, which finishes it.
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            activity.showActivity(GoodWebActivity.class, bundle);

                        } else if (url.contains("activeShareUrl")){
                            setShareUrl(url);
                        }else {
                            view.loadUrl(url);
                        }

                }
            });

        } else {
            resultText.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            resultText.setText(url);
        }

        if (!webView.getTitle().equals("")) {
            titleBar.tvTitle.setText(webView.getTitle());
        }

        titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check comes first because WebView.getUrl returns null before any page
                // has loaded.
                if (webView.webView.getUrl() != null &&( webView.webView.getUrl().contains("index.html" )||webView.webView.getUrl().contains("listClass.html"))) {
                    finish();
                } else if (webView.webView.canGoBack()) {
                    webView.webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }
}
