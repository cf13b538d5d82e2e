package com.aldara.mall.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.GoodsDetails;
import com.aldara.mall.bean.api.request.SpecificationRequest;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.order.OrderDetailsActivity;
import com.aldara.mall.ui.order.OrderEnterActivity;
import com.aldara.mall.ui.user.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The old native product page (price, lease term, comments, agreement), its spec screen and the pay result. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsJobsTest extends BackendTestSupport {
	static final String ME = "13900000016";

	/** The product page as MainFragment's goods grid opens it. */
	static GoodsDetailsActivity open(int goodsId, String color, String capacity) {
		GoodsDetailsActivity page = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
				.putExtra("Goods_id", goodsId).putExtra("Color", color).putExtra("Capacity", capacity)).setup().get();
		waitFor(() -> page.IsfreeEntitys != null);
		return page;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void productPageShowsPricesTermAndComments() {
		GoodsDetailsActivity page = open(101, "金色", "64GB");
		assertEquals("iPhone 8 金色 64GB", page.titleBar.tvTitle.getText().toString());
		assertEquals("¥2439.00", text(page, R.id.tv_price));
		assertEquals("195.00 99.00 500.00", text(page, R.id.tv_rent) + " " + text(page, R.id.tv_franchise) + " " + text(page, R.id.tv_deposit));
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_goods_fragment_list)).getRefreshableView();
		GoodsCommentAdapter comments = (GoodsCommentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> comments.getCount() == 2);
		assertEquals("手机很新，发货也快", ((TextView) comments.getView(0, null, list).findViewById(R.id.tv_comment_content)).getText().toString());

		page.findViewById(R.id.goodsdetails_selector).performClick();
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(terms).clickOnItem(1);
		waitFor(() -> text(page, R.id.tv_price).equals("¥1269.00"));
		assertEquals("已选择 6个月 到期付", text(page, R.id.tv_selector));
		assertEquals(6, backend.requests("/products/isfree").get(1).content.get("month").getAsInt());

		page.findViewById(R.id.tv_free_text).performClick();
		Intent rules = shadowOf(page).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
		assertEquals("free 6", rules.getStringExtra("type") + " " + rules.getIntExtra("month", 0));

		// Opened from a link (gujia.WebActivity) with no colour or capacity: the goods' first product.
		assertEquals("¥2439.00", text(open(101, null, null), R.id.tv_price));
		GoodsDetailsActivity none = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent().putExtra("Goods_id", 999)).setup().get();
		waitFor(() -> none.activityEmpty.line_internet_empty.getVisibility() == android.view.View.VISIBLE);
	}

	@Test
	public void termPickerDoesNothingUntilTheDetailsArrive() {
		backend.hold("/products/details");
		GoodsDetailsActivity page = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
				.putExtra("Goods_id", 101).putExtra("Color", "金色").putExtra("Capacity", "64GB")).setup().get();
		page.findViewById(R.id.goodsdetails_selector).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		backend.release("/products/details");
		waitFor(() -> page.IsfreeEntitys != null);
		page.findViewById(R.id.goodsdetails_selector).performClick();
		assertEquals("请选择租期", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
	}

	@Test
	public void buyingNeedsALoginThenShowsTheAgreement() {
		GoodsDetailsActivity page = open(101, "金色", "64GB");
		page.findViewById(R.id.bt_commit).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		logIn(ME);
		page.findViewById(R.id.bt_commit).performClick();
		Intent agreement = shadowOf(page).getNextStartedActivity();
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, agreement).setup().get();
		assertEquals("https://api.shop.example/products/agreement/product_id/1001/month/12/pay_way_id/1/isfree/0/type/both/accessToken/" + SessionCache.getToken(),
				shadowOf((WebView) web.findViewById(R.id.wb_mian)).getLastLoadedUrl());
		web.findViewById(R.id.bt_agree).performClick();
		shadowOf(page).receiveResult(agreement, Activity.RESULT_OK, shadowOf(web).getResultIntent());
		Intent toEntry = shadowOf(page).getNextStartedActivity();
		OrderEnterActivity entry = Robolectric.buildActivity(OrderEnterActivity.class, toEntry).setup().get();
		waitFor(() -> "iPhone 8 64G 金色".equals(text(entry, R.id.tv_orderenter_goodsname)));
		assertEquals("alipay 1", toEntry.getStringExtra("payType") + " " + toEntry.getStringExtra("lendType"));

		// Goods 102 comes without the deductible: 1.5 times the rent, and a warning before the agreement.
		GoodsDetailsActivity other = open(102, "亮黑色", "128GB");
		assertEquals("¥1421.00", text(other, R.id.tv_price));
		other.findViewById(R.id.bt_commit).performClick();
		assertEquals("不选免赔服务租金翻1.5倍", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Intent warned = shadowOf(other).getNextStartedActivity();
		assertEquals("agree 2", warned.getStringExtra("type") + " " + warned.getIntExtra("ISFREE", 0));
	}

	@Test
	public void orderEntryShowsTheSpecChosenOnThePage() {
		logIn(ME);
		GoodsDetailsActivity page = open(101, "银色", "64GB");
		page.findViewById(R.id.bt_commit).performClick();
		Intent agreement = shadowOf(page).getNextStartedActivity();
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, agreement).setup().get();
		web.findViewById(R.id.bt_agree).performClick();
		shadowOf(page).receiveResult(agreement, Activity.RESULT_OK, shadowOf(web).getResultIntent());
		OrderEnterActivity entry = Robolectric.buildActivity(OrderEnterActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		waitFor(() -> "iPhone 8 64G 银色".equals(text(entry, R.id.tv_orderenter_goodsname)));
		assertEquals("颜色：银色 容量：64G", text(entry, R.id.tv_orderenter_color) + " " + text(entry, R.id.tv_orderenter_values));
	}

	@Test
	public void specScreenReturnsTheChosenSpecAndPayWay() {
		GoodsDetails goods = new Gson().fromJson(backend.state().catalogue().getAsJsonObject("old_goods_details").get("101"), GoodsDetails.class);
		Activity spec = Robolectric.buildActivity(SpecificationActivity.class, new Intent(RuntimeEnvironment.getApplication(), SpecificationActivity.class)
				.putExtra("SpecificationRequest", new SpecificationRequest()).putExtra("GoodsEntitys", goods)).setup().get();
		spec.findViewById(R.id.bt_goodsSpc_commit).performClick();
		assertEquals("请选择产品信息", ShadowToast.getTextOfLatestToast());

		android.view.ViewGroup specs = spec.findViewById(R.id.list_goodsSpc_Spc);
		((RadioGroup) specs.getChildAt(0).findViewById(R.id.rg_spec_values)).getChildAt(1).performClick();
		((RadioGroup) specs.getChildAt(1).findViewById(R.id.rg_spec_values)).getChildAt(0).performClick();
		spec.findViewById(R.id.bt_goodsSpc_lift).performClick();
		assertEquals("已选择 银色  64GB 12个月 到期付", text(spec, R.id.tv_goodsSpc_choose));
		spec.findViewById(R.id.bt_goodsSpc_commit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(spec).getResultCode());
		SpecificationRequest chosen = (SpecificationRequest) shadowOf(spec).getResultIntent().getSerializableExtra("SpecificationRequest");
		assertEquals("银色 64GB 1", chosen.getSpec_value() + " " + chosen.getSpec_value1() + " " + chosen.getPay_way_id());
	}

	@Test
	public void payResultAsksTheServerForTheWechatPaidOrder() {
		logIn(ME);
		for (int id = 7; id <= 8; id++) {
			backend.state().orders().put("old-" + id, JsonParser.parseString("{mobile:'" + ME + "',id:" + id + ",order_no:'NO" + id
					+ "',sum_amount:'99.00',pay_status:0,status:1}").getAsJsonObject());
		}
		backend.state().payNotice("NO7", true); // WeChat's notice of the payment reaches the shop
		SessionCache.setOrderActionId("7");
		Activity paid = Robolectric.buildActivity(PayForResultsActivity.class, new Intent().putExtra("wx_pay_result", 9)).setup().get();
		waitFor(() -> text(paid, R.id.tv_text).equals("支付成功!"));
		assertEquals("NO7 ¥99.00", text(paid, R.id.tv_orderno) + " " + text(paid, R.id.tv_payprice));
		paid.findViewById(R.id.bt_commit).performClick();
		Intent detail = shadowOf(paid).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(7, detail.getIntExtra("default-data", 0));

		SessionCache.setOrderActionId("8");
		Activity unpaid = Robolectric.buildActivity(PayForResultsActivity.class, new Intent().putExtra("wx_pay_result", 9)).setup().get();
		waitFor(() -> text(unpaid, R.id.tv_text).equals("支付失败!"));
		unpaid.findViewById(R.id.bt_pay_right).performClick();
		Intent retry = shadowOf(unpaid).getNextStartedActivity();
		assertEquals(PayWayChoeseActivity.class.getName(), retry.getComponent().getClassName());
		assertEquals("8 NO8 99.00", retry.getIntExtra("orderid", 0) + " " + retry.getStringExtra("order_no") + " " + retry.getStringExtra("price"));

		// The retry pays the old order in Alipay; Alipay's notice then reaches the shop.
		com.alipay.sdk.app.PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		Activity choose = Robolectric.buildActivity(PayWayChoeseActivity.class, retry).setup().get();
		choose.findViewById(R.id.bt_paychoese_alipay).performClick();
		waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null);
		String sent = com.alipay.sdk.app.PayTask.getOrders().get(com.alipay.sdk.app.PayTask.getOrders().size() - 1);
		org.junit.Assert.assertTrue(sent, sent.contains("out_trade_no=\"NO8\"") && sent.contains("total_fee=\"99.00\""));
		backend.state().payNotice("NO8", true);
		JsonObject eight = backend.state().orders().get("old-8");
		assertEquals("1 2", eight.get("pay_status").getAsString() + " " + eight.get("status").getAsString());
	}
}
