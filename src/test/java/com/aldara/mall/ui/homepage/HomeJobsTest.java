package com.aldara.mall.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.Request;
import com.aldara.mall.bean.api.entity.StoreListBean;
import com.aldara.mall.ui.FragmentHost;
import com.aldara.mall.ui.sesame.HDWebActivity;
import com.aldara.mall.ui.sesame.ProductDetails_seActivity;
import com.aldara.mall.ui.stores.ShopdetailActivity;
import com.aldara.mall.ui.user.LoginActivity;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.google.gson.JsonArray;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The old home pages' banners, goods and nearby stores, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends BackendTestSupport {

	@After
	public void resetStandIns() {
		LocationClient.reset();
		GeoCoder.reset();
		Unicorn.reset();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static Intent started(FragmentHost host, Class<?> screen) {
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void oldHomeShowsBannersAndGoodsAndOpensTheGoodsDetails() {
		MainFragment home = new MainFragment();
		FragmentHost host = FragmentHost.show(home);
		View root = home.getView();
		GridView goods = root.findViewById(R.id.grid_homepage_product);
		ViewGroup dots = root.findViewById(R.id.linearlayout);
		waitFor(() -> goods.getCount() == 2 && dots.getChildCount() == 3 && !host.dialogLoading.isShowing());
		assertEquals(3, ((ViewPager) root.findViewById(R.id.viewPager)).getAdapter().getCount());

		View first = goods.getAdapter().getView(0, null, goods);
		assertEquals("iPhone 8", text(first, R.id.goods_name));
		assertEquals("195", text(first, R.id.goods_info));
		assertEquals("35人已租", text(first, R.id.goods_rentnum));
		assertEquals(View.VISIBLE, first.findViewById(R.id.hot).getVisibility());
		assertEquals(View.INVISIBLE, first.findViewById(R.id.neww).getVisibility());
		View second = goods.getAdapter().getView(1, null, goods);
		assertEquals(View.INVISIBLE, second.findViewById(R.id.line_price).getVisibility());
		assertEquals(View.INVISIBLE, second.findViewById(R.id.hot).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.neww).getVisibility());
		goods.performItemClick(first, 0, 0);
		Intent details = started(host, GoodsDetailsActivity.class);
		assertEquals(101, details.getIntExtra("Goods_id", 0));
		assertEquals("金色", details.getStringExtra("Color"));
		assertEquals("64GB", details.getStringExtra("Capacity"));
		goods.performItemClick(goods.getAdapter().getView(1, null, goods), 1, 1);
		Intent silver = started(host, GoodsDetailsActivity.class);
		assertEquals("¥2439.00", GoodsDetailsJobsTest.text(GoodsDetailsJobsTest.open(101, silver.getStringExtra("Color"), silver.getStringExtra("Capacity")), R.id.tv_price));

		root.findViewById(R.id.camare).performClick();
		ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(100, login.requestCode);
	}

	@Test
	public void oldHomeShowsTheNetworkOrErrorPanelWhenTheServerFailsAndReloads() {
		backend.stop();
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		MainFragment offline = new MainFragment();
		FragmentHost.show(offline);
		waitFor(() -> offline.getView().findViewById(R.id.line_internet).getVisibility() == View.VISIBLE);

		shadowOf(network).setActiveNetworkInfo(wifi);
		MainFragment home = new MainFragment();
		FragmentHost host = FragmentHost.show(home);
		View root = home.getView();
		View error = root.findViewById(R.id.line_internet_wrong);
		waitFor(() -> error.getVisibility() == View.VISIBLE && !host.dialogLoading.isShowing());

		startBackend();
		root.findViewById(R.id.bt_internet_error).performClick();
		GridView goods = root.findViewById(R.id.grid_homepage_product);
		waitFor(() -> goods.getCount() == 2 && ((ViewGroup) root.findViewById(R.id.linearlayout)).getChildCount() == 3);
		assertEquals(View.GONE, root.findViewById(R.id.activity_empty).getVisibility());
	}

	@Test
	public void nativeHomeShowsBannersSignedGoodsAndTheNearestStores() {
		LocationClient.setFixedLocation(22.5405, 114.04);
		GeoCoder.setReverseGeoCodeAddress("福田区", "福华三路", "88号");
		HomePageFragment home = new HomePageFragment();
		FragmentHost host = FragmentHost.show(home);
		View root = home.getView();
		GridView goods = root.findViewById(R.id.grid_homepage_product);
		ListView stores = root.findViewById(R.id.list_hpmepage_stores);
		ViewGroup dots = root.findViewById(R.id.tips_layout);
		waitFor(() -> goods.getCount() == 2 && stores.getCount() == 2 && dots.getChildCount() == 2 && !host.dialogLoading.isShowing());

		assertEquals("app_roll", backend.requests("base/getPicConfig").get(0).get("code"));
		assertEquals("C", backend.requests("product/listGoodsBySign").get(0).get("sign"));
		Request storeQuery = backend.requests("store/storelist").get(0);
		assertEquals("22.5405", storeQuery.get("lat"));
		assertEquals("3", storeQuery.get("pageSize"));
		assertEquals("福田区福华三路88号", text(root, R.id.tv_homepage_location));
		assertEquals("附近有2家橙果门店", text(root, R.id.tv_homepage_stores));

		View first = goods.getAdapter().getView(0, null, goods);
		assertEquals("华为 P20", text(first, R.id.title_txt));
		assertEquals("159", text(first, R.id.price_txt));
		assertEquals(View.VISIBLE, first.findViewById(R.id.active2_img).getVisibility());
		assertEquals(View.INVISIBLE, first.findViewById(R.id.active_img).getVisibility());
		View nearest = stores.getAdapter().getView(0, null, stores);
		assertEquals("福田中心店", text(nearest, R.id.shopname_txt));
		assertTrue(text(nearest, R.id.distance_txt).endsWith("km"));

		goods.performItemClick(first, 0, 0);
		assertEquals("1002", started(host, ProductDetails_seActivity.class).getStringExtra("goods_id"));
		stores.performItemClick(nearest, 0, 0);
		assertEquals("SZ001", ((StoreListBean) started(host, ShopdetailActivity.class).getSerializableExtra("store")).getPartner_code());
		ViewGroup banners = root.findViewById(R.id.banner_vpager);
		banners.getChildAt(0).performClick();
		assertEquals("https://www.rental-mall.example/app/activity/spring.html", started(host, HDWebActivity.class).getStringExtra("url"));
		banners.getChildAt(1).performClick();
		assertNull(shadowOf(host).getNextStartedActivity());

		PullToRefreshScrollView scroll = root.findViewById(R.id.main_scroll);
		Object shown = ((ViewPager) banners).getAdapter();
		scroll.simulatePull(PullToRefreshBase.Mode.PULL_FROM_START);
		waitFor(() -> backend.requests("store/storelist").size() == 2 && !scroll.isHeaderShown() && ((ViewPager) banners).getAdapter() != shown);
		assertEquals(2, ((ViewPager) banners).getAdapter().getCount());
	}

	@Test
	public void nativeHomeWithNoBannersKeepsRunning() {
		backend.state().catalogue().getAsJsonObject("home_page").getAsJsonObject("pic_config").add("app_roll", new JsonArray());
		HomePageFragment home = new HomePageFragment();
		FragmentHost.show(home);
		View root = home.getView();
		ViewPager banners = root.findViewById(R.id.banner_vpager);
		waitFor(() -> banners.getAdapter() != null);
		long start = System.currentTimeMillis();
		waitFor(() -> System.currentTimeMillis() - start > 400);
		assertEquals(0, ((ViewGroup) root.findViewById(R.id.tips_layout)).getChildCount());
	}

	@Test
	public void offlineHomeShowsTheNetworkPanelAndTheLocationAndChatFallbacks() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		HomePageFragment home = new HomePageFragment();
		FragmentHost host = FragmentHost.show(home);
		View root = home.getView();
		assertEquals(View.VISIBLE, root.findViewById(R.id.line_internet).getVisibility());
		assertEquals("定位失败，点击重新定位", text(root, R.id.tv_homepage_location));
		assertEquals("请检查网络是否存在", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests("product/listGoodsBySign").isEmpty() && backend.requests("store/storelist").isEmpty());

		shadowOf(network).setActiveNetworkInfo(wifi);
		root.findViewById(R.id.im_homepage_location).performClick();
		assertEquals("请检查定位权限是否开启", ShadowToast.getTextOfLatestToast());
		backend.stop();
		root.findViewById(R.id.bt_internet_again).performClick();
		waitFor(() -> root.findViewById(R.id.line_internet_error).getVisibility() == View.VISIBLE);
		startBackend();
		root.findViewById(R.id.bt_internet_error).performClick();
		GridView goods = root.findViewById(R.id.grid_homepage_product);
		waitFor(() -> goods.getCount() == 2);
		assertEquals(View.GONE, root.findViewById(R.id.activityEmpty).getVisibility());
		assertTrue(backend.requests("store/storelist").isEmpty());

		root.findViewById(R.id.im_qiyu).performClick();
		assertEquals("服务器繁忙，请稍后", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		Unicorn.setServiceAvailable(true);
		root.findViewById(R.id.im_qiyu).performClick();
		assertEquals("橙果客服", Unicorn.getOpenedTitles().get(0));
	}
}
