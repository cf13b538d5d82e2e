package com.aldara.mall.ui.zhima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.ZhimaRoutes;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.account.UserAccountService;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.newfragment.GoodWebActivity;
import com.aldara.mall.util.Global;
import com.google.gson.JsonObject;
import com.jalrator.lib.core.custom.CustomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/**
 * Zhima credit status and authorisation, and ID-card OCR, which ends at the engine's licence,
 * against the backend stand-in; the tests play Zhima's side (orders it finished, callbacks it signed) and the camera's.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhimaJobsTest extends BackendTestSupport {
	private static final String MOBILE = "13800000007", CERT = "110101199003071234", NAME = "韩梅梅";
	private static final String BACK_URL = "https://www.mall.example/app/alipay3.0/orderConfirm.html";

	@Before
	public void camera() {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}

	@After
	public void clearStatics() {
		Global.isGetAlipay = Global.isFace = false;
		GoodWebActivity.loadtoorderurl = null;
	}

	/** Logged in as the log-in screen leaves it: the token, then the user info query. */
	private void signIn() {
		logIn(MOBILE);
		new UserAccountService().queryUserInfo(null);
		waitFor(() -> SessionCache.getZhimaStatus() != null);
	}

	private static void alipayInstalled() {
		ResolveInfo alipay = new ResolveInfo();
		alipay.activityInfo = new ActivityInfo();
		alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
		alipay.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
	}

	/** Zhima finishes a credit order for the identity, then the Alipay app returns to the screen with it. */
	private void returnFromZhima(ActivityController<ZhiMaActivity> screen, String grade, String faced) {
		JsonObject order = new JsonObject();
		order.addProperty("cert_no", CERT);
		order.addProperty("name", NAME);
		order.addProperty("zm_grade", grade);
		order.addProperty("zm_score", "720");
		order.addProperty("zm_risk", "N");
		order.addProperty("is_faced_auth", faced);
		ZhimaRoutes.zhima(backend.state()).orders.put("ZM20240001", order);
		Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("aldara://ZhiMaSQActivity?orderNo=ZM20240001"));
		ActivityInfo to = resolve(back);
		assertEquals(ZhiMaActivity.class.getName() + " true " + ActivityInfo.LAUNCH_SINGLE_TASK, to.name + " " + to.exported + " " + to.launchMode);
		screen.newIntent(back);
		reply(screen.get(), "zima/queryZhimaOrderInfo", 1);
	}

	private void reply(CustomActivity screen, String route, int count) {
		waitFor(() -> backend.requests(route).size() >= count && !screen.dialogLoading.isShowing());
	}

	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void myCreditAuthorisesInAlipayAndShowsTheLevel() {
		signIn();
		alipayInstalled();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragment_id", "33")).setup().get();
		main.findViewById(R.id.tv_my_credit).performClick();
		ActivityController<ZhiMaActivity> credit = next(main, ZhiMaActivity.class);
		reply(credit.get(), "zima/checkZhimaStatus", 1);
		assertEquals(View.VISIBLE, credit.get().findViewById(R.id.lin_zhimano_empty).getVisibility());

		credit.get().findViewById(R.id.bt_certification_empty).performClick();
		Uri alipay = shadowOf(credit.get()).getNextStartedActivity().getData();
		assertEquals("alipays", alipay.getScheme());
		assertTrue(alipay.getQueryParameter("url").contains("operatorEntrance.htm"));
		returnFromZhima(credit, "Z2", "0");
		assertEquals(NAME + CERT + "优秀", text(credit.get(), R.id.realname_txt) + text(credit.get(), R.id.realpasscard_txt)
				+ text(credit.get(), R.id.zhima_point_txt));
		assertTrue(credit.get().isFinishing());
		assertEquals("1", backend.state().user(MOBILE).get("isZhimaStatus").getAsString());

		ActivityController<ZhiMaActivity> again = Robolectric.buildActivity(ZhiMaActivity.class, credit.getIntent()).setup();
		reply(again.get(), "zima/checkZhimaStatus", 2);
		assertEquals(View.VISIBLE, again.get().findViewById(R.id.lin_zhimahave_empty).getVisibility());
		assertEquals(CERT + "优秀", text(again.get(), R.id.realpasscard_txt) + text(again.get(), R.id.zhima_point_txt));

		// The user info the app loads next carries the name and level the order page's credit screen shows.
		new UserAccountService().queryUserInfo(null);
		waitFor(() -> NAME.equals(SessionCache.getUserInfo().getReal_name()));
		ZhiMaActivity fromPage = Robolectric.buildActivity(ZhiMaActivity.class, new Intent().putExtra("FromUrl", "GoodWebActivity")).setup().get();
		assertEquals(NAME + "Z2优秀", text(fromPage, R.id.realname_txt) + SessionCache.getUserInfo().getZm_lv_name() + text(fromPage, R.id.zhima_point_txt));
	}

	@Test
	public void creditFailuresAndTheAuthorisationCallback() {
		backend.state().user(MOBILE).addProperty("zhima_certno", CERT);
		backend.state().user(MOBILE).addProperty("zhima_real_name", NAME);
		signIn();
		Intent fromPage = new Intent().putExtra("FromUrl", "GoodWebActivity");
		ActivityController<ZhiMaActivity> credit = Robolectric.buildActivity(ZhiMaActivity.class, fromPage).setup();
		assertEquals("是否下载并安装支付宝完成认证?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		credit.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("aldara://ZhiMaSQActivity?orderNo=NONE")));
		reply(credit.get(), "zima/queryZhimaOrderInfo", 1);
		assertEquals("芝麻信用授权未完成，请重新授权", ShadowToast.getTextOfLatestToast());
		assertTrue(credit.get().isFinishing());

		ZhimaRoutes.zhima(backend.state()).signedCallbacks.put("a+b/c=", "s1");
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse("aldara://ZhiMaSQActivity?params=a%2Bb%2Fc%3D&sign=s2"));
		ZhiMaFenvaTiaActivity refused = Robolectric.buildActivity(ZhiMaFenvaTiaActivity.class, callback).setup().get();
		reply(refused, "zima/decryptAndVerifySign", 1);
		assertEquals("您未通过芝麻信用授权(LZ001)。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		callback.setData(Uri.parse("aldara://ZhiMaSQActivity?params=a%2Bb%2Fc%3D&sign=s1"));
		ZhiMaFenvaTiaActivity signed = Robolectric.buildActivity(ZhiMaFenvaTiaActivity.class, callback).setup().get();
		reply(signed, "zima/zhimaAuthInfoAuthorize", 1);
		assertEquals(CERT, backend.requests("zima/zhimaAuthInfoAuthorize").get(0).get("certNo"));
		ActivityController<ZhiMaWebActivity> page = next(signed, ZhiMaWebActivity.class);
		WebView web = page.get().findViewById(R.id.view_webView);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("cert_no=" + CERT));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=20000067");
		assertEquals("alipays", shadowOf(page.get()).getNextStartedActivity().getData().getScheme());
		assertTrue(page.get().isFinishing());
	}

	@Test
	public void idCardFromTheOrderPageEndsAtTheOcrLicence() {
		signIn();
		alipayInstalled();
		Intent page = new Intent().putExtra("url", "https://www.mall.example/app/alipay3.0/index.html?pageHtml=app");
		ActivityController<GoodWebActivity> shop = Robolectric.buildActivity(GoodWebActivity.class, page).setup();
		WebView web = shop.get().goodsweb.webView;
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"https://zmhatcher.zmxy.com.cn/creditlife/operatorEntrance.htm?productId=1&appBackUrl=" + BACK_URL);
		ActivityController<ZhiMaActivity> credit = next(shop.get(), ZhiMaActivity.class);
		assertEquals("alipays", shadowOf(credit.get()).getNextStartedActivity().getData().getScheme());
		returnFromZhima(credit, "Z1", "1");

		ZhiMaFenvaTiaActivity card = next(credit.get(), ZhiMaFenvaTiaActivity.class).get();
		card.findViewById(R.id.next_btn).performClick();
		assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
		card.findViewById(R.id.passcard_zheng_img).performClick();
		VideoRecegoniseActivity ocr = Robolectric.buildActivity(VideoRecegoniseActivity.class,
				shadowOf(card).getNextStartedActivity()).setup().get();
		ocr.onPreviewFrame(new byte[640 * 480 * 3 / 2], Camera.open());
		waitFor(ocr::isFinishing);
		assertEquals("身份证识别授权无效", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(ocr).getResultCode());

		Intent back = new Intent(ocr, GoodWebActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, resolve(back).launchMode);
		shop.pause().newIntent(back).resume();
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(page.getStringExtra("url") + "&token=" + SessionCache.getToken()));
	}
}
