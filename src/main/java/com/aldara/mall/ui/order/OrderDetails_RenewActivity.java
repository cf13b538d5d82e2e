/*
 * Shows one renewal order and lets the user pay for it. Each time the screen resumes,
 * loadOrderDetail asks the server for the order and its callback fills the views. The callback
 * also stores status fields (payType, createTime, actionState, orderState, payed) that
 * applyStatusView and the pay click read later. Pressing pay for an online order checks that it
 * was created today, fetches the enabled payment methods and opens a popup whose choice is sent to
 * a payment tool. A store order opens a pay-code screen instead, and the retry buttons on the
 * empty and error views reload the details.
 */
package com.aldara.mall.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Order;
import com.aldara.mall.bean.api.entity.PayTypeBean;
import com.aldara.mall.bean.api.request.OrderDetailsTRequest;
import com.aldara.mall.bean.api.request.GetPay_UrlRequest;
import com.aldara.mall.bean.api.response.OrderDetailsResponse;
import com.aldara.mall.bean.api.response.PayWayChooseResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.PayWayHelper;
import com.aldara.mall.common.tools.AlipaySdkPayTool;
import com.aldara.mall.common.tools.AllinPayTool;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.WXPayTool;
import com.aldara.mall.common.tools.utils.money.MoneyUtils;
import com.aldara.mall.util.PopupViewToPay;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class OrderDetails_RenewActivity extends CoreActivity {

	@BindView(id = R.id.tv_od_renew_no)
	private TextView orderNoText;
	@BindView(id = R.id.tv_od_renew_notime)
	private TextView noTimeText;
	@BindView(id = R.id.im_od_renew_state)
	private ImageView stateImage;
	@BindView(id = R.id.im_od_renew_wuliu)
	private ImageView wuliuImage;
	@BindView(id = R.id.tv_od_renew_wuliu)
	private TextView wuliuText;
	@BindView(id = R.id.cv_od_renew_countdownView)
	private CountdownView countdownView;

	@BindView(id = R.id.tv_od_renew_name)
	private TextView nameText;
	@BindView(id = R.id.tv_od_renew_phone)
	private TextView phoneText;
	@BindView(id = R.id.tv_od_renew_address)
	private TextView addressText;

	@BindView(id = R.id.im_od_renew_goods)
	private ImageView goodsImage;

	@BindView(id = R.id.tv_od_renew_phonename)
	private TextView phoneNameText;
	@BindView(id = R.id.tv_od_renew_serialnumber)
	private TextView serialText;
	@BindView(id = R.id.tv_od_renew_payway)
	private TextView payWayText;
	@BindView(id = R.id.tv_od_renew_time4)
	private TextView timeText;
	@BindView(id = R.id.tv_od_renew_couptime4)
	private TextView couponTimeText;

	@BindView(id = R.id.tv_od_renew_way2)
	private TextView wayText;
	@BindView(id = R.id.tv_od_renew_message2)
	private TextView messageText;

	@BindView(id = R.id.tv_od_renew_goodsprice2)
	private TextView goodsPriceText;
	@BindView(id = R.id.tv_od_renew_discount2)
	private TextView discountText;
	@BindView(id = R.id.tv_od_renew_price2)
	private TextView priceText;
	@BindView(id = R.id.tv_od_renew_rent2)
	private TextView rentText;
	@BindView(id = R.id.tv_od_renew_expay2)
	private TextView expayText;
	@BindView(id = R.id.tv_od_renew_amount2)
	private TextView amountText;

	@BindView(id = R.id.lin_od_renew_bottom)
	private LinearLayout bottomLayout;
	/**
	 * click = true sends taps on this button to widgetClick, which is the only path into payment.
	 */
	@BindView(click = true, id = R.id.btn_od_renew_pay)
	private Button payButton;
	@BindView(id = R.id.view_od_renew_ine)
	private View ineView;

	/**
	 * Filled from launch data under the key "Order". initWidget reads its action id and real pay
	 * money at once, so it must be present before the widgets are set up.
	 */
	@BindData(key = "Order")
	private Order order;
	/**
	 * Normalized in initWidget to "0.00" when null or blank. It is the amount shown in amountText,
	 * not the amount in the detail response.
	 */
	private String payRealMoney;// 支付的实际金额
	private String orderActionId;
	/**
	 * Stays "" until a detail load succeeds, so a pay tap before then matches neither "online" nor
	 * "store" and does nothing.
	 */
	private String payType = "";
	private PopupViewToPay payPopup;
	/**
	 * Reused on every pay attempt and cleared at the start of loadPayTypes so methods do not pile
	 * up. The popup is built from this same list.
	 */
	private List<PayTypeBean> payTypes = new ArrayList<PayTypeBean>();
	private String partnerName;
	private String arriveTime;
	private String actionOperStatus;
	private String currentTime;
	/**
	 * Set only by loadOrderDetail. The online pay check compares it with today, and if it cannot
	 * be compared the exception is printed and swallowed, so the tap is ignored.
	 */
	private String createTime;
	private String actionState;
	private String orderState;
	private String sendLease;
	private String payed;
	private String goodsName = "";

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_order_details__renew);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// Retry listeners are attached here, before the first load in onResume, so a failed first
		// load can already be retried.
		bindEmptyButtons();
		orderActionId = order.getOrder_action_id();
		payRealMoney = order.getOrder_pay_real_money();
		// A null or whitespace-only value such as "  " becomes "0.00", so the later
		// MoneyUtils.format call always gets a number string.
		if (payRealMoney == null || payRealMoney.trim().equals("")) {
			payRealMoney = "0.00";
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		// The network check runs before the switch, so with no connection no click is handled at
		// all and only the dialog appears.
		if (!GeneralResponse.isNetworkAvailable(this)) {
			showDialogError("请检查您的网络连接");
			return;
		}
		switch (v.getId()) {
		case R.id.btn_od_renew_pay:
			// Online orders can be paid only on the day they were created; any other day shows
			// "该订单不是当天订单". Both checks run against the payType from the latest detail load.
			if (payType != null) {
				if (payType.equals("online")) {

					String today = DateUtils.today();
					try {
						if (DateUtils.areSameDay(today, createTime)) {
							loadPayTypes(order.getOrder_action_id(),
									order.getOrder_pay_real_money(), payButton);
						} else {
							activity.showDialogError("该订单不是当天订单");
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
				// Store payment needs no method choice; the order action id is passed to the
				// pay-code screen under "action_order_id".
				if (payType.equals("store")) {
					Bundle bundle = new Bundle();
					bundle.putString("action_order_id", orderActionId);
					showActivity(PayCodeActivity.class, bundle);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends an "order"/"queryOrderDetail" request for the injected order's action id and shows a
	 * loading state through remote.queryForLoading.
	 */
	private void loadOrderDetail() {
		OrderDetailsTRequest orderDetailsRequest = new OrderDetailsTRequest();
		orderDetailsRequest.setNamespace("order");
		orderDetailsRequest.setType("queryOrderDetail");
		orderDetailsRequest.setOrderActionId(order.getOrder_action_id());
		remote.queryForLoading(orderDetailsRequest, OrderDetailsResponse.class,
				new ResponseCallback<OrderDetailsResponse>() {

					@Override
					public void onResponse(OrderDetailsResponse result) {
						if (OrderDetailsResponse.isSuccess(result)) {
							activityEmpty.hidden();
							orderNoText.setText("续租订单："
									+ result.getData().getOrderDetail().getOrder_id());
							String create_time = result.getData().getOrderDetail().getCreate_time();
							// Drops the first five characters. For a value laid out as yyyy-MM-dd
							// HH:mm:ss this removes the "yyyy-" prefix and shows MM-dd HH:mm:ss.
							// Values of five characters or fewer show "时间错误".
							if (create_time != null && create_time.length() > 5) {
								noTimeText.setText(create_time.substring(5,
										create_time.length()));
							} else {
								noTimeText.setText("时间错误");
							}
							nameText.setText(result.getData().getOrderDetail().getOrder_consignee());
							phoneText.setText(result.getData().getOrderDetail().getOrder_recive_phone());
							addressText.setText(result.getData().getOrderDetail().getOrder_recive_address());
							goodsName = result.getData().getOrderDetail()
									.getOrder_goods_name();
							phoneNameText.setText(goodsName);
							ImageUtils.showImage(
									goodsImage,
									result.getData().getOrderDetail()
											.getProduct_image_url(),
									R.mipmap.im_myphone);
							// A null or empty serial number shows "暂无信息" after the label instead
							// of a blank.
							if (result.getData().getOrderDetail().getSn() == null || result.getData().getOrderDetail().getSn().equals("")) {
								serialText.setText("序列号：暂无信息");

							} else {
								serialText.setText("序列号："
										+ result.getData().getOrderDetail().getSn());
							}
							payWayText
									.setText("押金支付："
											+ result.getData().getOrderDetail()
													.getOrder_money_pay_type());

							String lease_begin_time = result.getData()
									.getOrderDetail().getLease_begin_time();
							String lease_end_time = result.getData()
									.getOrderDetail().getLease_end_time();
							timeText.setText(lease_begin_time + "至"
									+ lease_end_time);
							// Drives three things: the payment label below, applyStatusView and
							// widgetClick. Any value other than "store" is labeled "在线支付".
							payType = result.getData().getOrderDetail()
									.getOrder_pay_type();
							if (payType.equals("store")) {
								wayText.setText("到店支付");
							} else {
								wayText.setText("在线支付");
							}
							// When the receipt name is missing, only a hint is set, so the field
							// shows the placeholder without holding text.
							if (result.getData().getOrderDetail().getReceipt_name() == null || result.getData().getOrderDetail().getReceipt_name().equals("")) {
								messageText.setHint("暂无发票信息");
							} else {
								messageText.setText(result.getData()
										.getOrderDetail().getReceipt_name());
							}
							// Kept in fields because applyStatusView reads partnerName and
							// arriveTime, and the pay click reads createTime.
							partnerName = result.getData().getOrderDetail()
									.getPartner_name();
							arriveTime = result.getData().getOrderDetail()
									.getArrive_time();
							actionOperStatus = result.getData()
									.getOrderDetail().getAction_oper_status();
							currentTime = result.getData().getOrderDetail()
									.getCurrentTime();
							createTime = result.getData().getOrderDetail()
									.getCreate_time();
							actionState = result.getData().getOrderDetail()
									.getAction_state();
							orderState = result.getData().getOrderDetail()
									.getOrder_state();
							sendLease = result.getData().getOrderDetail()
									.getSend_lease();
							payed = result.getData().getOrderDetail()
									.getPayed();

							// A missing free lease period shows "0天"; otherwise the server string
							// is shown unchanged.
							if (sendLease == null) {
								couponTimeText.setText("0天");
							} else {
								couponTimeText.setText(sendLease);
							}
							// Every money figure goes through MoneyUtils.format with a "¥ "
							// prefix. Discount and balance use "-¥ " so they read as deductions
							// from the goods price.
							goodsPriceText
									.setText("¥ "
											+ MoneyUtils
													.format(result.getData()
															.getOrderDetail()
															.getTotal_amount()));
							discountText
									.setText("-¥ "
											+ MoneyUtils
													.format(result.getData()
															.getOrderDetail()
															.getDiscount_amount()));
							priceText
									.setText("-¥ "
											+ MoneyUtils
													.format(result.getData()
															.getOrderDetail()
															.getBalance_amount()));
							rentText.setText("¥ "
									+ MoneyUtils.format(result.getData()
											.getOrderDetail().getRent_amount()));
							// Uses payRealMoney from the launch data rather than a value from this
							// response.
							amountText.setText("¥ "
									+ MoneyUtils.format(payRealMoney));
							expayText
									.setText("¥ "
											+ MoneyUtils
													.format(result.getData()
															.getOrderDetail()
															.getOrder_deductible_price()));

							// payed is compared as a string. "2" shows the in-progress image and
							// "3" the completed image, with every action view hidden. Any other
							// value, null included, leaves the choice to applyStatusView.
							if (payed != null && payed.equals("2")) {
								bottomLayout.setVisibility(View.GONE);
								payButton.setVisibility(View.GONE);
								wuliuImage.setVisibility(View.GONE);
								wuliuText.setVisibility(View.GONE);
								countdownView.setVisibility(View.GONE);
								ineView.setVisibility(View.GONE);
								stateImage.setBackground(getResources()
										.getDrawable(R.mipmap.order_transact));
							} else if (payed != null && payed.equals("3")) {
								bottomLayout.setVisibility(View.GONE);
								payButton.setVisibility(View.GONE);
								wuliuImage.setVisibility(View.GONE);
								wuliuText.setVisibility(View.GONE);
								countdownView.setVisibility(View.GONE);
								ineView.setVisibility(View.GONE);
								stateImage.setBackground(getResources()
										.getDrawable(R.mipmap.order_completed));
							} else {
								applyStatusView();
							}

						} else {
							// Failure handling: code "S1000" shows the empty-order view. Otherwise
							// the no-internet view is shown when offline and the general error
							// view when online.
							if (result.getCode().equals("S1000")) {
								activityEmpty.lin_empty_show();
							} else {
								if (!GeneralResponse.isNetworkAvailable(activity)) {
									activityEmpty.lin_internet_show();
								} else {
									activityEmpty.lin_error_show();
								}
							}
						}

					}
				});
	}

	/**
	 * Parses both strings as yyyy-MM-dd HH:mm:ss and returns dt1 minus dt2 in milliseconds. For
	 * example, 10:00:05 minus 10:00:00 on the same day gives 5000. A parse failure is swallowed
	 * and returns 0, which looks the same as equal times.
	 */
	public static long timeDiff(String dt1, String dt2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long timeDiff = 0; // 时间差
		try {
			Date d1 = sdf.parse(dt1);
			Date d2 = sdf.parse(dt2);
			timeDiff = d1.getTime() - d2.getTime(); // 时间差
		} catch (Exception e) {

		}
		return timeDiff;

	}

	/**
	 * Hides every action view first, then shows only what the current state needs, so views left
	 * visible by an earlier load do not stay on screen.
	 */
	private void applyStatusView() {

		bottomLayout.setVisibility(View.GONE);
		payButton.setVisibility(View.GONE);
		wuliuImage.setVisibility(View.GONE);
		wuliuText.setVisibility(View.GONE);
		countdownView.setVisibility(View.GONE);
		ineView.setVisibility(View.GONE);
		// Store orders show the partner name followed directly by the arrival time, plus the
		// divider line.
		if (payType.equals("store")) {
			ineView.setVisibility(View.VISIBLE);
			wuliuText.setVisibility(View.VISIBLE);
			wuliuText.setText(this.partnerName + this.arriveTime);
		}
		switch (actionState) {
		// Awaiting payment holds only while orderState is "renew_ing". Online orders then get the
		// same-day deadline note and the pay button. Store orders get the pay button and keep the
		// partner text set above. Any other orderState shows the cancelled image.
		case "renew_nopay":
			if (orderState.equals("renew_ing")) {
				stateImage.setBackground(getResources().getDrawable(
						R.mipmap.order_forpayment));
				if (payType.equals("online")) {
					ineView.setVisibility(View.VISIBLE);
					wuliuText.setVisibility(View.VISIBLE);
					wuliuText.setText("请于当日24点前完成支付");
					bottomLayout.setVisibility(View.VISIBLE);
					payButton.setVisibility(View.VISIBLE);

				}
				if (payType.equals("store")) {
					bottomLayout.setVisibility(View.VISIBLE);
					payButton.setVisibility(View.VISIBLE);
				}
			} else {
				stateImage.setBackground(getResources().getDrawable(
						R.mipmap.order_cancel));
			}
			break;
		case "renew_have_pay":
			stateImage.setBackground(getResources().getDrawable(
					R.mipmap.order_haspayment));

			break;
		// A finished renewal shows completed only when the order state is "over"; otherwise the
		// lease is treated as still running.
		case "renew_finish":
			if (orderState.equals("over")) {
				stateImage.setBackground(getResources().getDrawable(
						R.mipmap.order_completed));
			} else {
				stateImage.setBackground(getResources().getDrawable(
						R.mipmap.order_leaseing));
			}
			break;
		// The label includes a trailing space and matches only that exact string. Values that miss
		// it reach default, which sets the same cancelled image.
		case "order_invalid ":// 订单失效
			stateImage.setBackground(getResources().getDrawable(
					R.mipmap.order_cancel));
			break;
		default:
			stateImage.setBackground(getResources().getDrawable(
					R.mipmap.order_cancel));
			break;
		}
	}

	/**
	 * Both retry buttons, for no network and for a general error, simply rerun the detail request.
	 */
	private void bindEmptyButtons() {
		activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadOrderDetail();
			}
		});
		activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadOrderDetail();
			}
		});
	}

	/**
	 * Reloads on every resume, for example on return from a payment or pay-code screen, so the
	 * status and pay button match the server. The countdown is stopped before the reload.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		countdownView.stop();
		loadOrderDetail();
	}

	/**
	 * Stops the countdown view when the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		countdownView.stop();
	}

	/**
	 * Opens the payment result screen with the order action id under "action_order_id".
	 */
	private void gotoPayResult() {
		Bundle bundle = new Bundle();
		bundle.putString("action_order_id", orderActionId);
		showActivity(PayForResultActivity.class, bundle);
	}

	/**
	 * Sends a "base"/"getAppPayTypeEx" request for the order through its own ApiRequestHelper. An
	 * empty list or a failed response shows "暂未开通,敬请期待" instead of the popup.
	 */
	private void loadPayTypes(final String orderActionId, final String payMoney,
			final View view) {
		payTypes.clear();
		ApiRequestHelper mRequestHelper = new ApiRequestHelper<>();
		GetPay_UrlRequest mRequest = new GetPay_UrlRequest();
		mRequest.setNamespace("base");
		mRequest.setType("getAppPayTypeEx");
		mRequest.setOrder_action_id(orderActionId);
		mRequestHelper.queryForLoading(mRequest, PayWayChooseResponse.class,
				new ResponseCallback<PayWayChooseResponse>() {

					@Override
					public void onResponse(PayWayChooseResponse result) {
						if (PayWayChooseResponse.isSuccess(result)) {
							if (result.getData().size() > 0) {
								for (int i = 0; i < result.getData().size(); i++) {

									PayTypeBean bean = new PayTypeBean();
									bean.setTitle(result.getData().get(i)
											.getTitle());
									// The server's name field becomes the bean type. That string
									// is the key showPayPopup matches, such as "wx" or "alipay".
									bean.setType(result.getData().get(i)
											.getName());
									payTypes.add(bean);
								}
								// Shown only after every entry has been copied into payTypes,
								// since the popup is built from that list.
								showPayPopup(orderActionId, payMoney, view);
							} else {
								activity.showDialogError("暂未开通,敬请期待");
							}
						} else {

							activity.showDialogError("暂未开通,敬请期待");
						}
					}
				});
	}

	/**
	 * Builds the popup from payMoney and payTypes and anchors it to the pay button. On confirm the
	 * type string picks a tool; a type matching none of the five cases does nothing.
	 */
	private void showPayPopup(final String orderActionId,
			final String payMoney, final View view) {
		payPopup = new PopupViewToPay(activity, payMoney, payTypes,
				new PopupViewToPay.OnPayConfirmListener() {

					@Override
					public void onPayConfirm(View view, int position, String type) {
						if (type.equals("wx")) {
							new WXPayTool(activity).wx_pay(orderActionId, payMoney);
						}
						if (type.equals("alipay")) {
							new AlipaySdkPayTool(activity).payOrder(orderActionId,
									new ResponseCallback<GeneralResponse>() {

										// Only the Alipay SDK path navigates here. It opens the
										// result screen with the order id and amount on any
										// response, without reading the result.
										@Override
										public void onResponse(GeneralResponse result) {
											Bundle bundle = new Bundle();
											bundle.putString("action_order_id",
													orderActionId);
											bundle.putString("paymoney",
													payMoney);
											activity.showActivity(
													PayForResultActivity.class,
													bundle);
										}
									});
						}

						if (type.equals("aliprepay")) {
							// Unlike the other tools, this one is given the type string itself
							// rather than the amount.
							new PayWayHelper(activity).startAlipayPay(orderActionId, type);
						}
						if (type.equals("allinpay")) {
							new AllinPayTool(activity).payAllinPay(orderActionId, payMoney);
						}
						if (type.equals("allincpay")) {
							new AllinPayTool(activity)
									.payAllinCPay(orderActionId, payMoney);
						}
					}
				});
		payPopup.showPopupWindow(view);
	}

}
