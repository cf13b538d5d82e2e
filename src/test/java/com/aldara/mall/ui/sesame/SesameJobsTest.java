package com.aldara.mall.ui.sesame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.Request;
import com.aldara.mall.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

/**
 * The credit-rent declaration, then real name and ID number sent to Zhima
 * (zhimaRenZheng), which opens Zhima's authorisation page in Alipay.
 */
@RunWith(RobolectricTestRunner.class)
public class SesameJobsTest extends BackendTestSupport {
	private static final String MOBILE = "13800000890";
	private static final String ID_CARD = "110101199003077777";

	private UserInfo_seActivity declare() {
		Intent intent = new Intent().putExtra("zhima_score", "700").putExtra("goods_id", "G12");
		DeclareActivity declare = Robolectric.buildActivity(DeclareActivity.class, intent).setup().get();
		assertTrue(((TextView) declare.findViewById(R.id.tv_declare_core)).getText().toString().contains("≥700分"));
		declare.findViewById(R.id.bt_declare_commit).performClick();
		Intent next = shadowOf(declare).getNextStartedActivity();
		assertEquals(UserInfo_seActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(UserInfo_seActivity.class, next).setup().get();
	}

	private static void submit(UserInfo_seActivity form, String name, String idCard) {
		((EditText) form.findViewById(R.id.et_userinfo_name)).setText(name);
		((EditText) form.findViewById(R.id.et_userinfo_idcard)).setText(idCard);
		form.findViewById(R.id.bt_userinfo_commit).performClick();
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void declarationAndRealNameOpenZhimaAuthorisationInAlipay() throws Exception {
		ResolveInfo alipay = new ResolveInfo();
		alipay.activityInfo = new ActivityInfo();
		alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
		alipay.activityInfo.name = "AlipayScheme";
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
		logIn(MOBILE);
		UserInfo_seActivity form = declare();
		submit(form, "张三", ID_CARD);
		waitFor(() -> backend.requests("zima/zhimaRenZheng").size() == 1 && !form.dialogLoading.isShowing());
		Request sent = backend.requests("zima/zhimaRenZheng").get(0);
		assertEquals("G12", sent.get("good_id"));
		assertEquals("orderenterse://G12", sent.get("page_url"));
		Intent alipayIntent = shadowOf(form).getNextStartedActivity();
		String url = "https://zmopenapi.zmxy.com.cn/openapi.htm?method=zhima.auth.info.authorize&identity_type=2&cert_no="
				+ ID_CARD + "&name=" + URLEncoder.encode("张三", "UTF-8");
		assertEquals("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url), alipayIntent.getDataString());
	}

	@Test
	public void theFormChecksNameAndIdAndWithoutAlipayOffersTheDownload() {
		Intent intent = new Intent().putExtra("goods_id", "G12");
		DeclareActivity gated = Robolectric.buildActivity(DeclareActivity.class, intent).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(gated).getNextStartedActivity().getComponent().getClassName());

		logIn(MOBILE);
		UserInfo_seActivity form = declare();
		submit(form, " ", ID_CARD);
		assertEquals("请输入您真实姓名", dialogText());
		submit(form, "张三", "");
		assertEquals("请输入您身份证号", dialogText());
		submit(form, "张三", "11010119900307777");
		assertEquals("您填写的身份证号格式不正确", dialogText());
		assertTrue(backend.requests("zima/zhimaRenZheng").isEmpty());

		submit(form, "张三", ID_CARD);
		waitFor(() -> backend.requests("zima/zhimaRenZheng").size() == 1 && !form.dialogLoading.isShowing());
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否下载并安装支付宝完成认证?", dialogText());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://m.alipay.com", shadowOf(form).getNextStartedActivity().getDataString());
	}

	@Test
	public void renewalOpensTheOrdersRenewPageAndItsLinksInTheZhimaWebView() {
		logIn(MOBILE);
		String token = com.aldara.mall.common.tools.SessionCache.getToken();
		ZMRenewActivity renew = Robolectric.buildActivity(ZMRenewActivity.class, new Intent().putExtra("order_action_id", "A77")).setup().get();
		WebView page = renew.findViewById(R.id.webview_zmrenew);
		assertEquals("https://www.rental-mall.example/app/orderRenew.html?orderActionId=A77&token=" + token, shadowOf(page).getLastLoadedUrl());
		String link = "https://www.rental-mall.example/app/renewPay.html?orderActionId=A77";
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
		Intent next = shadowOf(renew).getNextStartedActivity();
		assertEquals(ZMWebViewActivity.class.getName(), next.getComponent().getClassName());

		ZMWebViewActivity zhima = Robolectric.buildActivity(ZMWebViewActivity.class, next).setup().get();
		WebView web = zhima.findViewById(R.id.webview_zm);
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=20000067");
		assertEquals("没有安装支付宝，请先安装支付宝", dialogText());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "back://ActiveView");
		assertTrue(zhima.isFinishing());
	}

	/** The goods centre is a fragment nothing hosts: a bare screen hosts it here. */
	public static class Host extends com.aldara.mall.common.core.CoreActivity {
		@Override
		public void setRootView() {
			android.widget.FrameLayout root = new android.widget.FrameLayout(this);
			root.setId(android.R.id.content + 1);
			setContentView(root);
			getSupportFragmentManager().beginTransaction().add(root.getId(), new GoodsCenterFragment()).commitNow();
		}
	}

	@Test
	public void goodsCentreOpensGoodsDetailsWithTheTokenAndHandsTheAuthorisationPageToZhima() {
		logIn(MOBILE);
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		WebView centre = host.findViewById(R.id.webview_goods_center);
		assertEquals("http://www.mall.example/app/product.html", shadowOf(centre).getLastLoadedUrl());
		String goods = "https://www.mall.example/app/goodsDetail.html?goods_id=G12";
		shadowOf(centre).getWebViewClient().shouldOverrideUrlLoading(centre, goods);
		Intent opened = shadowOf(host).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), opened.getComponent().getClassName());

		GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, opened).setup().get();
		WebView page = details.findViewById(R.id.webview_goods_details);
		assertEquals(goods + "&token=" + com.aldara.mall.common.tools.SessionCache.getToken(), shadowOf(page).getLastLoadedUrl());
		String authorise = "http://www.mall.example/app/authorization.html?goods_id=G12";
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, authorise);
		assertEquals(authorise, com.aldara.mall.common.tools.SessionCache.getZmUrl());
		Intent next = shadowOf(details).getNextStartedActivity();
		assertEquals(ZMWebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(authorise, next.getStringExtra("url"));
	}

	@Test
	public void loginTokensPassOnlyBetweenTheAppAndItsOwnHost() {
		logIn(MOBILE);
		String token = com.aldara.mall.common.tools.SessionCache.getToken();
		for (String link : new String[] {"http://www.mall.example/app/goodsDetail.html?goods_id=G12", "https://pages.other.example/goods.html?goods_id=G12"}) {
			GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent().putExtra("url", link)).setup().get();
			assertEquals(link + "&token=null", shadowOf((WebView) details.findViewById(R.id.webview_goods_details)).getLastLoadedUrl());
		}

		com.aldara.mall.common.tools.SessionCache.setToken("");
		Intent renew = new Intent().putExtra("url", "https://www.rental-mall.example/app/renewPay.html?orderActionId=A77");
		ZMWebViewActivity zhima = Robolectric.buildActivity(ZMWebViewActivity.class, renew).setup().get();
		WebView web = zhima.findViewById(R.id.webview_zm);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pages.other.example/login.html?LoginAccesstoken=T1");
		assertFalse(com.aldara.mall.common.tools.SessionCache.isLoggedIn());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.rental-mall.example/app/login.html?LoginAccesstoken=" + token);
		assertEquals(token, com.aldara.mall.common.tools.SessionCache.getToken());
	}
}
