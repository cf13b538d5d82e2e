/*
 * Opens a web page in an in-app web view with an app marker and the session token added to its
 * query string. Pages whose URL contains "activeShareUrl" are passed to the share board instead of
 * being loaded. The back button steps back through web history and closes the screen only when
 * there is no history left.
 */
package com.aldara.mall.ui.myuser;

import android.view.View;
import android.webkit.WebView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.ShareBoardActivity;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.util.AsWebView;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class QuestionActivity extends ShareBoardActivity {
    @BindView(id = R.id.webview_question)
    private AsWebView webView;
    /**
     * Filled from the launch data under the key "url"; loadPage appends parameters to it.
     */
    @BindData(key = "url")
    private String url;
    @BindData(key = "title")
    private String title;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_question);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        loadPage();
    }

    /**
     * 拼接token后加载页面
     */
    private void loadPage() {
        // Chooses the separator so the query stays valid; for example, "/faq" becomes
        // "/faq?pageHtml=app&token=..." and "/faq?id=2" becomes
        // "/faq?id=2&pageHtml=app&token=...".
        if (url.contains("?")) {
            url = url + "&pageHtml=app&token=" + SessionCache.getToken();
        } else {
            url = url + "?pageHtml=app&token=" + SessionCache.getToken();
        }
        webView.Startload(url, true, new AsWebView.UrlListener() {
            @Override
            public void onUrlChanged(WebView webView, String url) {
                // A share URL is handed to setShareUrl and is not loaded, so the current page
                // stays on screen.
                if (url.contains("activeShareUrl")) {//分享功能
                    setShareUrl(url);
                } else {
                    webView.loadUrl(url);
                }
            }
        });
        // An empty title uses the web view's title at this point instead of the passed title.
        if (title.equals("")) {
            titleBar.tvTitle.setText(webView.getTitle());
        } else {
            titleBar.tvTitle.setText(title);
        }
        titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.webView.canGoBack()) {
                    webView.webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

}
