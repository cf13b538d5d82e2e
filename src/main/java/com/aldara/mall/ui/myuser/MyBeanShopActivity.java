/*
 * Shows a web page that needs a login, loading the passed url in an AsWebView with the session
 * token added to its end. When no session exists, onResume opens LoginActivity for a result. A
 * successful login reruns initWidget to load the page, and any other result closes the activity.
 * Hardware and title-bar back both step through the page history before finishing.
 */
package com.aldara.mall.ui.myuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.ShareBoardActivity;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.user.LoginActivity;
import com.aldara.mall.util.AsWebView;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class MyBeanShopActivity extends ShareBoardActivity {
    /**
     * Request code that onActivityResult matches to spot the login result.
     */
    static final int REQUEST_LOGIN = 9999;
    @BindView(id = R.id.webview_question)
    private AsWebView webView;
    @BindData(key = "title")
    private String title;
    @BindData(key = "url")
    private String url;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_question);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isFinishing check stops the login screen from reopening on the resume that follows a
        // finish after a cancelled login.
        if (!SessionCache.isLoggedIn() && !isFinishing()) {
            showActivityForResult(LoginActivity.class, new Bundle(), REQUEST_LOGIN);
        }

    }

    @Override
    public void initWidget() {
        super.initWidget();
        if (SessionCache.isLoggedIn()) {
            initWebView();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.webView.canGoBack()) {
                webView.webView.goBack();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    private void initWebView() {
        // The token is added with no separator, so url must already end where the token belongs.
        // Each URL change is loaded into the same view, and any URL containing "activeShareUrl"
        // also becomes the share URL.
        webView.Startload(url + SessionCache.getToken(), true, new AsWebView.UrlListener() {
            @Override
            public void onUrlChanged(WebView v, String url) {
                if (url.contains("activeShareUrl")) {
                    setShareUrl(url);
                }
                v.loadUrl(url);


            }
        });
        // The title bar keeps its text unless the web view reports a non-empty title.
        if (!webView.getTitle().equals("")) {
            titleBar.tvTitle.setText(webView.getTitle());
        }

        titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.webView.canGoBack()) {
                    webView.webView.goBack();
                } else
                    finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case REQUEST_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    // The session now exists, so initWidget loads the page; super.initWidget runs
                    // a second time as well.
                    initWidget();
                } else
                    finish();

                break;

        }
    }


}
