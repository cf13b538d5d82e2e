/*
 * Shows the result of a WeChat payment and lets the user return to the order or share it. The
 * WeChat SDK delivers its callback through handleIntent on create or on a new intent. A pay
 * response reads the order action id from SessionCache, shows the loading dialog, waits three
 * seconds, then queries the order details and renders the pay status. The title-bar back button,
 * the hardware back key and the left button all open the lease order details with the action id
 * and payMoney, then close this screen. loadPayTypes fills payTypes and then hands them to
 * showPayPopup, which starts the chosen payment tool.
 */
package com.aldara.mall.wxapi;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.PayTypeBean;
import com.aldara.mall.bean.api.request.OrderDetailsTRequest;
import com.aldara.mall.bean.api.request.GetPay_UrlRequest;
import com.aldara.mall.bean.api.response.OrderDetailsResponse;
import com.aldara.mall.bean.api.response.PayWayChooseResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.WXPayTool;
import com.aldara.mall.common.tools.AlipaySdkPayTool;
import com.aldara.mall.common.tools.AllinPayTool;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.utils.money.WeChatShareHelper;
import com.aldara.mall.ui.order.OrderDetails_LeaseActivity;
import com.aldara.mall.ui.order.PayForResultActivity;
import com.aldara.mall.util.PopupViewToPay;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class WXPayEntryActivity extends CoreActivity implements IWXAPIEventHandler {

	@BindView(id = R.id.iv_pay_for)
	private ImageView payResultImage;
	@BindView(id = R.id.tv_orderno)
	private TextView orderNoText;
	@BindView(id = R.id.tv_text)
	private TextView resultText;
	@BindView(id = R.id.tv_payprice)
	private TextView payPriceText;
	@BindView(id = R.id.rela_commit)
	private RelativeLayout commitLayout;
	@BindView(id = R.id.bt_pay_left, click = true)
	private Button leftButton;
	@BindView(id = R.id.tv_wxf, click = true)
	private TextView wxPayText;
	/**
	 * Replaced in onResp by SessionCache.getOrderActionId(), so the details query, the share
	 * action and back navigation use the cached id once a WeChat response arrives.
	 */
	@BindData(key = "action_order_id")
	private String actionOrderId;
	@BindData(key = "wx_pay_result")
	private String wxPayResult;
	private String goodsName;
	private String payType;
	private IWXAPI wxApi;
	private PopupViewToPay payPopup;
	private String payRealMoney;
	/**
	 * Stays "0" until a successful details load, so leaving before then passes "0" as
	 * pay_real_money.
	 */
	private String payMoney = "0";
	/**
	 * loadPayTypes fills this list and showPayPopup passes it to the popup.
	 */
	private List<PayTypeBean> payTypes = new ArrayList<PayTypeBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// handleIntent routes the launching intent's WeChat data to onReq or onResp on this
		// activity.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Storing the new intent keeps getIntent current, and the second handleIntent delivers
		// callbacks when an existing instance is reused.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		actionOrderId = SessionCache.getOrderActionId();
		// 5: WeChat pay response
		if (resp.getType() == 5) {
			delayedReload();
		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_wx_pay_entry);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		bindEmptyViewListeners();
		// Sends the same action id and payMoney as the back key and the left button, so every exit
		// lands on the same order screen.
		titleBar.btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle b = new Bundle();
				b.putString("action_order_id", actionOrderId);
				// The back button, the hardware back key and the left button pass payMoney.
				b.putString("pay_real_money", payMoney);
				activity.showActivity(OrderDetails_LeaseActivity.class, b);
				finish();
			}
		});
	}

	/** 加载订单详情 */
	private void loadOrderDetails() {
		OrderDetailsTRequest request = new OrderDetailsTRequest();
		request.setNamespace("order");
		request.setType("queryOrderDetail");
		request.setOrderActionId(actionOrderId);
		remote.query(request, OrderDetailsResponse.class,
				new ResponseCallback<OrderDetailsResponse>() {

					@Override
					public void onResponse(OrderDetailsResponse response) {
						dialogLoading.dismiss();
						// Every branch below dismisses the loading dialog first, so each path
						// after delayedReload closes it.
						if (OrderDetailsResponse.isSuccess(response)) {
							activityEmpty.hidden();
							String orderResult = response.getData()
									.getOrderDetail().getOrder_pay_status();
							goodsName = response.getData().getOrderDetail()
									.getOrder_goods_name();
							// The amount comes from the static WXPayTool.paymoney, not from this
							// response, so the screen shows the value WXPayTool last held.
							payMoney = WXPayTool.paymoney;
							payType = response.getData().getOrderDetail()
									.getOrder_pay_type();
							orderNoText.setText(response.getData()
									.getOrderDetail().getOrder_id());
							payPriceText.setText("¥ " + payMoney);
							// Status strings are checked in order: fail_pay, have_pay, no_pay,
							// then any other value. The share text is visible only for have_pay.
							// For example, "no_pay" shows the fail image and hides sharing.
							if (orderResult.equals("fail_pay")) {
								payResultImage
										.setImageResource(R.mipmap.order_pay_fail);
								resultText.setText("支付失败");
								wxPayText.setVisibility(View.GONE);
							} else {
								if (orderResult.equals("have_pay")) {
									payResultImage
											.setImageResource(R.mipmap.order_pay_success);
									resultText.setText("支付成功");
									wxPayText.setVisibility(View.VISIBLE);
									HashMap<String, String> map = new HashMap<String, String>();
									// The mobile number goes through hidePhoneNumber before it is
									// put into the "pay2_success" analytics event, along with the
									// action id and the displayed price.
									map.put("phone", org.kymjs.kjframe.utils.SystemTool.hidePhoneNumber(SessionCache.getUserInfo()
											.getMobile()));
									map.put("action_order_id", actionOrderId);
									map.put("price", payMoney);
									MobclickAgent.onEvent(activity, "pay2_success", map);
								} else if (orderResult.equals("no_pay")) {
									payResultImage
											.setImageResource(R.mipmap.order_pay_fail);
									resultText.setText("未支付");
									wxPayText.setVisibility(View.GONE);
								} else {
									payResultImage
											.setImageResource(R.mipmap.order_pay_fail);
									resultText.setText("服务器出错");
									wxPayText.setVisibility(View.GONE);
								}
							}

						} else if (response.getCode().equals("S1000")) {
							activityEmpty.lin_empty_show();
						} else if (!GeneralResponse.isNetworkAvailable(activity)) {
							activityEmpty.lin_internet_show();
						} else {
							showToast(response);
							activityEmpty.lin_error_show();
						}

					}
				});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_pay_left:
			Bundle b = new Bundle();
			b.putString("action_order_id", actionOrderId);
			b.putString("pay_real_money", payMoney);
			activity.showActivity(OrderDetails_LeaseActivity.class, b);
			finish();
			break;
		case R.id.tv_wxf:
			// Sharing needs an action id. Without one, an error dialog is shown instead.
			if (actionOrderId != null) {
				new WeChatShareHelper(activity).shareProduct(actionOrderId);
			} else {
				showDialogError("分享失败(LZ002)");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * Both retry buttons on the empty-state view rerun the same delayed query as a WeChat
	 * response, including the loading dialog.
	 */
	private void bindEmptyViewListeners() {
		activityEmpty.bt_internet_again
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						delayedReload();
					}
				});
		activityEmpty.bt_internet_error
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						delayedReload();
					}
				});

	}

	/** 延时刷新界面 */
	private void delayedReload() {
		// The loading dialog is dismissed when loadOrderDetails receives a response, on the
		// success, empty, network and error paths alike.
		dialogLoading.show();
		// The handler is created on the calling thread's looper. The query runs 3000 ms after the
		// dialog appears, and each call queues its own query, so repeated taps cause repeated
		// loads.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				loadOrderDetails();
			}
		}, 3000);
	}

	/** 获取支付方式 */
	private void loadPayTypes(final String orderId, final String money,
			final View view) {
		// Clearing first stops a second load from appending duplicate pay types to the list the
		// popup reads.
		payTypes.clear();
		GetPay_UrlRequest request = new GetPay_UrlRequest();
		// This local helper shadows the inherited remote field used by loadOrderDetails.
		// queryForLoading is used here instead of query.
		ApiRequestHelper<PayWayChooseResponse> remote = new ApiRequestHelper<PayWayChooseResponse>();
		request.setNamespace("base");
		request.setType("getAppPayTypeEx");
		request.setOrder_action_id(orderId);
		remote.queryForLoading(request, PayWayChooseResponse.class,
				new ResponseCallback<PayWayChooseResponse>() {

					@Override
					public void onResponse(PayWayChooseResponse response) {
						if (PayWayChooseResponse.isSuccess(response)) {
							// Each server entry becomes one PayTypeBean, with the title kept and
							// the name stored as the type. An empty list or a failed response
							// shows the same dialog and opens no popup.
							if (response.getData().size() > 0) {
								for (int i = 0; i < response.getData().size(); i++) {
									PayTypeBean bean = new PayTypeBean();
									bean.setTitle(response.getData().get(i)
											.getTitle());
									bean.setType(response.getData().get(i)
											.getName());
									payTypes.add(bean);
								}
								showPayPopup(orderId, money, view);
							} else {
								activity.showDialogError("暂未开通,敬请期待");
							}
						} else {
							activity.showDialogError("暂未开通,敬请期待");
						}

					}
				});
	}

	/** 支付弹窗 */
	private void showPayPopup(final String orderId, final String money,
			View view) {
		payPopup = new PopupViewToPay(activity, money, payTypes,
				new PopupViewToPay.OnPayConfirmListener() {

					@Override
					public void onPayConfirm(View v, int p, String type) {
						// The type checks are independent ifs on exact strings. A type matching
						// none of "wx", "alipay", "allinpay" or "allincpay" starts nothing but
						// still reaches finish().
						if (type.equals("wx")) {
							new WXPayTool(activity).wx_pay(orderId, money);
						}
						if (type.equals("alipay")) {
							new AlipaySdkPayTool(activity).payOrder(orderId,
									new ResponseCallback<GeneralResponse>() {

										@Override
										public void onResponse(GeneralResponse respon) {
											Bundle bundle = new Bundle();
											bundle.putString("action_order_id",
													orderId);
											// The Alipay result screen receives the amount under
											// "paymoney", not the "pay_real_money" key used for
											// the order details screen.
											bundle.putString("paymoney", money);
											activity.showActivity(
													PayForResultActivity.class,
													bundle);
										}
									});
						}
						if (type.equals("allinpay")) {
							new AllinPayTool(activity).payAllinPay(orderId, money);
						}
						if (type.equals("allincpay")) {
							new AllinPayTool(activity).payAllinCPay(orderId, money);
						}
						// This screen closes as soon as a payment tool has been started, before
						// any payment result comes back.
						finish();
					}
				});
		payPopup.showPopupWindow(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed here. Every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bundle b = new Bundle();
			b.putString("action_order_id", actionOrderId);
			b.putString("pay_real_money", payMoney);
			activity.showActivity(OrderDetails_LeaseActivity.class, b);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
