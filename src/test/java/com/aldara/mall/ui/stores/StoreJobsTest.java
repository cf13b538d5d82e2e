package com.aldara.mall.ui.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.StoreRoutes;
import com.aldara.mall.bean.api.entity.StoreDetailBean;
import com.aldara.mall.bean.api.entity.StoreListBean;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.character.pickerview.LoopView;
import com.aldara.mall.ui.user.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** In-store appointment and store reviews, against the backend stand-in's stores. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest extends BackendTestSupport {
	static final String ME = "13900000002";

	@After
	public void resetMap() {
		LocationClient.reset();
		GeoCoder.reset();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The store detail the store page hands on ("store"), as the server describes it. */
	StoreDetailBean store(int index) {
		return new Gson().fromJson(backend.state().catalogue().getAsJsonArray("stores").get(index), StoreDetailBean.class);
	}

	OnLineOrderActivity appointment(int store) {
		OnLineOrderActivity screen = open(OnLineOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OnLineOrderActivity.class).putExtra("store", store(store)));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return screen;
	}

	static View picker() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static String toastAfter(Activity screen, int button) {
		screen.findViewById(button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void bookAVisitAtAStore() {
		logIn(ME);
		OnLineOrderActivity screen = appointment(0);
		assertEquals("福田中心店", ((TextView) screen.findViewById(R.id.shopname_txt)).getText().toString());
		assertEquals("请选择机型", toastAfter(screen, R.id.sure_btn));
		screen.findViewById(R.id.phonemodel_txt).performClick();
		picker().findViewById(R.id.btnOK).performClick();
		assertEquals("iPhone 8 64G", ((TextView) screen.findViewById(R.id.phonemodel_txt)).getText().toString());
		assertEquals("请填写您的姓名", toastAfter(screen, R.id.sure_btn));
		((EditText) screen.findViewById(R.id.username_edt)).setText("李雷");
		((EditText) screen.findViewById(R.id.userphone_edt)).setText("1381234567");
		assertEquals("请检查您的联系方式是否正确", toastAfter(screen, R.id.sure_btn));
		((EditText) screen.findViewById(R.id.userphone_edt)).setText("13812345678");
		assertEquals("请选到店时间", toastAfter(screen, R.id.sure_btn));
		screen.findViewById(R.id.arrivetime_txt).performClick();
		((LoopView) picker().findViewById(R.id.loopView1)).setCurrentItem(1);
		picker().findViewById(R.id.btnOK).performClick();
		String visit = ((TextView) screen.findViewById(R.id.arrivetime_txt)).getText().toString();
		assertTrue(visit, visit.endsWith("日  1:00:00"));

		screen.findViewById(R.id.sure_btn).performClick();
		waitFor(() -> "预约成功，请按时到店".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(screen.isFinishing());
		List<JsonObject> booked = StoreRoutes.stores(backend.state()).appointments.get("SZ001");
		assertEquals("{\"mobile\":\"" + ME + "\",\"product_id\":\"P101\",\"linkman\":\"李雷\",\"tel\":\"13812345678\",\"arrive_time\":\"" + visit
				+ "\",\"good_name\":\"iPhone 8 64G\"}", booked.get(0).toString());
	}

	@Test
	public void aStoreWithNoModelsReloadsThemOnTap() {
		logIn(ME);
		OnLineOrderActivity screen = appointment(2);
		assertEquals("正在重新获取机型", toastAfter(screen, R.id.phonemodel_txt));
		waitFor(() -> backend.requests("product/getGoodsListSimple").size() == 2);
		assertEquals("BJ001", backend.requests("product/getGoodsListSimple").get(1).get("partner_code"));
	}

	@Test
	public void reviewAStoreFromItsReviewPage() {
		String url = "http://www.mall.example/app/md_evaluate.html?id=SZ001";
		ToWebActivity page = open(ToWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), ToWebActivity.class)
				.putExtra("url", url).putExtra("name", "门店评论").putExtra("storeId", "SZ001"));
		WebView web = (WebView) page.findViewById(R.id.myweb);
		assertEquals("门店评论", page.titleBar.tvTitle.getText().toString());
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "#write"));
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		logIn(ME);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "#write");
		Intent form = shadowOf(page).getNextStartedActivity();
		assertEquals("SZ001", form.getStringExtra("storeId"));
		ReViewActivity review = open(ReViewActivity.class, form);
		((EditText) review.findViewById(R.id.content_edt)).setText("   ");
		assertEquals("请填写评价内容", toastAfter(review, R.id.send_btn));
		((RatingBar) review.findViewById(R.id.jspoint_rbar)).setRating(4);
		((RatingBar) review.findViewById(R.id.fwpoint_rbar)).setRating(5);
		((RatingBar) review.findViewById(R.id.hjpoint_rbar)).setRating(3);
		((EditText) review.findViewById(R.id.content_edt)).setText("店员很专业");
		review.findViewById(R.id.send_btn).performClick();
		waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(review.isFinishing());
		assertEquals(100, shadowOf(review).getResultCode());
		assertEquals("{\"skill_level\":\"4.0\",\"server_level\":\"5.0\",\"envir_level\":\"3.0\",\"content\":\"店员很专业\",\"mobile\":\"" + ME + "\"}",
				StoreRoutes.stores(backend.state()).reviews.get("SZ001").get(0).toString());

		web.loadUrl("about:blank");
		shadowOf(page).receiveResult(form, 100, new Intent());
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		backend.state().expireToken(SessionCache.getToken());
		ReViewActivity expired = open(ReViewActivity.class, form);
		((EditText) expired.findViewById(R.id.content_edt)).setText("再来一条");
		expired.findViewById(R.id.send_btn).performClick();
		waitFor(() -> backend.requests("store/evaluatestore").size() == 2);
		assertEquals(1, StoreRoutes.stores(backend.state()).reviews.get("SZ001").size());
	}

	@Test
	public void aReviewRefreshesTheStoresCount() {
		logIn(ME);
		StoreListBean store = new Gson().fromJson(backend.state().catalogue().getAsJsonArray("stores").get(1), StoreListBean.class);
		store.setEvaluate_score("0.0"); // as the store list gives it
		ActivityController<ShopdetailActivity> controller = Robolectric.buildActivity(ShopdetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopdetailActivity.class).putExtra("store", store)).setup();
		TextView count = controller.get().findViewById(R.id.discuss_txt);
		waitFor(() -> "0人已评价".equals(count.getText().toString()));
		ReViewActivity review = open(ReViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReViewActivity.class).putExtra("storeId", "SZ002"));
		((EditText) review.findViewById(R.id.content_edt)).setText("环境不错");
		((RatingBar) review.findViewById(R.id.jspoint_rbar)).setRating(3);
		((RatingBar) review.findViewById(R.id.fwpoint_rbar)).setRating(4.5f);
		((RatingBar) review.findViewById(R.id.hjpoint_rbar)).setRating(5);
		review.findViewById(R.id.send_btn).performClick();
		waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
		controller.pause().resume();
		waitFor(() -> "1人已评价".equals(count.getText().toString()));
		assertEquals("4.2分", ((TextView) controller.get().findViewById(R.id.point_txt)).getText().toString());
	}

	@Test
	public void aStoreWithAnAmpersandInItsNameOpensFromItsMarker() {
		logIn(ME);
		ArrayList<StoreListBean> near = new ArrayList<>();
		for (int i = 0; i < 2; i++) near.add(new Gson().fromJson(backend.state().catalogue().getAsJsonArray("stores").get(i), StoreListBean.class));
		near.get(1).setPartner_name("南山&科技园店");
		near.get(1).setEvaluate_score("0.0"); // as the store list gives it
		ShopMapActivity map = open(ShopMapActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopMapActivity.class)
				.putExtra("open", true).putExtra("store", near));
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		baiduMap.clickMarker(baiduMap.getMarkers().get(1));
		assertEquals("南山&科技园店", ((TextView) map.findViewById(R.id.shopname_txt)).getText().toString());
	}

	@Test
	public void bookingFromAStoreWhoseDetailsFailedOpensWithoutModels() {
		logIn(ME);
		StoreListBean store = new Gson().fromJson(backend.state().catalogue().getAsJsonArray("stores").get(0), StoreListBean.class);
		store.setPartner_code("XX999");
		ShopdetailActivity detail = open(ShopdetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopdetailActivity.class).putExtra("store", store));
		waitFor(() -> !backend.requests("store/querystorebystorecode").isEmpty() && !detail.loadingDialog.isShowing());
		detail.findViewById(R.id.online_btn).performClick();
		OnLineOrderActivity booking = open(OnLineOrderActivity.class, shadowOf(detail).getNextStartedActivity());
		assertEquals("正在重新获取机型", toastAfter(booking, R.id.phonemodel_txt));
		assertTrue(backend.requests("product/getGoodsListSimple").isEmpty());
	}

	@Test
	public void findStoresOnTheMapAndOpenOne() {
		logIn(ME);
		LocationClient.setFixedLocation(22.5431, 114.0579);
		ArrayList<StoreListBean> near = new ArrayList<>();
		for (int i = 0; i < 2; i++) near.add(new Gson().fromJson(backend.state().catalogue().getAsJsonArray("stores").get(i), StoreListBean.class));
		ShopMapActivity map = open(ShopMapActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopMapActivity.class)
				.putExtra("open", true).putExtra("store", near));
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		assertEquals(22.5431, baiduMap.getMyLocationData().latitude, 1e-9);
		assertEquals(2, baiduMap.getMarkers().size());
		assertEquals("请输入查询内容", toastAfter(map, R.id.search_btn_back));
		((EditText) map.findViewById(R.id.search_et_input)).setText("拉萨");
		GeoCoder.setGeoCodeLocation(29.65, 91.13);
		map.findViewById(R.id.search_btn_back).performClick();
		waitFor(() -> "该地区暂无门店".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, baiduMap.getMarkers().size());
		map.findViewById(R.id.choose_img).performClick();
		assertFalse(map.isFinishing());
		GeoCoder.setGeoCodeLocation(22.5431, 114.0579);
		map.findViewById(R.id.search_btn_back).performClick();
		waitFor(() -> baiduMap.getMarkers().size() == 2);
		assertEquals("福田中心店&0 南山科技园店&1", baiduMap.getMarkers().get(0).getTitle() + " " + baiduMap.getMarkers().get(1).getTitle());
		assertEquals("22.5431", backend.requests("store/storelist").get(1).get("lat"));

		baiduMap.clickMarker(baiduMap.getMarkers().get(1));
		assertEquals("南山科技园店", ((TextView) map.findViewById(R.id.shopname_txt)).getText().toString());
		map.findViewById(R.id.mapdetail_rlayout).performClick();
		ShopdetailActivity detail = open(ShopdetailActivity.class, shadowOf(map).getNextStartedActivity());
		waitFor(() -> "10:00-22:00".equals(((TextView) detail.findViewById(R.id.servertime_txt)).getText().toString()));
		assertEquals("075588880002 0人已评价", ((TextView) detail.findViewById(R.id.tell_txt)).getText() + " "
				+ ((TextView) detail.findViewById(R.id.discuss_txt)).getText());
		detail.findViewById(R.id.online_btn).performClick();
		OnLineOrderActivity booking = open(OnLineOrderActivity.class, shadowOf(detail).getNextStartedActivity());
		assertEquals("南山科技园店", ((TextView) booking.findViewById(R.id.shopname_txt)).getText().toString());
		detail.findViewById(R.id.review_layout).performClick();
		assertEquals("SZ002", shadowOf(detail).getNextStartedActivity().getStringExtra("storeId"));
		detail.findViewById(R.id.shop_call_img).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("tel:075588880002", shadowOf(detail).getNextStartedActivity().getDataString());
		TelephonyManager phone = (TelephonyManager) detail.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		detail.findViewById(R.id.shop_call_img).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("请检查您是SIM卡是否存在", ShadowToast.getTextOfLatestToast());

		map.findViewById(R.id.choose_img).performClick();
		assertEquals("SZ002", ((StoreListBean) shadowOf(map).getResultIntent().getSerializableExtra("store")).getPartner_code());
		GeoCoder.reset();
		map.findViewById(R.id.search_btn_back).performClick();
		waitFor(() -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()));
	}
}
