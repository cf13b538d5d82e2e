/*
 * Shows an agreement page in a WebView whose address is baseUrl with the injected "url" value
 * appended as its query string, and uses the injected "title" as the title bar text. setupWebView
 * runs from initWidget, so the client, download handler and settings are all in place before the
 * single loadUrl call. The inner client keeps link navigation inside this view and shows the
 * shared loading dialog while each page loads. The download listener hands files to another app,
 * and the back key walks the WebView history before it leaves the screen.
 */
package com.aldara.mall.ui.sesame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class MPAgreeMent_seActivity extends CoreActivity {

	@BindView(id = R.id.webview_se)
	private WebView webView;

	/**
	 * The injected url value goes after "?", so it must already be a query string: "id=5" gives
	 * ".../mpAgreementM.html?id=5".
	 */
	private String baseUrl = "http://www.shop.example/app/mpAgreementM.html";

	private BrowserWebViewClient webViewClient;

	@BindData(key = "url")
	private String url;

	@BindData(key = "title")
	private String title;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_mpagree_ment_se);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		titleBar.tvTitle.setText(title);
		setupWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only while the WebView has history to go back to; otherwise the
		// default handling finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@SuppressWarnings("deprecation")
	private void setupWebView() {

		webViewClient = new BrowserWebViewClient();
		webView.setWebViewClient(webViewClient);
		webView.setDownloadListener(new ExternalDownloadListener());
		WebSettings settings = webView.getSettings();
		// When offline, a cached copy is used even if it is stale, so a page seen before can still
		// open without a network.
		if (GeneralResponse.isNetworkAvailable(this)) {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			// 启用缓存
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(false);
		// This load comes after all settings so that they apply to the first request.
		webView.loadUrl(baseUrl + "?" + url);
	}

	private class BrowserWebViewClient extends WebViewClient {

		private static final String TAG = "BrowserClient";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each page start shows the loading dialog and each finish hides it, so redirects may
			// show and hide it more than once.
			dialogLoading.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dialogLoading.hide();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	private class ExternalDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

			// The download is passed to any app that handles ACTION_VIEW, always with the type
			// "text/html" whatever mimetype the server reported.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "text/html");
			startActivity(intent);

		}

	}

}
