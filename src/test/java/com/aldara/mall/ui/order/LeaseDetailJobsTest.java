package com.aldara.mall.ui.order;

import static com.aldara.mall.ui.order.OrderJobsTest.dialogMessage;
import static com.aldara.mall.ui.order.OrderJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Order;
import com.aldara.mall.bean.api.entity.OrderDetail;
import com.google.gson.Gson;
import com.aldara.mall.util.LZGridView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.finalteam.galleryfinal.GalleryFinal;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;

/** Evaluating a leased phone and applying for its deductible, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LeaseDetailJobsTest extends BackendTestSupport {
	static final String ME = OrderJobsTest.ME;
	JsonObject order;

	@Before
	public void leasedOrder() {
		logIn(ME);
		order = JsonParser.parseString(OrderJobsTest.LEASED + "mobile:'" + ME + "',order_id:'O7',order_action_id:'A7',order_goods_id:'101',order_pay_type:'online',order_getgoods:'express',judge_flag:'0',create_time:'2026-01-01 10:00:00'}").getAsJsonObject();
		backend.state().orders().put("A7", order);
	}

	/** The evaluation screen as the lease detail's review button opens it. */
	Order_EvaluateActivity evaluation() {
		return open(Order_EvaluateActivity.class, new Intent(RuntimeEnvironment.getApplication(), Order_EvaluateActivity.class)
				.putExtra("Order_id", "O7").putExtra("Order_action_id", "A7").putExtra("goods_id", "101"));
	}

	@Test
	public void evaluateALeasedPhone() {
		Order_EvaluateActivity screen = evaluation();
		String[] missing = {"请您对商品进行评价！", "请您对服务进行评价！", "请您对速度进行评价！", "评价内容不能为空!"};
		int[] bars = {R.id.ra_evaluate_point1, R.id.ra_evaluate_point2, R.id.ra_evaluate_point3};
		for (int i = 0; i < 4; i++) {
			screen.findViewById(R.id.bt_evaluate_commit).performClick();
			assertEquals(missing[i], dialogMessage());
			if (i < 3) ((RatingBar) screen.findViewById(bars[i])).setRating(5 - i);
		}
		((EditText) screen.findViewById(R.id.et_evaluate_msg)).setText("手机很新，送货快");
		screen.findViewById(R.id.bt_evaluate_commit).performClick();
		waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(screen.isFinishing());
		assertEquals("{\"goods_level\":\"10\",\"server_level\":\"8\",\"speed_level\":\"6\",\"content\":\"手机很新，送货快\"}", order.get("evaluation").toString());

		Order_EvaluateActivity again = evaluation();
		for (int bar : bars) ((RatingBar) again.findViewById(bar)).setRating(1);
		((EditText) again.findViewById(R.id.et_evaluate_msg)).setText("再评一次");
		again.findViewById(R.id.bt_evaluate_commit).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && "该订单已评价".equals(dialogMessage()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void applyForTheDeductibleWithFourPhotos() throws Exception {
		OrderDetail.OrderDetailBean detail = new OrderDetail.OrderDetailBean();
		detail.setOrder_id("O7");
		OpenFranchiseActivity screen = open(OpenFranchiseActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OpenFranchiseActivity.class).putExtra("orderDetailBean", detail));
		screen.findViewById(R.id.zhezhao_layout).performClick();
		screen.findViewById(R.id.startmp_btn).performClick();
		assertEquals("请填写免赔申请原因", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.content_txt)).setText("屏幕摔裂");
		screen.findViewById(R.id.startmp_btn).performClick();
		assertEquals("请按要求提交四张照片", ShadowToast.getTextOfLatestToast());

		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crack.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		LZGridView grid = (LZGridView) screen.findViewById(R.id.myphoto_gv);
		for (int i = 0; i < 4; i++) {
			grid.getAdapter().getView(0, null, grid).findViewById(R.id.im_item_lease_photo).performClick();
			ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
			sheet.getChildAt(0).performClick();
			assertTrue(GalleryFinal.deliverPhotos(photo.getPath()));
		}
		assertEquals(4, grid.getAdapter().getCount());
		screen.findViewById(R.id.startmp_btn).performClick();
		waitFor(() -> order.has("franchise"));
		waitFor(screen::isFinishing);
		assertEquals("免赔申请已提交，请等待审核", dialogMessage());
		String url = backend.url() + "/img/upload_";
		assertEquals("{\"order_remark\":\"屏幕摔裂\",\"rent_image\":\"" + url + "1.png," + url + "2.png," + url + "3.png," + url + "4.png\",\"state\":\"wait_audit\"}",
				order.get("franchise").toString());

		// The order now waits for the deductible's audit; its detail shows the application.
		OrderAllDetailActivity all = open(OrderAllDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderAllDetailActivity.class)
				.putExtra("Order", new Gson().fromJson(order, Order.class)));
		waitFor(() -> "待审核".equals(OrderJobsTest.text(all, R.id.tv_leaseorder_state)));
		all.findViewById(R.id.tv_od_lease_statecontent).performClick();
		OrderDetails_ExpayActivity expay = open(OrderDetails_ExpayActivity.class, shadowOf(all).getNextStartedActivity());
		waitFor(() -> "屏幕摔裂".equals(OrderJobsTest.text(expay, R.id.tv_od_expay_why2)));
		assertEquals(LocalDate.now().minusDays(40) + "至" + LocalDate.now().plusDays(50), OrderJobsTest.text(expay, R.id.tv_od_expay_time2));
	}

	@Test
	public void aLeasedOrdersDetailLeadsToEvaluationDeductibleAndRenewal() {
		Order listed = new Gson().fromJson("{order_action_id:'A7',order_id:'O7',order_goods_id:'101',action_type:'lease',order_pay_real_money:'300'}", Order.class);
		OrderDetails_LeaseActivity detail = open(OrderDetails_LeaseActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetails_LeaseActivity.class).putExtra("Order", listed));
		waitFor(() -> detail.findViewById(R.id.bt_od_lease_evaluation).getVisibility() == View.VISIBLE);
		assertEquals("立即评价", OrderJobsTest.text(detail, R.id.bt_od_lease_evaluation));
		detail.findViewById(R.id.bt_od_lease_evaluation).performClick();
		Intent evaluate = shadowOf(detail).getNextStartedActivity();
		assertEquals(Order_EvaluateActivity.class.getName() + " O7 A7 101", evaluate.getComponent().getClassName() + " " + evaluate.getStringExtra("Order_id")
				+ " " + evaluate.getStringExtra("Order_action_id") + " " + evaluate.getStringExtra("goods_id"));
		detail.findViewById(R.id.btn_od_lease_lift2).performClick();
		Intent deductible = shadowOf(detail).getNextStartedActivity();
		assertEquals(OpenFranchiseActivity.class.getName(), deductible.getComponent().getClassName());
		assertEquals("O7", ((OrderDetail.OrderDetailBean) deductible.getSerializableExtra("orderDetailBean")).getOrder_id());
		detail.findViewById(R.id.btn_od_lease_right2).performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent renewal = shadowOf(detail).getNextStartedActivity();
		assertEquals(XuZuActivity.class.getName(), renewal.getComponent().getClassName());
		// The renewal shows the lease period and prices 12 months at the goods' day price.
		XuZuActivity renew = open(XuZuActivity.class, renewal);
		waitFor(() -> "¥2340.00".equals(OrderJobsTest.text(renew, R.id.xz_jspay_txt)));
		assertEquals(LocalDate.now().minusDays(40) + "至" + LocalDate.now().plusDays(50), OrderJobsTest.text(renew, R.id.xz_timequantum_txt));

		order.addProperty("order_state", "over");
		detail.findViewById(R.id.btn_od_lease_right2).performClick();
		waitFor(() -> backend.requests("order/renewCheck").size() == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void reviewFromADetailOpenedByThePayResult() {
		OrderDetails_LeaseActivity detail = open(OrderDetails_LeaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetails_LeaseActivity.class)
				.putExtra("action_order_id", "A7").putExtra("pay_real_money", "300"));
		waitFor(() -> detail.findViewById(R.id.bt_od_lease_evaluation).getVisibility() == View.VISIBLE);
		assertEquals("押金支付：在线支付", OrderJobsTest.text(detail, R.id.tv_od_lease_payway));
		detail.findViewById(R.id.bt_od_lease_evaluation).performClick();
		assertEquals("101", shadowOf(detail).getNextStartedActivity().getStringExtra("goods_id"));
	}

	@Test
	public void aStorePickupIsConfirmedOrCancelledFromItsDetail() {
		for (String id : new String[] {"P1", "P2"}) {
			backend.state().orders().put(id, JsonParser.parseString("{mobile:'" + ME + "',order_id:'O" + id + "',order_action_id:'" + id + "',action_type:'lease',"
					+ "action_state:'lease_wait_get_confirm',order_state:'lease_ing',order_pay_type:'online',order_getgoods:'sm',order_lease:'90'}").getAsJsonObject());
		}
		OrderDetails_LeaseActivity first = open(OrderDetails_LeaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetails_LeaseActivity.class)
				.putExtra("action_order_id", "P1").putExtra("pay_real_money", "300"));
		waitFor(() -> !OrderJobsTest.text(first, R.id.tv_od_lease_notime).isEmpty());
		assertEquals("确认提货", OrderJobsTest.text(first, R.id.btn_od_lease_right3));
		first.findViewById(R.id.btn_od_lease_right3).performClick();
		waitFor(() -> "lease_finish".equals(backend.state().orders().get("P1").get("action_state").getAsString()));
		OrderDetails_LeaseActivity second = open(OrderDetails_LeaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetails_LeaseActivity.class)
				.putExtra("action_order_id", "P2").putExtra("pay_real_money", "300"));
		waitFor(() -> second.findViewById(R.id.btn_od_lease_lift3).getVisibility() == View.VISIBLE);
		second.findViewById(R.id.btn_od_lease_lift3).performClick();
		waitFor(() -> "wait_cancel".equals(backend.state().orders().get("P2").get("order_state").getAsString()));
		waitFor(() -> "取消申请已提交，请等待客服处理".equals(dialogMessage()));
	}

	@Test
	public void anUnpaidOrderOfTodayOffersTheServersPayWays() {
		for (String id : new String[] {"U1", "U2"}) {
			String created = (id.equals("U1") ? LocalDateTime.now() : LocalDateTime.now().minusDays(2)).toString().replace('T', ' ').substring(0, 19);
			backend.state().orders().put(id, JsonParser.parseString("{mobile:'" + ME + "',order_id:'O" + id + "',order_action_id:'" + id + "',action_type:'lease',"
					+ "action_state:'lease_nopay',order_state:'nopay',order_pay_type:'online',order_getgoods:'express',create_time:'" + created + "'}").getAsJsonObject());
		}
		OrderDetails_LeaseActivity today = open(OrderDetails_LeaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetails_LeaseActivity.class)
				.putExtra("action_order_id", "U1").putExtra("pay_real_money", "300"));
		waitFor(() -> today.findViewById(R.id.btn_od_lease_right1).getVisibility() == View.VISIBLE);
		today.findViewById(R.id.btn_od_lease_right1).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		ListView ways = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		assertEquals(2, ways.getAdapter().getCount());
		assertEquals("¥300", OrderJobsTest.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.paymoney_txt));

		OrderDetails_LeaseActivity older = open(OrderDetails_LeaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetails_LeaseActivity.class)
				.putExtra("action_order_id", "U2").putExtra("pay_real_money", "300"));
		waitFor(() -> older.findViewById(R.id.btn_od_lease_right1).getVisibility() == View.VISIBLE);
		older.findViewById(R.id.btn_od_lease_right1).performClick();
		assertEquals("该订单不是当天订单", dialogMessage());
		assertEquals(1, backend.requests("base/getAppPayTypeEx").size());
	}
}
