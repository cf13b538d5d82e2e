/*
 * Shows a web page in an AsWebView, taking its URL, title, source and article id from bound
 * extras, and at the same time asks the server for that article's notification data. The server
 * reply is stored in notifyImage, and it decides where a tap on the message URL leads. The view
 * reports each URL change to a listener. A URL with the share marker sets the share link, the
 * message URL opens the screen named in the reply, and any other URL loads in place. Back walks
 * the web history before it closes the screen, and onDestroy clears cookies and detaches the web
 * view.
 */
package com.aldara.mall.ui.sesame;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.NotifyImage;
import com.aldara.mall.bean.api.request.ArticleByIdRequest;
import com.aldara.mall.bean.api.response.NotifyImageResponse;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.core.ShareBoardActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.myuser.CouponsActivity;
import com.aldara.mall.ui.newfragment.GoodWebActivity;
import com.aldara.mall.util.AsWebView;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class HDWebActivity extends ShareBoardActivity {
    @BindView(id = R.id.webview_question)
    private AsWebView questionWebView;
    /**
     * Set asynchronously by requestArticle and null until the reply arrives, so a message-URL tap
     * before then returns without doing anything.
     */
    private NotifyImage notifyImage;
    @BindData(key = "url")
    private String pageUrl;
    @BindData(key = "title")
    private String pageTitle;
    /**
     * The back handler checks this against "receiver" to decide whether to open MainActivity
     * before finishing.
     */
    @BindData(key = "from")
    private String sourceFrom;
    @BindData(key = "article_id")
    private String articleId;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_question);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        loadContent();
    }

    private void loadContent() {
        // The article request runs asynchronously, and nothing waits on it here; its result is
        // read only when the message URL is hit.
        requestArticle();
        KJLoger.debug("url="+pageUrl);
        questionWebView.setIsShowLoading(true);
        // The listener gets each URL the view navigates to, and only URLs matching neither marker
        // are loaded back into the same view.
        questionWebView.Startload(pageUrl,
                true, new AsWebView.UrlListener() {

                    @Override
                    public void onUrlChanged(WebView web, String url) {
                        // A URL containing the share marker only updates the share link and is
                        // never loaded.
                        if (url.contains("activeShareUrl")) {
                            String btnShareUrl = url;
                            setShareUrl(btnShareUrl);

                        } else if (url.contains("https://www.rental-mall.example/app/messageUrl")) {
                            // Open the page configured for the requested article
                            if (notifyImage == null || notifyImage.getSend_page() == null || notifyImage.getSend_page().equals(""))
                                return;
                            // send_page picks the destination, and any value not listed falls out
                            // of the switch with no action.
                            switch (notifyImage.getSend_page()) {
                                case "ACTIVITY_H5":
                                    // A missing or blank parameter leaves the tap with no effect.
                                    if (notifyImage.getSend_param() == null || notifyImage.getSend_param().trim().length() <= 0)
                                        return;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", notifyImage.getSend_param());
                                    bundle.putString("title", pageTitle);
                                    // A parameter URL containing details.html opens
                                    // GoodWebActivity, and any other H5 URL opens a new
                                    // HDWebActivity that keeps the current title.
                                    if (notifyImage.getSend_param().contains("details.html"))
                                        activity.showActivity(GoodWebActivity.class, bundle);
                                    else
                                        activity.showActivity(HDWebActivity.class, bundle);
                                    return;

                                case "HOMEPAGE":
                                    // Opens MainActivity with fragment_id "00" and then sets
                                    // CoreApplication.JPush to "0".
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString("fragment_id", "00");
                                    activity.showActivity(MainActivity.class,
                                            mBundle);
                                    CoreApplication.JPush = "0";
                                    return;

                                case "COUPONS_LIST":
                                    activity.showActivity(CouponsActivity.class);
                                    return;
                            }
                        } else {
                            web.loadUrl(url);
                        }
                    }
                });

        // The web view's own title is used only when no title extra was passed or it is empty.
        if (pageTitle == null || pageTitle.equals(""))
            titleBar.tvTitle.setText(questionWebView.getTitle());
        else
            titleBar.tvTitle.setText(pageTitle);

        titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the web view's history first and leaves the activity only
                // when no history remains.
                if (questionWebView.webView.canGoBack())
                    questionWebView.webView.goBack();
                else {
                    if (sourceFrom != null && sourceFrom.equals("receiver")) {
                        activity.showActivity(MainActivity.class);
                        finish();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // createInstance has to come before CookieSyncManager.getInstance, which throws if no
        // instance was created. removeAllCookie then empties the process-wide cookie store, not
        // only this page's, and sync flushes the change.
        CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // Detaching both clients and turning off JavaScript keeps the page from calling back into
        // this destroyed activity.
        questionWebView.webView.setWebChromeClient(null);
        questionWebView.webView.setWebViewClient(null);
        questionWebView.webView.getSettings().setJavaScriptEnabled(false);
        questionWebView.webView.clearCache(true);
    }

    private void requestArticle() {
        ApiRequestHelper apiHelper = new ApiRequestHelper<>();
        ArticleByIdRequest r = new ArticleByIdRequest();
        // The request asks for content type getContentById in namespace push with flag image,
        // keyed by the bound articleId.
        r.setServerUrl("https://api.shop-service.example/mobile/interface.do?");
        r.setType("getContentById");
        r.setNamespace("push");
        r.setFlag("image");
        r.setArticle_id(articleId);

        apiHelper.queryForLoading(r, NotifyImageResponse.class, new ResponseCallback<NotifyImageResponse>() {
            @Override
            public void onResponse(NotifyImageResponse response) {
                // Only stores the data and does not refresh the screen; the value is read on the
                // next message-URL tap.
                notifyImage = response.getData();
            }

        });
    }
}
