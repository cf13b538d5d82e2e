package com.aldara.mall.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.ProfileRoutes;
import com.aldara.mall.bean.api.entity.Citem_zulinBean;
import com.aldara.mall.ui.address.AddSelectActivity;
import com.aldara.mall.wxapi.WXPayEntryActivity;
import com.aldara.mall.ui.stores.ShopMapActivity;
import com.aldara.mall.bean.api.entity.StoreListBean;
import com.aldara.mall.common.core.CoreApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The native lease-order entry, its pay-and-delivery picker, and the payment it starts. */
@RunWith(RobolectricTestRunner.class)
public class OrderEnterJobsTest extends BackendTestSupport {
	static final String ME = "13900000001";

	@Before
	public void logInMe() {
		logIn(ME);
	}

	void myAddress() {
		List<JsonObject> book = new ArrayList<>();
		book.add(JsonParser.parseString("{id:'7',addr_id:'7',consignee:'张三',tel:'13912345678',area:'440305',area_name:'广东省深圳市南山区',"
				+ "address_detail:'科技园1号',is_default:'Y'}").getAsJsonObject());
		ProfileRoutes.profiles(backend.state()).addresses.put(ME, book);
	}

	OrderEnterActivity openEntry(String payType) {
		Intent intent = new Intent().putExtra("goods_id", "101").putExtra("payType", payType);
		OrderEnterActivity entry = Robolectric.buildActivity(OrderEnterActivity.class, intent).setup().get();
		waitFor(() -> backend.requests("getVipMoney").size() == 1 && !entry.dialogLoading.isShowing());
		return entry;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	void pickLease(OrderEnterActivity entry) {
		entry.findViewById(R.id.rela_orderenter_date).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();
	}

	/** Opens the pay-and-delivery picker from the entry, picks online pay with express delivery and brings the result back. */
	void pickOnlineExpress(OrderEnterActivity entry) {
		entry.findViewById(R.id.rela_orderenter_payway_01).performClick();
		Intent open = shadowOf(entry).getNextStartedActivity();
		ActivityController<PayShippingActivity> controller = Robolectric.buildActivity(PayShippingActivity.class, open).setup();
		PayShippingActivity shipping = controller.get();
		shipping.findViewById(R.id.bt_payshipp_line).performClick();
		shipping.findViewById(R.id.bt_payshipp_line2).performClick();
		shipping.findViewById(R.id.bt_payship_commit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_pst_commit).performClick();
		assertTrue(shipping.isFinishing());
		shadowOf(entry).receiveResult(open, shadowOf(shipping).getResultCode(), shadowOf(shipping).getResultIntent());
		controller.pause().stop().destroy();
	}

	@Test
	public void leaseOrderIsEnteredAndWeChatPayIsRequested() {
		myAddress();
		OrderEnterActivity entry = openEntry("wx");
		assertEquals("iPhone 8 64G 金色", text(entry, R.id.tv_orderenter_goodsname));
		assertEquals("颜色：金色", text(entry, R.id.tv_orderenter_color));
		assertEquals("张三", text(entry, R.id.tv_ordrenter_name));
		pickLease(entry);
		assertEquals("12个月", text(entry, R.id.tv_orderenter_date));
		pickOnlineExpress(entry);
		assertEquals("在线支付+优享发货", text(entry, R.id.tv_orderenter__payway_02_1));

		entry.findViewById(R.id.bt_orderenter_commit).performClick();
		waitFor(() -> backend.requests("order/getPayUrl").size() == 1 && !entry.dialogLoading.isShowing());
		JsonObject order = backend.state().orders().values().iterator().next();
		assertEquals(ME, order.get("mobile").getAsString());
		assertEquals("360", order.get("order_lease").getAsString());
		assertEquals("express", order.get("order_getgoods").getAsString());
		assertEquals("张三", order.get("order_consignee").getAsString());
		assertEquals("wxapp", backend.requests("order/getPayUrl").get(0).get("pay_type"));
		// WeChat is not installed here: the request goes nowhere and the order stays unpaid.
		assertEquals("nopay", order.get("order_state").getAsString());
		// Back from WeChat with a cancel: the result page shows the order the pay tool remembered.
		WXPayEntryActivity result = WxPayJobsTest.returnFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL);
		waitFor(() -> "未支付".equals(text(result, R.id.tv_text)));
		assertEquals(order.get("order_id").getAsString(), text(result, R.id.tv_orderno));
	}

	/** The order keeps what the entry showed: 12 months at the day price, ¥99 less ¥30 from the balance to pay. */
	@Test
	public void allinPayOrdersOpenTheCardForm() {
		myAddress();
		com.aldara.mall.backend.WalletRoutes.wallet(backend.state(), ME).balance = new java.math.BigDecimal("100.00");
		OrderEnterActivity entry = openEntry("allincpay");
		pickLease(entry);
		pickOnlineExpress(entry);
		((EditText) entry.findViewById(R.id.et_orderenter_money)).setText("30");
		assertEquals("¥2340.00 ¥69.00", text(entry, R.id.tv_orderenter_rent) + " " + text(entry, R.id.tv_orderenter_price));
		entry.findViewById(R.id.bt_orderenter_commit).performClick();
		waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
		assertEquals("allincpay", backend.requests("order/getPayUrl").get(0).get("pay_type"));
		Intent form = shadowOf(entry).getNextStartedActivity();
		assertEquals(AllinPayWebActivity.class.getName(), form.getComponent().getClassName());
		assertTrue(form.getStringExtra("html").contains("value=\"credit\""));
		assertEquals("69.00", form.getStringExtra("pay_real_money"));
		JsonObject order = backend.state().orders().values().iterator().next();
		assertEquals("2340 69.00 30.00", order.get("rent_amount").getAsString() + " " + order.get("order_pay_real_money").getAsString() + " " + order.get("balance_amount").getAsString());
		assertEquals("70.00", com.aldara.mall.backend.WalletRoutes.wallet(backend.state(), ME).balance.toPlainString());
	}

	/** Paid at a store: the store and visit time the picker chose go with the order, and its detail shows them. */
	@Test
	public void aStoreOrderKeepsItsStoreAndVisitTime() {
		myAddress();
		OrderEnterActivity entry = openEntry("wx");
		pickLease(entry);
		entry.findViewById(R.id.rela_orderenter_payway_01).performClick();
		Intent open = shadowOf(entry).getNextStartedActivity();
		PayShippingActivity shipping = Robolectric.buildActivity(PayShippingActivity.class, open).setup().get();
		shipping.findViewById(R.id.bt_payshipp_stores).performClick();
		CoreApplication.userLat = 22.54;
		CoreApplication.userLon = 114.06;
		try {
			shipping.findViewById(R.id.rela_payship_storesname).performClick();
			waitFor(() -> shadowOf(shipping).peekNextStartedActivity() != null);
		} finally {
			CoreApplication.userLat = 0;
			CoreApplication.userLon = 0;
		}
		Intent map = shadowOf(shipping).getNextStartedActivity();
		shadowOf(shipping).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("store", ((List<StoreListBean>) map.getSerializableExtra("store")).get(0)));
		shipping.findViewById(R.id.rela_payship_times).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();
		shipping.findViewById(R.id.bt_payship_commit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_pst_commit).performClick();
		shadowOf(entry).receiveResult(open, shadowOf(shipping).getResultCode(), shadowOf(shipping).getResultIntent());
		String visit = shadowOf(shipping).getResultIntent().getStringExtra("times");

		entry.findViewById(R.id.bt_orderenter_commit).performClick();
		waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
		OrderDetails_LeaseActivity detail = Robolectric.buildActivity(OrderDetails_LeaseActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
		waitFor(() -> ("福田中心店  " + visit).equals(text(detail, R.id.tv_od_lease_wuliu)));
		assertEquals("押金支付：到店支付", text(detail, R.id.tv_od_lease_payway));
	}

	/** A lease change drops the chosen coupon: the price shown and the amount sent are the full ones again. */
	@Test
	public void aLeaseChangeDropsTheCouponFromThePrice() {
		myAddress();
		OrderEnterActivity entry = openEntry("wx");
		pickLease(entry);
		entry.findViewById(R.id.rela_orderenter_poup).performClick();
		Intent coupons = shadowOf(entry).getNextStartedActivity();
		Citem_zulinBean voucher = new Citem_zulinBean();
		voucher.setId("5");
		voucher.setCoupon_type("t_voucher_coupon");
		voucher.setVoucher_key_type("1");
		voucher.setCoupon_value("20");
		ArrayList<Citem_zulinBean> chosen = new ArrayList<>();
		chosen.add(voucher);
		shadowOf(entry).receiveResult(coupons, Activity.RESULT_OK, new Intent().putExtra("coupontype", chosen));
		assertEquals("¥79.00", text(entry, R.id.tv_orderenter_price));

		entry.findViewById(R.id.rela_orderenter_date).performClick();
		RenewJobsTest.pick(0);
		assertEquals("3个月", text(entry, R.id.tv_orderenter_date));
		assertEquals("¥99.00", text(entry, R.id.tv_orderenter_price));
		pickOnlineExpress(entry);
		entry.findViewById(R.id.bt_orderenter_commit).performClick();
		waitFor(() -> backend.requests("order/getPayUrl").size() == 1 && !entry.dialogLoading.isShowing());
		assertEquals("99.00", backend.state().orders().values().iterator().next().get("order_pay_real_money").getAsString());
	}

	@Test
	public void entryChecksLeaseBalanceDeliveryAndAddress() {
		OrderEnterActivity entry = openEntry("wx");
		assertEquals(View.VISIBLE, entry.findViewById(R.id.rela_orderenter_noaddress).getVisibility());
		entry.findViewById(R.id.bt_orderenter_commit).performClick();
		assertEquals("请选择租期", dialogMessage());
		pickLease(entry);
		EditText money = entry.findViewById(R.id.et_orderenter_money);
		money.setText("1000");
		assertEquals("输入金额不能大于账户余额", ShadowToast.getTextOfLatestToast());
		assertTrue(money.getText().toString().startsWith("0"));
		money.setText("");
		entry.findViewById(R.id.bt_orderenter_commit).performClick();
		assertEquals("请您选择支付配送方式", ShadowToast.getTextOfLatestToast());
		pickOnlineExpress(entry);
		entry.findViewById(R.id.bt_orderenter_commit).performClick();
		assertEquals("请您选择收货人不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests("order/saveleaseorder").isEmpty());

		entry.findViewById(R.id.rela_orderenter_noaddress).performClick();
		assertEquals(AddSelectActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void payShippingChecksPayDeliveryStoreAndTime() {
		Intent open = new Intent().putExtra("product_id", "1001");
		PayShippingActivity shipping = Robolectric.buildActivity(PayShippingActivity.class, open).setup().get();
		shipping.findViewById(R.id.bt_payship_commit).performClick();
		assertEquals("请您选择支付方式", dialogMessage());
		shipping.findViewById(R.id.bt_payshipp_line).performClick();
		shipping.findViewById(R.id.bt_payship_commit).performClick();
		assertEquals("请您选择配送方式", dialogMessage());
		shipping.findViewById(R.id.bt_payshipp_stores).performClick();
		shipping.findViewById(R.id.bt_payship_commit).performClick();
		assertEquals("请您选择店铺地址", dialogMessage());

		shipping.findViewById(R.id.rela_payship_storesname).performClick();
		waitFor(() -> backend.requests("store/storelist").size() == 1 && !shipping.dialogLoading.isShowing());
		assertEquals("附近暂无门店,请更换支付配送方式", ShadowToast.getTextOfLatestToast());

		CoreApplication.userLat = 22.54;
		CoreApplication.userLon = 114.06;
		try {
			shipping.findViewById(R.id.rela_payship_storesname).performClick();
			waitFor(() -> shadowOf(shipping).peekNextStartedActivityForResult() != null);
			ShadowActivity.IntentForResult map = shadowOf(shipping).getNextStartedActivityForResult();
			assertEquals(ShopMapActivity.class.getName(), map.intent.getComponent().getClassName());
			assertEquals(103, map.requestCode);
			assertEquals("福田中心店", ((List<StoreListBean>) map.intent.getSerializableExtra("store")).get(0).getPartner_name());
		} finally {
			CoreApplication.userLat = 0;
			CoreApplication.userLon = 0;
		}
	}

	@Test
	public void addressPickerSetsDefaultDeletesAndReturnsTheChosenAddress() {
		myAddress();
		ProfileRoutes.profiles(backend.state()).addresses.get(ME).add(JsonParser.parseString("{id:'8',addr_id:'8',consignee:'李四',"
				+ "tel:'13912345679',area:'440305',area_name:'广东省深圳市南山区',address_detail:'科技园2号',is_default:'N'}").getAsJsonObject());
		ProfileRoutes.profiles(backend.state()).addresses.get(ME).add(JsonParser.parseString("{id:'9',addr_id:'9',consignee:'王五',"
				+ "tel:'13912345670',area:'440305',area_name:'广东省深圳市南山区',address_detail:'科技园3号',is_default:'N'}").getAsJsonObject());
		OrderEnterActivity entry = openEntry("wx");
		entry.findViewById(R.id.lin_orderenter_add).performClick();
		Intent open = shadowOf(entry).getNextStartedActivity();
		AddSelectActivity picker = Robolectric.buildActivity(AddSelectActivity.class, open).setup().get();
		ListView list = picker.findViewById(R.id.list_addselect);
		waitFor(() -> list.getAdapter().getCount() == 3);

		rowView(list, 1, R.id.iv_addselect_default).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.sure_txt).performClick();
		waitFor(() -> backend.requests("order/receiptaddress").size() == 3 && list.getAdapter().getCount() == 3);
		assertEquals("Y", ProfileRoutes.profiles(backend.state()).addresses.get(ME).get(1).get("is_default").getAsString());
		assertEquals("N", ProfileRoutes.profiles(backend.state()).addresses.get(ME).get(0).get("is_default").getAsString());

		rowView(list, 2, R.id.tv_addselect_delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.sure_txt).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(2, ProfileRoutes.profiles(backend.state()).addresses.get(ME).size());

		shadowOf(list).performItemClick(1);
		assertTrue(picker.isFinishing());
		shadowOf(entry).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("李四", text(entry, R.id.tv_ordrenter_name));
		assertEquals("13912345679", text(entry, R.id.tv_orderenter_phone));
	}

	static View rowView(ListView list, int row, int id) {
		shadowOf(list).populateItems();
		return list.getChildAt(row).findViewById(id);
	}
}
