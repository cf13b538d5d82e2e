package com.aldara.mall.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.ui.homepage.PayWayChoeseActivity;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrator.lib.core.custom.CustomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The old order list with cancel and confirm, its detail, evaluation and refund. */
@RunWith(RobolectricTestRunner.class)
public class OldOrderJobsTest extends BackendTestSupport {
	static final String ME = "13900000007";

	/** Nothing in the app hosts AllOrderFragment any more: a bare screen holds it, as its old tab page did. */
	public static class Host extends CustomActivity {
		@Override
		public void setRootView() {
			FrameLayout root = new FrameLayout(this);
			root.setId(android.R.id.content + 1);
			setContentView(root);
			getSupportFragmentManager().beginTransaction().add(root.getId(), AllOrderFragment.newInstance(getIntent().getIntExtra("tab", 0))).commitNow();
		}
	}

	@Before
	public void logInMe() {
		logIn(ME);
	}

	/** An old order of mine: paid, status 8 (leasing), not yet evaluated unless fields say otherwise. */
	JsonObject order(int id, String fields) {
		JsonObject order = JsonParser.parseString("{mobile:'" + ME + "',id:" + id + ",order_no:'NO" + id + "',goodsname:'iPhone 7',accept_name:'张三',"
				+ "mobile_phone:'',address:'深圳市南山区',payable_amount:'99.00',sum_amount:'128.00',prop:'',months:'12',rent_pay:'月付',"
				+ "goodsarray:'64G,黑色',create_time:'2017-05-0" + id + " 10:00:00',pay_status:1,status:8,distribution_status:2,comment_status:0}").getAsJsonObject();
		for (Map.Entry<String, JsonElement> f : JsonParser.parseString(fields).getAsJsonObject().entrySet()) order.add(f.getKey(), f.getValue());
		backend.state().orders().put("old-" + id, order);
		return order;
	}

	int num(int id, String key) {
		JsonObject o = backend.state().orders().get("old-" + id);
		return o.has(key) ? o.get(key).getAsInt() : 0;
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static Intent intent(Class<?> screen, int orderId) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("default-data", orderId);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static ListView list(Activity host, int rows) {
		ListView list = ((PullToRefreshListView) host.findViewById(R.id.pull_AllOrder_listview)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == rows + 1);
		return list;
	}

	static View row(ListView list, int i) {
		return list.getAdapter().getView(i + 1, null, list);
	}

	OrderDetailsActivity detail(int id) {
		OrderDetailsActivity detail = open(OrderDetailsActivity.class, intent(OrderDetailsActivity.class, id));
		waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.tv_orderdetails_state1).isEmpty());
		return detail;
	}

	@Test
	public void orderListCancelConfirmAndDetail() {
		order(1, "{pay_status:0,status:1}");
		order(2, "{status:2,distribution_status:1}");
		order(3, "{}");
		Activity host = open(Host.class, new Intent(RuntimeEnvironment.getApplication(), Host.class));
		ListView all = list(host, 3);
		assertEquals("待评价", text(row(all, 0), R.id.tv_allorder_state));
		assertEquals("待收货", text(row(all, 1), R.id.tv_allorder_state));
		assertEquals("待付款", text(row(all, 2), R.id.tv_allorder_state));

		row(all, 2).findViewById(R.id.bt_allorder_cancel).performClick();
		waitFor(() -> "订单已取消".equals(toast()));
		assertEquals(3, num(1, "status"));
		row(list(host, 3), 1).findViewById(R.id.bt_allorder_ensure).performClick();
		waitFor(() -> "确认收货成功".equals(toast()));
		assertEquals(8, num(2, "status"));
		waitFor(() -> "待评价".equals(text(row(list(host, 3), 1), R.id.tv_allorder_state)));

		ListView leased = list(open(Host.class, new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtra("tab", 4)), 2);
		assertEquals(View.GONE, row(leased, 0).findViewById(R.id.bt_allorder_cancel).getVisibility());

		all.performItemClick(row(all, 0), 1, 1);
		Intent opened = shadowOf(host).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
		OrderDetailsActivity detail = open(OrderDetailsActivity.class, opened);
		waitFor(() -> "待评价".equals(text(detail.getWindow().getDecorView(), R.id.tv_orderdetails_state1)));
		assertEquals("NO3", text(detail.getWindow().getDecorView(), R.id.tv_orderdetails_orderNO1));
		assertEquals("黑色", text(detail.getWindow().getDecorView(), R.id.tv_orderdetails_color1));
		assertEquals("¥0.00", text(detail.getWindow().getDecorView(), R.id.tv_orderdetails_freight1));
	}

	@Test
	public void detailButtonsCancelAndConfirmPerState() {
		order(1, "{pay_status:0,status:1}");
		OrderDetailsActivity unpaid = detail(1);
		assertEquals("待付款", text(unpaid.getWindow().getDecorView(), R.id.tv_orderdetails_state1));
		assertEquals("立即支付", text(unpaid.getWindow().getDecorView(), R.id.bt_orderdetails_right));
		unpaid.findViewById(R.id.bt_orderdetails_left).performClick();
		waitFor(() -> "已取消".equals(text(unpaid.getWindow().getDecorView(), R.id.tv_orderdetails_state1)));
		assertEquals(View.GONE, unpaid.findViewById(R.id.lin_orderdetails_bottom).getVisibility());

		order(2, "{status:2,distribution_status:1}");
		OrderDetailsActivity shipped = detail(2);
		shipped.findViewById(R.id.bt_orderdetails_right).performClick();
		waitFor(() -> "待评价".equals(text(shipped.getWindow().getDecorView(), R.id.tv_orderdetails_state1)));
		shipped.findViewById(R.id.bt_orderdetails_right).performClick();
		assertEquals(EvaluationActivity.class.getName(), shadowOf(shipped).getNextStartedActivity().getComponent().getClassName());

		order(4, "{status:2,distribution_status:0}");
		OrderDetailsActivity waiting = detail(4);
		assertEquals("待发货", text(waiting.getWindow().getDecorView(), R.id.tv_orderdetails_state1));
		waiting.findViewById(R.id.bt_orderdetails_right).performClick();
		Intent refund = shadowOf(waiting).getNextStartedActivity();
		assertEquals(RefundActivity.class.getName(), refund.getComponent().getClassName());
		assertEquals(4, refund.getIntExtra("default-data", 0));

		open(OrderDetailsActivity.class, intent(OrderDetailsActivity.class, 9));
		waitFor(() -> "订单不存在".equals(toast()));
	}

	@Test
	public void anOrderWithOnlyACapacityOpensItsDetail() {
		order(5, "{goodsarray:'64G'}");
		OrderDetailsActivity detail = detail(5);
		assertEquals("64G", text(detail.getWindow().getDecorView(), R.id.tv_orderdetails_capacity1));
		assertEquals("", text(detail.getWindow().getDecorView(), R.id.tv_orderdetails_color1));
	}

	@Test
	public void leaseReturnOpensWithTheOrder() {
		order(3, "{}");
		OrderDetailsActivity detail = detail(3);
		detail.findViewById(R.id.bt_orderdetails_left).performClick();
		View form = open(LeaseForApplyActivity.class, shadowOf(detail).getNextStartedActivity()).getWindow().getDecorView();
		assertEquals("退租订单：NO3 iPhone 7", text(form, R.id.tv_lease_no) + " " + text(form, R.id.tv_lease_goodsname));
		assertEquals("序列号：|押金支付：|至", text(form, R.id.tv_lease_codeno) + "|" + text(form, R.id.tv_lease_payway) + "|" + text(form, R.id.tv_lease_time3));
	}

	@Test
	public void anOldLeaseIsReturnedWithThePhoneAndAnOldOrderIsChargedWhatItShows() {
		order(3, "{}");
		backend.state().orders().put("L1", JsonParser.parseString("{mobile:'" + ME + "',order_action_id:'L1',action_state:'lease_finish',order_state:'lease_service'}").getAsJsonObject());
		OrderDetailsActivity detail = detail(3);
		assertEquals(ME, text(detail.getWindow().getDecorView(), R.id.tv_orderdetails_phone1));
		detail.findViewById(R.id.bt_orderdetails_left).performClick();
		LeaseForApplyActivity form = open(LeaseForApplyActivity.class, shadowOf(detail).getNextStartedActivity());
		assertEquals("张三  " + ME, text(form.getWindow().getDecorView(), R.id.tv_lease_userinfo));
		((EditText) form.findViewById(R.id.reason_edt)).setText("不想租了");
		form.findViewById(R.id.rela_lease_way).performClick();
		LeaseJobsTest.pick(0);
		form.findViewById(R.id.rela_lease_courier).performClick();
		LeaseJobsTest.pick(0);
		((EditText) form.findViewById(R.id.et_lease_CourierNo)).setText("SF123");
		form.findViewById(R.id.btn_lease_right1).performClick();
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent leases = shadowOf(form).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName() + " 退租申请已提交，请等待审核", leases.getComponent().getClassName() + " " + toast());
		OrderJobsTest.tab(open(MyOrderActivity.class, leases), 0, 1); // the lease list holds the lease order only
		assertEquals("退租申请中", text(detail(3).getWindow().getDecorView(), R.id.tv_orderdetails_state1));
		assertEquals("退租申请中", text(row(list(open(Host.class, new Intent(RuntimeEnvironment.getApplication(), Host.class)), 1), 0), R.id.tv_allorder_state));
		backend.state().orders().get("old-3").addProperty("rentStatus", 1); // the service desk takes the phone back
		backend.state().orders().get("old-3").addProperty("comment_status", 1);
		assertEquals("退租成功", text(detail(3).getWindow().getDecorView(), R.id.tv_orderdetails_state1));
		assertEquals("退租成功", text(row(list(open(Host.class, new Intent(RuntimeEnvironment.getApplication(), Host.class)), 1), 0), R.id.tv_allorder_state));

		order(1, "{pay_status:0,status:1}");
		OrderDetailsActivity unpaid = detail(1);
		unpaid.findViewById(R.id.bt_orderdetails_right).performClick();
		Activity pay = open(PayWayChoeseActivity.class, shadowOf(unpaid).getNextStartedActivity());
		assertEquals("¥128.00", text(pay.getWindow().getDecorView(), R.id.tv_paychoese_price));
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		pay.findViewById(R.id.bt_paychoese_alipay).performClick();
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		assertTrue(PayTask.getOrders().get(PayTask.getOrders().size() - 1).contains("out_trade_no=\"NO1\"&subject=\"iPhone 7\"&total_fee=\"128.00\""));
	}

	@Test
	public void evaluationNeedsTextAndThreeRatings() {
		order(3, "{}");
		EvaluationActivity screen = open(EvaluationActivity.class, intent(EvaluationActivity.class, 3));
		View commit = screen.findViewById(R.id.bt_evaluation_commit);
		commit.performClick();
		assertEquals("评价内容不能为空!", toast());
		((EditText) screen.findViewById(R.id.et_evaluation_content)).setText("很好用");
		commit.performClick();
		assertEquals("请您对商品质量进行评价！", toast());
		((RatingBar) screen.findViewById(R.id.ratingBar1)).setRating(4);
		((RatingBar) screen.findViewById(R.id.ratingBar2)).setRating(5);
		commit.performClick();
		assertEquals("请您对发货速度进行评价！", toast());
		assertTrue(backend.requests("/Order/comment").isEmpty());
		((RatingBar) screen.findViewById(R.id.ratingBar3)).setRating(3);
		commit.performClick();
		waitFor(() -> "评价成功".equals(toast()));
		JsonObject comment = backend.state().orders().get("old-3").getAsJsonObject("comment");
		assertEquals("很好用", comment.get("contents").getAsString());
		assertEquals(4, comment.get("point1").getAsInt());
		assertEquals(1, num(3, "comment_status"));

		commit.performClick();
		waitFor(() -> "该订单当前不能评价".equals(toast()));
	}

	@Test
	public void refundNeedsReasonAndExplanation() {
		order(4, "{status:2,distribution_status:0}");
		RefundActivity screen = open(RefundActivity.class, intent(RefundActivity.class, 4));
		View commit = screen.findViewById(R.id.bt_refund_commit);
		commit.performClick();
		assertEquals("请您选择退款原因！", toast());
		screen.findViewById(R.id.rela_refund_cause).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("缺货", text(screen.getWindow().getDecorView(), R.id.tv_refund_reason));
		commit.performClick();
		assertEquals("请您填写退款说明！", toast());
		assertTrue(backend.requests("/Order/refund").isEmpty());
		((EditText) screen.findViewById(R.id.et_refund_instructions)).setText("不想等了");
		commit.performClick();
		waitFor(() -> "退款申请已提交".equals(toast()));
		assertTrue(screen.isFinishing());
		assertEquals(3, num(4, "refund_reason_id"));
		assertEquals(0, num(4, "refundStatus"));

		commit.performClick();
		waitFor(() -> "该订单当前不能退款".equals(toast()));
		OrderDetailsActivity detail = detail(4);
		assertEquals("退款申请中", text(detail.getWindow().getDecorView(), R.id.tv_orderdetails_state1));
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
