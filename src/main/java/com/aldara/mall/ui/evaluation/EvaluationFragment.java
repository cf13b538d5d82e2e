/*
 * Hosts a WebView that shows a web page inside the fragment, with retry panels for when the device
 * is offline. initWidget calls loadHomePage, which either shows the network panel or hides every
 * panel, configures the WebView and loads the page. WebClient keeps link clicks inside the view,
 * DownloadHandler hands downloads to another app, and widgetClick lets both retry buttons run
 * loadHomePage again.
 */
package com.aldara.mall.ui.evaluation;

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
import com.aldara.mall.common.core.Custom_Fragment;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;

/**
 * description: 评估页面.
 */
public class EvaluationFragment extends Custom_Fragment {



	/**
	 * Static, so one reference is shared across instances. onDestroyView sets it to null and
	 * loadHomePage reads it.
	 */
	@BindView(id = R.id.myweb)
    public static WebView myweb;
    @BindView(id = R.id.activityEmpty)
	private LinearLayout emptyLayout;
	@BindView(id = R.id.line_internet_empty)
	private LinearLayout noDataLayout;
	@BindView(id = R.id.line_internet_error)
	private LinearLayout errorLayout;
	@BindView(id = R.id.line_internet)
	private LinearLayout internetLayout;
	@BindView(id = R.id.bt_internet_again, click = true)
	private Button retryButton;
	@BindView(id = R.id.bt_internet_error, click = true)
	private Button errorRetryButton;

	private EvaluationFragment.WebClient webClient;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_evaluation, container, false);
	}

	@Override
	protected void initWidget(View view) {
		super.initWidget(view);
		loadHomePage();
	}
	
    private void loadHomePage() {
	if(!GeneralResponse.isNetworkAvailable(activity)){
		show_nodata(2);
	}else{
		// 3 matches no case in show_nodata, so every panel is hidden before the page loads.
		show_nodata(3);
		// A new client and download listener are set on each call, so a retry replaces the
		// previous ones.
		webClient = new WebClient();
		myweb.setWebViewClient(webClient);
		myweb.setDownloadListener(new DownloadHandler());
		WebSettings websetting = myweb.getSettings();
		// Uses the normal cache policy when online and prefers cached content otherwise.
		if(GeneralResponse.isNetworkAvailable(this.getActivity())) {
			websetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			websetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		websetting.setSavePassword(false);
		websetting.setSaveFormData(false);
		websetting.setSupportZoom(false);
		websetting.setJavaScriptEnabled(true);
		websetting.setJavaScriptCanOpenWindowsAutomatically(true);
		websetting.setBuiltInZoomControls(true);
		websetting.setUseWideViewPort(true);
		websetting.setLoadWithOverviewMode(true);
		myweb.loadUrl("https://recycle.shop.example/");
	}
}

	 /*下载链接交给浏览器打开*/
	 private class DownloadHandler implements DownloadListener{

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent browser = new Intent(Intent.ACTION_VIEW);
			// The type is fixed to text/html whatever mimetype the server reported, so the
			// ACTION_VIEW intent resolves to an app that views web content. contentLength and
			// contentDisposition are not used.
			browser.setDataAndType(uri, "text/html");
			startActivity(browser);			
		}
	 }

	private class WebClient extends WebViewClient {

		private static final String TAG = "BrowserClient";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// One exact address is rewritten to another before loading. Any other URL, including
			// near matches, loads unchanged.
			if(url.equals("http://surface.partner.example/index.html")){
				url = "http://surface.partner.example/product.html";
			}
			// Loading the URL in the same view and returning true keeps navigation inside the
			// WebView instead of passing it to another app.
			view.loadUrl(url);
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
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}
	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the static reference once the view is gone, so the WebView is not held after the
		// fragment view.
		myweb = null;
	}

	@Override
	protected void widgetClick(View view) {
		super.widgetClick(view);
		switch (view.getId()) {
			case R.id.bt_internet_again:
				loadHomePage();
				break;
			case R.id.bt_internet_error:
				loadHomePage();
				break;
		}
	}

	/**
	 * 显示是否出错网络提示
	 *
	 * @param type 0 没有数据，1 出错，2 网络出错，其他值全部隐藏
	 */
	public void show_nodata(int type) {
		// Every panel, including the outer container, is hidden first, so each call leaves at most
		// one panel visible. A value outside 0 to 2, such as the 3 used while loading, leaves all
		// four hidden.
		internetLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		switch (type) {
			case 0:// 没有数据
				emptyLayout.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.VISIBLE);
				break;

			case 1:// 出错
				emptyLayout.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.VISIBLE);
				break;

			case 2:// 网络出错
				emptyLayout.setVisibility(View.VISIBLE);
				internetLayout.setVisibility(View.VISIBLE);
				break;

			default:
				break;
		}
	}
}
