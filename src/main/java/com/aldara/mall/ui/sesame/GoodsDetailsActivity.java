/*
 * Shows a mall page in a WebView. The token is appended to the start URL only when the user is
 * logged in and the URL is an https page on the mall host; otherwise the literal text null is
 * appended. Every link click passes through GoodsDetailsWebClient, which hands "order" links to an
 * intent, opens authorization pages in ZMWebViewActivity, and loads the rest in place, first
 * copying any LoginAccesstoken query value into SessionCache when logged out. onResume harvests
 * that value from the start URL the same way. Both back paths walk WebView history before
 * finishing.
 */
package com.aldara.mall.ui.sesame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.SessionCache;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * 商品中心(WebView)
 */
public class GoodsDetailsActivity extends CoreActivity {

	@BindView(id = R.id.webview_goods_details, click = false)
	private WebView webview;
	private GoodsDetailsWebClient webClient;
	/**
	 * Filled from the bound data key "url" and read by onResume, initWebView and isMallUrl.
	 */
	@BindData(key="url")
	private String url ;
	private int redirectCount=0;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_goods_details);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// Title bar back follows the same history-first rule as the back key in onKeyDown.
		titleBar.btnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (webview.canGoBack()){
                    webview.goBack();
                }else{
                    finish();
                }
			}
		});
		initWebView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Query parsing takes the text after the first "?" (the whole URL if there is none, since
		// -1 + 1 is 0), then splits on "&" and "=". Pairs that do not split into exactly two parts
		// are dropped, and a later duplicate key overwrites an earlier one. For
		// "...?a=1&LoginAccesstoken=xyz" the map is {a=1, LoginAccesstoken=xyz} and xyz becomes
		// the token.
		if (!SessionCache.isLoggedIn()&& url.contains("LoginAccesstoken=") && isMallUrl(url)) {
			String string = url.substring(url.indexOf("?")+1, url.length());

			String[] split = string.split("&");
			Map<String, String> map = new HashMap<String, String>();

			for (int i=0; i < split.length; i++) {
				String str = split[i];
				String[] split2 = str.split("=");
				if (split2.length==2) {
					map.put(split2[0], split2[1]);
				}
			}
			String string3 = map.get("LoginAccesstoken");
			if (string3 !=null) {
				SessionCache.setToken(string3);
			}
		}


	}

	// webview 回退事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		// With no history, back finishes the activity and still passes the event to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && !webview.canGoBack()) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	private void initWebView() {


		WebChromeClient chromeClient = new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Titles containing ".html" are skipped, so the title bar keeps its previous text.
				if (!title.contains(".html")) {
					titleBar.tvTitle.setText(title);
				}


			}

		};
		webview.setWebChromeClient(chromeClient);

		webClient = new GoodsDetailsWebClient();
		webview.setWebViewClient(webClient);
		webview.setDownloadListener(new GoodsDetailsDownloadListener());

		WebSettings webSettings = webview.getSettings();

		// When online, pages are always fetched fresh; when offline, any cached copy is used
		// first.
		if (GeneralResponse.isNetworkAvailable(activity)) {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(true);


		// The token goes only to https pages on the mall host.
		if (SessionCache.isLoggedIn() && isMallUrl(url)) {
			webview.loadUrl(url+"&token="+SessionCache.getToken());

		}else {
			webview.loadUrl(url+"&token="+"null");
		}
	}

	/** Only https pages on the mall host are given the token or may hand one over. */
	private static boolean isMallUrl(String url) {
		// Comparing against the constants means a null scheme or host yields false rather than
		// throwing.
		Uri uri = Uri.parse(url);
		return "https".equalsIgnoreCase(uri.getScheme()) && "www.mall.example".equalsIgnoreCase(uri.getHost());
	}

	// 当WebView中的按钮或超连接被点击，首先会在这个方法里面进行捕捉
	private class GoodsDetailsWebClient extends WebViewClient {
		private static final String TAG = "BrowserClient";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Because this method always returns true, the WebView never navigates on its own. An
			// empty URL is simply dropped, and the else branch must load the page itself.
			if (!TextUtils.isEmpty(url)) {

				// Checked before the authorization test, so an "order" URL containing
				// authorization.html still goes to the intent.
				if (url.startsWith("order")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent();
					intent.setData(uri);
					startActivity(intent);
				} else if (url.contains("authorization.html")) {
					// The authorization URL is stored in SessionCache before ZMWebViewActivity is
					// opened with the same URL.
					SessionCache.setZmUrl(url);
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					showActivity(ZMWebViewActivity.class, bundle);
				} else {

					// Pages containing explain.html are harvested for LoginAccesstoken with the
					// same parsing as in onResume.
					if (!SessionCache.isLoggedIn()
							&& (url.contains("explain.html")) && isMallUrl(url)) {
						String string = url.substring(url.indexOf("?")+1, url.length());

						String[] split = string.split("&");
						Map<String, String> map = new HashMap<String, String>();

						for (int i=0; i < split.length; i++) {
							String str = split[i];
							String[] split2 = str.split("=");
							if (split2.length==2) {
								map.put(split2[0], split2[1]);
							}
						}
						String string3 = map.get("LoginAccesstoken");
						if (string3 !=null) {
							SessionCache.setToken(string3);
						}
					}
					// Any mall URL carrying the parameter is harvested again by the same rules,
					// whatever its page.
					if (!SessionCache.isLoggedIn()
							&& (url.contains("LoginAccesstoken=")) && isMallUrl(url)) {
						String string = url.substring(url.indexOf("?") + 1, url.length());

						String[] split = string.split("&");
						Map<String, String> map = new HashMap<String, String>();

						for (int i = 0; i < split.length; i++) {
							String str = split[i];
							String[] split2 = str.split("=");
							if (split2.length == 2) {
								map.put(split2[0], split2[1]);
							}
						}
						String string3 = map.get("LoginAccesstoken");
						if (string3 != null) {
							SessionCache.setToken(string3);
						}
					}
					redirectCount++;
					// Needed because returning true cancels the WebView's own load.
					view.loadUrl(url);

				}
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Paired with the hide in onPageFinished, so the dialog stays shown for the duration
			// of each page load.
			activity.dialogLoading.show();

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			activity.dialogLoading.hide();
        }

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	// 下载响应监听
	private class GoodsDetailsDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// The type is fixed to text/html whatever mimetype the server reported.
			intent.setDataAndType(uri, "text/html");
			startActivity(intent);

		}

	}

}
