package com.aldara.mall.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.ProfileRoutes;
import com.aldara.mall.backend.Request;
import com.aldara.mall.backend.WalletRoutes;
import com.aldara.mall.ui.FragmentHost;
import com.aldara.mall.ui.address.AddSelectActivity;
import com.aldara.mall.ui.order.InvoiceActivity;
import com.aldara.mall.ui.order.MyOrderActivity;
import com.aldara.mall.ui.order.OrderEnter2Activity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Choose a package on the H5 package tab, order it with an invoice, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PackageJobsTest extends BackendTestSupport {
	static final String ME = "13900000003";

	@Before
	public void logInMe() {
		logIn(ME);
		WalletRoutes.wallet(backend.state(), ME).balance = new BigDecimal("300.00");
	}

	private void myAddress(String isDefault) {
		List<JsonObject> book = new ArrayList<>();
		book.add(JsonParser.parseString("{id:'7',consignee:'张三',tel:'13912345678',area_name:'广东省深圳市南山区',address_detail:'科技园1号',is_default:'" + isDefault + "'}")
				.getAsJsonObject());
		ProfileRoutes.profiles(backend.state()).addresses.put(ME, book);
	}

	private OrderEnter2Activity openOrder(Intent intent) {
		backend.hold("getVipMoney"); // the balance's limit is taken from the package's total: its reply comes second
		OrderEnter2Activity order = Robolectric.buildActivity(OrderEnter2Activity.class, intent).setup().get();
		waitFor(() -> text(order, R.id.tv_orderenter2_date).equals("3个月"));
		assertEquals("¥1050.00", text(order, R.id.tv_orderenter2_price));
		backend.release("getVipMoney");
		waitFor(() -> backend.requests("product/getMealDetail").size() == 1 && backend.requests("order/receiptaddress").size() == 1
				&& backend.requests("getVipMoney").size() == 1 && !order.dialogLoading.isShowing());
		return order;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void orderAPackageWithAnInvoice() {
		myAddress("Y");
		FragmentPackage tab = new FragmentPackage();
		FragmentHost host = FragmentHost.show(tab);
		WebView web = FragmentPackage.myweb;
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://www.phone-rent.example/app/Package.html"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.phone-rent.example/app/Package.html");
		assertEquals("服务器繁忙，请稍后重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.phone-rent.example/app/meal.html?meal_id=7");
		Intent start = shadowOf(host).getNextStartedActivity();
		assertEquals(OrderEnter2Activity.class.getName(), start.getComponent().getClassName());

		OrderEnter2Activity order = openOrder(start);
		EditText balance = order.findViewById(R.id.et_orderenter2_money);
		TextView balanceHint = order.findViewById(R.id.tv_orderenter_money_05);
		waitFor(() -> text(order, R.id.tv_ordrenter2_name).length() > 0 && balanceHint.getHint() != null);
		assertEquals("张三", text(order, R.id.tv_ordrenter2_name));
		assertEquals("广东省深圳市南山区科技园1号", text(order, R.id.tv_orderenter2_address));
		assertEquals("¥1050.00", text(order, R.id.tv_orderenter2_totle));
		assertEquals("¥50.00", text(order, R.id.tv_orderenter2_expay));
		balance.setText("100");
		assertEquals("¥950.00", text(order, R.id.tv_orderenter2_price));

		order.findViewById(R.id.rela_orderenter2_add).performClick();
		assertEquals(AddSelectActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		order.findViewById(R.id.rela_orderenter2_info).performClick();
		Intent invoice = shadowOf(order).getNextStartedActivity();
		assertEquals(InvoiceActivity.class.getName(), invoice.getComponent().getClassName());
		shadowOf(order).receiveResult(invoice, Activity.RESULT_OK, new Intent().putExtra("invoice", "深圳某某科技有限公司+明细"));
		assertEquals("深圳某某科技有限公司+明细", text(order, R.id.tv_orderenter2_info2));

		order.findViewById(R.id.bt_orderenter2_commit).performClick();
		waitFor(() -> order.isFinishing());
		assertEquals(MyOrderActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		Request sent = backend.requests("order/saveleaseorder").get(0);
		assertEquals("90", sent.get("order_lease"));
		assertEquals("[{\"pay_src_money\":\"950.00\",\"pay_src_type\":\"bankCard\"},{\"pay_src_money\":\"100.00\",\"pay_src_type\":\"balance\"}]",
				sent.content.get("order_pay_detail").toString());
		JsonObject saved = backend.state().orders().values().iterator().next();
		assertEquals("iPhone 8 三月套餐", saved.get("order_goods_name").getAsString());
		assertEquals("深圳某某科技有限公司+明细", saved.get("receipt_name").getAsString());
		assertEquals("1", saved.get("is_receipt").getAsString());
	}

	@Test
	public void orderChecksAmountAndAddressAndUnknownPackage() {
		myAddress("N");
		OrderEnter2Activity order = openOrder(new Intent().putExtra("meal_id", "7"));
		EditText money = order.findViewById(R.id.et_orderenter2_money);
		money.setText("500");
		assertEquals("输入金额不能大于账户余额", ShadowToast.getTextOfLatestToast());
		assertEquals("300.00", money.getText().toString());
		order.findViewById(R.id.bt_orderenter2_commit).performClick();
		assertEquals("请您选择收货人不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests("order/saveleaseorder").isEmpty());

		ShadowToast.reset();
		Robolectric.buildActivity(OrderEnter2Activity.class, new Intent().putExtra("meal_id", "99")).setup();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && backend.requests("getVipMoney").size() == 2);
		assertEquals("套餐不存在或已下架", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyAddressBookLeavesTheOrderWaitingForAnAddress() {
		OrderEnter2Activity order = openOrder(new Intent().putExtra("meal_id", "7"));
		assertEquals("", text(order, R.id.tv_ordrenter2_name));
		order.findViewById(R.id.bt_orderenter2_commit).performClick();
		assertEquals("请您选择收货人不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests("order/saveleaseorder").isEmpty());
	}
}
