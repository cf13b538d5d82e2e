/*
 * Loads one lease order from the server by its id and turns its status fields into a status label
 * and up to two action buttons. loadOrderDetails fills the views and the shared fields order_no,
 * order_id, price, agreement and leaseOrder. widgetClick later reads those fields and the Integer
 * tag stored on each button to decide what a tap does. The tag numbers 0 to 7 are the contract
 * between the two methods: loadOrderDetails writes them and widgetClick dispatches on them. A
 * successful cancel or confirm-receipt reloads the order, and so does every resume.
 */
package com.aldara.mall.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.OrderDetail;
import com.aldara.mall.bean.api.request.CancelOrderRequest;
import com.aldara.mall.bean.api.request.EnsureGoodsRequest;
import com.aldara.mall.bean.api.request.OrderDetailsTRequest;
import com.aldara.mall.bean.api.response.OrderDetailsResponse;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.api.CancelOrderApi;
import com.aldara.mall.common.tools.api.GoodsOrderApi;
import com.aldara.mall.ui.core.CoreActivity;
import com.aldara.mall.ui.homepage.PayWayChoeseActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.SystemTool;

public class OrderDetailsActivity extends CoreActivity {
	// 个人信息
	@BindView(id = R.id.tv_orderdetails_name1)
	TextView tv_orderdetails_name1;
	// 个人手机
	@BindView(id = R.id.tv_orderdetails_phone1)
	TextView tv_orderdetails_phone1;
	// 个人收货地址
	@BindView(id = R.id.tv_orderdetails_address1)
	TextView tv_orderdetails_address1;
	// 个人订单状态
	@BindView(id = R.id.tv_orderdetails_state1)
	TextView tv_orderdetails_state1;
	// 协议租约
	@BindView(id = R.id.tv_orderdetails_agreement, click = true)
	TextView tv_orderdetails_agreement;
	// 商品图片
	@BindView(id = R.id.iv_orderdetails_image1)
	ImageView iv_orderdetails_image1;
	// 商品订单编号
	@BindView(id = R.id.tv_orderdetails_orderNO1)
	TextView tv_orderdetails_orderNO1;
	// 商品名称
	@BindView(id = R.id.tv_orderdetails_PhoneName1)
	TextView tv_orderdetails_PhoneName1;
	// 商品价格
	@BindView(id = R.id.tv_orderdetails_price1)
	TextView tv_orderdetails_price1;
	// 商品容量
	@BindView(id = R.id.tv_orderdetails_capacity1)
	TextView tv_orderdetails_capacity1;
	// 商品颜色
	@BindView(id = R.id.tv_orderdetails_color1)
	TextView tv_orderdetails_color1;
	// 商品下单日期
	@BindView(id = R.id.tv_orderdetails_date1)
	TextView tv_orderdetails_date1;
	// 商品租用时间
	@BindView(id = R.id.tv_orderdetails_time1)
	TextView tv_orderdetails_time1;
	// 商品租金
	@BindView(id = R.id.tv_orderdetails_pay1)
	TextView tv_orderdetails_pay1;
	// 商品运费
	@BindView(id = R.id.tv_orderdetails_freight1)
	TextView tv_orderdetails_freight1;
	// 商品总计
	@BindView(id = R.id.tv_orderdetails_total1)
	TextView tv_orderdetails_total1;
	// 买家留言
	@BindView(id = R.id.tv_orderdetails_message1)
	TextView tv_orderdetails_message1;
	// 商品底部布局套
	@BindView(id = R.id.lin_orderdetails_bottom)
	RelativeLayout lin_orderdetails_bottom;
	// 底部按钮
	@BindView(id = R.id.bt_orderdetails_state1)
	Button bt_orderdetails_state1;
	@BindView(id = R.id.bt_orderdetails_left, click = true)
	Button bt_orderdetails_left;
	@BindView(id = R.id.bt_orderdetails_right, click = true)
	Button bt_orderdetails_right;
	// 电话
	@BindView(id = R.id.ib_orderdetails_phone1, click = true)
	ImageButton ib_orderdetails_phone1;
	/**
	 * Bound from the launch extras under "default-data", the same key this screen uses when it
	 * opens EvaluationActivity and RefundActivity. After each successful load it is overwritten
	 * with the id the server returns.
	 */
	@BindData(key = "default-data")
	int order_id;
	/**
	 * These four fields are written only by a successful reply in loadOrderDetails and hold null
	 * until then. Clicks that read them pass whatever the last load left.
	 */
	String agreement;
	String order_no;
	String price;
	OrderDetail.OrderDetailBean leaseOrder;
	@Override
	public void initData() {
		super.initData();
		// Runs before the first resume, and onResume loads again right after, so a fresh launch
		// sends the detail request twice.
		loadOrderDetails();
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.layout_activity_order_details);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so changes made in the payment, evaluation, refund
		// or lease return screens opened from here redraw the status and buttons.
		loadOrderDetails();
	}

	@Override
	public void initWidget() {
		super.initWidget();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// The network check comes before the switch, so it blocks every tap handled here,
		// including the phone button and the agreement link.
		if (!GeneralResponse.isNetworkAvailable(activity)) {
			showToast("请您检查网络连接");
			return;
		}
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.bt_orderdetails_left:
			// Left button tags: 0 cancels the order, 1 only shows a not-yet-open toast, 2 opens
			// lease return. Each if reads the tag again, but only one value can match.
			if((Integer)bt_orderdetails_left.getTag() == 0){
				cancelOrder(order_id);
			}
			if((Integer)bt_orderdetails_left.getTag() == 1){
				showToast("暂未开放!");
			}
			if((Integer)bt_orderdetails_left.getTag() == 2){
				bundle = new Bundle();
				// The key names differ per target screen ("orderDetailBean" here,
				// "order_no"/"orderid" for payment) and must match what each screen reads.
				bundle.putSerializable("orderDetailBean", leaseOrder);
				showLeaseReturn(bundle);
			}
			break;
		case R.id.bt_orderdetails_right:
			// Right button tags: 3 opens payment, 4 confirms receipt, 5 opens evaluation, 6 opens
			// refund, 7 opens lease return.
			if((Integer)bt_orderdetails_right.getTag() == 3){
				bundle = new Bundle();
				bundle.putString("order_no", order_no);
				bundle.putString("price", price);
				bundle.putInt("orderid", order_id);
				// Payment gets the order number, the total as a string and the numeric id under
				// its own keys.
				activity.showActivity(PayWayChoeseActivity.class, bundle);
				// The details screen closes after opening payment, so it does not reload on resume
				// from that path.
				activity.finish();
			}
			if((Integer)bt_orderdetails_right.getTag() == 4){

				ensureGoods(order_id);
			}
			if((Integer)bt_orderdetails_right.getTag() == 5){
				bundle = new Bundle();
				bundle.putInt("default-data", order_id);
				activity.showActivity(EvaluationActivity.class, bundle);
			}
			if((Integer)bt_orderdetails_right.getTag() == 6){
				bundle = new Bundle();
				bundle.putInt("default-data", order_id);
				activity.showActivity(RefundActivity.class, bundle);
			}
			if((Integer)bt_orderdetails_right.getTag() == 7){

				bundle = new Bundle();
				bundle.putSerializable("orderDetailBean", leaseOrder);
				showLeaseReturn(bundle);
			}
			break;
		case R.id.ib_orderdetails_phone1:

			callCustomerService();
			break;
		case R.id.tv_orderdetails_agreement:

			bundle = new Bundle();
			// The agreement screen gets the order id as a string plus the delegate URL from the
			// last load.
			bundle.putString("action_order_id", String.valueOf(order_id));
			bundle.putString("delegateUrl",agreement);
			showActivity(AgreementActivity.class, bundle);
			break;

		default:
			break;
		}
	}
	final void loadOrderDetails(){
		// Sends the current order_id to the detail endpoint. On success the views, the shared
		// fields and the button tags are all rewritten. On failure only the server message is
		// toasted, and the previous values and tags stay.
		OrderDetailsTRequest orderDetailsRequest = new OrderDetailsTRequest();
		ApiRequestHelper<OrderDetailsResponse> apiClient = new ApiRequestHelper<>();
		orderDetailsRequest.setOrderId(order_id);
		orderDetailsRequest.setServerUrl("http://api.shop.example/Order/detail");
		apiClient.queryForLoading(orderDetailsRequest, OrderDetailsResponse.class, new ResponseCallback<OrderDetailsResponse>() {
			@Override
			public void onResponse(OrderDetailsResponse response) {
				if (!GeneralResponse.isSuccess(response)) {
					activity.showToast(response);
					return;
				}
				tv_orderdetails_name1.setText(response.getData().getAccept_name());
				tv_orderdetails_phone1.setText(response.getData().getMobile());
				tv_orderdetails_address1.setText(response.getData().getAddress());
				tv_orderdetails_orderNO1.setText(response.getData().getOrder_no());
				tv_orderdetails_PhoneName1.setText(response.getData().getGoodsname());
				tv_orderdetails_price1.setText("¥"+response.getData().getPayable_amount());
				tv_orderdetails_date1.setText(response.getData().getCreate_time());
				tv_orderdetails_time1.setText("租用时间:"+response.getData().getMonths()+"个月");
				tv_orderdetails_pay1.setText("租金支付:"+response.getData().getRent_pay());
				// An empty prop value shows as "¥0.00"; any other value is shown after the "¥"
				// prefix as the server sent it.
				if(response.getData().getProp().equals("")){
					tv_orderdetails_freight1.setText("¥0.00");
				}else {
					tv_orderdetails_freight1.setText("¥"+response.getData().getProp());
				}
				tv_orderdetails_total1.setText("¥"+response.getData().getSum_amount());
				ImageUtils.displayImage(iv_orderdetails_image1, response.getData().getImg());
				// goodsarray is split on commas: the first part goes to capacity, the second to
				// colour. For example "128G,black" shows "128G" and "black", while "128G" alone
				// leaves colour blank.
				String str[] = response.getData().getGoodsarray().split(",");
				tv_orderdetails_capacity1.setText(str[0]);
				tv_orderdetails_color1.setText(str.length > 1 ? str[1] : "");
				tv_orderdetails_message1.setText(response.getData().getPostscript());
				agreement = response.getData().getDelegateUrl();
				order_no = response.getData().getOrder_no();
				// The server's id replaces the bound one, so later requests and bundles use the id
				// from this reply.
				order_id = response.getData().getId();
				// The total (sum_amount), not payable_amount, is what the payment screen receives
				// as price.
				price = response.getData().getSum_amount();
				// The lease return screen reads the order as an OrderDetailBean.
				leaseOrder = new OrderDetail.OrderDetailBean();
				leaseOrder.setOrder_id(order_no);
				leaseOrder.setCreate_time(response.getData().getCreate_time());
				leaseOrder.setOrder_goods_name(response.getData().getGoodsname());
				leaseOrder.setProduct_image_url(response.getData().getImg());
				leaseOrder.setOrder_consignee(response.getData().getAccept_name());
				leaseOrder.setOrder_recive_phone(response.getData().getMobile());
				leaseOrder.setOrder_recive_address(response.getData().getAddress());
				// The old reply carries no serial number, deposit pay type or lease dates.
				leaseOrder.setSn("");
				leaseOrder.setOrder_money_pay_type("");
				leaseOrder.setLease_begin_time("");
				leaseOrder.setLease_end_time("");
				// The label and buttons are chosen in three passes: the unpaid statuses, then the
				// paid statuses, then the rent fields. A later pass can overwrite the label,
				// visibility or tags set by an earlier one.
				int pay_status = response.getData().getPay_status();
				int status = response.getData().getStatus();
				int distribution_status = response.getData().getDistribution_status();
				int refundStatus = response.getData().getRefundStatus();
				int comment_status = response.getData().getComment_status();
				response.getData().getType();
				int rentId = response.getData().getRentId();
				int rentStatus = response.getData().getRentStatus();
				int refundId = response.getData().getRefundId();
				// Unpaid: status 1 offers cancel (tag 0) and pay (tag 3). Status 3 and status 4
				// each hide the whole bottom bar.
				if(pay_status == 0){

					if(status ==1){
						bt_orderdetails_left.setTag(0);
						bt_orderdetails_right.setTag(3);
						bt_orderdetails_right.setVisibility(View.VISIBLE);
						bt_orderdetails_left.setVisibility(View.VISIBLE);
						tv_orderdetails_state1.setText("待付款");
						bt_orderdetails_left.setText("取消订单");
						bt_orderdetails_right.setText("立即支付");
					}else if(status == 3){
						tv_orderdetails_state1.setText("已取消");
						lin_orderdetails_bottom.setVisibility(View.GONE);
					}
					else if(status == 4){
						tv_orderdetails_state1.setText("订单已作废");
						lin_orderdetails_bottom.setVisibility(View.GONE);
					}
				}
				if(pay_status == 1){
					// Paid and status 2: distribution_status 1 means logistics (tag 1) plus
					// confirm receipt (tag 4). Otherwise refundId picks between refund progress
					// and offering a refund.
					if(status ==2){
						if(distribution_status == 1){
							bt_orderdetails_left.setTag(1);
							bt_orderdetails_right.setTag(4);
							bt_orderdetails_left.setVisibility(View.VISIBLE);
							bt_orderdetails_right.setVisibility(View.VISIBLE);
							tv_orderdetails_state1.setText("待收货");
							bt_orderdetails_left.setText("查看物流");
							bt_orderdetails_right.setText("确认收货");

						}else if(refundId != 0){
							// With a refund record, refundStatus 0, 1 or 2 hides the bar and only
							// sets the label. Any other value falls back to distribution_status: 0
							// offers refund (tag 6), anything else hides the bar.
							if(refundStatus == 0){
								lin_orderdetails_bottom.setVisibility(View.GONE);
								tv_orderdetails_state1.setText("退款申请中");
							}else if(refundStatus == 1){
								lin_orderdetails_bottom.setVisibility(View.GONE);
								tv_orderdetails_state1.setText("退款失败");
							}else if(refundStatus == 2){
								lin_orderdetails_bottom.setVisibility(View.GONE);
								tv_orderdetails_state1.setText("退款成功");
							}else {
								if(distribution_status == 0){
									tv_orderdetails_state1.setText("待发货");
									bt_orderdetails_right.setTag(6);
									bt_orderdetails_right.setVisibility(View.VISIBLE);
									bt_orderdetails_right.setText("退款");
								}else {
									lin_orderdetails_bottom.setVisibility(View.GONE);
									tv_orderdetails_state1.setText("已发货");
								}
							}
						}else if(refundId == 0){
							bt_orderdetails_right.setTag(6);
							bt_orderdetails_right.setVisibility(View.VISIBLE);
							tv_orderdetails_state1.setText("待发货");
							bt_orderdetails_right.setText("退款");
						}
					}
					// Status 8 offers lease return plus evaluation when not yet commented (tags 2
					// and 5). Once commented it offers only lease return (tag 7).
					if(comment_status == 0&&status == 8){
						tv_orderdetails_state1.setText("待评价");
						bt_orderdetails_left.setText("退租");
						bt_orderdetails_right.setText("评价");
						bt_orderdetails_left.setTag(2);
						bt_orderdetails_right.setTag(5);
						bt_orderdetails_right.setVisibility(View.VISIBLE);
						bt_orderdetails_left.setVisibility(View.VISIBLE);

					}else if(comment_status == 1&&status == 8){
						tv_orderdetails_state1.setText("已评价");
						bt_orderdetails_right.setTag(7);
						bt_orderdetails_right.setVisibility(View.VISIBLE);
						bt_orderdetails_left.setVisibility(View.GONE);
						bt_orderdetails_right.setText("退租");

					}else if(status == 4){
						// For statuses 4 to 7, an uncommented order shows only the right
						// evaluation button (tag 5). A commented order hides the bar.
						if(comment_status == 0){
							tv_orderdetails_state1.setText("已作废");
							bt_orderdetails_right.setText("评价");
							bt_orderdetails_right.setTag(5);
							bt_orderdetails_right.setVisibility(View.VISIBLE);
							bt_orderdetails_left.setVisibility(View.GONE);
						}else {
							tv_orderdetails_state1.setText("已作废");
							lin_orderdetails_bottom.setVisibility(View.GONE);
						}
					}else if(status == 5){
						tv_orderdetails_state1.setText("已完成");
						if(comment_status == 0){
							bt_orderdetails_right.setText("评价");
							bt_orderdetails_right.setVisibility(View.VISIBLE);
							bt_orderdetails_right.setTag(5);
							bt_orderdetails_left.setVisibility(View.GONE);
						}else {
							lin_orderdetails_bottom.setVisibility(View.GONE);
						}
					}else if(status == 6){
						tv_orderdetails_state1.setText("已退款");
						if(comment_status == 0){
							bt_orderdetails_right.setTag(5);
							bt_orderdetails_right.setVisibility(View.VISIBLE);
							bt_orderdetails_right.setText("评价");
							bt_orderdetails_left.setVisibility(View.GONE);
						}else {
							lin_orderdetails_bottom.setVisibility(View.GONE);
						}
					}else if(status == 7){
						tv_orderdetails_state1.setText("部分退款");
						if(comment_status == 0){
							bt_orderdetails_right.setText("评价");
							bt_orderdetails_right.setVisibility(View.VISIBLE);
							bt_orderdetails_right.setTag(5);
							bt_orderdetails_left.setVisibility(View.GONE);
						}else {
							lin_orderdetails_bottom.setVisibility(View.GONE);
						}
					}

					// The rent check runs last, so its label wins. For example, status 8,
					// comment_status 0, rentId 5 and rentStatus 0 end with the rent-application
					// label and the bar hidden. rentStatus 1 with status 8 and no comment keeps
					// the right button, with the tag 5 set above.
					if(rentId > 0&&rentStatus ==0){
						tv_orderdetails_state1.setText("退租申请中");
						lin_orderdetails_bottom.setVisibility(View.GONE);
					}else if(rentStatus == 1){
						if(status == 8&&comment_status == 0){
							bt_orderdetails_right.setVisibility(View.VISIBLE);
							bt_orderdetails_left.setVisibility(View.GONE);
							bt_orderdetails_right.setText("评价");
						}else {
							bt_orderdetails_right.setVisibility(View.GONE);
							bt_orderdetails_left.setVisibility(View.GONE);
							tv_orderdetails_state1.setText("退租成功");
						}

					}

				}
			}
		});

	}
	// 确认收货
	private void ensureGoods(int id) {
		// Sends confirm receipt for the given id. On success the server message is toasted and the
		// order reloaded, so the new status redraws the buttons. On failure only the message is
		// shown.
		GoodsOrderApi glApi = new GoodsOrderApi();
		EnsureGoodsRequest reviseAdress = new EnsureGoodsRequest();
		reviseAdress.setOrderId(id);
		glApi.updateEnsureGoods(reviseAdress, new ResponseCallback<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse response) {
				if (GeneralResponse.isSuccess(response)) {
					activity.showToast(response);
					loadOrderDetails();
				} else {
					activity.showToast(response);
				}
			}
		});
	}

	// 取消订单
	private void cancelOrder(int id) {
		// Same flow as ensureGoods, but for cancelling: reload only on success, toast in both
		// cases.
		CancelOrderApi cancelOrderApi = new CancelOrderApi();
		CancelOrderRequest cancelOrderRequest = new CancelOrderRequest();
		cancelOrderRequest.setOrderId(id);
		cancelOrderApi.updateCancleOrder(cancelOrderRequest, new ResponseCallback<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse response) {
				if (GeneralResponse.isSuccess(response)) {
					activity.showToast(response);
					loadOrderDetails();
				} else {
					activity.showToast(response);
				}
			}
		});
	}
	/** The lease return screen (ForLeaseActivity, now LeaseForApplyActivity). */
	private void showLeaseReturn(Bundle bundle) {
		// Reached from the left button with tag 2 and the right button with tag 7; both pass the
		// leaseOrder built in the last load.
		activity.showActivity(LeaseForApplyActivity.class, bundle);
	}

	public void callCustomerService() {
		// Asks for confirmation first; the listener receives clicks on the dialog's buttons.
		MyDialogTool.showChooseDialog(activity, "    即将进行通话","是否确认与400-555-0100进行通话", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the OK button starts the call; any other button just closes the choice.
				if (v.getId() == MyDialogTool.BTN_OK) {

					SystemTool.startTel("4005550100", activity);
				}
			}
		});
	}
}
