package com.aldara.mall.ui.sesame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.ui.FragmentHost;
import com.aldara.mall.ui.homepage.HomePageFragment;
import com.aldara.mall.ui.order.OrderEnterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The native product details, its colour/spec chips and the lease and pay mode choice. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsJobsTest extends BackendTestSupport {

	ProductDetails_seActivity openDetails() {
		logIn("13900000001");
		ProductDetails_seActivity details = Robolectric.buildActivity(ProductDetails_seActivity.class,
				new Intent().putExtra("goods_id", "101")).setup().get();
		waitFor(() -> "iPhone 8".equals(((TextView) details.findViewById(R.id.tv_productdetils_goodsname)).getText().toString()));
		return details;
	}

	static String commit(ProductDetails_seActivity details) {
		details.findViewById(R.id.bt_productdetails_commit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** The chip of a flow layout whose label reads text. */
	static View chip(ProductDetails_seActivity details, int flowLayout, String text) {
		ViewGroup flow = details.findViewById(flowLayout);
		for (int i = 0; i < flow.getChildCount(); i++) {
			LinearLayout chip = (LinearLayout) flow.getChildAt(i);
			if (text.equals(((TextView) chip.getChildAt(chip.getChildCount() - 1)).getText().toString())) return chip;
		}
		throw new AssertionError("no chip " + text);
	}

	/** Taps a colour and a capacity chip; each tap with both chosen asks for that combination's price. */
	void pickSpec(ProductDetails_seActivity details, int colour, int capacity, int priceRequests) {
		int before = backend.requests("product/getGoodsByProductIdSpe").size();
		details.findViewById(colour).performClick();
		details.findViewById(capacity).performClick();
		waitFor(() -> backend.requests("product/getGoodsByProductIdSpe").size() == before + priceRequests && !details.dialogLoading.isShowing());
	}

	@Test
	public void choosingSpecLeaseAndPayModeOpensTheOrderEntry() {
		ProductDetails_seActivity details = openDetails();
		assertEquals("35人已租", ((TextView) details.findViewById(R.id.tv_productdetils_yizu)).getText().toString());
		pickSpec(details, 1, 11, 1);
		chip(details, R.id.zuji_flowLayout, "押金租").performClick();
		assertEquals("195", ((TextView) details.findViewById(R.id.tv_productdetils_price)).getText().toString());
		chip(details, R.id.pay_flowLayout, "微信").performClick();
		details.findViewById(R.id.bt_productdetails_commit).performClick();

		Intent entry = shadowOf(details).getNextStartedActivity();
		assertEquals(OrderEnterActivity.class.getName(), entry.getComponent().getClassName());
		assertEquals("101", entry.getStringExtra("goods_id"));
		assertEquals("1", entry.getStringExtra("lendType"));
		assertEquals("wx", entry.getStringExtra("payType"));
	}

	/** The home grid's tiles hand their model's product id; each page reaches its order entry, which bills the month the page shows. */
	@Test
	public void homeTilesOpenTheirProductPageAndOrderEntry() {
		logIn("13900000001");
		HomePageFragment home = new HomePageFragment();
		FragmentHost host = FragmentHost.show(home);
		GridView grid = home.getView().findViewById(R.id.grid_homepage_product);
		waitFor(() -> grid.getCount() == 2);
		String[][] tiles = {{"华为 P20", "3", "12", "159", "华为 P20 128G 亮黑色", "¥1908.00"}, {"iPhone 8", "1", "11", "195", "iPhone 8 64G 金色", "¥2340.00"}};
		for (int i = 0; i < 2; i++) {
			String[] tile = tiles[i];
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			ProductDetails_seActivity details = Robolectric.buildActivity(ProductDetails_seActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
			waitFor(() -> tile[0].equals(((TextView) details.findViewById(R.id.tv_productdetils_goodsname)).getText().toString()));
			pickSpec(details, Integer.parseInt(tile[1]), Integer.parseInt(tile[2]), 1);
			chip(details, R.id.zuji_flowLayout, "押金租").performClick();
			assertEquals(tile[3], ((TextView) details.findViewById(R.id.tv_productdetils_price)).getText().toString());
			chip(details, R.id.pay_flowLayout, "微信").performClick();
			details.findViewById(R.id.bt_productdetails_commit).performClick();
			OrderEnterActivity entry = Robolectric.buildActivity(OrderEnterActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
			waitFor(() -> tile[4].equals(((TextView) entry.findViewById(R.id.tv_orderenter_goodsname)).getText().toString()) && !entry.dialogLoading.isShowing());
			entry.findViewById(R.id.rela_orderenter_date).performClick();
			waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();
			assertEquals(tile[5], ((TextView) entry.findViewById(R.id.tv_orderenter_rent)).getText().toString());
		}
	}

	@Test
	public void eachChoiceIsCheckedInTurn() {
		ProductDetails_seActivity details = openDetails();
		assertEquals("请选择颜色与规格", commit(details));
		pickSpec(details, 1, 11, 1);
		assertEquals("请选择租机方式", commit(details));
		chip(details, R.id.zuji_flowLayout, "信用租").performClick();
		assertEquals("请选择支付方式", commit(details));
		chip(details, R.id.pay_flowLayout, "信用分期").performClick();
		pickSpec(details, 2, 12, 2);
		assertEquals("暂无该商品", ShadowToast.getTextOfLatestToast());
		assertEquals("暂无该商品", commit(details));
		chip(details, R.id.zuji_flowLayout, "押金租").performClick();
		assertEquals("暂无该商品", commit(details));
	}
}
