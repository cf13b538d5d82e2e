package com.aldara.mall.ui.order;

import static com.aldara.mall.ui.order.OrderEnterJobsTest.dialogMessage;
import static com.aldara.mall.ui.order.OrderJobsTest.open;
import static com.aldara.mall.ui.order.OrderJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Order;
import com.aldara.mall.bean.api.entity.OrderDetail;
import com.aldara.mall.bean.api.entity.StoreListBean;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.character.pickerview.LoopView;
import com.aldara.mall.ui.FragmentHost;
import com.aldara.mall.ui.sesame.ZMRenewActivity;
import com.aldara.mall.ui.stores.ShopMapActivity;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

/** The lease tab (lease and cancel orders) with pay and cancel, its credit detail with renew and its checks, and the exit application. */
@RunWith(RobolectricTestRunner.class)
public class LeaseJobsTest extends BackendTestSupport {
	static final String ME = "13900000018";

	@Before
	public void logInMe() {
		PayTask.reset();
		logIn(ME);
	}

	JsonObject order(String actionId, String fields) {
		JsonObject order = JsonParser.parseString("{mobile:'" + ME + "',order_id:'O" + actionId + "',order_action_id:'" + actionId
				+ "',order_goods_name:'iPhone X 64G',create_time:'" + LocalDateTime.now().minusHours(actionId.charAt(0) - 'A').toString().replace('T', ' ').substring(0, 19)
				+ "',order_pay_type:'online',order_getgoods:'express',order_pay_real_money:'300',order_consignee:'张三',order_recive_phone:'" + ME
				+ "',order_recive_address:'深圳市南山区',action_type:'lease',action_state:'lease_finish',order_state:'lease_service'}").getAsJsonObject();
		for (Map.Entry<String, JsonElement> f : JsonParser.parseString(fields).getAsJsonObject().entrySet()) order.add(f.getKey(), f.getValue());
		backend.state().orders().put(actionId, order);
		return order;
	}

	static View row(ListView list, int row) {
		shadowOf(list).populateItems();
		return list.getChildAt(row);
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static void pick(int index) {
		waitFor(() -> popup() != null && popup().isShowing());
		((LoopView) popup().getContentView().findViewById(R.id.loopView1)).setCurrentItem(index);
		popup().getContentView().findViewById(R.id.btnOK).performClick();
	}

	static String toastAfter(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	OrderDetails_SesameActivity detail(String actionId) {
		Order listed = new Gson().fromJson(backend.state().orders().get(actionId), Order.class);
		OrderDetails_SesameActivity detail = open(OrderDetails_SesameActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetails_SesameActivity.class).putExtra("Order", listed));
		waitFor(() -> ("租赁订单：O" + actionId).equals(text(detail, R.id.tv_od_sesame_no)));
		return detail;
	}

	@Test
	public void leaseListPaysCancelsAndOpensTheCreditDetail() {
		order("A1", "{action_state:'lease_nopay',order_state:'nopay'}");
		order("C1", "{order_lease_pay_mode:'C',credit_month_money:'120',lease_begin_time:'2020-01-01',lease_end_time:'2020-04-01'}");
		order("B1", "{action_type:'exit',action_state:'exit_wait_audit'}");
		FragmentHost host = FragmentHost.show(new LeaseFragment());
		ListView list = ((PullToRefreshListView) host.findViewById(R.id.pull_lease_list)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("租赁订单：OA1 ¥ 300.00", text(row(list, 1), R.id.tv_leaseorder_no) + " " + text(row(list, 1), R.id.tv_leaseorder_price));
		assertEquals("¥ 120.00/月", text(row(list, 2), R.id.tv_leaseorder_price));

		row(list, 1).findViewById(R.id.bt_leaseorder_right).performClick();
		waitFor(() -> popup() != null);
		ListView ways = (ListView) popup().getContentView().findViewById(R.id.listview);
		assertEquals(2, ways.getAdapter().getCount());
		shadowOf(ways).performItemClick(0);
		popup().getContentView().findViewById(R.id.sure_btn).performClick();
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent paid = shadowOf(host).getNextStartedActivity();
		assertEquals(PayForResultActivity.class.getName() + " A1 alipayapp", paid.getComponent().getClassName() + " " + paid.getStringExtra("action_order_id")
				+ " " + backend.requests("order/getPayUrl").get(0).get("pay_type"));
		row(list, 1).findViewById(R.id.bt_leaseorder_lift).performClick();
		waitFor(() -> "订单已取消".equals(dialogMessage()) && backend.requests("order/queryapporderlist").size() == 2);
		assertEquals("lease_cancel", backend.state().orders().get("A1").get("action_state").getAsString());

		list.performItemClick(row(list, 1), 1, 1);
		assertEquals(OrderDetails_LeaseActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(row(list, 2), 2, 2);
		Intent opened = shadowOf(host).getNextStartedActivity();
		assertEquals(OrderDetails_SesameActivity.class.getName(), opened.getComponent().getClassName());
		OrderDetails_SesameActivity detail = open(OrderDetails_SesameActivity.class, opened);
		waitFor(() -> "租赁订单：OC1".equals(text(detail, R.id.tv_od_sesame_no)));
		assertEquals("2020-01-01至2020-04-01 ¥ 120.00", text(detail, R.id.tv_od_sesame_time2) + " " + text(detail, R.id.tv_od_sesame_rent2));
		detail.findViewById(R.id.btn_od_sesame_right2).performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent renew = shadowOf(detail).getNextStartedActivity();
		assertEquals(ZMRenewActivity.class.getName() + " C1", renew.getComponent().getClassName() + " " + renew.getStringExtra("order_action_id"));
		detail.findViewById(R.id.bt_od_sesame_evaluation).performClick();
		Intent evaluate = shadowOf(detail).getNextStartedActivity();
		assertEquals(Order_EvaluateActivity.class.getName() + " OC1", evaluate.getComponent().getClassName() + " " + evaluate.getStringExtra("Order_id"));
		detail.findViewById(R.id.tv_od_sesame_wuliu).performClick();
		assertEquals(ExpressDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listBranchesPickupPayOnlyTodayErrorViewAndCancelFromTheDetail() {
		order("A1", "{action_state:'lease_nopay',order_state:'nopay',create_time:'2020-01-01 10:00:00'}");
		order("C1", "{action_state:'lease_nopay',order_state:'nopay',order_lease_pay_mode:'C'}");
		for (String id : new String[] {"P2", "P3"}) order(id, "{action_state:'lease_wait_get_confirm',order_state:'lease_ing',order_getgoods:'sm',create_time:'2020-02-0" + id.charAt(1) + "'}");
		FragmentHost host = FragmentHost.show(new LeaseFragment());
		ListView list = ((PullToRefreshListView) host.findViewById(R.id.pull_lease_list)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 5);
		list.getAdapter().getView(4, null, list).findViewById(R.id.bt_leaseorder_right).performClick();
		assertEquals("该订单不是当天订单", dialogMessage());
		assertEquals(0, backend.requests("base/getAppPayTypeEx").size());
		list.getAdapter().getView(2, null, list).findViewById(R.id.bt_leaseorder_right).performClick();
		waitFor(() -> "确认收货成功".equals(dialogMessage()) && backend.requests("order/queryapporderlist").size() == 2 && !host.dialogLoading.isShowing());
		list.getAdapter().getView(3, null, list).findViewById(R.id.bt_leaseorder_lift).performClick();
		waitFor(() -> "取消申请已提交，请等待客服处理".equals(dialogMessage()) && backend.requests("order/queryapporderlist").size() == 3 && !host.dialogLoading.isShowing());
		assertEquals("lease_finish wait_cancel", backend.state().orders().get("P3").get("action_state").getAsString() + " "
				+ backend.state().orders().get("P2").get("order_state").getAsString());

		backend.state().expireToken(SessionCache.getToken());
		((PullToRefreshListView) host.findViewById(R.id.pull_lease_list)).simulatePull(PullToRefreshBase.Mode.PULL_FROM_START);
		waitFor(() -> host.findViewById(R.id.line_internet_error).getVisibility() == View.VISIBLE);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

		logIn(ME);
		OrderDetails_SesameActivity detail = detail("C1");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_od_sesame_lift1).getVisibility());
		detail.findViewById(R.id.btn_od_sesame_lift1).performClick();
		waitFor(() -> "cancel".equals(backend.state().orders().get("C1").get("order_state").getAsString()));
		waitFor(() -> detail.findViewById(R.id.btn_od_sesame_lift1).getVisibility() == View.GONE);
	}

	@Test
	public void theCreditDetailsChecksOpenTheExitAndDeductibleSteps() {
		JsonObject order = order("C1", "{order_lease_pay_mode:'C'}");
		OrderDetails_SesameActivity detail = detail("C1");
		detail.findViewById(R.id.btn_od_sesame_center1).performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent exit = shadowOf(detail).getNextStartedActivity();
		assertEquals(CleanMsgActivity.class.getName() + " 2 OC1", exit.getComponent().getClassName() + " " + exit.getIntExtra("cleantype", 0)
				+ " " + ((OrderDetail.OrderDetailBean) exit.getSerializableExtra("orderDetailBean")).getOrder_id());
		detail.findViewById(R.id.btn_od_sesame_lift2).performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(OpenFranchiseActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals("OC1", backend.requests("order/mPCheck").get(0).get("order_id"));

		order.add("franchise", new JsonObject());
		detail.findViewById(R.id.btn_od_sesame_lift2).performClick();
		waitFor(() -> backend.requests("order/mPCheck").size() == 2 && "该订单当前不能申请免赔".equals(dialogMessage()));
		order.addProperty("order_state", "over");
		detail.findViewById(R.id.btn_od_sesame_center1).performClick();
		waitFor(() -> backend.requests("order/exitCheck").size() == 2 && "该订单当前不能退租".equals(dialogMessage()));
		detail.findViewById(R.id.btn_od_sesame_right2).performClick();
		waitFor(() -> backend.requests("order/renewCheck").size() == 1 && !detail.dialogLoading.isShowing());
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	LeaseForApplyActivity application(String actionId) {
		OrderDetail.OrderDetailBean bean = new Gson().fromJson(backend.state().orders().get(actionId), OrderDetail.OrderDetailBean.class);
		LeaseForApplyActivity screen = open(LeaseForApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), LeaseForApplyActivity.class)
				.putExtra("orderDetailBean", bean).putExtra("image", ""));
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		((EditText) screen.findViewById(R.id.reason_edt)).setText("不想租了");
		return screen;
	}

	@Test
	public void exitApplicationSendsThePhoneBackByCourier() {
		JsonObject order = order("E1", "{}");
		LeaseForApplyActivity screen = application("E1");
		assertEquals("退租订单：OE1", text(screen, R.id.tv_lease_no));
		assertEquals("请选择退租方式", toastAfter(screen, R.id.btn_lease_right1));
		screen.findViewById(R.id.rela_lease_way).performClick();
		pick(0);
		assertEquals("请选择快递公司", toastAfter(screen, R.id.btn_lease_right1));
		screen.findViewById(R.id.rela_lease_courier).performClick();
		waitFor(() -> backend.requests("base/getDicList").size() == 1);
		pick(0);
		assertEquals("请填写快递单号", toastAfter(screen, R.id.btn_lease_right1));
		((EditText) screen.findViewById(R.id.et_lease_CourierNo)).setText("SF123");
		screen.findViewById(R.id.btn_lease_right1).performClick();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent orders = shadowOf(screen).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName() + " 1", orders.getComponent().getClassName() + " " + orders.getIntExtra("orderType", 0));
		assertEquals("退租申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
		JsonObject rent = order.getAsJsonObject("rentInfo");
		assertEquals("exit_wait_audit lezu 顺丰快递 SF123 不想租了", order.get("action_state").getAsString() + " " + rent.get("order_exit_type").getAsString()
				+ " " + rent.get("send_express_name").getAsString() + " " + rent.get("send_express_no").getAsString() + " " + rent.get("rent_reason").getAsString());
	}

	@Test
	public void exitApplicationAtAStoreNeedsTheStoreAndTheTime() {
		JsonObject order = order("E1", "{}");
		CoreApplication.userLat = 22.54;
		CoreApplication.userLon = 114.06;
		try {
			LeaseForApplyActivity screen = application("E1");
			screen.findViewById(R.id.rela_lease_way).performClick();
			pick(1);
			assertEquals("请填写店铺名称", toastAfter(screen, R.id.btn_lease_right1));
			screen.findViewById(R.id.rela_lease_storename).performClick();
			ShadowActivity.IntentForResult map = shadowOf(screen).getNextStartedActivityForResult();
			assertEquals(ShopMapActivity.class.getName() + " 103", map.intent.getComponent().getClassName() + " " + map.requestCode);
			StoreListBean store = ((List<StoreListBean>) map.intent.getSerializableExtra("store")).get(0);
			shadowOf(screen).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("store", store));
			assertEquals("福田中心店", text(screen, R.id.tv_lease_storename));
			assertEquals("请填写到店时间", toastAfter(screen, R.id.btn_lease_right1));
			screen.findViewById(R.id.rela_lease_storetotime).performClick();
			pick(1);
			screen.findViewById(R.id.btn_lease_right1).performClick();
			waitFor(() -> order.has("rentInfo"));
			JsonObject rent = order.getAsJsonObject("rentInfo");
			assertEquals("store 福田中心店 " + text(screen, R.id.tv_lease_storetotime), rent.get("order_exit_type").getAsString() + " "
					+ rent.get("supplier_name").getAsString() + " " + rent.get("arrive_time").getAsString());
		} finally {
			CoreApplication.userLat = 0;
			CoreApplication.userLon = 0;
		}
	}
}
