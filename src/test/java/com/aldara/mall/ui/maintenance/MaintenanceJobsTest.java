package com.aldara.mall.ui.maintenance;

import static com.aldara.mall.ui.reclaim.ReclaimJobsTest.confirm;
import static com.aldara.mall.ui.reclaim.ReclaimJobsTest.follow;
import static com.aldara.mall.ui.reclaim.ReclaimJobsTest.openFromMe;
import static com.aldara.mall.ui.reclaim.ReclaimJobsTest.orderList;
import static com.aldara.mall.ui.reclaim.ReclaimJobsTest.row;
import static com.aldara.mall.ui.reclaim.ReclaimJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.RecycleRoutes;
import com.aldara.mall.ui.reclaim.ReclaimOrderStateActivity;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My repair orders (Me → 维修订单): list, detail, pay (Alipay, unpaid unless Alipay reports back), cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceJobsTest extends BackendTestSupport {
	private static final String MOBILE = "13800000024";
	private RecycleRoutes.Book orders;
	private String id;

	@Before
	public void placeOrder() {
		logIn(MOBILE);
		orders = RecycleRoutes.of(backend.state()).repair;
		id = orders.place(MOBILE, JsonParser.parseString("{brand_name:'Apple',model_name:'iPhone 8',province_name:'广东省',"
				+ "city_name:'深圳市',area_name:'南山区',addr_detail:'科技园1号',service_time:'2026-12-20 09:00-12:00',"
				+ "project_details:[{project:'换屏',price:'300',type:'上门维修'},{project:'换电池',price:'80',type:'上门维修',state:'deleted'}]}")
				.getAsJsonObject());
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
	public void listDetailPayStateHistoryAndCancel() {
		alipayInstalled();
		MyMaintenanceActivity list = openFromMe(R.id.tv_mainten_order, MyMaintenanceActivity.class);
		ListView listView = orderList(list);
		waitFor(() -> listView.getAdapter().getCount() == 2);
		View order = row(listView, 1);
		assertEquals("¥300.00|待支付|换屏|AppleiPhone 8", text(order, R.id.tv_mainten_money) + "|" + text(order, R.id.tv_mainten_state)
				+ "|" + text(order, R.id.tv_mainten_problem) + "|" + text(order, R.id.tv_mainten_phone_type));
		assertEquals(View.VISIBLE, order.findViewById(R.id.bt_mainten_pay).getVisibility());

		listView.performItemClick(order, 1, 1);
		MaintenanceDetailActivity detail = follow(list, MaintenanceDetailActivity.class);
		waitFor(() -> text(detail, R.id.bt_contact_service).equals("立即支付"));
		assertEquals("待支付|广东省深圳市南山区科技园1号|¥300.00|¥300.00|¥0.00", text(detail, R.id.tv_order_state)
				+ "|" + text(detail, R.id.tv_od_adress) + "|" + text(detail, R.id.tv_huabei_freez_money)
				+ "|" + text(detail, R.id.tv_mainten_confirm_money) + "|" + text(detail, R.id.tv_defoszing_money));
		assertEquals(2, ((ListView) detail.findViewById(R.id.lv_order_mainten_detail)).getAdapter().getCount());

		detail.findViewById(R.id.bt_contact_service).performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Uri pay = shadowOf(detail).getNextStartedActivity().getData();
		assertEquals("alipays", pay.getScheme());
		assertTrue(pay.getQueryParameter("url").contains("return_url=aldara%3A%2F%2FMaintenanceDetailActivity"));
		assertEquals("wait_pay", orders.state(id));

		detail.findViewById(R.id.rl_mainten_state).performClick();
		ReclaimOrderStateActivity states = follow(detail, ReclaimOrderStateActivity.class);
		ListView timeline = states.findViewById(R.id.lv_order_state);
		waitFor(() -> timeline.getAdapter().getCount() == 1);
		assertEquals("待支付", text(row(timeline, 0), R.id.tv_status));

		detail.findViewById(R.id.bt_cancel_order).performClick();
		confirm(true);
		waitFor(() -> "取消订单成功！".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> text(detail, R.id.tv_order_state).equals("已取消"));
		assertEquals("联系客服", text(detail, R.id.bt_contact_service));
		assertEquals("cancel", orders.state(id));
		waitFor(() -> text(row(listView, 1), R.id.tv_mainten_state).equals("已取消"));
	}

	@Test
	public void payAsksForAlipayFirstAndShowsTheServersRefusal() {
		MyMaintenanceActivity list = Robolectric.buildActivity(MyMaintenanceActivity.class).setup().get();
		ListView listView = orderList(list);
		waitFor(() -> listView.getAdapter().getCount() == 2);
		View order = row(listView, 1);
		order.findViewById(R.id.bt_mainten_pay).performClick();
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否下载并安装支付宝?", shadowOf(download).getMessage().toString());
		download.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://m.alipay.com", shadowOf(list).getNextStartedActivity().getDataString());
		assertEquals(0, backend.requests("yswx/getPayUrl").size());

		alipayInstalled();
		orders.moveTo(id, "cancel");
		order.findViewById(R.id.bt_mainten_pay).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != download);
		assertEquals("订单无需支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("aldara://MaintenanceActivity", backend.requests("yswx/getPayUrl").get(0).get("return_url"));
		assertEquals(null, shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void aPaidOrderOffersServiceAndCancelOnly() {
		String paid = orders.place(MOBILE, JsonParser.parseString("{brand_name:'华为',model_name:'P20',order_state:'wait_confirm',"
				+ "confirm_money:'250',offline_service_money:'20',coupon_money:'10',project_details:[{project:'换屏',price:'300',type:'到店维修'}]}")
				.getAsJsonObject());
		MyMaintenanceActivity list = Robolectric.buildActivity(MyMaintenanceActivity.class).setup().get();
		ListView listView = orderList(list);
		waitFor(() -> listView.getAdapter().getCount() == 3);
		View order = row(listView, 1);
		assertEquals(View.GONE, order.findViewById(R.id.bt_mainten_pay).getVisibility());
		assertEquals(View.VISIBLE, order.findViewById(R.id.bt_mainten_cancel).getVisibility());

		Intent open = new Intent(list, MaintenanceDetailActivity.class).putExtra("Order_id", paid);
		MaintenanceDetailActivity detail = Robolectric.buildActivity(MaintenanceDetailActivity.class, open).setup().get();
		waitFor(() -> text(detail, R.id.tv_order_state).equals("待确认"));
		assertEquals("联系客服|¥270.00|¥50.00|10", text(detail, R.id.bt_contact_service) + "|" + text(detail, R.id.tv_mainten_confirm_money)
				+ "|" + text(detail, R.id.tv_defoszing_money) + "|" + text(detail, R.id.tv_reward_money));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_cancel_order).getVisibility());
		detail.findViewById(R.id.bt_contact_service).performClick();
		assertEquals("是否确认与400-000-0000进行通话", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_msg));
		assertEquals(0, backend.requests("yswx/getPayUrl").size());
	}
}
