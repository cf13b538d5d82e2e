package com.aldara.mall.ui.newfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.maintenance.MaintenWebActivity;
import com.aldara.mall.ui.maintenance.MyMaintenanceActivity;
import com.aldara.mall.ui.order.MyOrderActivity;
import com.aldara.mall.ui.order.OrderAllDetailActivity;
import com.aldara.mall.ui.order.ZMPayResultActivity;
import com.aldara.mall.ui.reclaim.MyReclaimActivity;
import com.aldara.mall.ui.reclaim.ReclaimWebActivity;
import com.aldara.mall.ui.user.LoginActivity;
import com.aldara.mall.ui.zhima.ZhiMaActivity;
import com.aldara.mall.util.AsWebView;
import com.aldara.mall.util.Global;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/**
 * The H5 tabs and the pages they open. The WebView runs no page here, so
 * each link is followed the way the page does it: through the WebViewClient the screen installs.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest extends BackendTestSupport {
	static final String MALL = "https://www.mall-host.example/app/";
	static final String MOBILE = "13800000001";
	static final String ORDER = MALL + "alipay3.0/payModeAlicpay.html?source=h5&order_goods_id=101&remarks=%E5%8A%A0%E6%80%A5"
			+ "&order_lease=360&area_id=110101&order_recive_address=%E9%95%BF%E5%AE%89%E8%A1%971%E5%8F%B7"
			+ "&order_consignee=%E5%BC%A0%E4%B8%89&order_recive_phone=13800000001";

	@Before
	public void reset() {
		ShareAction.reset();
		GoodWebActivity.loadtoorderurl = null;
		ReclaimWebActivity.loadtoorderurl = null;
		MaintenWebActivity.loadtoorderurl = null;
		Global.isGetAlipay = false;
		Global.isFace = false;
	}

	private static String loaded(AsWebView web) {
		return shadowOf(web.webView).getLastLoadedUrl();
	}

	/** The page navigates to url; returns the screen the app then starts, if any. */
	private static Intent follow(Activity screen, AsWebView web, String url) {
		shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, url);
		return shadowOf(screen).getNextStartedActivity();
	}

	private static String screenOf(Intent intent) {
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
		throw new AssertionError(type + " not shown");
	}

	private static void alipayInstalled() {
		ResolveInfo alipay = new ResolveInfo();
		alipay.activityInfo = new ActivityInfo();
		alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
		alipay.activityInfo.name = "AlipayEntry";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
	}

	@Test
	public void homeTabOpensProductPagesAndRoutesTheirLinks() {
		logIn(MOBILE);
		String token = SessionCache.getToken();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		FirstFragment home = tab(main, FirstFragment.class);
		assertEquals(MALL + "alipay3.0/index_new.html?pageHtml=app&version=2018&token=" + token, loaded(home.firstweb));

		String details = MALL + "alipay3.0/details.html?goodsId=101";
		Intent page = follow(main, home.firstweb, details);
		assertEquals(GoodWebActivity.class.getName(), screenOf(page));
		GoodWebActivity good = Robolectric.buildActivity(GoodWebActivity.class, page).setup().get();
		assertTrue(loaded(good.goodsweb).startsWith(details + "&token=" + token + "&certNo="));
		assertTrue(loaded(good.goodsweb).contains("&userMobile=" + MOBILE + "&"));

		String[][] links = {
				{"lezuAppPay.html", MyOrderActivity.class.getName()},
				{"huishou/1.0/myorder.html", MyReclaimActivity.class.getName()},
				{"weixiu/online/weixiuorder/list.html", MyMaintenanceActivity.class.getName()},
				{"alipay3.0/index_new.html", MainActivity.class.getName()},
				{"alipay3.0/operatorEntrance.htm?a=1&appBackUrl=x", ZhiMaActivity.class.getName()},
		};
		for (String[] link : links) assertEquals(link[0], link[1], screenOf(follow(good, good.goodsweb, MALL + link[0])));

		String other = MALL + "alipay3.0/details.html?goodsId=102";
		assertNull(follow(good, good.goodsweb, other));
		assertTrue(loaded(good.goodsweb).startsWith(other + "&token=" + token));

		follow(good, good.goodsweb, MALL + "share/activeShareUrl.html?imgUrl=" + MALL + "a.png&title=T&describe=D&activeShareUrl=" + MALL + "x.html");
		ShareAction.chooseOnOpenBoard(SHARE_MEDIA.WEIXIN);
		assertEquals(MALL + "x.html", ShareAction.getShared().get(0).getMedia().getUrl());
	}

	private GoodWebActivity productPage() {
		Intent page = new Intent(RuntimeEnvironment.getApplication(), GoodWebActivity.class)
				.putExtra("url", MALL + "alipay3.0/details.html?goodsId=101");
		return Robolectric.buildActivity(GoodWebActivity.class, page).setup().get();
	}

	private static TextView text(Dialog dialog, int id) {
		return (TextView) dialog.findViewById(id);
	}

	/** Alipay comes back to the return_url it was given, with the payment's result in the query. */
	private static ZMPayResultActivity returnFromAlipay(String url) {
		Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		return Robolectric.buildActivity(ZMPayResultActivity.class, back).setup().get();
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
		return false;
	}

	@Test
	public void leaseOrderFromAProductPageGoesToAlipayAndBackToTheResult() {
		logIn(MOBILE);
		alipayInstalled();
		GoodWebActivity good = productPage();
		follow(good, good.goodsweb, ORDER);
		waitFor(() -> shadowOf(good).peekNextStartedActivity() != null);
		Uri alipay = shadowOf(good).getNextStartedActivity().getData();
		assertEquals("alipays", alipay.getScheme());

		JsonObject order = backend.state().orders().get(alipay.getQueryParameter("out_trade_no"));
		assertEquals(MOBILE, order.get("mobile").getAsString());
		assertEquals("iPhone 8 64G 金色", order.get("order_goods_name").getAsString());
		assertEquals("张三/长安街1号/360/加急/C/lease_nopay", order.get("order_consignee").getAsString() + "/"
				+ order.get("order_recive_address").getAsString() + "/" + order.get("order_lease").getAsString() + "/"
				+ order.get("order_remark").getAsString() + "/" + order.get("order_lease_pay_mode").getAsString() + "/"
				+ order.get("action_state").getAsString());

		assertEquals("318", alipay.getQueryParameter("total_amount"));

		backend.state().payNotice(alipay.getQueryParameter("out_trade_no"), true); // Alipay's notice of the payment reaches the shop
		ZMPayResultActivity result = returnFromAlipay(alipay.getQueryParameter("return_url") + "?is_success=T&trade_status=TRADE_SUCCESS&out_trade_no="
				+ alipay.getQueryParameter("out_trade_no"));
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals("支付成功!", text(shown, R.id.tv_toast_se1).getText().toString());
		text(shown, R.id.bt_toast_se_commit).performClick();
		Intent orders = shadowOf(result).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName(), screenOf(orders));
		Activity list = Robolectric.buildActivity(MyOrderActivity.class, orders).setup().get();
		waitFor(() -> shows(list.getWindow().getDecorView(), "iPhone 8 64G 金色"));
		assertTrue(shows(list.getWindow().getDecorView(), "待发货"));
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_lease_list)).getRefreshableView();
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		Activity detail = Robolectric.buildActivity(OrderAllDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		waitFor(() -> shows(detail.getWindow().getDecorView(), "64G"));
		assertEquals("iPhone 8 64G 金色/金色/64G", ((TextView) detail.findViewById(R.id.tv_od_lease_phonename)).getText() + "/"
				+ ((TextView) detail.findViewById(R.id.tv_orderdetils_specolor)).getText() + "/" + ((TextView) detail.findViewById(R.id.tv_orderdetils_specapacity)).getText());
	}

	/** Opens a tab's page link from MainActivity and places the lease order from the screen it opens. */
	private Activity tabLinkThenOrder(AsWebView tabPage, String tabUrl, String link, Class<? extends Activity> screen) {
		MainActivity main = (MainActivity) tabPage.getContext();
		assertEquals(tabUrl, loaded(tabPage));
		Intent page = follow(main, tabPage, link);
		assertEquals(screen.getName(), screenOf(page));
		Activity web = Robolectric.buildActivity(screen, page).setup().get();
		AsWebView view = (AsWebView) web.findViewById(R.id.goodsweb);
		assertTrue(loaded(view).startsWith(link + "&token=" + SessionCache.getToken() + "&certNo="));
		alipayInstalled();
		follow(web, view, ORDER);
		waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
		String tradeNo = shadowOf(web).getNextStartedActivity().getData().getQueryParameter("out_trade_no");
		assertEquals("android/" + MOBILE, backend.state().orders().get(tradeNo).get("source").getAsString() + "/"
				+ backend.state().orders().get(tradeNo).get("mobile").getAsString());
		return web;
	}

	@Test
	public void recycleTabOpensItsPagesWithTheOrderHooks() {
		logIn(MOBILE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Activity web = tabLinkThenOrder(tab(main, BrandNewFragment.class).firstweb, MALL + "huishou/1.0/index.html?pageHtml=app&version=2018",
				MALL + "huishou/1.0/quote.html?brandId=3", ReclaimWebActivity.class);
		AsWebView view = ((ReclaimWebActivity) web).goodsweb;
		assertEquals(MyReclaimActivity.class.getName(), screenOf(follow(web, view, MALL + "huishou/1.0/myorder.html")));
		assertEquals(MyOrderActivity.class.getName(), screenOf(follow(web, view, MALL + "alipay3.0/lezuAppPay.html")));
	}

	@Test
	public void repairTabOpensItsPagesWithTheOrderHooks() {
		logIn(MOBILE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Activity web = tabLinkThenOrder(tab(main, DailyRentFragment.class).firstweb,
				MALL + "weixiu/online/index.html?saNo=99&pageHtml=app&version=2018", MALL + "weixiu/online/book.html?modelId=12", MaintenWebActivity.class);
		AsWebView view = ((MaintenWebActivity) web).goodsweb;
		assertEquals(MyMaintenanceActivity.class.getName(), screenOf(follow(web, view, MALL + "weixiu/online/weixiuorder/list.html")));
		assertEquals(MyReclaimActivity.class.getName(), screenOf(follow(web, view, MALL + "huishou/1.0/myorder.html")));
	}

	@Test
	public void loginLinksWaitForTheLoginAndProductPagesKeepTheUploadPage() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		AsWebView home = tab(main.get(), FirstFragment.class).firstweb;
		String authorize = "https://openauth.alipay.example/publicAppAuthorize.htm?app_id=1&appBackUrl=";
		String back = MALL + "alipay3.0/myCenter.html";
		assertEquals(LoginActivity.class.getName(), screenOf(follow(main.get(), home, authorize + back)));
		main.pause().resume();
		assertTrue(loaded(home).contains("index_new.html"));
		logIn(MOBILE);
		String token = SessionCache.getToken();
		main.pause().resume();
		assertEquals(back + "?pageHtml=app&token=" + token, loaded(home));
		shadowOf(home.webView).getWebViewClient().onReceivedError(home.webView, -2, "net::ERR_NAME_NOT_RESOLVED", back);
		home.webView.loadUrl("about:blank");
		assertEquals(View.VISIBLE, home.findViewById(R.id.line_internet_error).getVisibility());
		home.findViewById(R.id.bt_internet_error).performClick();
		assertEquals(back + "?pageHtml=app&token=" + token, loaded(home));
		follow(main.get(), home, authorize + "https://other.example/page.html");
		main.pause().resume();
		assertEquals("https://other.example/page.html", loaded(home));
		follow(main.get(), home, authorize + MALL + "alipay3.0/details.html?goodsId=101&from=auth");
		main.pause().resume();
		assertEquals(MALL + "alipay3.0/details.html?goodsId=101&from=auth&pageHtml=app&token=" + token, loaded(home));

		SessionCache.clearLoginCache();
		ActivityController<GoodWebActivity> page = Robolectric.buildActivity(GoodWebActivity.class, new Intent()
				.putExtra("url", MALL + "alipay3.0/details.html?goodsId=101")).setup();
		GoodWebActivity good = page.get();
		String confirm = MALL + "alipay3.0/confirm.html";
		assertEquals(LoginActivity.class.getName(), screenOf(follow(good, good.goodsweb, MALL + "alipay3.0/userLogin.html?backUrl=" + confirm)));
		logIn(MOBILE);
		token = SessionCache.getToken();
		page.pause().resume();
		Intent zhima = shadowOf(good).getNextStartedActivity();
		assertEquals(ZhiMaActivity.class.getName() + "/GoodWebActivity", screenOf(zhima) + "/" + zhima.getStringExtra("FromUrl"));
		Global.isGetAlipay = true;
		page.pause().resume();
		assertEquals("https://www.mall.example/app/alipay3.0/nonsupport.html?pageHtml=app", loaded(good.goodsweb));
		page.pause().resume();
		assertTrue(loaded(good.goodsweb).startsWith(MALL + "alipay3.0/details.html?goodsId=101&token=" + token));
		Global.isGetAlipay = Global.isFace = true;
		SessionCache.setIdCard("1");
		page.pause().resume();
		assertTrue(loaded(good.goodsweb).startsWith(confirm + "?token=" + token + "&certNo="));
		SessionCache.clearLoginCache();
		assertEquals(LoginActivity.class.getName(), screenOf(follow(good, good.goodsweb, MALL + "alipay3.0/userLogin.html?backUrl=" + confirm + "&from=details")));
		logIn(MOBILE);
		token = SessionCache.getToken();
		page.pause().resume();
		assertEquals(ZhiMaActivity.class.getName(), screenOf(shadowOf(good).getNextStartedActivity()));
		Global.isGetAlipay = Global.isFace = true;
		SessionCache.setIdCard("1");
		page.pause().resume();
		assertTrue(loaded(good.goodsweb).startsWith(confirm + "?token=" + token + "&certNo="));

		String upload = MALL + "alipay3.0/uploadID.html?goodsId=101";
		follow(good, good.goodsweb, upload);
		Uri[][] chosen = new Uri[1][];
		shadowOf(good.goodsweb.webView).getWebChromeClient().onShowFileChooser(good.goodsweb.webView, uris -> chosen[0] = uris, null);
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_takephoto).performClick();
		page.pause();
		Intent camera = shadowOf(good).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(good).receiveResult(camera, Activity.RESULT_OK, null);
		page.resume();
		assertTrue(chosen[0][0].getPath().contains("/Pictures/MyPictures/IvMG_"));
		assertEquals(upload, loaded(good.goodsweb));
		page.pause().stop().destroy();
		GoodWebActivity pushed = Robolectric.buildActivity(GoodWebActivity.class, new Intent(page.getIntent()).putExtra("from", "receiver")).setup().get();
		assertTrue(loaded(pushed.goodsweb).startsWith(MALL + "alipay3.0/details.html?goodsId=101&token=" + token));
		pushed.titleBar.btnBack.performClick();
		assertEquals(MainActivity.class.getName(), screenOf(shadowOf(pushed).getNextStartedActivity()));
	}

	/** The message of the alert the action brings up (once the reply it waits for is in). */
	private static String nextAlert(Runnable action) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		action.run();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void paymentResultsAndRefusedOrders() {
		returnFromAlipay("zmpayresult://ZMPayResultActivity?is_success=T&trade_status=TRADE_SUCCESS&out_trade_no=900001");
		Dialog paid = ShadowDialog.getLatestDialog();
		assertEquals("支付成功!", text(paid, R.id.tv_toast_se1).getText().toString());
		text(paid, R.id.bt_toast_se_wxf).performClick();
		assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getShared().get(0).getPlatform());
		assertTrue(ShareAction.getShared().get(0).getMedia().getUrl().endsWith("order_action_id=900001"));
		returnFromAlipay("zmpayresult://ZMPayResultActivity?is_success=T&trade_status=TRADE_SUCCESS");
		assertEquals("分享失败(LZ003)", nextAlert(() -> text(ShadowDialog.getLatestDialog(), R.id.bt_toast_se_wxf).performClick()));
		ZMPayResultActivity waiting = returnFromAlipay("zmpayresult://ZMPayResultActivity?is_success=T&trade_status=WAIT_BUYER_PAY");
		assertEquals("支付失败!", text(ShadowDialog.getLatestDialog(), R.id.tv_toast_se1).getText().toString());
		waiting.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(waiting).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(MyOrderActivity.class.getName(), screenOf(shadowOf(waiting).getNextStartedActivity()));

		logIn(MOBILE);
		GoodWebActivity good = productPage();
		assertEquals("是否下载并安装支付宝完成认证?", nextAlert(() -> follow(good, good.goodsweb, ORDER)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://m.alipay.com", shadowOf(good).getNextStartedActivity().getDataString());
		assertEquals(1, backend.state().orders().size());

		alipayInstalled();
		assertEquals("商品不存在或已下架", nextAlert(() -> follow(good, good.goodsweb, ORDER.replace("order_goods_id=101", "order_goods_id=999"))));
		assertEquals("租期有误", nextAlert(() -> follow(good, good.goodsweb, ORDER.replace("order_lease=360", "order_lease=45"))));
		backend.state().expireToken(SessionCache.getToken());
		assertEquals("登录已失效，请重新登录", nextAlert(() -> follow(good, good.goodsweb, ORDER)));
		assertFalse(SessionCache.isLoggedIn());
		assertEquals(1, backend.state().orders().size());
		assertNull(shadowOf(good).getNextStartedActivity());
	}

	@Test
	public void recycleAndRepairAuthorizeLinksAskForLoginThenZhima() {
		String authorize = "https://openauth.alipay.example/publicAppAuthorize.htm?app_id=1&appBackUrl=" + MALL + "huishou/1.0/submit.html";
		ActivityController<ReclaimWebActivity> recycle = Robolectric.buildActivity(ReclaimWebActivity.class,
				new Intent().putExtra("url", MALL + "huishou/1.0/quote.html?brandId=3")).setup();
		assertEquals(LoginActivity.class.getName(), screenOf(follow(recycle.get(), recycle.get().goodsweb, authorize)));
		logIn(MOBILE);
		recycle.pause().resume();
		assertEquals(ZhiMaActivity.class.getName(), screenOf(shadowOf(recycle.get()).getNextStartedActivity()));
		Global.isGetAlipay = Global.isFace = true;
		recycle.pause().resume();
		assertTrue(loaded(recycle.get().goodsweb).startsWith(MALL + "huishou/1.0/submit.html?token=" + SessionCache.getToken()));
		SessionCache.clearLoginCache();
		String submit = MALL + "huishou/1.0/submit.html?brandId=3";
		assertEquals(LoginActivity.class.getName(), screenOf(follow(recycle.get(), recycle.get().goodsweb, MALL + "huishou/1.0/userLogin.html?backUrl=" + submit)));
		logIn(MOBILE);
		recycle.pause().resume();
		assertEquals(ZhiMaActivity.class.getName(), screenOf(shadowOf(recycle.get()).getNextStartedActivity()));
		Global.isGetAlipay = Global.isFace = true;
		recycle.pause().resume();
		assertTrue(loaded(recycle.get().goodsweb).startsWith(submit));

		SessionCache.clearLoginCache();
		ActivityController<MaintenWebActivity> repair = Robolectric.buildActivity(MaintenWebActivity.class,
				new Intent().putExtra("url", MALL + "weixiu/online/book.html?modelId=12")).setup();
		assertEquals(LoginActivity.class.getName(), screenOf(follow(repair.get(), repair.get().goodsweb, authorize)));
		logIn(MOBILE);
		SessionCache.setZhimaStatus("N");
		repair.pause().resume();
		assertEquals(ZhiMaActivity.class.getName(), screenOf(shadowOf(repair.get()).getNextStartedActivity()));
		SessionCache.setZhimaStatus("Y");
		repair.pause().resume();
		assertTrue(loaded(repair.get().goodsweb).startsWith(MALL + "huishou/1.0/submit.html?&token=" + SessionCache.getToken()));
		follow(repair.get(), repair.get().goodsweb, MALL + "weixiu/online/uploadID.html");
		repair.pause().stop().destroy();
		assertTrue(loaded(Robolectric.buildActivity(MaintenWebActivity.class, repair.getIntent()).setup().get().goodsweb).contains("book.html"));
	}
}
