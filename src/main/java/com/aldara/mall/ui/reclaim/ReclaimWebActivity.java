/*
 * Shows a web page in an embedded view and ties its links to native screens for login, credit
 * authorization, orders, home and Alipay payment. Each resume rebuilds the page address from the
 * configured url plus session user fields as query parameters. A listener then checks every url
 * the page opens: some urls open native screens, some get the session parameters added, and the
 * rest load as they are. The static loadtoorderurl carries the page to return to across the login
 * and authorization screens. The isLogin field and the Global flags isGetAlipay and isFace decide
 * what the next resume loads.
 */
package com.aldara.mall.ui.reclaim;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.OrderEnter_se_Request;
import com.aldara.mall.bean.api.response.ZM_PayUrlResponse;
import com.aldara.mall.common.core.ShareBoardActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.order.MyOrderActivity;
import com.aldara.mall.ui.user.LoginActivity;
import com.aldara.mall.ui.zhima.ZhiMaActivity;
import com.aldara.mall.util.AsWebView;
import com.aldara.mall.util.Global;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class ReclaimWebActivity extends ShareBoardActivity {
	@BindView(id = R.id.goodsweb)
	public AsWebView goodsweb;
	@BindData(key = "url")
	private String baseUrl; // 页面配置
	/**
	 * Last url built in onResume or onUrlChanged; the title-bar back button compares it with the
	 * current page.
	 */
	private String loadedUrl; // 实际载入的url
	/**
	 * Static, so it is shared by all instances; set from a url seen in onUrlChanged and cleared
	 * once that page has been loaded.
	 */
	public static String loadtoorderurl; // 用于保存登录后载入的页面
	/**
	 * User fields default to "" and are refreshed from the session in onResume, so nulls never
	 * reach the built urls.
	 */
	private String zmLvName = "";
	private String zmLvDesc = "";
	private String zhimaScore = "";
	private String zhimaCertNo = "";
	private String realName = "";
	private String TAG = "ReclaimWebActivity";
	String userMobile = "";
	String zmRisk = "";
	/**
	 * Set when the login screen is launched, so the next resume with a pending loadtoorderurl
	 * opens ZhiMaActivity instead of reloading.
	 */
	private boolean isLogin; // 用于判断回退是否需要刷新页面
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_good_web);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res;
		// Back first walks the web history; only with no history does the default handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK && goodsweb.webView.canGoBack()) {
			goodsweb.webView.goBack(); // goBack()表示返回WebView的上一页面
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
	
	// 日志中隐藏token
	private static String maskToken(String url) {
		// Replaces each token value up to the next "&", e.g. "p?token=abc&x=1" becomes
		// "p?token=***&x=1".
		return url == null ? null : url.replaceAll("token=[^&]*", "token=***");
	}
	
	// 判断url是否与页面配置同一主机
	private boolean isSameHost(String url) {
		if (url == null || baseUrl == null) {
			return false;
		}
		// Case-insensitive host match; a url with no host returns false, so callers treat it as
		// foreign and add no session parameters.
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(baseUrl).getHost());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 跳转上传证件页面时不重新载入此页面
		if (loadtoorderurl != null && loadtoorderurl.contains("uploadID.html")) {
			
		} else {
			// Fields are refreshed only while logged in; otherwise the previous values stay.
			if (SessionCache.isLoggedIn()) {
				zmLvName = SessionCache.getUserInfo().getZm_lv_name();
				zmLvDesc = SessionCache.getUserInfo().getZm_lv_desc();
				zhimaCertNo = SessionCache.getUserInfo().getZhima_certno();
				realName = SessionCache.getUserInfo().getReal_name();
				zhimaScore = SessionCache.getUserInfo().getZhima_score();
				userMobile = SessionCache.getUserInfo().getMobile();
				zmRisk = Global.zm_risk;
			}
			if (zmRisk == null) {
				zmRisk = "";
			}
			if (zmLvName == null) {
				zmLvName = "";
			}
			if (zhimaScore == null) {
				zhimaScore = "";
			}
			// Only the level description and real name are URL-encoded, as they may hold non-ASCII
			// text; the other fields are appended raw.
			if (zmLvDesc == null) {
				zmLvDesc = "";
			} else {
				try {
					zmLvDesc = URLEncoder.encode(zmLvDesc, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
			}
			
			if (zhimaCertNo == null) {
				zhimaCertNo = "";
			}
			if (userMobile == null) {
				userMobile = "";
			}
			if (realName == null) {
				realName = "";
			} else {
				try {
					realName = URLEncoder.encode(realName, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
			
			loadedUrl = baseUrl + "&token=" + SessionCache.getToken() + "&certNo=" + zhimaCertNo + "&realName=" + realName
					+ "&userMobile=" + userMobile + "&zhimaScore=" + zhimaScore + "&zm_lv_name=" + zmLvName + "&zm_lv_desc="
					+ zmLvDesc + "&pageHtml=app&version=2018&zm_risk=" + zmRisk;
			// With no pending url or no login, the base page loads. Otherwise a just-finished
			// login opens authorization, an authorized and face-verified state opens the pending
			// page, authorization without face verification shows the nonsupport page, and
			// anything else loads the base page.
			if (loadtoorderurl == null || !SessionCache.isLoggedIn()) {
				goodsweb.loading(loadedUrl);
			} else {
				if (isLogin) {
					Bundle bundle = new Bundle();
					bundle.putString("FromUrl", "ReclaimWebActivity");
					activity.showActivity(ZhiMaActivity.class, bundle);
					isLogin = false;
				} else if (Global.isGetAlipay) { // 是否有支付宝认证授权
					if (Global.isFace) { // 是否人脸识别成功
						if (isSameHost(loadtoorderurl)) {
							// Session parameters are added only for the configured host; pages on
							// other hosts load unchanged.
							loadedUrl = loadtoorderurl + "?token=" + SessionCache.getToken() + "&certNo=" + zhimaCertNo + "&realName="
									+ realName + "&userMobile=" + userMobile + "&zhimaScore=" + zhimaScore + "&zm_lv_name=" + zmLvName
									+ "&zm_lv_desc=" + zmLvDesc + "&pageHtml=app&version=2018&zm_risk=" + zmRisk;
						} else {
							loadedUrl = loadtoorderurl;
						}
						// Clearing the pending url and both flags makes the next resume fall back
						// to the base page.
						loadtoorderurl = null; // loadtoorderurl 归空
						Global.isGetAlipay = false;
						Global.isFace = false;
						goodsweb.loading(loadedUrl);
					} else {
						Global.isGetAlipay = false;
						goodsweb.loading("https://www.shop.example/app/alipay3.0/nonsupport.html?pageHtml=app");
					}
				} else {
					goodsweb.loading(loadedUrl);
				}
			}
			KJLoger.d("载入页面 onResume", "============" + maskToken(loadedUrl));
		}
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		
		// Branches are tested in order and the first substring match wins, so a url containing
		// both "userLogin.html" and "details.html" is handled as a login.
		goodsweb.Startload(loadedUrl, false, new AsWebView.UrlListener() {
			@Override
			public void onUrlChanged(WebView view, String url) {
				KJLoger.d("载入页面 initWidget", "============" + maskToken(url));
				if (url.contains("userLogin.html")) {
					if (url.contains("?") && url.indexOf("=", url.indexOf("?")) >= 0) {
						loadtoorderurl = url.substring(url.indexOf("=", url.indexOf("?")) + 1, url.length());
					}
					isLogin = true;
					activity.showActivity(LoginActivity.class);
				} else if (url.contains("publicAppAuthorize.htm")) {
					if (url.contains("appBackUrl")) {
						// The return address is all that follows appBackUrl=, its own query included
						int start = url.indexOf("appBackUrl=") + "appBackUrl=".length();
						// If "appBackUrl" appears without "=", indexOf returns -1 and start falls
						// below the marker length; the upper bound rejects an empty return
						// address.
						if (start >= "appBackUrl=".length() && start < url.length()) {
							loadtoorderurl = url.substring(start);
						}
					}
					// With a token: without Alipay authorization it opens ZhiMaActivity; a
					// same-host pending page loads with session parameters; another host loads as
					// is; a null pending url loads nothing.
					if (SessionCache.getToken() != null && !SessionCache.getToken().equals("")) {
						if (!Global.isGetAlipay) {
							Bundle bundle = new Bundle();
							bundle.putString("FromUrl", "ReclaimWebActivity");
							activity.showActivity(ZhiMaActivity.class, bundle);
						} else if (isSameHost(loadtoorderurl)) {
							loadedUrl = loadtoorderurl + "?&token=" + SessionCache.getToken() + "&certNo=" + zhimaCertNo
									+ "&realName=" + realName + "&userMobile=" + userMobile + "&zhimaScore=" + zhimaScore
									+ "&zm_lv_name=" + zmLvName + "&zm_lv_desc=" + zmLvDesc + "&pageHtml=app&version=2018&zm_risk="
									+ zmRisk;
							loadtoorderurl = null;
							view.loadUrl(loadedUrl);
						} else if (loadtoorderurl != null) {
							view.loadUrl(loadtoorderurl);
							loadtoorderurl = null;
						}
					} else { // 这里登陆
						// No token means the user logs in first; isLogin routes the following
						// resume to authorization.
						isLogin = true;
						activity.showActivity(LoginActivity.class);
					}
				} else if (url.contains("lezuAppPay")) {
					// Payment handoff: opens the order list and closes this page.
					activity.showActivity(MyOrderActivity.class);
					finish();
				} else if (url.contains("shareApp")) {
					setShareUrl(url);
				} else if (url.contains("activeShareUrl")) {
					setShareUrl(url);
					// 支付宝支付
				} else if (url.contains("payModeAlicpay")) {
					// The page's query string carries the order fields that parseShareParams
					// submits.
					parseShareParams(url);
				} else if (url.contains("operatorEntrance.htm")) {
					if (url.contains("appBackUrl")) {
						// The return address is all that follows appBackUrl=, its own query included
						int start = url.indexOf("appBackUrl=") + "appBackUrl=".length();
						if (start >= "appBackUrl=".length() && start < url.length()) {
							loadtoorderurl = url.substring(start);
						}
					}
					// Unlike the authorize branch, this always resets the Alipay flag and opens
					// authorization, whatever the token.
					Global.isGetAlipay = false;
					Bundle bundle = new Bundle();
					bundle.putString("FromUrl", "ReclaimWebActivity");
					activity.showActivity(ZhiMaActivity.class, bundle);
				} else if (url.contains("details.html")) { // 跳网页详情
					// Same rule as in onResume: session parameters only go to the configured host.
					if (isSameHost(url)) {
						view.loadUrl(url + "&token=" + SessionCache.getToken() + "&certNo=" + zhimaCertNo + "&realName=" + realName
								+ "&userMobile=" + userMobile + "&zhimaScore=" + zhimaScore + "&zm_lv_name=" + zmLvName
								+ "&zm_lv_desc=" + zmLvDesc + "&pageHtml=app&version=2018&zm_risk=" + zmRisk);
					} else {
						view.loadUrl(url);
					}
				} else if (url.contains("myorder.html")) { // 返回我的订单
					activity.showActivity(MyReclaimActivity.class);
					finish();
				} else if (url.contains("index_new.html")) {// 返回首页
					activity.showActivity(MainActivity.class);
					finish();
				} else {
					// Any other url stays inside this web view.
					view.loadUrl(url);
				}
			}
		});
		goodsweb.webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Titles containing ".html" are ignored, so the bar keeps its previous text
				// instead of a file name.
				if (!title.contains(".html")) {
					setTitle(title);
				}
			}
		});
		if (!goodsweb.getTitle().equals("")) {
			titleBar.tvTitle.setText(goodsweb.getTitle());
		}
		// 设置标题栏返回按钮监听器
		titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (goodsweb.webView.canGoBack()) {
					goodsweb.webView.goBack(); // goBack()表示返回WebView的上一页面
					KJLoger.d("goback=====", "loadurl" + maskToken(loadedUrl) + ",gobackUrl"
							+ maskToken(goodsweb.webView.getUrl()));
					// Closes rather than staying when the page began on a details page and the
					// current url is still one, or when the current url is the nonsupport page.
					if ( // 回退到详情页或不支持页面时结束当前页面
							(loadedUrl.contains("details.html") && goodsweb.webView.getUrl().contains("details.html")) || (goodsweb.webView
									.getUrl().contains("nonsupport.html"))) {
						finish();
					}
				} else {
					finish();
				}
			}
		});
	}
	
	// 截取url中的参数信息并提交支付宝支付订单
	private void parseShareParams(String url) {
		HashMap<String, String> queryParams = new HashMap<String, String>();
		// Without "?" the map stays empty and every get below returns null.
		if (url.contains("?")) {
			String paramsStr = url.substring(url.indexOf("?") + 1, url.length());
			String[] pms = paramsStr.split("&");
			String key;
			String value;
			for (int i = 0; i < pms.length; i++) {
				// Pairs that are not exactly key=value, such as "flag" or "a=b=c", are skipped; a
				// repeated key keeps its last value.
				String[] kv = pms[i].split("=");
				if (kv.length != 2) {
					continue;
				}
				key = kv[0];
				value = kv[1];
				// Uses the one-argument URLDecoder.decode, which decodes with the platform default
				// charset.
				KJLoger.d(key, "===================" + URLDecoder.decode(value));
				queryParams.put(key, URLDecoder.decode(value));
			}
		}
		
		// 支付宝生活支付
		OrderEnter_se_Request request = new OrderEnter_se_Request();
		// Fixed order settings; the fields read from queryParams may be null when the page omitted
		// them.
		request.setNamespace("order");
		request.setType("saveleaseorder");
		request.setReturn_url("zmpayresult://ZMPayResultActivity");
		request.setOrder_lease_pay_mode("C");
		request.setPay_type("alicpay");
		request.setPay_channel("alipayapp");
		request.setSource("android");
		request.setOrder_getgoods("express");
		request.setAction_type("lease");
		request.setOrder_pay_type("online");
		request.setPay_src_type("");
		request.setPay_src_money("");
		request.setDeductible_flag("1");
		request.setIs_receipt("0");
		request.setOrder_goods_id(queryParams.get("order_goods_id"));
		request.setRemarks(queryParams.get("remarks"));
		request.setOrder_lease(queryParams.get("order_lease"));
		request.setArea_id(queryParams.get("area_id"));
		request.setOrder_recive_address(queryParams.get("order_recive_address"));
		request.setOrder_consignee(queryParams.get("order_consignee"));
		request.setOrder_recive_phone(queryParams.get("order_recive_phone"));
		request.setZm_risk(Global.zm_risk);
		// Asynchronous request; on success the returned app url is opened, otherwise the response
		// is shown in a dialog.
		remote.queryForLoading(request, ZM_PayUrlResponse.class, new ResponseCallback<ZM_PayUrlResponse>() {
			@Override
			public void onResponse(ZM_PayUrlResponse response) {
				if (ZM_PayUrlResponse.isSuccess(response)) {
					String appUrl = response.getData().getAppUrl();
					openAlipayUrl(appUrl);
				} else {
					showDialog(response);
				}
			}
		});
	}
	
	// 调用支付宝支付
	private void openAlipayUrl(String appUrl) {
		// The payment url is handed to whatever app resolves it through ACTION_VIEW.
		if (isAlipayInstalled()) { // 已安装支付宝应用
			Uri uri = Uri.parse(appUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			ReclaimWebActivity.this.startActivity(intent);
		} else { // 未安装则提示下载支付宝
			// With no matching app, the user may open the Alipay mobile site in a browser instead.
			new AlertDialog.Builder(ReclaimWebActivity.this).setMessage("是否下载并安装支付宝完成认证?")
					.setPositiveButton("好的", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("https://m.alipay.com"));
							ReclaimWebActivity.this.startActivity(intent);
						}
					}).setNegativeButton("算了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
	}
	
	private boolean isAlipayInstalled() {
		PackageManager pm = getPackageManager();
		Intent zhifubao = new Intent("android.intent.action.VIEW");
		zhifubao.setData(Uri.parse("alipays://"));
		List<ResolveInfo> list = pm.queryIntentActivities(zhifubao, PackageManager.GET_RESOLVED_FILTER);
		if (list != null && list.size() > 0) {
			return true;
		}
		return false;
	}
	
}
