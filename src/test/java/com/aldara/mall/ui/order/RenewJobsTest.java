package com.aldara.mall.ui.order;

import static com.aldara.mall.ui.order.OrderJobsTest.open;
import static com.aldara.mall.ui.order.OrderJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.WalletRoutes;
import com.aldara.mall.bean.api.entity.Citem_zulinBean;
import com.aldara.mall.bean.api.entity.OrderDetail;
import com.aldara.mall.common.tools.character.pickerview.LoopView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;

/** Renewing a lease (续租) from the renewal screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RenewJobsTest extends BackendTestSupport {
	static final String ME = OrderJobsTest.ME;

	static void pick(int index) {
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((LoopView) picker.findViewById(R.id.loopView1)).setCurrentItem(index);
		picker.findViewById(R.id.btnOK).performClick();
	}

	static String toastAfter(XuZuActivity screen, int button) {
		screen.findViewById(button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Order A8's renewal screen, once the wallet's balance shows: deposit ¥900, plus the ¥99 fee when the lease would pass 12 months. */
	XuZuActivity openRenewal(String balance) {
		logIn(ME);
		backend.state().orders().put("A8", JsonParser.parseString(OrderJobsTest.LEASED + "mobile:'" + ME + "',order_id:'O8',order_action_id:'A8',order_goods_id:'101',order_lease:'90'}").getAsJsonObject());
		WalletRoutes.wallet(backend.state(), ME).balance = new BigDecimal(balance);
		OrderDetail.OrderDetailBean detail = new Gson().fromJson("{order_id:'O8',order_goods_id:'101',order_goods_name:'iPhone 8',create_time:'2026-01-01 10:00:00',"
				+ "order_consignee:'张三',order_recive_phone:'13900000001',order_recive_address:'天河路1号',rent_amount:'900',sn:'SN1',order_money_pay_type:'支付宝',"
				+ "order_rent_begin:'" + LocalDate.now().minusDays(40) + "',order_rent_end:'" + LocalDate.now().plusDays(50) + "'}", OrderDetail.OrderDetailBean.class);
		XuZuActivity screen = open(XuZuActivity.class, new Intent(RuntimeEnvironment.getApplication(), XuZuActivity.class).putExtra("orderDetailBean", detail));
		waitFor(() -> text(screen, R.id.allpackage_txt).equals("可用余额 ¥" + balance));
		return screen;
	}

	/** Pays online and waits for the renewal to go through. */
	void payOnline(XuZuActivity screen) {
		screen.findViewById(R.id.xz_paytype_layout).performClick();
		pick(0);
		screen.findViewById(R.id.tijiao_btn).performClick();
		waitFor(() -> "续租成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void renewALeaseForThreeMonthsPayingPartlyFromTheBalance() {
		XuZuActivity screen = openRenewal("500.00");
		JsonObject order = backend.state().orders().get("A8");
		String leaseEnd = order.get("lease_end_time").getAsString();
		assertEquals("12个月(360天)", text(screen, R.id.xz_totime_txt));
		assertEquals("请选择支付方式", toastAfter(screen, R.id.tijiao_btn));

		screen.findViewById(R.id.xz_totime_layout).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		pick(0);
		assertEquals("3个月(90天)", text(screen, R.id.xz_totime_txt));
		((EditText) screen.findViewById(R.id.xz_yu_e_txt)).setText("600");
		assertEquals("您输入的金额大于您的账户余额", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.xz_yu_e_txt)).setText("100");

		screen.findViewById(R.id.xz_paytype_layout).performClick();
		pick(1);
		assertEquals("请选择店铺名称", toastAfter(screen, R.id.tijiao_btn));
		assertEquals("正在获取门店信息", toastAfter(screen, R.id.xz_shopname_layout));
		waitFor(() -> "您的附近暂无门店，请选择快递发货".equals(ShadowToast.getTextOfLatestToast()));
		screen.findViewById(R.id.xz_paytype_layout).performClick();
		pick(0);

		screen.findViewById(R.id.tijiao_btn).performClick();
		waitFor(() -> "续租成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MyOrderActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(LocalDate.parse(leaseEnd.substring(0, 10)).plusDays(90) + leaseEnd.substring(10), order.get("lease_end_time").getAsString());
		assertEquals("400.00", WalletRoutes.wallet(backend.state(), ME).balance.toPlainString());
	}

	@Test
	public void anErasedBalanceIsNotPaid() {
		XuZuActivity screen = openRenewal("500.00");
		EditText balance = screen.findViewById(R.id.xz_yu_e_txt);
		balance.setText("100");
		balance.setText("");
		assertEquals("-¥0.00", text(screen, R.id.xz_jsyu_e_txt));
		payOnline(screen);
		assertEquals("500.00", WalletRoutes.wallet(backend.state(), ME).balance.toPlainString());
	}

	@Test
	public void aShorterPeriodTakesNoMoreThanItsTotalFromTheBalance() {
		XuZuActivity screen = openRenewal("1500.00");
		((EditText) screen.findViewById(R.id.xz_yu_e_txt)).setText("999");
		assertEquals("-¥999.00", text(screen, R.id.xz_jsyu_e_txt));
		screen.findViewById(R.id.xz_totime_layout).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		pick(0);
		assertEquals("-¥900.00 ¥0.00", text(screen, R.id.xz_jsyu_e_txt) + " " + text(screen, R.id.xz_jsmoney_txt));
		payOnline(screen);
		assertEquals("600.00", WalletRoutes.wallet(backend.state(), ME).balance.toPlainString());
	}

	@Test
	public void percentVouchersAreSentAsTheShareOfTheRentOrDeductibleTheyShow() {
		XuZuActivity screen = openRenewal("0.00");
		screen.findViewById(R.id.xz_quan_layout).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		ArrayList<Citem_zulinBean> vouchers = new ArrayList<>();
		for (String voucher : new String[] {"{id:'C2',voucher_key_type:'2',coupon_value:'1'", "{id:'C3',voucher_key_type:'3',coupon_value:'20'"}) {
			vouchers.add(new Gson().fromJson(voucher + ",coupon_type:'t_voucher_coupon'}", Citem_zulinBean.class));
		}
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("coupontype", vouchers));
		String shown = text(screen, R.id.xz_jshui_txt);
		payOnline(screen);
		double sent = 0;
		for (JsonElement line : backend.requests("order/reneworder").get(0).content.getAsJsonArray("order_pay_detail")) {
			if (line.getAsJsonObject().get("pay_src_type").getAsString().equals("coupon")) {
				sent += line.getAsJsonObject().get("pay_src_money").getAsDouble();
			}
		}
		assertEquals(shown, "-¥" + new DecimalFormat("0.00").format(sent));
	}
}
