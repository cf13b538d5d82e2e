/*
 * Shows the product center page in a WebView, or a no-network panel when offline. loadPage checks
 * connectivity first; offline it shows state 2, online it hides the panels, configures the WebView
 * and loads the page. A tapped link does not navigate in place. Its URL is stored in
 * CoreApplication.Goodsurl and opened in GoodsDetailsActivity. Both retry buttons simply rerun
 * loadPage.
 */
package com.aldara.mall.ui.sesame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.core.Custom_Fragment;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;

/**
 * 商品中心(WebView)
 * 
 * @describe 商品中心主界面
 */
public class GoodsCenterFragment extends Custom_Fragment {
	@BindView(id = R.id.line_internet, click = false)
	private LinearLayout line_internet;

	@BindView(id = R.id.bt_internet_again, click = true)
	private Button bt_internet_again;

	@BindView(id = R.id.line_internet_empty, click = false)
	private LinearLayout line_internet_empty;

	@BindView(id = R.id.line_internet_error, click = false)
	private LinearLayout line_internet_error;

	@BindView(id = R.id.activityEmpty)
	private LinearLayout activityEmpty;

	@BindView(id = R.id.bt_internet_error, click = true)
	private Button bt_internet_error;

	@BindView(id = R.id.webview_goods_center, click = false)
	private WebView webview;

	private GoodsCenterWebClient webClient;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goods_center, container,
				false);

		return view;
	}

	@Override
	protected void initWidget(View view) {
		super.initWidget(view);

		loadPage();
	}

	private void loadPage() {
		if (!GeneralResponse.isNetworkAvailable(activity)) {
			// State 2 shows the empty container with the no-network panel.
			showState(2);
		} else {

			// State 3 has no case in showState, so it only hides every panel and leaves the
			// WebView visible.
			showState(3);

			// Each loadPage call installs a new client and download listener, replacing those from
			// any earlier call.
			webClient = new GoodsCenterWebClient();
			webview.setWebViewClient(webClient);
			webview.setDownloadListener(new GoodsCenterDownloadListener());

			WebSettings webSettings = webview.getSettings();

			// Connectivity is checked again here. If it has not changed since the first check,
			// this takes the no-cache branch.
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
			// Zoom controls are off and the wide viewport is disabled, while overview mode fits
			// the page to the screen width.
			webSettings.setBuiltInZoomControls(false);
			webSettings.setUseWideViewPort(false);
			webSettings.setLoadWithOverviewMode(true);

			webview.loadUrl("http://www.mall.example/app/product.html");
		}
	}

	// 当WebView中的按钮或超连接被点击，首先会在这个方法里面进行捕捉
	private class GoodsCenterWebClient extends WebViewClient {
		private static final String TAG = "BrowserClient";

		public GoodsCenterWebClient() {
			super();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null || !url.trim().equals("")) {
				// The URL goes both into the bundle under "url" and into the static Goodsurl.
				// Returning true keeps this WebView on its list page.
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				CoreApplication.Goodsurl = url;
				activity.showActivity(GoodsDetailsActivity.class, bundle);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Uses the host activity's loading dialog, shown at page start and hidden in
			// onPageFinished.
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
	private class GoodsCenterDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
								String contentDisposition, String mimetype, long contentLength) {
			// Download links are passed to another app through ACTION_VIEW with type text/html.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setDataAndType(uri, "text/html");
			startActivity(intent);

		}

	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			// 再刷新
			case R.id.bt_internet_again:
				loadPage();
				break;
			case R.id.bt_internet_error:
				loadPage();
				break;

			default:
				break;
		}
	}

	/**
	 * Each state first hides everything, then shows the activityEmpty container plus one panel: 0
	 * shows the empty panel, 1 the error panel and 2 the no-network panel. Any other value, such
	 * as 3, leaves them all hidden.
	 */
	public void showState(int state) {
		// 隐藏所有状态
		line_internet.setVisibility(View.GONE);
		line_internet_empty.setVisibility(View.GONE);
		line_internet_error.setVisibility(View.GONE);
		activityEmpty.setVisibility(View.GONE);
		switch (state) {
			case 0:
				activityEmpty.setVisibility(View.VISIBLE);
				line_internet_empty.setVisibility(View.VISIBLE);
				break;
			case 1:
				activityEmpty.setVisibility(View.VISIBLE);
				line_internet_error.setVisibility(View.VISIBLE);
				break;
			case 2:
				activityEmpty.setVisibility(View.VISIBLE);
				line_internet.setVisibility(View.VISIBLE);
				break;

			default:
				break;
		}
	}
}
