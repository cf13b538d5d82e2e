/*
 * Shows a web page in an in-app WebView, titled with the passed name and loaded from the passed
 * url. Link taps are loaded inside the view, except on the store review page, where any tap opens
 * the review form, or the login page when the user is not signed in. A result code of 100 from
 * that form reloads the starting url. Downloads go to an outside viewer, and the back key walks
 * the WebView history before it closes the page.
 */
package com.aldara.mall.ui.stores;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.user.LoginActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * @ClassName: ToWebActivity
 * @Description:浏览器界面
 */
public class ToWebActivity extends CoreActivity {

	@BindData(key = "url")
	private String url;
	@BindData(key = "name")
	private String pageName;
	@BindData(key = "storeId")
	private String storeId;

	@BindView(id = R.id.myweb)
	private WebView webView;

	private BrowserWebViewClient webClient;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_to_web);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// pageName comes from the launching data; the url and the review-page check in the client
		// also depend on these bound values.
		titleBar.tvTitle.setText(pageName);
		initWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has history, back goes to the previous page; only when there is none
		// does the key close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initWebView() {
		webClient = new BrowserWebViewClient();
		// 在应用程序中打开链接
		webView.setWebViewClient(webClient);
		webView.setDownloadListener(new DownloadIntentListener());
		WebSettings setting = webView.getSettings();
		// 有网络时使用默认缓存策略
		if (GeneralResponse.isNetworkAvailable(this)) {
			setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			// 无网络时优先使用缓存
			setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		setting.setSavePassword(false);
		setting.setSaveFormData(false);
		setting.setSupportZoom(true);
		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setBuiltInZoomControls(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);

		webView.loadUrl(url);// 从网络加载url
	}

	/**
	 * 处理下载链接监听
	 */
	private class DownloadIntentListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String arg1, String arg2,
				String mimetype, long arg4) {
			// Passes the download url to whatever app handles ACTION_VIEW for text/html; the
			// reported mimetype is not used.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "text/html");
			startActivity(intent);
		}
	}

	private class BrowserWebViewClient extends WebViewClient {
		private static final String TAG = "BrowserClient";

		/** 当点击进行页面跳转时调用此处 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("地址", "==============" + url);
			// On the review page every link tap is caught, whatever its url, and pageName must be
			// non-null for this check.
			if (pageName.equals("门店评论")) {
				if (SessionCache.isLoggedIn()) {
					Bundle bundle = new Bundle();
					bundle.putString("storeId", storeId);
					// Uses request code 100; ReViewActivity also sets result code 100 on success,
					// which onActivityResult acts on.
					activity.showActivityForResult(ReViewActivity.class, bundle, 100);
				} else {
					activity.showActivity(LoginActivity.class);
				}
			} else {
				view.loadUrl(url);
			}
			// Returning true stops the WebView from loading the url itself: it is either loaded
			// above or dropped.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap icon) {
			super.onPageStarted(view, url, icon);
			// Paired with onPageFinished so the loading dialog covers each page load.
			dialogLoading.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dialogLoading.hide();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode rather than requestCode: any returning activity that sets 100
		// reloads the starting url, not the current page.
		switch (resultCode) {
		case 100:
			webView.loadUrl(url);
			break;
		}
	}
}
