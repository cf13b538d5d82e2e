package com.aldara.mall.ui.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.Request;
import com.aldara.mall.bean.api.entity.StoreListBean;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.ui.FragmentHost;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The store-list tab (ZuFragment) located by Baidu, against the backend stand-in's stores. */
@RunWith(RobolectricTestRunner.class)
public class ZuJobsTest extends BackendTestSupport {

	@Before
	@After
	public void forgetPosition() {
		LocationClient.reset();
		GeoCoder.reset();
		CoreApplication.userLat = CoreApplication.userLon = 0;
		CoreApplication.isFragZu = false;
		StoresFragment.searchLat = StoresFragment.searchLon = "";
		StoresFragment.isloc = false;
	}

	/** The stores tab shows its list page: it marks itself shown and the pager makes the page visible. */
	private ZuFragment showTab(int index) {
		ZuFragment zu = ZuFragment.getInstance(index);
		FragmentHost.show(zu);
		CoreApplication.isFragZu = true;
		zu.setUserVisibleHint(true);
		return zu;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void nearbyStoresAreListedAndOneOpensAndLocatingShowsTheDistrictInTheTab() {
		LocationClient.setFixedLocation(22.5431, 114.0579);
		GeoCoder.setReverseGeoCodeAddress("福田区", "福华三路", "88号");
		StoresFragment tab = new StoresFragment();
		FragmentHost.show(tab);
		ZuFragment zu = (ZuFragment) tab.getChildFragmentManager().getFragments().get(0);
		waitFor(() -> zu.getzuList().size() == 2);
		Request sent = backend.requests("store/storelist").get(0);
		assertEquals("22.5431/114.0579/lease/yes/1", sent.get("lat") + "/" + sent.get("lon") + "/" + sent.get("partner_service_type")
				+ "/" + sent.get("bydistance") + "/" + sent.get("pageNumber"));
		View root = zu.getView();
		assertEquals("附近有2家悦享门店", text(root, R.id.tv_homepage_stores));
		waitFor(() -> "福田区福华三路88号".equals(text(root, R.id.tv_homepage_location)));

		ListView list = ((PullToRefreshListView) root.findViewById(R.id.list_product)).getRefreshableView();
		View near = list.getAdapter().getView(1, null, list), far = list.getAdapter().getView(2, null, list);
		assertEquals("福田中心店 官方直营 0.0分", text(near, R.id.shopname_txt) + " " + text(near, R.id.sell_txt) + " " + text(near, R.id.point_txt));
		assertTrue(text(near, R.id.distance_txt), text(near, R.id.distance_txt).matches("2\\d\\d\\.\\d+m"));
		assertEquals("南山科技园店 合作门店", text(far, R.id.shopname_txt) + " " + text(far, R.id.sell_txt));
		assertTrue(text(far, R.id.distance_txt), text(far, R.id.distance_txt).matches("11\\.\\d+km"));

		list.performItemClick(far, 2, 2);
		StoreListBean store = (StoreListBean) shadowOf(zu.getActivity()).getNextStartedActivity().getSerializableExtra("store");
		assertEquals("SZ002", store.getPartner_code());

		root.findViewById(R.id.im_homepage_location).performClick();
		waitFor(() -> "福田区".equals(text(tab.getView(), R.id.tv_product_model)));
	}

	@Test
	public void storesTabListsTheStoresWhenItFirstShows() {
		CoreApplication.userLat = 22.5431;
		CoreApplication.userLon = 114.0579;
		StoresFragment tab = new StoresFragment();
		FragmentHost.show(tab);
		View root = tab.getView();
		waitFor(() -> "附近有2家悦享门店".equals(text(root, R.id.tv_homepage_stores)));
		ListView list = ((PullToRefreshListView) root.findViewById(R.id.list_product)).getRefreshableView();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(1, backend.requests("store/storelist").size());
		Request sent = backend.requests("store/storelist").get(0);
		assertEquals("22.5431/114.0579", sent.get("lat") + "/" + sent.get("lon"));
		View near = list.getAdapter().getView(1, null, list);
		assertEquals("福田中心店", text(near, R.id.shopname_txt));
		assertTrue(text(near, R.id.distance_txt), text(near, R.id.distance_txt).matches("2\\d\\d\\.\\d+m"));
	}

	@Test
	public void emptyAreaRelocatePagingAndOffline() {
		LocationClient.setFixedLocation(29.65, 91.13);
		ZuFragment zu = showTab(1);
		View root = zu.getView();
		waitFor(() -> "附近有0家悦享门店".equals(text(root, R.id.tv_homepage_stores)) && "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("exit", backend.requests("store/storelist").get(0).get("partner_service_type"));
		assertEquals(View.VISIBLE, root.findViewById(R.id.line_internet_empty).getVisibility());

		LocationClient.setFixedLocation(22.5431, 114.0579);
		root.findViewById(R.id.im_homepage_location).performClick();
		assertEquals("请检查定位权限是否开启", ShadowToast.getTextOfLatestToast());
		waitFor(() -> zu.getzuList().size() == 2);
		assertEquals(View.GONE, root.findViewById(R.id.activityEmpty).getVisibility());
		PullToRefreshListView list = root.findViewById(R.id.list_product);
		list.simulatePull(PullToRefreshBase.Mode.PULL_FROM_END);
		waitFor(() -> backend.requests("store/storelist").size() == 3 && !list.isFooterShown());
		assertEquals("2", backend.requests("store/storelist").get(2).get("pageNumber"));
		assertEquals(2, zu.getzuList().size());

		ConnectivityManager network = (ConnectivityManager) zu.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		list.simulatePull(PullToRefreshBase.Mode.PULL_FROM_START);
		assertEquals(View.VISIBLE, root.findViewById(R.id.line_internet).getVisibility());
		assertEquals(3, backend.requests("store/storelist").size());
	}
}
