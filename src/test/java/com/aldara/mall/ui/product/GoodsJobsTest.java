package com.aldara.mall.ui.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.ReMenBean;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.order.OrderEnterActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The product tab's goods page lists models by spec and colour and opens a model's detail, then its order entry. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest extends BackendTestSupport {

	private static void pick(String popupItem) {
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.textView);
			if (row.getText().toString().equals(popupItem)) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		}
	}

	/** Goods rows the list shows (its adapter is wrapped with the pull header). */
	private static int shown(PullToRefreshListView list) {
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void browseModelsBySpecAndOpenOne() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ProductFragment tab = new ProductFragment();
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		tab.viewPager.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		FragmentGoods goods = null;
		for (Fragment f : tab.getChildFragmentManager().getFragments()) if (f instanceof FragmentGoods) goods = (FragmentGoods) f;
		FragmentGoods page = goods;
		PullToRefreshListView list = page.getView().findViewById(R.id.list_product);
		waitFor(() -> backend.requests("product/listGoods").size() == 1 && backend.requests("product/getSpecification").size() == 1
				&& shown(list) == 2);

		// the spec reply may still be on its way: a tap before it asks for the specs again, as the app says
		waitFor(() -> {
			page.getView().findViewById(R.id.lin_product_model).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		});
		pick("128G");
		waitFor(() -> backend.requests("product/listGoods").size() == 2 && shown(list) == 1);
		assertEquals("128G", ((TextView) page.getView().findViewById(R.id.tv_product_model)).getText().toString());
		assertEquals("12", backend.requests("product/listGoods").get(1).get("spe_ids"));
		page.getView().findViewById(R.id.lin_product_color).performClick();
		pick("金色");
		waitFor(() -> backend.requests("product/listGoods").size() == 3);
		assertEquals("1,12", backend.requests("product/listGoods").get(2).get("spe_ids"));
		waitFor(() -> page.getView().findViewById(R.id.line_internet_empty).getVisibility() == android.view.View.VISIBLE);
		page.getView().findViewById(R.id.lin_product_color).performClick();
		pick("全部颜色");
		waitFor(() -> backend.requests("product/listGoods").size() == 4 && shown(list) == 1);

		ListView rows = list.getRefreshableView();
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("华为 P20 128G 亮黑色", ((ReMenBean) detail.getSerializableExtra("phone")).getGOOD_NAME());

		ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
		assertEquals("华为 P20 128G 亮黑色", ((TextView) product.findViewById(R.id.productname_txt)).getText().toString());
		assertEquals("159", ((TextView) product.findViewById(R.id.rent_txt)).getText().toString());
		assertEquals("8人已租", ((TextView) product.findViewById(R.id.rentnum_txt)).getText().toString());
		product.findViewById(R.id.zu_btn).performClick();
		Intent entry = shadowOf(product).getNextStartedActivity();
		assertEquals(OrderEnterActivity.class.getName(), entry.getComponent().getClassName());
		assertEquals("102", entry.getSerializableExtra("goods_id"));
		logIn("13900000001");
		OrderEnterActivity order = Robolectric.buildActivity(OrderEnterActivity.class, entry).setup().get();
		waitFor(() -> "华为 P20 128G 亮黑色".equals(((TextView) order.findViewById(R.id.tv_orderenter_goodsname)).getText().toString()));
	}
}
