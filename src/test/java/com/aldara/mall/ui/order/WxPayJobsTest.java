package com.aldara.mall.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.WXPayTool;
import com.aldara.mall.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.analytics.MobclickAgent;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;

/** Paying a lease order by QR code, the AllinPay card form and WeChat Pay. */
@RunWith(RobolectricTestRunner.class)
public class WxPayJobsTest extends BackendTestSupport {
	static final String ME = "13900000001";

	@Before
	public void logInMe() {
		logIn(ME);
	}

	JsonObject order(String actionId, String state) {
		JsonObject order = JsonParser.parseString("{mobile:'" + ME + "',order_id:'O" + actionId + "',order_action_id:'" + actionId
				+ "',order_goods_name:'iPhone X 64G',create_time:'" + LocalDateTime.now().toString().replace('T', ' ')
				+ "',order_pay_real_money:'300'," + state + "}").getAsJsonObject();
		backend.state().orders().put(actionId, order);
		return order;
	}

	static <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent intent = new Intent();
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void payCodeShowsTheOrdersQrCodeThenOpensThePayResult() {
		order("Q1", "action_state:'lease_nopay',order_state:'nopay'");
		PayCodeActivity screen = open(PayCodeActivity.class, "action_order_id", "Q1");
		ImageView code = screen.findViewById(R.id.iv_pay_code);
		waitFor(() -> code.getDrawable() != null);
		Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
		assertTrue(qr.getWidth() > 100);
		assertEquals("Q1", backend.requests("orderPay/getQRCoderPayUrl").get(0).get("orderActionId"));

		screen.findViewById(R.id.bt_paycode_commit).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(PayForResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Q1", next.getExtras().getString("action_order_id"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void payCodeOfAPaidOrderShowsTheServersError() {
		order("Q2", "action_state:'lease_finish',order_state:'lease_service'");
		PayCodeActivity screen = open(PayCodeActivity.class, "action_order_id", "Q2");
		waitFor(() -> "该订单不是待支付订单".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.line_internet_error).getVisibility());
		assertEquals(null, ((ImageView) screen.findViewById(R.id.iv_pay_code)).getDrawable());
	}

	@Test
	public void allinPayFormIsShownAndBackGoesToTheOrderDetail() {
		AllinPayWebActivity screen = open(AllinPayWebActivity.class, "html", "<form id=\"pay\"></form>", "action_order_id", "A1",
				"pay_real_money", "300");
		WebView web = screen.findViewById(R.id.allinpay_web);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<form id=\"pay\">"));
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(OrderAllDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("lease", next.getExtras().getString("action_type"));
		assertEquals("A1", next.getExtras().getString("action_order_id"));
		assertTrue(screen.isFinishing());
	}

	/** WeChat returns to the app's WXPayEntryActivity with the PayResp, through the SDK's own channel. */
	static WXPayEntryActivity returnFromWeChat(int errCode) {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		resp.prepayId = "wx1";
		resp.extData = "android_wx";
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
		args.targetClassName = WXPayEntryActivity.class.getName();
		args.content = "weixin://sendresp?appid=wx0000000000000000";
		args.bundle = bundle;
		MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
		Intent fromWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return screen;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void weChatPaymentShowsTheStatusTheServerRecorded() {
		MobclickAgent.reset();
		order("W1", "action_state:'lease_nopay',order_state:'nopay',order_pay_type:'online'");
		backend.state().payNotice("W1", true); // WeChat's notice of the payment reaches the shop
		SessionCache.setOrderActionId("W1");
		WXPayTool.paymoney = "300";
		WXPayEntryActivity screen = returnFromWeChat(BaseResp.ErrCode.ERR_OK);
		waitFor(() -> "支付成功".equals(text(screen, R.id.tv_text)));
		assertEquals("OW1", text(screen, R.id.tv_orderno));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_wxf).getVisibility());
		assertEquals("W1", backend.requests("order/queryOrderDetail").get(0).get("orderActionId"));

		screen.findViewById(R.id.bt_pay_left).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(OrderDetails_LeaseActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("W1", next.getExtras().getString("action_order_id"));
		OrderDetails_LeaseActivity detail = Robolectric.buildActivity(OrderDetails_LeaseActivity.class, next).setup().get();
		waitFor(() -> "¥ 300.00".equals(text(detail, R.id.tv_od_lease_amount2)));
		WXPayTool.paymoney = null;
	}

	@Test
	public void weChatReturnForAnOrderTheServerDoesNotKnowShowsTheErrorWithoutTheSpinner() {
		SessionCache.setOrderActionId("W9");
		WXPayEntryActivity screen = returnFromWeChat(BaseResp.ErrCode.ERR_OK);
		waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.dialogLoading.isShowing());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.line_internet_error).getVisibility());
	}

	@Test
	public void failedOrCancelledWeChatPaymentsShowNoSuccess() {
		order("W2", "action_state:'lease_nopay',order_state:'nopay'");
		backend.state().payNotice("W2", false);
		SessionCache.setOrderActionId("W2");
		WXPayEntryActivity failed = returnFromWeChat(BaseResp.ErrCode.ERR_COMM);
		waitFor(() -> "支付失败".equals(text(failed, R.id.tv_text)));
		assertEquals(View.GONE, failed.findViewById(R.id.tv_wxf).getVisibility());

		order("W3", "action_state:'lease_nopay',order_state:'nopay'");
		SessionCache.setOrderActionId("W3");
		WXPayEntryActivity cancelled = returnFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL);
		waitFor(() -> "未支付".equals(text(cancelled, R.id.tv_text)));
		cancelled.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(OrderDetails_LeaseActivity.class.getName(), shadowOf(cancelled).getNextStartedActivity().getComponent().getClassName());
	}
}
