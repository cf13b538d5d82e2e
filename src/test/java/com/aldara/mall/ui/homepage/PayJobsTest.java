package com.aldara.mall.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldara.mall.BackendTestSupport;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The old pay screen asks the server for order 0's Alipay order string and pays it with PayTask. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends BackendTestSupport {
	static final String ME = "13900000003";

	@Before
	public void setUp() {
		PayTask.reset();
		logIn(ME);
	}

	private JsonObject unpaidOrder() {
		JsonObject order = JsonParser.parseString("{mobile:'" + ME + "',order_id:'0',order_action_id:'A0',order_goods_name:'iPhone X',"
				+ "order_pay_real_money:'300',action_state:'lease_nopay',order_state:'nopay'}").getAsJsonObject();
		backend.state().orders().put("A0", order);
		return order;
	}

	private static void pay() {
		ShadowToast.reset();
		Robolectric.buildActivity(PayActivity.class).setup();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void payingOrderZeroShowsAlipaysAnswer() {
		unpaidOrder();
		pay();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		String orderString = PayTask.getOrders().get(0);
		assertTrue(orderString, orderString.contains("out_trade_no=\"A0\"") && orderString.contains("total_fee=\"300\"") && orderString.contains("&sign=\""));

		PayTask.setNextResult("resultStatus={9000};memo={};result={success=\"true\"}");
		pay();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		PayTask.setNextResult("resultStatus={8000};memo={};result={}");
		pay();
		assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noUnpaidOrderMeansNoPayment() throws Exception {
		Robolectric.buildActivity(PayActivity.class).setup();
		waitFor(() -> backend.requests("/Alipay/getAPPSign").size() == 1);
		unpaidOrder().addProperty("order_state", "payed");
		Robolectric.buildActivity(PayActivity.class).setup();
		waitFor(() -> backend.requests("/Alipay/getAPPSign").size() == 2);
		Thread.sleep(300);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(PayTask.getOrders().isEmpty());
	}
}
