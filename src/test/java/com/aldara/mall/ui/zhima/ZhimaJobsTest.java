package com.aldara.mall.ui.zhima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.ZhimaRoutes;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.account.UserAccountService;
import com.aldara.mall.common.tools.character.pickerview.LoopView;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.newfragment.GoodWebActivity;
import com.aldara.mall.util.Global;
import com.google.gson.JsonObject;
import com.jalrator.lib.core.custom.CustomActivity;
import com.ym.idcard.reg.NativeOcr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Jobs L25 (Zhima credit status and authorisation) and L26 (ID-card OCR and personal info), against the backend
 * stand-in; the tests play Zhima's side (orders it finished, callbacks it signed) and the camera's.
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
		NativeOcr.reset();
		Global.isGetAlipay = Global.isFace = false;
		GoodWebActivity.loadtoorderurl = null;
	}

	/** Logged in as the log-in screen leaves it: the token, then the user info query. */
	private void signIn() {
		logIn(MOBILE);
		new UserAccountService().queryUserInfo(null);
		waitFor(() -> SessionCache.getZhimaStatus() != null);
	}

	/** A user Zhima already authorised, signed in. */
	private void signInAuthorised() {
		JsonObject user = backend.state().user(MOBILE);
		user.addProperty("isZhimaStatus", "1");
		user.addProperty("zhima_certno", CERT);
		user.addProperty("zhima_real_name", NAME);
		signIn();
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
		screen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("aldara://ZhiMaSQActivity?orderNo=ZM20240001")));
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

	/** Taps one card image, shows the card to the OCR screen's camera and hands its result back. */
	private static void scan(ZhiMaFenvaTiaActivity screen, int image, Map<Integer, String> card) {
		screen.findViewById(image).performClick();
		ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
		NativeOcr.setFieldTexts(card);
		VideoRecegoniseActivity ocr = Robolectric.buildActivity(VideoRecegoniseActivity.class, open.intent).setup().get();
		Camera camera = Camera.open();
		ocr.onPreviewFrame(new byte[640 * 480 * 3 / 2], camera);
		waitFor(ocr::isFinishing);
		shadowOf(screen).receiveResult(open.intent, shadowOf(ocr).getResultCode(), shadowOf(ocr).getResultIntent());
	}

	private static Map<Integer, String> issuingSide(String validTo) {
		return Map.of(7, "北京市公安局东城分局", 9, "2015.03.07-" + validTo);
	}

	private static Map<Integer, String> personalSide(String number) {
		return Map.of(1, NAME, 3, number, 4, "女", 5, "1990-03-07", 6, "北京市东城区东华门街道1号", 11, "汉");
	}

	private static int shownImage(AlertDialog dialog) {
		return shadowOf(((ImageView) dialog.findViewById(R.id.ll_payway_annotations_ok)).getBackground()).getCreatedFromResId();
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
	public void idCardFromTheOrderPageIsReadAndSaved() {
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
		scan(card, R.id.passcard_zheng_img, issuingSide("2035.03.07"));
		scan(card, R.id.passcard_fan_img, personalSide(CERT));
		card.findViewById(R.id.next_btn).performClick();
		ZhiMaWSActivity info = next(card, ZhiMaWSActivity.class).get();
		assertEquals(CERT + NAME, text(info, R.id.banknum_txt) + text(info, R.id.realname_txt));
		((EditText) info.findViewById(R.id.workaddress_edt)).setText("北京市朝阳区建国路8号");
		((EditText) info.findViewById(R.id.stayaddress_edt)).setText("北京市东城区东华门街道1号");
		((EditText) info.findViewById(R.id.et_friend_name)).setText("李雷");
		info.findViewById(R.id.et_relation).performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((LoopView) picker.findViewById(R.id.loopView1)).setCurrentItem(6);
		picker.findViewById(R.id.btnOK).performClick();
		info.findViewById(R.id.next_btn).performClick();
		reply(info, "base/saveUserInfo", 1);

		assertEquals("成功上传身份证，亲，可以下单啦！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, backend.requests("/picIntefaceServlet").size());
		JsonObject saved = backend.state().user(MOBILE).getAsJsonObject("id_info");
		assertEquals(CERT + "|2035.03.07|北京市朝阳区建国路8号|李雷|99", saved.get("IDid").getAsString() + "|"
				+ saved.get("IDexp").getAsString().substring(11) + "|" + saved.get("workUnit").getAsString() + "|"
				+ saved.get("relName").getAsString() + "|" + saved.get("relRelation").getAsString());
		assertEquals("1", backend.state().user(MOBILE).get("isUpload").getAsString());
		Intent back = shadowOf(info).getNextStartedActivity();
		assertEquals(GoodWebActivity.class.getName(), back.getComponent().getClassName());
		shop.pause().resume();
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(BACK_URL));
	}

	@Test
	public void cardChecksAndTheOcrEngineFailure() {
		signInAuthorised();
		ZhiMaFenvaTiaActivity card = Robolectric.buildActivity(ZhiMaFenvaTiaActivity.class).setup().get();
		card.findViewById(R.id.next_btn).performClick();
		assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());

		card.findViewById(R.id.passcard_zheng_img).performClick();
		VideoRecegoniseActivity ocr = Robolectric.buildActivity(VideoRecegoniseActivity.class,
				shadowOf(card).getNextStartedActivity()).setup().get();
		ocr.onPreviewFrame(new byte[640 * 480 * 3 / 2], Camera.open());
		waitFor(ocr::isFinishing);
		assertEquals("身份证识别引擎启动失败", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(ocr).getResultCode());

		scan(card, R.id.passcard_zheng_img, issuingSide("2035.03.07"));
		card.findViewById(R.id.next_btn).performClick();
		assertEquals("请上传身份证反面照", ShadowToast.getTextOfLatestToast());
		scan(card, R.id.passcard_fan_img, personalSide("110101199003079999"));
		card.findViewById(R.id.next_btn).performClick();
		assertEquals(R.mipmap.img_idcard_error, shownImage((AlertDialog) ShadowDialog.getLatestDialog()));

		scan(card, R.id.passcard_fan_img, personalSide(CERT));
		String soon = new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis() + 5 * 86400000L));
		scan(card, R.id.passcard_zheng_img, issuingSide(soon));
		card.findViewById(R.id.next_btn).performClick();
		assertEquals(R.mipmap.img_valid_error, shownImage((AlertDialog) ShadowDialog.getLatestDialog()));
		assertEquals(VideoRecegoniseActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void personalInfoNeedsBothAddressesAndALogin() {
		signInAuthorised();
		ZhiMaFenvaTiaActivity card = Robolectric.buildActivity(ZhiMaFenvaTiaActivity.class).setup().get();
		scan(card, R.id.passcard_zheng_img, issuingSide("2035.03.07"));
		scan(card, R.id.passcard_fan_img, personalSide(CERT));
		card.findViewById(R.id.next_btn).performClick();
		ZhiMaWSActivity info = next(card, ZhiMaWSActivity.class).get();
		info.findViewById(R.id.next_btn).performClick();
		assertEquals("请填写真实工作地址", ShadowToast.getTextOfLatestToast());
		((EditText) info.findViewById(R.id.workaddress_edt)).setText("北京市朝阳区建国路8号");
		info.findViewById(R.id.next_btn).performClick();
		assertEquals("请填写现居住地址", ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.requests("/picIntefaceServlet").size());

		((EditText) info.findViewById(R.id.stayaddress_edt)).setText("北京市东城区东华门街道1号");
		backend.state().expireToken(SessionCache.getToken());
		info.findViewById(R.id.next_btn).performClick();
		reply(info, "base/saveUserInfo", 1);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(false, SessionCache.isLoggedIn());
		assertEquals(false, backend.state().user(MOBILE).has("id_info"));
	}
}
