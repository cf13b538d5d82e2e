package com.aldara.mall.ui.sesame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.backend.ProfileRoutes;
import com.aldara.mall.backend.ZhimaRoutes;
import com.aldara.mall.ui.FragmentHost;
import com.aldara.mall.ui.address.AddSelectActivity;
import com.aldara.mall.ui.order.OrderEnterActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Zhima's authorisation callback (zhimaAuthCallBack) and its return to the
 * credit order entry (decryptAndVerifySign), the order itself (getGoodsPrice, receiptaddress,
 * getDicList, saveleaseorder → Alipay), and the product centre. The tests play Zhima's side.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditOrderJobsTest extends BackendTestSupport {
	private static final String ME = "13800000891";
	private static final String CALLBACK = "https://www.shop.example/app/alipay/authcallback.html?params=P%2B1%3D&sign=S1";

	@Before
	public void logInMe() {
		logIn(ME);
	}

	/** Zhima signs the params "P+1=" and, if given, the credit result they carry. */
	private void zhimaSigns(String result) {
		ZhimaRoutes.zhima(backend.state()).signedCallbacks.put("P+1=", "S1");
		if (result != null) ZhimaRoutes.zhima(backend.state()).results.put("P+1=", JsonParser.parseString(result).getAsJsonObject());
	}

	private static final String PASSED = "{good_id:'101',isScore:'true',isMatched:'false',is_risk:'false',zhima_score:'760'}";

	private ZMShouQuanActivity authorise(String payType) {
		Intent open = new Intent().putExtra("url", "https://zmopenapi.zmxy.com.cn/openapi.htm?method=zhima.auth.info.authorize")
				.putExtra("payType", payType).putExtra("goods_id", "101").putExtra("lendType", "2");
		int before = backend.requests("zima/zhimaAuthCallBack").size();
		ZMShouQuanActivity page = Robolectric.buildActivity(ZMShouQuanActivity.class, open).setup().get();
		WebView web = page.findViewById(R.id.webview_zmshouquan);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, CALLBACK);
		waitFor(() -> backend.requests("zima/zhimaAuthCallBack").size() == before + 1 && !page.dialogLoading.isShowing());
		return page;
	}

	private OrderEnter_seActivity enter(Intent intent) {
		OrderEnter_seActivity entry = Robolectric.buildActivity(OrderEnter_seActivity.class, intent).setup().get();
		waitFor(() -> !backend.requests("order/receiptaddress").isEmpty() && !entry.dialogLoading.isShowing());
		return entry;
	}

	private void myAddress() {
		List<JsonObject> book = new ArrayList<>();
		book.add(JsonParser.parseString("{id:'7',addr_id:'7',consignee:'张三',tel:'13912345678',area:'440305',area_name:'广东省深圳市南山区',"
				+ "address_detail:'科技园1号',is_default:'Y'}").getAsJsonObject());
		ProfileRoutes.profiles(backend.state()).addresses.put(ME, book);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String seDialogText() {
		TextView message = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.tv_toast_se1);
		return message == null ? null : message.getText().toString();
	}

	private static String alertText() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private void pickLease(OrderEnter_seActivity entry) {
		entry.findViewById(R.id.rela_orderenter_se_date).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();
	}

	@Test
	public void authorisedCallbackLeadsToTheCreditOrderWhichIsPaidInAlipay() {
		ResolveInfo alipay = new ResolveInfo();
		alipay.activityInfo = new ActivityInfo();
		alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
		alipay.activityInfo.name = "AlipayScheme";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
		myAddress();
		zhimaSigns(PASSED);
		ZMShouQuanActivity page = authorise("alicpay");
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(OrderEnter_seActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("goods_id"));

		OrderEnter_seActivity entry = enter(next);
		assertEquals("iPhone 8 64G 金色", text(entry, R.id.tv_orderenter_se_goodsname));
		assertEquals("颜色：金色", text(entry, R.id.tv_orderenter_se_color));
		assertEquals("¥219.00", text(entry, R.id.tv_orderenter_se_rent));
		assertEquals("¥318.00", text(entry, R.id.tv_orderenter_se_price));
		assertEquals("张三", text(entry, R.id.tv_ordrenter_se_name));
		pickLease(entry);
		assertEquals("12个月", text(entry, R.id.tv_orderenter_se_date));
		assertEquals("101", backend.requests("base/getDicList").get(0).get("goods_id"));
		entry.findViewById(R.id.bt_orderenter_se_commit).performClick();
		waitFor(() -> backend.requests("order/saveleaseorder").size() == 1 && !entry.dialogLoading.isShowing());

		JsonObject order = backend.state().orders().values().iterator().next();
		assertEquals(ME, order.get("mobile").getAsString());
		assertEquals("101", order.get("order_goods_id").getAsString());
		assertEquals("360", order.get("order_lease").getAsString());
		assertEquals("广东省深圳市南山区科技园1号", order.get("order_recive_address").getAsString());
		assertEquals("nopay", order.get("order_state").getAsString());
		Intent pay = shadowOf(entry).getNextStartedActivity();
		assertTrue(pay.getDataString().startsWith("alipays://platformapi/startapp?appId=20000067&out_trade_no="
				+ order.get("order_action_id").getAsString()));
		assertTrue(pay.getDataString().endsWith("zmpayresult%3A%2F%2FZMPayResultActivity"));
		// The first month at the credit price the entry showed, with the deductible: ¥318.
		assertEquals("318", pay.getData().getQueryParameter("total_amount"));
		assertEquals("219", order.get("credit_month_money").getAsString());
	}

	@Test
	public void theCallbackIsCheckedAndOnlyAPassingCreditGoesOn() {
		ZMShouQuanActivity unsigned = authorise("alicpay");
		assertEquals("芝麻信用验签失败", alertText());
		assertEquals(null, shadowOf(unsigned).getNextStartedActivity());

		zhimaSigns(null);
		ZMShouQuanActivity refused = authorise("alicpay");
		assertTrue(seDialogText().startsWith("经综合评估您暂时无法参与本次活动"));
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_toast_se_commit).performClick();
		assertTrue(refused.isFinishing());

		ZhimaRoutes.zhima(backend.state()).results.put("P+1=", JsonParser.parseString(PASSED).getAsJsonObject());
		Intent other = shadowOf(authorise("wx")).getNextStartedActivity();
		assertEquals(OrderEnterActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("2", other.getStringExtra("lendType"));
	}

	@Test
	public void returningFromZhimaTheEntryChecksTheCreditAndTheForm() {
		Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("orderenterse://101?params=P%2B1%3D&sign=S1"));
		zhimaSigns(null);
		Robolectric.buildActivity(OrderEnter_seActivity.class, back).setup();
		waitFor(() -> backend.requests("zima/decryptAndVerifySign").size() == 1 && "您的芝麻信用分为0分，未达到免押金租赁标准。".equals(seDialogText()));
		zhimaSigns("{good_id:'101',isScore:'true',isMatched:'true',is_risk:'false',zhima_score:'760'}");
		Robolectric.buildActivity(OrderEnter_seActivity.class, back).setup();
		waitFor(() -> backend.requests("zima/decryptAndVerifySign").size() == 2 && String.valueOf(seDialogText()).endsWith("(LZ001)。"));
		zhimaSigns("{good_id:'101',isMatched:'false',is_risk:'false',zhima_score:'760'}");
		Robolectric.buildActivity(OrderEnter_seActivity.class, back).setup();
		waitFor(() -> backend.requests("zima/decryptAndVerifySign").size() == 3 && "您未通过芝麻信用授权。".equals(seDialogText()));

		zhimaSigns(PASSED);
		OrderEnter_seActivity entry = enter(back);
		assertEquals("确认订单", entry.titleBar.tvTitle.getText().toString());
		assertEquals(View.VISIBLE, entry.findViewById(R.id.rela_orderenter_se_noaddress).getVisibility());
		entry.findViewById(R.id.bt_orderenter_se_commit).performClick();
		assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());
		entry.findViewById(R.id.rela_orderenter_se_noaddress).performClick();
		assertEquals(AddSelectActivity.class.getName(), shadowOf(entry).getNextStartedActivityForResult().intent.getComponent().getClassName());

		myAddress();
		OrderEnter_seActivity withAddress = enter(back);
		withAddress.findViewById(R.id.bt_orderenter_se_commit).performClick();
		assertEquals("请选择租期", alertText());
		assertTrue(backend.requests("order/saveleaseorder").isEmpty());
	}

	@Test
	public void productCentreListsTheGoodsAndOpensTheirDetails() {
		ProductCenterFragment centre = new ProductCenterFragment();
		FragmentHost host = FragmentHost.show(centre);
		centre.setUserVisibleHint(true);
		ListView list = ((PullToRefreshListView) host.findViewById(R.id.list_product_center)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 3);
		shadowOf(list).populateItems();
		assertEquals("iPhone 8", ((TextView) list.getChildAt(1).findViewById(R.id.tv_productcenter_goodsname)).getText().toString());
		assertEquals("35人已租", ((TextView) list.getChildAt(1).findViewById(R.id.tv_productcenter_yizu)).getText().toString());
		shadowOf(list).performItemClick(1);
		Intent details = shadowOf(host).getNextStartedActivity();
		assertEquals(ProductDetails_seActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("101", details.getStringExtra("goods_id"));
	}
}
