package com.aldara.mall.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Order;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.myuser.QuestionActivity;
import com.aldara.mall.util.AsWebView;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;

/**
 * My lease orders, paying one, express tracking, return and buy-out, against the
 * backend stand-in's orders.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends BackendTestSupport {
	static final String ME = "13900000001";

	@Before
	public void logInMe() {
		PayTask.reset();
		MobclickAgent.reset();
		logIn(ME);
	}

	/** An order of mine in the backend: a leased 90-day phone unless fields say otherwise. */
	JsonObject order(String actionId, String fields) {
		JsonObject order = JsonParser.parseString("{mobile:'" + ME + "',order_id:'O" + actionId + "',order_action_id:'" + actionId
				+ "',order_goods_name:'iPhone X 64G',speName:'iPhone X 64G',create_time:'" + LocalDateTime.now().toString().replace('T', ' ')
				+ "',order_lease:'90',credit_month_money:'300',rent_amount:'900',order_pay_real_money:'300',order_consignee:'张三',"
				+ "order_recive_phone:'" + ME + "',order_recive_address:'深圳市南山区'}").getAsJsonObject();
		for (Map.Entry<String, JsonElement> f : JsonParser.parseString(fields).getAsJsonObject().entrySet()) order.add(f.getKey(), f.getValue());
		backend.state().orders().put(actionId, order);
		return order;
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The latest alert's message, or null while no alert has been shown (a reply may still be on its way). */
	static String dialogMessage() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	MyOrderActivity myOrders() {
		return open(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("type", 0));
	}

	/** The list of one tab (0 全部 … 6 退租／免赔) once it holds the given number of orders. */
	static ListView tab(MyOrderActivity screen, int type, int rows) {
		ListView list = pullList(screen, type).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == rows + 1);
		return list;
	}

	static PullToRefreshListView pullList(MyOrderActivity screen, int type) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (f.getArguments().getInt("type") == type) return f.getView().findViewById(R.id.pull_lease_list);
		}
		throw new AssertionError("no tab " + type);
	}

	static View row(ListView list, int i) {
		return list.getAdapter().getView(i + 1, null, list);
	}

	/** The detail screen opened by tapping the first row of a tab, once its state is shown. */
	OrderAllDetailActivity detailFrom(MyOrderActivity screen, ListView list) {
		list.performItemClick(row(list, 0), 1, 1);
		OrderAllDetailActivity detail = open(OrderAllDetailActivity.class, next(screen));
		waitFor(() -> !text(detail, R.id.tv_leaseorder_state).isEmpty());
		return detail;
	}

	@Test
	public void myLeaseOrdersListCancelConfirmAndDetail() {
		order("A1", "{action_state:'lease_nopay',order_state:'nopay',order_lease_pay_mode:'P'}");
		order("A2", "{action_state:'lease_send',order_state:'lease_ing',create_time:'2020-01-01 10:00:00'}");
		MyOrderActivity screen = myOrders();

		ListView all = tab(screen, 0, 2);
		assertEquals("待付款", text(row(all, 0), R.id.tv_leaseorder_state));
		assertEquals("每期代扣   ¥ 300.00", text(row(all, 0), R.id.tv_leaseorder_payway));
		assertEquals("已发货", text(row(all, 1), R.id.tv_leaseorder_state));
		View unpaid = row(tab(screen, 1, 1), 0);
		assertEquals("立即支付", text(unpaid, R.id.bt_leaseorder_right));
		unpaid.findViewById(R.id.bt_leaseorder_lift).performClick();
		waitFor(() -> "lease_cancel".equals(backend.state().orders().get("A1").get("action_state").getAsString()));
		tab(screen, 1, 0);
		assertEquals("订单已取消", dialogMessage());

		View shipped = row(tab(screen, 4, 1), 0);
		assertEquals("确认收货", text(shipped, R.id.bt_leaseorder_right));
		shipped.findViewById(R.id.bt_leaseorder_right).performClick();
		tab(screen, 4, 0);
		assertEquals("lease_service", backend.state().orders().get("A2").get("order_state").getAsString());

		pullList(screen, 5).simulatePull(PullToRefreshBase.Mode.PULL_FROM_START);
		OrderAllDetailActivity detail = detailFrom(screen, tab(screen, 5, 1));
		assertEquals("租赁中", text(detail, R.id.tv_leaseorder_state));
		assertEquals("¥ 300.00／月", text(detail, R.id.tv_od_lease_money));
		assertEquals("全额租", text(detail, R.id.tv_orderdetils_way_huabei));
		assertTrue(detail.findViewById(R.id.btn_od_lease_tuizu).isShown());
		assertTrue(!detail.findViewById(R.id.btn_od_lease_gopay).isShown());
	}

	/** The detail as the list opens it: the tapped row's order. */
	OrderAllDetailActivity detail(JsonObject order) {
		OrderAllDetailActivity detail = open(OrderAllDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				OrderAllDetailActivity.class).putExtra("Order", new Gson().fromJson(order, Order.class)));
		waitFor(() -> !text(detail, R.id.tv_leaseorder_state).isEmpty() || ShadowToast.getTextOfLatestToast() != null);
		return detail;
	}

	@Test
	public void detailButtonsFollowTheStateAndOnlyTodaysOrdersArePaid() {
		OrderAllDetailActivity old = detail(order("B1", "{action_state:'lease_nopay',order_state:'nopay',order_lease_pay_mode:'C',create_time:'2020-01-01 10:00:00'}"));
		assertEquals("未付款订单将于今天24:00失效", text(old, R.id.tv_od_lease_statecontent));
		assertEquals("支付宝代扣 ¥ 300", text(old, R.id.tv_orderdetils_way_huabei) + " " + text(old, R.id.tv_money_shoufu));
		old.findViewById(R.id.btn_od_lease_gopay).performClick();
		assertEquals("该订单不是当天订单", dialogMessage());
		assertTrue(backend.requests("order/alicpayUserAgreementSign").isEmpty());
		assertTrue(!old.findViewById(R.id.btn_od_lease_tuizu).isShown());

		OrderAllDetailActivity pc = detail(order("B2", "{action_state:'lease_nopay',order_state:'nopay',order_lease_pay_mode:'PC'}"));
		assertEquals("花呗分期", text(pc, R.id.tv_orderdetils_way_huabei));
		assertTrue(pc.findViewById(R.id.btn_od_lease_cannel).isShown() && !pc.findViewById(R.id.btn_od_lease_gopay).isShown());

		OrderAllDetailActivity shipped = detail(order("B3", "{action_state:'lease_send',order_state:'lease_ing'}"));
		assertEquals("确认收货", text(shipped, R.id.btn_ok_cannel));
		shipped.findViewById(R.id.btn_ok_cannel).performClick();
		waitFor(() -> text(shipped, R.id.tv_leaseorder_state).equals("租赁中"));
		assertEquals("确认收货成功", dialogMessage());
		shipped.findViewById(R.id.btn_ok_cannel).performClick();
		shipped.findViewById(R.id.btn_od_lease_xieyi).performClick();
		Intent agreement = next(shipped);
		assertEquals("B3", agreement.getStringExtra("action_order_id"));
		AgreementActivity page = open(AgreementActivity.class, agreement);
		assertTrue(shadowOf(((AsWebView) page.findViewById(R.id.webview)).webView).getLastLoadedUrl()
				.endsWith("agreementList.html?pageHtml=app&actionId=B3&token=" + SessionCache.getToken()));

		order("B4", "{action_state:'saleing',order_state:'ing'}");
		OrderAllDetailActivity selling = detail(backend.state().orders().get("B4"));
		selling.findViewById(R.id.btn_ok_cannel).performClick();
		ContactWayActivity contact = open(ContactWayActivity.class, next(selling));
		contact.findViewById(R.id.bt_copy).performClick();
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		assertEquals("mallservice", ((ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	@Test
	public void theDeductibleAgreementOpensItsPage() {
		OrderAllDetailActivity detail = detail(order("D1", LEASED + "deductible_flag:'1',order_deductible_price:'99'}"));
		detail.findViewById(R.id.tv_orderdetils_deductible).performClick();
		QuestionActivity page = open(QuestionActivity.class, next(detail));
		assertEquals("免赔协议", page.titleBar.tvTitle.getText().toString());
		assertEquals("https://www.rental-mall.example/app/mpAgreement.html?actionId=D1&pageHtml=app&token=" + SessionCache.getToken(),
				shadowOf(((AsWebView) page.findViewById(R.id.webview_question)).webView).getLastLoadedUrl());
	}

	@Test
	public void anotherUsersOrderOrAnExpiredLoginShowsNothing() {
		order("C1", "{action_state:'lease_nopay',order_state:'nopay',mobile:'13700000000'}");
		MyOrderActivity screen = myOrders();
		tab(screen, 0, 0);
		detail(backend.state().orders().get("C1"));
		assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());

		backend.state().expireToken(SessionCache.getToken());
		pullList(screen, 0).simulatePull(PullToRefreshBase.Mode.PULL_FROM_START);
		waitFor(() -> "请先登录！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!SessionCache.isLoggedIn());
	}

	/** The result screen a payment opened, once its delayed order query has been answered. */
	PayForResultActivity payResult(Activity from) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return payResult(next(from));
	}

	PayForResultActivity payResult(Intent intent) {
		PayForResultActivity result = open(PayForResultActivity.class, intent);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> !text(result, R.id.tv_text).isEmpty() || result.findViewById(R.id.layout_lucy_bag).isShown());
		return result;
	}

	@Test
	public void payALeaseOrderThroughTheAlipaySdk() {
		order("P1", "{action_state:'lease_nopay',order_state:'nopay',order_pay_real_money:'2300'}");
		MyOrderActivity screen = myOrders();
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		row(tab(screen, 1, 1), 0).findViewById(R.id.bt_leaseorder_right).performClick();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertTrue(PayTask.getOrders().get(0).matches("partner=.*out_trade_no=\"P1\".*total_fee=\"2300\".*&sign=\".+\"&sign_type=\"RSA\""));
		backend.state().payNotice("P1", true); // Alipay's notice of the payment reaches the shop

		PayForResultActivity result = payResult(screen);
		assertEquals("2300", result.getIntent().getStringExtra("paymoney"));
		assertEquals("支付成功", text(result, R.id.tv_text));
		MobclickAgent.Event paid = MobclickAgent.getEvents().get(MobclickAgent.getEvents().size() - 1);
		assertEquals("pay2_success", paid.id);
		assertEquals("P1", paid.attributes.get("action_order_id"));
		result.findViewById(R.id.bt_back_main).performClick();
		assertEquals(MainActivity.class.getName(), next(result).getComponent().getClassName());
	}

	static void installAlipay() {
		ResolveInfo alipay = new ResolveInfo();
		alipay.activityInfo = new ActivityInfo();
		alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
		alipay.activityInfo.name = "AlipayEntrance";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
	}

	/** The Alipay link the list opened for the order's first unpaid row. */
	static String alipayLink(Activity screen) {
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return next(screen).getDataString();
	}

	@Test
	public void eachPayModeTakesItsAlipayPath() {
		String today = LocalDate.now() + " 10:00:0";
		order("Q1", "{action_state:'lease_nopay',order_state:'nopay',order_lease_pay_mode:'P',pay_type:'aliprepay',create_time:'" + today + "3'}");
		order("Q2", "{action_state:'lease_nopay',order_state:'nopay',order_lease_pay_mode:'CP',create_time:'" + today + "2'}");
		order("Q3", "{action_state:'lease_nopay',order_state:'nopay',order_lease_pay_mode:'C',create_time:'" + today + "1'}");
		MyOrderActivity screen = myOrders();
		ListView unpaid = tab(screen, 1, 3);
		View payP = row(unpaid, 0).findViewById(R.id.bt_leaseorder_right), payCP = row(unpaid, 1).findViewById(R.id.bt_leaseorder_right);
		payP.performClick();
		assertEquals("是否下载并安装支付宝?", dialogMessage());

		installAlipay();
		payP.performClick();
		assertTrue(alipayLink(screen).startsWith("alipays://platformapi/startapp?appId=20000125&out_trade_no=Q1&total_amount=300&pay_type=aliprepay"));
		assertEquals("Q1", SessionCache.getOrderActionId());
		Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("shopappalipayyushouquan://"));
		ActivityInfo to = resolve(back);
		assertEquals(PayForResultActivity.class.getName() + " true", to.name + " " + to.exported);
		assertEquals("未支付", text(payResult(back), R.id.tv_text));

		payCP.performClick();
		assertTrue(alipayLink(screen).contains("sign_scene=INDUSTRY%7CRENT&return_url=shopapp%3A%2F%2FZhiMaQY"));
		open(ZhiMaQYActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://ZhiMaQY?is_success=F")));
		assertEquals("芝麻认证失败，请重试", ShadowToast.getTextOfLatestToast());
		open(ZhiMaQYActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://ZhiMaQY?is_success=T")));
		assertTrue(alipayLink(myOrders()).contains("out_trade_no=Q2"));

		backend.state().user(ME).addProperty("alipay_agreement", true);
		payCP.performClick();
		assertTrue(alipayLink(screen).contains("out_trade_no=Q2"));
		row(unpaid, 2).findViewById(R.id.bt_leaseorder_right).performClick();
		waitFor(() -> backend.requests("order/alicpayUserAgreementSign").size() == 3);
		assertEquals("Q3", backend.requests("order/alicpayUserAgreementSign").get(2).get("action_id"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void aHuabeiPaymentRecordsTheOrdersTotal() {
		order("Q4", "{action_state:'lease_nopay',order_state:'nopay',order_lease_pay_mode:'P',pay_type:'aliprepay',order_deductible_price:'99',discount_amount:'60'}");
		assertEquals("¥ 939.00", text(detail(backend.state().orders().get("Q4")), R.id.tv_details_amount));
		installAlipay();
		MyOrderActivity screen = myOrders();
		row(tab(screen, 1, 1), 0).findViewById(R.id.bt_leaseorder_right).performClick();
		assertTrue(alipayLink(screen).contains("out_trade_no=Q4"));
		backend.state().payNotice("Q4", true);
		PayForResultActivity result = payResult(new Intent(Intent.ACTION_VIEW, Uri.parse("shopappalipayyushouquan://")));
		assertEquals("支付成功", text(result, R.id.tv_text));
		MobclickAgent.Event paid = MobclickAgent.getEvents().get(MobclickAgent.getEvents().size() - 1);
		assertEquals("pay2_success Q4 939", paid.id + " " + paid.attributes.get("action_order_id") + " " + paid.attributes.get("price"));
	}

	@Test
	public void anUnpaidSdkPaymentShowsUnpaid() {
		order("R1", "{action_state:'lease_nopay',order_state:'nopay'}");
		OrderAllDetailActivity detail = detail(backend.state().orders().get("R1"));
		detail.findViewById(R.id.btn_od_lease_gopay).performClick();
		PayForResultActivity result = payResult(detail);
		assertEquals("未支付", text(result, R.id.tv_text));
		result.findViewById(R.id.bt_back_main).performClick();
		assertEquals(MyOrderActivity.class.getName(), next(result).getComponent().getClassName());
	}

	@Test
	public void trackTheExpressOfAShippedOrder() {
		order("E1", "{action_state:'lease_send',order_state:'lease_ing',send_express_no:'SF1234567890',express_route:["
				+ "{accept_time:'2024-05-02 09:00:00',accept_address:'深圳',remark:'已签收'},{accept_time:'2024-05-01 18:00:00',accept_address:'广州',remark:'已发出'}]}");
		MyOrderActivity screen = myOrders();
		OrderAllDetailActivity detail = detailFrom(screen, tab(screen, 4, 1));
		assertEquals("查看物流信息", text(detail, R.id.tv_od_lease_statecontent));
		detail.findViewById(R.id.tv_od_lease_statecontent).performClick();
		ExpressDetailActivity track = open(ExpressDetailActivity.class, next(detail));
		ListView route = track.findViewById(R.id.express_list);
		waitFor(() -> route.getAdapter().getCount() == 2);
		assertEquals("深圳 已签收", text(route.getAdapter().getView(0, null, route), R.id.msg_txt));
		assertEquals("2024-05-01 18:00:00", text(route.getAdapter().getView(1, null, route), R.id.msgtime_txt));
		assertEquals("iPhone X 64G", text(track, R.id.wl_goodsname_txt));
		assertEquals("快递公司：顺丰快递", text(track, R.id.wl_company_txt));
		assertEquals("运单编号：SF1234567890", text(track, R.id.wl_num_txt));
	}

	static final String LEASED = "{action_state:'lease_finish',order_state:'lease_service',lease_begin_time:'" + LocalDate.now().minusDays(40)
			+ " 00:00:00',lease_end_time:'" + LocalDate.now().plusDays(50) + " 00:00:00',";

	/** Taps a button of the choice dialog now showing. */
	static void choose(int button) {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
	}

	@Test
	public void buyOutALeasedPhoneWithAlipayAndOpenTheLuckyBag() {
		order("S1", LEASED + "order_lease_pay_mode:'CP',order_deposit:'1000',sale_price:'2000',discount_amount:'50'}");
		MyOrderActivity screen = myOrders();
		View leased = row(tab(screen, 5, 1), 0);
		assertEquals("租赁中", text(leased, R.id.tv_leaseorder_state));
		leased.findViewById(R.id.bt_leaseorder_lift).performClick();
		OrderLeaseToSaleActivity buyOut = open(OrderLeaseToSaleActivity.class, next(screen));
		waitFor(() -> !text(buyOut, R.id.tv_settleamt).isEmpty());
		assertEquals("¥ 600(2期)", text(buyOut, R.id.tv_payedamt));
		assertEquals("¥ 1000", text(buyOut, R.id.tv_freezetopay));
		assertEquals("¥ 350", text(buyOut, R.id.tv_settleamt));
		assertEquals(buyOut.getString(R.string.calculate_formula_content_cp), text(buyOut, R.id.tv_calculate_formula));
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		buyOut.findViewById(R.id.btn_apply_lease_to_sale).performClick();
		choose(R.id.btn_ok);
		waitFor(() -> !PayTask.getOrders().isEmpty());
		assertTrue(PayTask.getOrders().get(0).contains("out_trade_no=\"TSOS1\"&subject=\"iPhone X 64G\"&total_fee=\"350\""));
		backend.state().payNotice("TSOS1", true); // Alipay's notice of the payment reaches the shop

		PayForResultActivity result = payResult(buyOut);
		assertTrue(result.findViewById(R.id.layout_lucy_bag).isShown());
		result.findViewById(R.id.iv_lucky_bag).performClick();
		waitFor(() -> "领券成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aBuyOutWithNothingToPayIsSubmittedOnce() {
		order("S2", LEASED + "order_lease_pay_mode:'C',sale_price:'600'}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderLeaseToSaleActivity.class).putExtra("orderId", "OS2");
		OrderLeaseToSaleActivity buyOut = open(OrderLeaseToSaleActivity.class, intent);
		waitFor(() -> buyOut.getString(R.string.calculate_formula_content_c).equals(text(buyOut, R.id.tv_calculate_formula)));
		assertEquals("提交申请", text(buyOut, R.id.btn_apply_lease_to_sale));
		assertTrue(!buyOut.findViewById(R.id.tv_freezeamt).isShown());
		buyOut.findViewById(R.id.btn_apply_lease_to_sale).performClick();
		choose(R.id.btn_ok);
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", backend.state().orders().get("S2").get("payed").getAsString());

		OrderLeaseToSaleActivity again = open(OrderLeaseToSaleActivity.class, intent);
		waitFor(() -> "该订单不能买断".equals(ShadowToast.getTextOfLatestToast()));
		again.findViewById(R.id.btn_apply_lease_to_sale).performClick();
		choose(R.id.btn_ok);
		waitFor(() -> "提交失败，该订单不能买断".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Confirms the return in the form's dialog ("去退租"). */
	static void submitReturn(FranchiseAuditAvtivity form) {
		form.findViewById(R.id.startmp_btn).performClick();
		choose(R.id.btn_cancel);
	}

	static void pickFirst() {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();
	}

	@Test
	public void returnALeasedIPhoneAtAStoreAndTakeTheLuckyBag() {
		order("X1", LEASED + "order_lease_pay_mode:'CP',partnerInfo:{partner_name:'洪山店'}}");
		MyOrderActivity screen = myOrders();
		OrderAllDetailActivity detail = detailFrom(screen, tab(screen, 5, 1));
		detail.findViewById(R.id.btn_od_lease_tuizu).performClick();
		CleanMsgActivity clean = open(CleanMsgActivity.class, next(detail));
		clean.findViewById(R.id.nextmp_btn).performClick();
		assertEquals("请确认上述内容是否勾选", ShadowToast.getTextOfLatestToast());
		for (int box : new int[] {R.id.close_cbox, R.id.clean_cbox, R.id.exit_cbox}) clean.findViewById(box).performClick();
		clean.findViewById(R.id.nextmp_btn).performClick();
		FranchiseAuditAvtivity form = open(FranchiseAuditAvtivity.class, next(clean));
		waitFor(() -> text(form, R.id.leasename_txt).equals("联系人：王店长"));
		((TextView) form.findViewById(R.id.detail_edt)).setText("不想用了");
		form.findViewById(R.id.rv_way_stores).performClick();
		pickFirst();
		String visit = text(form, R.id.tv_without_door_time);
		submitReturn(form);
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		JsonObject order = backend.state().orders().get("X1");
		assertEquals("exit_wait_audit", order.get("action_state").getAsString());
		assertEquals(visit, order.getAsJsonObject("rentInfo").get("arrive_time").getAsString());

		GetLuckyBagActivity bag = open(GetLuckyBagActivity.class, next(form));
		bag.findViewById(R.id.iv_lucky_bag).performClick();
		waitFor(() -> "领券成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_lease_coupon).isShown());
		bag.findViewById(R.id.iv_lucky_bag).performClick();
		waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));

		MyOrderActivity orders = myOrders();
		OrderAllDetailActivity exiting = detailFrom(orders, tab(orders, 6, 1));
		assertEquals("待审核", text(exiting, R.id.tv_leaseorder_state));
		exiting.findViewById(R.id.tv_od_lease_statecontent).performClick();
		OrderDetails_ExpayActivity info = open(OrderDetails_ExpayActivity.class, next(exiting));
		waitFor(() -> text(info, R.id.tv_od_expay_why2).equals("不想用了"));
		assertEquals("乐租深圳旗舰店", text(info, R.id.tv_od_expay_store));
		assertEquals(visit, text(info, R.id.tv_od_expay_time));
		assertEquals("原路返还", text(info, R.id.tv_od_expay_deposit2));
		assertEquals("以财务核算为准", text(info, R.id.tv_od_expay_amount2));
		assertEquals("¥ 900.00 ¥ 900.00", text(info, R.id.tv_od_expay_rentp2) + " " + text(info, R.id.tv_od_expay_goodsprice2));

		LeaseTabsJobsTest.Host exits = open(LeaseTabsJobsTest.Host.class, new Intent(RuntimeEnvironment.getApplication(), LeaseTabsJobsTest.Host.class));
		ListView exitList = LeaseTabsJobsTest.list(exits, R.id.pull_exit_list, 1);
		exitList.performItemClick(row(exitList, 0), 1, 1);
		OrderDetails_ExitActivity exit = open(OrderDetails_ExitActivity.class, next(exits));
		waitFor(() -> text(exit, R.id.tv_od_exit_way4).equals("门店退租"));
		assertEquals("乐租深圳旗舰店 " + visit, text(exit, R.id.tv_od_exit_store2) + " " + text(exit, R.id.tv_od_exit_storetime2));
	}

	@Test
	public void aReturnWayTappedBeforeTheStoresLoadedIsKeptAndSubmittingAsksForAStore() {
		OrderAllDetailActivity detail = detail(order("X3", LEASED + "order_lease_pay_mode:'CP'}"));
		detail.findViewById(R.id.btn_od_lease_tuizu).performClick();
		backend.hold("order/getExitSupplierList");
		FranchiseAuditAvtivity form = open(FranchiseAuditAvtivity.class, next(detail));
		RadioButton courier = form.findViewById(R.id.rb_sourier);
		courier.setPressed(true);
		courier.performClick();
		assertTrue(courier.isChecked());
		((TextView) form.findViewById(R.id.detail_edt)).setText("换新机");
		submitReturn(form);
		assertEquals("请选择供货商", dialogMessage());
		assertTrue(backend.requests("order/saveexitorder").isEmpty());
		backend.release("order/getExitSupplierList");
		waitFor(() -> text(form, R.id.leasename_txt).equals("联系人：王店长"));
	}

	@Test
	public void theReturnFormChecksReasonVisitTimeCourierAndTheStoresExitMode() {
		order("X2", LEASED + "speName:'华为 P20'}");
		OrderAllDetailActivity detail = detail(backend.state().orders().get("X2"));
		detail.findViewById(R.id.btn_od_lease_tuizu).performClick();
		Intent toForm = next(detail);
		FranchiseAuditAvtivity form = open(FranchiseAuditAvtivity.class, toForm);
		waitFor(() -> text(form, R.id.leasename_txt).equals("联系人：王店长"));
		submitReturn(form);
		assertEquals("请填写退租申请原因", dialogMessage());
		((TextView) form.findViewById(R.id.detail_edt)).setText("换新机");
		submitReturn(form);
		assertEquals("请填写上门时间", dialogMessage());

		ViewGroup stores = form.findViewById(R.id.tag_flowlayout);
		RadioButton courier = form.findViewById(R.id.rb_sourier), store = form.findViewById(R.id.rb_stores);
		stores.getChildAt(1).performClick();
		courier.setPressed(true);
		courier.performClick();
		assertEquals("不支持快递退租", ShadowToast.getTextOfLatestToast());
		assertTrue(store.isChecked());
		stores.getChildAt(2).performClick();
		assertTrue(courier.isChecked());
		store.setPressed(true);
		store.performClick();
		assertEquals("不支持门店退租", ShadowToast.getTextOfLatestToast());
		assertTrue(courier.isChecked());

		submitReturn(form);
		assertEquals("请选择快递公司", dialogMessage());
		form.findViewById(R.id.mp_express_layout).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		pickFirst();
		assertEquals("顺丰快递", text(form, R.id.mp_express_txt));
		submitReturn(form);
		assertEquals("请填写快递单号", dialogMessage());
		((TextView) form.findViewById(R.id.mp_num_edt)).setText("SF0001");
		form.findViewById(R.id.bzhi_ck).performClick();
		submitReturn(form);
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

		OrderDetails_ExpayActivity info = open(OrderDetails_ExpayActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetails_ExpayActivity.class)
				.putExtra("action_order_id", "X2").putExtra("msg", "tuizu").putExtras(toForm));
		waitFor(() -> text(info, R.id.tv_od_expay_express2).equals("SF0001"));
		assertEquals("顺丰快递", text(info, R.id.tv_od_expay_company2));
		assertEquals("是", text(info, R.id.tv_od_expay_hedging2));
		assertEquals("退还到账户余额", text(info, R.id.tv_od_expay_deposit2));
	}
}