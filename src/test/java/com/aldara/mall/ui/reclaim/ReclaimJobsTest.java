package com.aldara.mall.ui.reclaim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.RecycleRoutes;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.main.MainActivity;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My recycle orders (Me → 回收订单): list, detail, price record, state history, cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class ReclaimJobsTest extends BackendTestSupport {
	static final String MOBILE = "13800000022";
	private RecycleRoutes.Book orders;
	private String id;

	@Before
	public void placeOrder() {
		logIn(MOBILE);
		orders = RecycleRoutes.of(backend.state()).recycle;
		id = orders.place(MOBILE, JsonParser.parseString("{goods_name:'iPhone 8 64G',amount:'500',pre_amount:'100',"
				+ "goods_image:'" + backend.url() + "/img/ip8.png',address:'广东省深圳市南山区 科技园1号',"
				+ "service_time:'2026-12-20 09:00-12:00',attr_value:['国行','无拆修']}").getAsJsonObject());
	}

	/** Me tab → 回收订单, the screen it opens built from its intent. */
	public static <T extends Activity> T openFromMe(int entry, Class<T> screen) {
		Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragment_id", "33")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(entry).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static ListView orderList(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.pull_lease_list)).getRefreshableView();
	}

	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	public static void confirm(boolean ok) {
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		dialog.findViewById(ok ? R.id.btn_ok : R.id.btn_cancel).performClick();
	}

	@Test
	public void listDetailPriceRecordStateHistoryAndCancel() {
		orders.quote(id, "450");
		MyReclaimActivity list = openFromMe(R.id.tv_reclaim_order, MyReclaimActivity.class);
		ListView listView = orderList(list);
		waitFor(() -> listView.getAdapter().getCount() == 2);
		View order = row(listView, 1);
		assertEquals("订单编号   " + id + "|¥500|待回收", text(order, R.id.tv_leaseorder_no) + "|" + text(order, R.id.tv_reclaim_money) + "|" + text(order, R.id.tv_leaseorder_state));
		assertEquals(View.VISIBLE, order.findViewById(R.id.bt_reclaimorder_cancel).getVisibility());

		listView.performItemClick(order, 1, 1);
		ReclaimAllDetailActivity detail = follow(list, ReclaimAllDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_reclaim_order_state).equals("待回收"));
		assertEquals("上门回收|广东省深圳市南山区|科技园1号|¥500|¥100|¥350.00|¥450.0", text(detail, R.id.tv_reclaim_type)
				+ "|" + text(detail, R.id.tv_reclaim_adress) + "|" + text(detail, R.id.tv_reclaim_detail_adress)
				+ "|" + text(detail, R.id.tv_reclaim_preestimate_money) + "|" + text(detail, R.id.tv_reclaim_advance_paymoney)
				+ "|" + text(detail, R.id.tv_reclaim_balance_payment) + "|" + text(detail, R.id.tv_reclaim_final_money));
		assertEquals("无拆修", ((TextView) ((ViewGroup) detail.findViewById(R.id.flowlayout_tv)).getChildAt(1)).getText().toString());

		detail.findViewById(R.id.tv_check_price_record).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_price_change) != null);
		ListView prices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_price_change);
		assertEquals("回收总价由500元调整为450元", text(row(prices, 0), R.id.tv_price_record));

		detail.findViewById(R.id.rl_reclaim_state).performClick();
		ReclaimOrderStateActivity states = follow(detail, ReclaimOrderStateActivity.class);
		ListView timeline = states.findViewById(R.id.lv_order_state);
		waitFor(() -> timeline.getAdapter().getCount() == 2);
		assertEquals("待回收待确认", text(row(timeline, 0), R.id.tv_status) + text(row(timeline, 1), R.id.tv_status));

		detail.findViewById(R.id.bt_cancel_order).performClick();
		confirm(true);
		waitFor(() -> "取消订单成功！".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> text(detail, R.id.tv_reclaim_order_state).equals("已取消"));
		assertEquals(View.GONE, detail.findViewById(R.id.bt_cancel_order).getVisibility());
		assertEquals("cancel", orders.state(id));
		waitFor(() -> text(row(listView, 1), R.id.tv_leaseorder_state).equals("已取消"));
	}

	@Test
	public void aDetailWhoseAddressHasNoSpaceOpens() {
		String noSpace = orders.place(MOBILE, JsonParser.parseString("{goods_name:'iPhone 8 64G',amount:'500',pre_amount:'100',"
				+ "goods_image:'" + backend.url() + "/img/ip8.png',address:'广东省深圳市南山区科技园1号',"
				+ "service_time:'2026-12-20 09:00-12:00',attr_value:['国行','无拆修']}").getAsJsonObject());
		MyReclaimActivity list = openFromMe(R.id.tv_reclaim_order, MyReclaimActivity.class);
		ListView listView = orderList(list);
		waitFor(() -> listView.getAdapter().getCount() == 3);
		View order = row(listView, 1);
		assertEquals("订单编号   " + noSpace, text(order, R.id.tv_leaseorder_no));

		listView.performItemClick(order, 1, 1);
		ReclaimAllDetailActivity detail = follow(list, ReclaimAllDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_reclaim_order_state).equals("待确认"));
		assertEquals("广东省深圳市南山区科技园1号|", text(detail, R.id.tv_reclaim_adress) + "|" + text(detail, R.id.tv_reclaim_detail_adress));
	}

	@Test
	public void cancelIsAskedFirstAndRefusedOnceTheOrderHasMovedOn() {
		orders.place(MOBILE, JsonParser.parseString("{goods_name:'小米8',amount:'300',pre_amount:'50',state:'finished'}").getAsJsonObject());
		MyReclaimActivity list = Robolectric.buildActivity(MyReclaimActivity.class).setup().get();
		ListView listView = orderList(list);
		waitFor(() -> listView.getAdapter().getCount() == 3);
		View finished = row(listView, 1), open = row(listView, 2);
		assertEquals("已完成", text(finished, R.id.tv_leaseorder_state));
		assertEquals(View.GONE, finished.findViewById(R.id.bt_reclaimorder_cancel).getVisibility());
		assertEquals(View.VISIBLE, finished.findViewById(R.id.tv_check_detail).getVisibility());

		open.findViewById(R.id.bt_reclaimorder_cancel).performClick();
		confirm(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, backend.requests("shg/cancelOrder").size());

		orders.moveTo(id, "finished");
		open.findViewById(R.id.bt_reclaimorder_cancel).performClick();
		confirm(true);
		waitFor(() -> "取消订单失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("finished", orders.state(id));
	}

	@Test
	public void emptyListSomeoneElsesOrderAndExpiredLogin() {
		logIn("13900000000");
		MyReclaimActivity list = Robolectric.buildActivity(MyReclaimActivity.class).setup().get();
		waitFor(() -> backend.requests("shg/getOrderList").size() == 1 && !list.dialogLoading.isShowing());
		assertEquals(View.VISIBLE, list.findViewById(R.id.lin_leaseorder_empty).getVisibility());
		assertTrue(((ImageView) list.findViewById(R.id.iv_mainten_empty)).getDrawable() != null);

		Intent foreign = new Intent(list, ReclaimAllDetailActivity.class).putExtra("Order_id", id);
		ReclaimAllDetailActivity detail = Robolectric.buildActivity(ReclaimAllDetailActivity.class, foreign).setup().get();
		waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.line_internet_error).getVisibility());
		ReclaimOrderStateActivity states = Robolectric.buildActivity(ReclaimOrderStateActivity.class,
				new Intent(foreign).putExtra("namespace", "shg")).setup().get();
		waitFor(() -> states.findViewById(R.id.line_internet_error).getVisibility() == View.VISIBLE);

		backend.state().expireToken(SessionCache.getToken());
		list.findViewById(R.id.bt_internet_again).performClick();
		waitFor(() -> "请先登录！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(SessionCache.isLoggedIn());
	}
}
