/*
 * Shows the detail of one lease or cancellation order. It reads the action order id from the bound
 * Order or from launch extras, loads the detail from the server on every resume, copies the
 * response into member fields and text views, and then picks the status image and the visible
 * buttons from those fields. Clicks read the same fields, and the view tags set during that pass,
 * to send cancel, pickup or renewal requests, open follow-up screens or start a payment popup.
 * Each successful change request reloads the detail, so the screen is rebuilt from the server.
 * Both back paths return to MyOrderActivity.
 */
package com.aldara.mall.ui.order;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Order;
import com.aldara.mall.bean.api.entity.OrderDetail;
import com.aldara.mall.bean.api.entity.PayTypeBean;
import com.aldara.mall.bean.api.request.Enter_GoodsRequest;
import com.aldara.mall.bean.api.request.Judge_ExpayRequest;
import com.aldara.mall.bean.api.request.OrderDetailsTRequest;
import com.aldara.mall.bean.api.request.Order_CancelRequest;
import com.aldara.mall.bean.api.request.Order_StoreCancelRequest;
import com.aldara.mall.bean.api.request.GetPay_UrlRequest;
import com.aldara.mall.bean.api.response.Judge_ExpayResponse;
import com.aldara.mall.bean.api.response.OrderDetailsResponse;
import com.aldara.mall.bean.api.response.PayWayChooseResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.PayWayHelper;
import com.aldara.mall.common.tools.AllinPayTool;
import com.aldara.mall.common.tools.AlipaySdkPayTool;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.WXPayTool;
import com.aldara.mall.common.tools.utils.money.MoneyUtils;
import com.aldara.mall.util.JsonUtil;
import com.aldara.mall.util.PopupViewToPay;
import com.aldara.mall.util.TimeUtil;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * Relies on the inherited titleBar, activity, remote and activityEmpty members; setRootView,
 * initWidget and widgetClick are the base class hooks it overrides.
 */
public class OrderDetails_LeaseActivity extends CoreActivity {

    @BindView(id = R.id.tv_od_lease_no)
    private TextView tvOrderNo;
    @BindView(id = R.id.tv_od_lease_expay1)
    private TextView tvExpay1;
    @BindView(id = R.id.tv_od_lease_expay2)
    private TextView tvExpay2;
    @BindView(id = R.id.tv_od_lease_amount2)
    private TextView tvAmount2;
    /**
     * Bottom action bar. Every branch that shows one of the lift, center or right buttons also
     * makes this bar visible.
     */
    @BindView(id = R.id.lin_od_lease_bottom)
    private LinearLayout linBottom;
    @BindView(id = R.id.btn_od_lease_lift1,click =true)
    private Button btnLift1;
    @BindView(id = R.id.btn_od_lease_lift2,click =true)
    private Button btnLift2;
    @BindView(id = R.id.btn_od_lease_lift3,click =true)
    private Button btnLift3;
    @BindView(id = R.id.btn_od_lease_center1,click =true)
    private Button btnCenter1;
    @BindView(id = R.id.btn_od_lease_right1,click =true)
    private Button btnRight1;
    @BindView(id = R.id.btn_od_lease_right2,click =true)
    private Button btnRight2;
    @BindView(id = R.id.btn_od_lease_right3,click =true)
    private Button btnRight3;
    @BindView(id = R.id.view_od_lease_onedp)
    private View viewOneDp;
    @BindView(id = R.id.rela_od_lease_agree)
    private RelativeLayout relaAgree;
    @BindView(id = R.id.tv_od_lease_agree2,click =true)
    private TextView tvAgree2;
    /**
     * The order passed in the launch data. When it is absent, the two String extras further down
     * supply the action id and amount instead.
     */
    @BindData(key = "Order")
    private Order order;
    @BindView(id = R.id.tv_od_lease_notime)
    private TextView tvTime;
    @BindView(id = R.id.im_od_lease_state)
    private ImageView imgState;
    @BindView(id = R.id.im_od_lease_wuliu)
    private ImageView imgLogistics;
    /**
     * Tag 0 means a tap opens the express tracking screen, and tag 1 means the line is information
     * only. Every branch that makes this view visible also sets its tag, so the int cast in
     * widgetClick always reads a value that was set.
     */
    @BindView(id = R.id.tv_od_lease_wuliu, click = true)
    private TextView tvLogistics;
    @BindView(id = R.id.cv_od_lease_countdownViewTest)
    private CountdownView countdownView;
    @BindView(id = R.id.rela_od_lease_address)
    private RelativeLayout relaAddress;
    @BindView(id = R.id.tv_od_lease_name)
    private TextView tvName;
    @BindView(id = R.id.tv_od_lease_phone)
    private TextView tvPhone;
    @BindView(id = R.id.tv_od_lease_address)
    private TextView tvAddress;
    @BindView(id = R.id.im_od_lease_goods)
    private ImageView imgGoods;
    @BindView(id = R.id.tv_od_lease_phonename)
    private TextView tvGoodsName;
    @BindView(id = R.id.tv_od_lease_serialnumber)
    private TextView tvSerialNumber;
    @BindView(id = R.id.tv_od_lease_payway)
    private TextView tvPayWay;
    /**
     * Tag 0 opens the review screen, tag 1 calls customer service and tag 2 calls the store. Like
     * tvLogistics, this button is only ever made visible together with a tag.
     */
    @BindView(id = R.id.bt_od_lease_evaluation, click = true)
    private Button btnEvaluation;
    @BindView(id = R.id.tv_od_lease_time2)
    private TextView tvLeaseTime;
    @BindView(id = R.id.tv_od_lease_couptime2)
    private TextView tvCouponTime;
    @BindView(id = R.id.tv_od_lease_way2)
    private TextView tvWay;
    @BindView(id = R.id.tv_od_lease_message2)
    private TextView tvMessage;
    @BindView(id = R.id.tv_od_lease_invoice_info2)
    private TextView tvInvoiceInfo;
    @BindView(id = R.id.tv_od_lease_goodsprice2)
    private TextView tvGoodsPrice;
    @BindView(id = R.id.tv_od_lease_discount2)
    private TextView tvDiscount;
    @BindView(id = R.id.tv_od_lease_price2)
    private TextView tvPrice;
    @BindView(id = R.id.tv_od_lease_rent2)
    private TextView tvRent;


    /**
     * These start as empty strings, so the equals checks in updateActionView and widgetClick do
     * not run on null before the first load fills them.
     */
    private String payType = "";
    private String getGoods = "";
    private String payTypeText = "";
    private String getGoodsText = "";
    private String leaseBeginTime = "";
    private String leaseEndTime = "";
    private String leaseDuration = "";
    private String netAmount = "";
    private String monthMoney = "";
    private String address = "";
    private String deductiblePrice = "";
    private String serialNumber = "";

    /**
     * Holds "1" until a successful detail load replaces it with the value from the response.
     */
    private String imei = "1";

    /**
     * Filled by loadOrderDetail from the latest response and null before the first successful
     * load, except actionOrderId and actionType, which initWidget sets because the load request
     * needs them.
     */
    private String orderId;
    private String orderState;
    private String actionOrderId;
    private String actionState;
    private String actionType;
    private String goodsName;
    private String serviceName;
    private String expressNo;
    private String productImageUrl;
    private String actionOperStatus;
    private String currentTime;
    private String createTime;
    private String partnerName;
    private String arriveTime;
    private String servicePhone;
    private String payed;
    private String judgeFlag;

    /**
     * payStatus and sendLease come from the detail load. payRealMoney comes from initWidget and is
     * never blank after it runs.
     */
    private String payStatus;
    private String sendLease;
    private String payRealMoney;

    /**
     * Read only when no Order was bound.
     */
    @BindData(key = "pay_real_money")
    private String payRealMoneyExtra;

    @BindData(key = "action_order_id")
    private String actionOrderIdExtra;

    /**
     * Full detail bean, null until a load succeeds. It is passed as a Serializable to the
     * franchise, clean and renewal screens.
     */
    private OrderDetail.OrderDetailBean orderDetail;


    /**
     * payTypes is the list the pay popup shows; loadPayWays clears and refills it on each pay tap.
     */
    private PopupViewToPay payPopup;
    private List<PayTypeBean> payTypes = new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_order_details__lease);
    }

    @Override
    public void initWidget() {
        // The empty-view retry buttons are wired first, so a failed first load in onResume can be
        // retried.
        super.initWidget();
        setEmptyViewListeners();
        // Without a bound Order, the extras supply the ids and the screen is treated as a lease
        // order.
        if (order == null) {
            actionOrderId = actionOrderIdExtra;
            payRealMoney = payRealMoneyExtra;
            actionType = "lease";
        } else {
            actionOrderId = order.getOrder_action_id();
            payRealMoney = order.getOrder_pay_real_money();
            actionType = order.getAction_type();
        }

        // A missing or blank amount becomes "0.00", so the formatted total and the pay popup
        // always receive a number string.
        if (payRealMoney == null || payRealMoney.trim().equals("")) {
            payRealMoney = "0.00";
        }

        // Cancellation details get their own title and no address block; loadOrderDetail likewise
        // fills the address fields only for lease actions.
        if (actionType.equals("cancel")) {
            titleBar.tvTitle.setText("取消订单详情");
            relaAddress.setVisibility(View.GONE);
        } else {
            relaAddress.setVisibility(View.VISIBLE);
        }
        // The title bar back arrow opens the order list and finishes this screen, the same as the
        // back key in onKeyDown.
        titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showActivity(MyOrderActivity.class);
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // When the device is offline, any tap only shows a network error, whichever view was
        // tapped.
        if (!GeneralResponse.isNetworkAvailable(this)) {
            showDialogError("请检查您的网络连接");
        } else {
            switch (v.getId()) {
                //物流
                case R.id.tv_od_lease_wuliu:
                    // Tag 0 is only set where the line reads as the tracking link. Tag 1 lines,
                    // such as the store or pickup info and the pay reminder, ignore taps.
                    if (((int) tvLogistics.getTag()) == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("product_image_url", productImageUrl);
                        bundle.putString("order_goods_name", goodsName);
                        bundle.putString("express_no", expressNo);
                        activity.showActivity(ExpressDetailActivity.class, bundle);
                    }
                    break;
                //评价
                case R.id.bt_od_lease_evaluation:
                    if (((int) btnEvaluation.getTag()) == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Order_id", orderId);
                        bundle.putString("Order_action_id", actionOrderId);
                        // The review button only gets tag 0 in the lease_finish branch, and that
                        // branch is only reached after a detail load.
                        bundle.putString("goods_id", orderDetail.getOrder_goods_id());
                        activity.showActivity(Order_EvaluateActivity.class, bundle);
                    }
                    // Tags 1 and 2 both come from getGoods: express orders call customer service,
                    // and pickup ("sm") orders call the store on servicePhone.
                    if (((int) btnEvaluation.getTag()) == 1) {
                        callCustomerService();
                    }
                    if (((int) btnEvaluation.getTag()) == 2) {
                        callSeller();
                    }
                    break;
                //取消订单
                case R.id.btn_od_lease_lift1:
                    // Cancels by order id, not action id; a successful cancel reloads the detail.
                    if (orderId != null) {
                        cancelOrder(orderId);
                    }
                    break;
                case R.id.btn_od_lease_lift2:
                    // Acts only after a detail load. An expay action in state exit_audit_pass
                    // opens CleanMsgActivity with cleantype 1, and every other case opens
                    // OpenFranchiseActivity with the same bean.
                    if (orderDetail != null) {
                        if (actionType.equals("expay")) {
                            if (actionState.equals("exit_audit_pass")) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("orderDetailBean", orderDetail);
                                bundle.putInt("cleantype", 1);
                                activity.showActivity(CleanMsgActivity.class, bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("orderDetailBean", orderDetail);
                                activity.showActivity(OpenFranchiseActivity.class, bundle);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("orderDetailBean", orderDetail);
                            activity.showActivity(OpenFranchiseActivity.class, bundle);
                        }
                    }
                    break;
                //request cancellation
                case R.id.btn_od_lease_lift3:
                    // Sends cancelSendGoods for the action id; this button is shown only in the
                    // lease_wait_get_confirm state.
                    if (actionOrderId != null) {
                        cancelStoreOrder(actionOrderId);
                    }
                    break;

                //去支付
                case R.id.btn_od_lease_right1:
                    if (payType != null) {
                        // Online payment is allowed only on the day the order was created:
                        // DateUtils.today() must fall on the same day as createTime, matching the
                        // reminder text shown in the nopay state. An exception from the comparison
                        // is printed and nothing is shown to the user.
                        if (payType.equals("online")) {
                            String today = DateUtils.today();
                            try {
                                if (DateUtils.areSameDay(today,createTime)) {
                                    // The tapped pay button is passed along as the anchor for the
                                    // pay popup.
                                    loadPayWays(actionOrderId,payRealMoney,btnRight1);
                                } else {
                                    activity.showDialogError("该订单不是当天订单");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Store payment opens PayCodeActivity keyed by the action id.
                        if (payType.equals("store")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("action_order_id", actionOrderId);
                            showActivity(PayCodeActivity.class, bundle);
                        }
                    }
                    break;

                //续租
                case R.id.btn_od_lease_right2:
                    // Renewal goes through a server check first; see checkRenew.
                    checkRenew();
                    break;
                //确认提货
                case R.id.btn_od_lease_right3:
                    // Sends confirmSendGoods. The same request backs both labels this button can
                    // show, pickup confirmation and receipt confirmation.
                    if (actionOrderId != null) {
                        confirmGoodsSent(actionOrderId);
                    }
                    break;
                case R.id.btn_od_lease_center1:
                    // Shown only for lease_service orders in lease_finish. It opens
                    // CleanMsgActivity with cleantype 2, as opposed to cleantype 1 from btnLift2.
                    if (orderDetail != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderDetailBean", orderDetail);
                        bundle.putInt("cleantype", 2);
                        activity.showActivity(CleanMsgActivity.class, bundle);
                    }
                    break;

                case R.id.tv_od_lease_agree2:
                    // The agreement row appears only in lease_finish and needs nothing but the
                    // action id.
                    Bundle bundle = new Bundle();
                    bundle.putString("action_order_id", actionOrderId);
                    showActivity(AgreementActivity.class, bundle);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Requests queryOrderDetail for actionOrderId through the inherited remote helper. It is
     * called from onResume, from the empty-view retry buttons and after each successful cancel or
     * confirm request. On success it overwrites every member field the click handlers read, and it
     * ends with updateActionView.
     */
    private void loadOrderDetail() {
        OrderDetailsTRequest request = new OrderDetailsTRequest();
        request.setNamespace("order");
        request.setType("queryOrderDetail");
        request.setOrderActionId(actionOrderId);
        remote.queryForLoading(request, OrderDetailsResponse.class, new ResponseCallback<OrderDetailsResponse>() {
            @Override
            public void onResponse(OrderDetailsResponse response) {
                // On failure the empty view explains why: code S1000 shows the empty state, no
                // network shows the network retry view, and any other error shows a toast plus the
                // error view.
                if (OrderDetailsResponse.isSuccess(response)) {
                    activityEmpty.hidden();
                    // Each field below is read fresh from the response, so a reload after an
                    // action replaces every earlier value.
                    orderId = response.getData().getOrderDetail().getOrder_id();
                    serviceName = response.getData().getOrderDetail().getServiceName();
                    orderDetail = response.getData().getOrderDetail();
                    imei = response.getData().getOrderDetail().getImei();

                    String create_time = response.getData().getOrderDetail().getCreate_time();

                    if (serviceName != null) {
                        tvExpay1.setText(serviceName);
                    }

                    // Drops the first five characters. For the yyyy-MM-dd HH:mm:ss layout that
                    // timeDifference parses, this removes the year and its dash. A null value, or
                    // one of five characters or fewer, shows the time-error text.
                    if (create_time != null && create_time.length() > 5) {
                        tvTime.setText(create_time.substring(5, create_time.length()));
                    } else {
                        tvTime.setText("时间错误");
                    }

                    // Consignee, phone and address are filled only for lease actions, matching the
                    // address block that initWidget hides for cancel actions.
                    if (actionType.equals("lease")) {
                        //有地址信息
                        tvName.setText(response.getData().getOrderDetail().getOrder_consignee());
                        tvPhone.setText(response.getData().getOrderDetail().getOrder_recive_phone());
                        tvAddress.setText(response.getData().getOrderDetail().getOrder_recive_address());
                        address = response.getData().getOrderDetail().getOrder_recive_address();
                    }

                    goodsName = response.getData().getOrderDetail().getOrder_goods_name();
                    tvGoodsName.setText(goodsName);
                    tvPayWay.setText("押金支付：" + response.getData().getOrderDetail().getOrder_money_pay_type());
                    expressNo = response.getData().getOrderDetail().getSend_express_no();
                    partnerName = response.getData().getOrderDetail().getPartner_name();
                    arriveTime = response.getData().getOrderDetail().getArrive_time();
                    servicePhone = response.getData().getOrderDetail().getService_phone();
                    productImageUrl = response.getData().getOrderDetail().getProduct_image_url();
                    //封面图片
                    ImageUtils.showImage(imgGoods, productImageUrl, R.mipmap.im_myphone);
                    actionOperStatus = response.getData().getOrderDetail().getAction_oper_status();
                    currentTime = response.getData().getOrderDetail().getCurrentTime();
                    createTime = response.getData().getOrderDetail().getCreate_time();

                    // payType and getGoods drive both the way text below and the whole button
                    // layout in updateActionView.
                    payType = response.getData().getOrderDetail().getOrder_pay_type();
                    getGoods = response.getData().getOrderDetail().getOrder_getgoods();

                    judgeFlag = response.getData().getOrderDetail().getJudge_flag();
                    actionState = response.getData().getOrderDetail().getAction_state();
                    payStatus = response.getData().getOrderDetail().getOrder_pay_status();
                    orderState = response.getData().getOrderDetail().getOrder_state();
                    sendLease = response.getData().getOrderDetail().getSend_lease();//赠送租期
                    payed = response.getData().getOrderDetail().getPayed();
                    // A null gifted lease period is shown as zero days.
                    if (sendLease == null) {
                        tvCouponTime.setText("0天");
                    } else {
                        tvCouponTime.setText(sendLease);
                    }

                    // A null or empty serial number shows a no-information text in place of the
                    // number.
                    if (response.getData().getOrderDetail().getSn() == null || response.getData().getOrderDetail().getSn().equals("")) {
                        tvSerialNumber.setText("序列号：暂无信息");
                    } else {
                        tvSerialNumber.setText("序列号：" + response.getData().getOrderDetail().getSn());
                    }

                    leaseBeginTime = response.getData().getOrderDetail().getLease_begin_time();
                    leaseEndTime = response.getData().getOrderDetail().getLease_end_time();

                    // Day count from TimeUtil.daysBetween, with the end time passed first and the
                    // begin time second.
                    leaseDuration = TimeUtil.daysBetween(leaseEndTime, leaseBeginTime) + "";

                    // When both times are empty, the lease is shown as not yet started; otherwise
                    // the range is shown from begin to end.
                    if (leaseBeginTime.equals("") && leaseEndTime.equals("")) {
                        tvLeaseTime.setText("租期未开始");
                    } else {
                        tvLeaseTime.setText(leaseBeginTime + "至" + leaseEndTime);
                    }
                    // Maps payType online or store and getGoods sm or express to display text. Any
                    // other value gives an empty label, so the lease way text can read as one
                    // label joined to an empty one by "+".
                    if (payType.equals("online")) {
                        payTypeText = "在线支付";
                    } else if (payType.equals("store")) {
                        payTypeText = "到店支付";
                    } else {
                        payTypeText = "";
                    }
                    if (getGoods.equals("sm")) {
                        getGoodsText = "上门自提";
                    } else if (getGoods.equals("express")) {
                        getGoodsText = "快递邮寄";
                    } else {
                        getGoodsText = "";
                    }

                    // When the receipt name or the remark is missing, only a hint is set on the
                    // view, not its text.
                    if (response.getData().getOrderDetail().getReceipt_name() == null || response.getData().getOrderDetail().getReceipt_name().equals("")) {
                        tvMessage.setHint("暂无发票信息");
                    } else {
                        tvMessage.setText(response.getData().getOrderDetail().getReceipt_name());
                    }
                    if (response.getData().getOrderDetail().getOrder_remark().equals("")) {
                        tvInvoiceInfo.setHint("暂无留言信息");
                    } else {
                        tvInvoiceInfo.setText(response.getData().getOrderDetail().getOrder_remark());
                    }
                    monthMoney  =response.getData().getOrderDetail().getOrder_month_money();
                    deductiblePrice = response.getData().getOrderDetail().getOrder_deductible_price();
                    serialNumber = response.getData().getOrderDetail().getSn();
                    // netAmount is the total amount minus the deductible price, computed with
                    // MoneyUtils.subtract. It is kept in a field, while the views below show the
                    // separate components.
                    netAmount = MoneyUtils.subtract(response.getData().getOrderDetail().getTotal_amount(), response.getData().getOrderDetail().getOrder_deductible_price());
                    // Amounts go through MoneyUtils.format. Discount and balance get a leading
                    // minus sign as deductions, and tvAmount2 shows payRealMoney from initWidget
                    // rather than a value from this response.
                    tvGoodsPrice.setText("¥ " + MoneyUtils.format(response.getData().getOrderDetail().getTotal_amount()));
                    tvDiscount.setText("-¥ " + MoneyUtils.format(response.getData().getOrderDetail().getDiscount_amount()));
                    tvPrice.setText("-¥ " + MoneyUtils.format(response.getData().getOrderDetail().getBalance_amount()));
                    tvRent.setText("¥ " + MoneyUtils.format(response.getData().getOrderDetail().getRent_amount()));
                    tvAmount2.setText("¥ " + MoneyUtils.format(payRealMoney));
                    tvExpay2.setText("¥ " + MoneyUtils.format(response.getData().getOrderDetail().getOrder_deductible_price()));

                    // Lease orders show the lease label with payment way plus pickup way. Other
                    // actions show the cancellation label and the pickup way only.
                    if (actionType.equals("lease")) {
                        tvOrderNo.setText("租赁订单：" + orderId);
                        tvWay.setText(payTypeText + "+" + getGoodsText);
                    } else {
                        tvOrderNo.setText("取消订单：" + orderId);
                        tvWay.setText(getGoodsText);
                    }
                    // This call must stay after all the assignments above, because it reads them
                    // to choose the state image and the buttons.
                    updateActionView();
                } else {
                    if (response.getCode().equals("S1000")) {
                        activityEmpty.lin_empty_show();
                    } else {
                        //网络错误
                        if (!GeneralResponse.isNetworkAvailable(activity)) {
                            activityEmpty.lin_internet_show();
                        } else {
                            showToast(response);
                            activityEmpty.lin_error_show();
                        }
                    }
                }
            }
        });
    }

    //获取时间差
    public static long timeDifference(String time1, String time2) {
        // Parses both times as yyyy-MM-dd HH:mm:ss and returns time1 minus time2 in milliseconds.
        // For example, time1 one hour after time2 gives 3600000, and the reverse order gives
        // -3600000. A parse failure is swallowed and returns 0, the same result as two equal
        // times. A new SimpleDateFormat is built on each call, so the formatter is not shared
        // between callers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long diff = 0;
        try {
            Date d1 = sdf.parse(time1);
            Date d2 = sdf.parse(time2);
            diff = d1.getTime() - d2.getTime();
        } catch (Exception e) {
        }
        return diff;
    }
    
    //更新页面
    private void updateActionView() {
        // Hides every optional view first, so nothing from an earlier load survives a reload; the
        // branches below only switch views on.
        linBottom.setVisibility(View.GONE);
        btnLift1.setVisibility(View.GONE);
        btnLift2.setVisibility(View.GONE);
        btnLift3.setVisibility(View.GONE);
        btnRight1.setVisibility(View.GONE);
        btnRight2.setVisibility(View.GONE);
        btnRight3.setVisibility(View.GONE);
        btnCenter1.setVisibility(View.GONE);
        imgLogistics.setVisibility(View.GONE);
        tvLogistics.setVisibility(View.GONE);
        btnEvaluation.setVisibility(View.GONE);
        countdownView.setVisibility(View.GONE);
        btnEvaluation.setVisibility(View.GONE);
        viewOneDp.setVisibility(View.GONE);
        relaAgree.setVisibility(View.GONE);
        if (actionType.equals("lease")) {
            // For lease orders, store payment or pickup adds an info line with the partner name
            // and arrival time, tagged 1 so taps ignore it. updateLeaseState may later overwrite
            // its text and tag; for example, lease_nopay with online payment replaces it with the
            // pay reminder.
            if (payType.equals("store") || getGoods.equals("sm")) {
                viewOneDp.setVisibility(View.VISIBLE);
                tvLogistics.setVisibility(View.VISIBLE);
                tvLogistics.setText(partnerName + "  " + arriveTime);
                tvLogistics.setTag(1);
            }
            // payed "2" and "3" override the per-state logic. Only the contact button and the
            // in-progress or completed image are set, and no action buttons appear. Any other
            // value, including null, goes on to updateLeaseState.
            if (payed != null && payed.equals("2")) {
                if (getGoods.equals("sm")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系门店");
                    btnEvaluation.setTag(2);
                }
                if (getGoods.equals("express")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系示例商城");
                    btnEvaluation.setTag(1);
                }
                imgState.setBackground(getResources().getDrawable(R.mipmap.order_transact));
            } else if (payed != null && payed.equals("3")) {
                if (getGoods.equals("sm")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系门店");
                    btnEvaluation.setTag(2);
                }
                if (getGoods.equals("express")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系示例商城");
                    btnEvaluation.setTag(1);
                }
                imgState.setBackground(getResources().getDrawable(R.mipmap.order_completed));
            } else {
                updateLeaseState();
            }
        } else {
            // Non-lease actions use the same payed overrides and otherwise go to the cancellation
            // states.
            if (payed != null && payed.equals("2")) {
                imgState.setBackground(getResources().getDrawable(R.mipmap.order_transact));
            } else if (payed != null && payed.equals("3")) {
                imgState.setBackground(getResources().getDrawable(R.mipmap.order_completed));
            } else {
                updateCancelState();
            }
        }
    }

    //更新状态
    private void updateLeaseState() {
        // Chooses the image and buttons from actionState, then from orderState within it. Every
        // case except lease_finish first shows the contact button according to getGoods. Example:
        // lease_nopay with orderState nopay and payType online shows the same-day pay reminder,
        // cancel (btnLift1) and pay (btnRight1).
        switch (actionState) {
            case "lease_nopay":
                if (getGoods.equals("sm")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系门店");
                    btnEvaluation.setTag(2);
                }
                if (getGoods.equals("express")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系示例商城");
                    btnEvaluation.setTag(1);
                }

                if (orderState.equals("nopay")) {
                    if (payType.equals("online")) {
                        imgState.setBackground(getResources().getDrawable(R.mipmap.order_forpayment));
                        viewOneDp.setVisibility(View.VISIBLE);
                        tvLogistics.setVisibility(View.VISIBLE);
                        tvLogistics.setText("请于当日24点前完成支付");
                        tvLogistics.setTag(1);
                        linBottom.setVisibility(View.VISIBLE);
                        btnLift1.setVisibility(View.VISIBLE);
                        btnRight1.setVisibility(View.VISIBLE);
                    }
                    // Store payment gets cancel and pay but no reminder line; its pay tap then
                    // opens PayCodeActivity instead of the popup.
                    if (payType.equals("store")) {
                        imgState.setBackground(getResources().getDrawable(R.mipmap.order_forpayment));
                        linBottom.setVisibility(View.VISIBLE);
                        btnRight1.setVisibility(View.VISIBLE);
                        btnLift1.setVisibility(View.VISIBLE);
                    }
                } else if (orderState.equals("nopay_can_ing")) {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_canceling));
                } else if (orderState.equals("cancel")) {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                } else {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }
                break;
            case "lease_wait_send":
                if (getGoods.equals("sm")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系门店");
                    btnEvaluation.setTag(2);
                }
                if (getGoods.equals("express")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系示例商城");
                    btnEvaluation.setTag(1);
                }
                // In lease_wait_send, only a lease_ing order offers the cancel button, for either
                // payment type.
                if (orderState.equals("lease_ing")) {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_staygoods));
                    if (payType.equals("online")) {
                        linBottom.setVisibility(View.VISIBLE);
                        btnLift1.setVisibility(View.VISIBLE);
                    }
                    if (payType.equals("store")) {
                        linBottom.setVisibility(View.VISIBLE);
                        btnLift1.setVisibility(View.VISIBLE);
                    }
                } else if (orderState.equals("cancel")) {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                } else if (orderState.equals("wait_cancel")) {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_canceling));
                } else if (orderState.equals("lease_ing")) {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_transact));
                } else {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }
                break;
            case "lease_wait_store_confirm":
                if (getGoods.equals("sm")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系门店");
                    btnEvaluation.setTag(2);
                }
                if (getGoods.equals("express")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系示例商城");
                    btnEvaluation.setTag(1);
                }
                // Waiting for store confirmation can be cancelled when the order is an unpaid
                // store order or an in-progress online order.
                if (orderState.equals("nopay") && payType.equals("store")) {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_waitinglist));
                    linBottom.setVisibility(View.VISIBLE);
                    btnLift1.setVisibility(View.VISIBLE);
                } else if (orderState.equals("lease_ing") && payType.equals("online")) {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_waitinglist));
                    linBottom.setVisibility(View.VISIBLE);
                    btnLift1.setVisibility(View.VISIBLE);
                } else if (orderState.equals("cancel")) {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                } else if (orderState.equals("wait_cancel")) {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_canceling));
                } else if (orderState.equals("lease_ing")) {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_transact));
                } else {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }
                break;
            case "lease_wait_get_confirm":
                if (getGoods.equals("sm")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系门店");
                    btnEvaluation.setTag(2);
                }
                if (getGoods.equals("express")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系示例商城");
                    btnEvaluation.setTag(1);
                }
                // Pickup stage: in-progress orders show the cancellation request (btnLift3) and
                // the pickup confirmation on btnRight3, for both payment types.
                imgState.setBackground(getResources().getDrawable(R.mipmap.order_machine));
                if (orderState.equals("lease_ing")) {
                    if (payType.equals("online")) {
                        linBottom.setVisibility(View.VISIBLE);
                        btnLift3.setVisibility(View.VISIBLE);
                        btnRight3.setVisibility(View.VISIBLE);
                        btnRight3.setText("确认提货");
                    }
                    if (payType.equals("store")) {
                        linBottom.setVisibility(View.VISIBLE);
                        btnLift3.setVisibility(View.VISIBLE);
                        btnRight3.setVisibility(View.VISIBLE);
                        btnRight3.setText("确认提货");
                    }
                }

                break;
            case "lease_send":
                if (getGoods.equals("sm")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系门店");
                    btnEvaluation.setTag(2);
                }
                if (getGoods.equals("express")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系示例商城");
                    btnEvaluation.setTag(1);
                }
                imgState.setBackground(getResources().getDrawable(R.mipmap.order_hasshipped));
                // Receipt confirmation and the tracking link appear only for in-progress online
                // express orders, and the link gets tag 0 so a tap opens tracking.
                if (orderState.equals("lease_ing") && payType.equals("online") && getGoods.equals("express")) {
                    viewOneDp.setVisibility(View.VISIBLE);
                    linBottom.setVisibility(View.VISIBLE);
                    btnRight3.setVisibility(View.VISIBLE);
                    btnRight3.setText("确认收货");
                    imgLogistics.setVisibility(View.VISIBLE);
                    tvLogistics.setVisibility(View.VISIBLE);
                    tvLogistics.setText("查看物流");
                    tvLogistics.setTag(0);
                }
                break;
            case "lease_receive":
                if (getGoods.equals("sm")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系门店");
                    btnEvaluation.setTag(2);
                }
                if (getGoods.equals("express")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系示例商城");
                    btnEvaluation.setTag(1);
                }
                imgState.setBackground(getResources().getDrawable(R.mipmap.order_leaseing));
                // After receipt, express orders keep the tracking link.
                if (getGoods.equals("express")) {
                    viewOneDp.setVisibility(View.VISIBLE);
                    imgLogistics.setVisibility(View.VISIBLE);
                    tvLogistics.setVisibility(View.VISIBLE);
                    tvLogistics.setText("查看物流");
                    tvLogistics.setTag(0);
                }
                break;
            case "lease_reject":
                if (getGoods.equals("sm")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系门店");
                    btnEvaluation.setTag(2);
                }
                if (getGoods.equals("express")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系示例商城");
                    btnEvaluation.setTag(1);
                }
                imgState.setBackground(getResources().getDrawable(R.mipmap.order_rejected));
                // Rejected in-progress online express orders can cancel and can track the
                // shipment.
                if (orderState.equals("lease_ing") && payType.equals("online") && getGoods.equals("express")) {
                    viewOneDp.setVisibility(View.VISIBLE);
                    linBottom.setVisibility(View.VISIBLE);
                    btnLift1.setVisibility(View.VISIBLE);
                    imgLogistics.setVisibility(View.VISIBLE);
                    tvLogistics.setVisibility(View.VISIBLE);
                    tvLogistics.setText("查看物流");
                    tvLogistics.setTag(0);
                }
                break;
            case "lease_finish":
                // lease_finish shows the agreement row and sets no contact button, so
                // btnEvaluation appears only when judgeFlag is "0", as the review button with tag
                // 0.
                relaAgree.setVisibility(View.VISIBLE);
                if (orderState.equals("lease_service")) {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_leaseing));
                    // lease_service orders paid online or in store get the same bottom bar
                    // (btnLift2, btnCenter1 and the renewal button btnRight2); only online express
                    // orders also get tracking.
                    if (payType.equals("online")) {
                        viewOneDp.setVisibility(View.VISIBLE);
                        linBottom.setVisibility(View.VISIBLE);
                        btnLift2.setVisibility(View.VISIBLE);
                        btnRight2.setVisibility(View.VISIBLE);
                        btnCenter1.setVisibility(View.VISIBLE);
                        if (getGoods.equals("express")) {
                            imgLogistics.setVisibility(View.VISIBLE);
                            tvLogistics.setVisibility(View.VISIBLE);
                            tvLogistics.setText("查看物流");
                            tvLogistics.setTag(0);
                        }
                        if (judgeFlag.equals("0")) {
                            btnEvaluation.setVisibility(View.VISIBLE);
                            btnEvaluation.setText("立即评价");
                            btnEvaluation.setTag(0);
                        }
                    }
                    if (payType.equals("store")) {
                        viewOneDp.setVisibility(View.VISIBLE);
                        linBottom.setVisibility(View.VISIBLE);
                        btnLift2.setVisibility(View.VISIBLE);
                        btnRight2.setVisibility(View.VISIBLE);
                        btnCenter1.setVisibility(View.VISIBLE);
                        if (judgeFlag.equals("0")) {
                            btnEvaluation.setVisibility(View.VISIBLE);
                            btnEvaluation.setText("立即评价");
                            btnEvaluation.setTag(0);
                        }
                    }
                } else if (orderState.equals("over")) {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_completed));
                } else {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_transact));
                }
                break;
            // Cancelled, invalid and unknown states all show the cancelled image plus the contact
            // button.
            case "lease_cancel":
                if (getGoods.equals("sm")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系门店");
                    btnEvaluation.setTag(2);
                }
                if (getGoods.equals("express")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系示例商城");
                    btnEvaluation.setTag(1);
                }
                imgState.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                break;
            case "order_invalid ":
                if (getGoods.equals("sm")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系门店");
                    btnEvaluation.setTag(2);
                }
                if (getGoods.equals("express")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系示例商城");
                    btnEvaluation.setTag(1);
                }
                imgState.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                break;
            default:
                if (getGoods.equals("sm")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系门店");
                    btnEvaluation.setTag(2);
                }
                if (getGoods.equals("express")) {
                    btnEvaluation.setVisibility(View.VISIBLE);
                    btnEvaluation.setText("联系示例商城");
                    btnEvaluation.setTag(1);
                }
                imgState.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                break;
        }
    }

    private void updateCancelState() {
        // Sets only the status image, and only when actionState and orderState match one of the
        // listed pairs; for any other orderState the image keeps its previous background.
        // Cancellation details never show action buttons.
        switch (actionState) {
            case "cancel_audit":
                if (orderState.equals("cancel_ing")) {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_audit));
                }
                break;
            case "cancel_audit_pass":
                if (orderState.equals("cancel_ing")) {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_checked));
                }
                break;
            case "cancel_wait_back_money":
                if (orderState.equals("cancel_ing")) {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_refund));
                }
                break;
            case "cancel_audit_fail":
                if (orderState.equals("cancel")) {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_auditfailure));
                }
                break;
            case "cancel_revoke":
                if (orderState.equals("cancel")) {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_auditfailure));
                }
                break;
            case "cancel_finish":
                if (orderState.equals("over")) {
                    imgState.setBackground(getResources().getDrawable(R.mipmap.order_completed));
                }
                break;
            case "order_invalid ":
                imgState.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                break;
            default:
                imgState.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                break;
        }
    }

    public void callCustomerService() {
        // A confirmation dialog comes first, and only its OK button starts the call through
        // SystemTool.startTel.
        MyDialogTool.showChooseDialog(activity, "即将进行通话", "是否确认与400-555-0100进行通话", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_ok) {
                    org.kymjs.kjframe.utils.SystemTool.startTel("4005550100", activity);
                }
            }
        });
    }

    public void callSeller() {
        // Uses servicePhone from the last detail load. Tag 2 is set during that same load, so the
        // number belongs to the order on screen.
        MyDialogTool.showChooseDialog(activity, "即将进行通话", "是否确认与" + servicePhone.trim() + "进行通话", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_ok) {
                    org.kymjs.kjframe.utils.SystemTool.startTel(servicePhone, activity);
                }
            }
        });
    }

    /**
     * 设置点击事件
     */
    private void setEmptyViewListeners() {
        // Both empty-view retry buttons repeat the same detail load.
        activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrderDetail();
            }
        });
        activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrderDetail();
            }
        });
    }

    private void cancelOrder(String orderid) {
        // Cancels the whole order by order_id using a fresh ApiRequestHelper. The response is
        // shown in a dialog, and on success the detail is reloaded so updateActionView rebuilds
        // the buttons.
        final ApiRequestHelper rh = new ApiRequestHelper<>();
        Order_CancelRequest request = new Order_CancelRequest();
        request.setNamespace("order");
        request.setType("cancelorder");
        request.setOrder_id(orderid);
        rh.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                activity.showDialog(response);
                if (GeneralResponse.isSuccess(response)) {
                    loadOrderDetail();
                } else {
                    showDialog(response);
                }
            }
        });
    }

    private void cancelStoreOrder(String actionOrderId) {
        // Same flow as cancelOrder, but keyed by the action id with the cancelSendGoods type.
        final ApiRequestHelper rh = new ApiRequestHelper<>();
        Order_StoreCancelRequest request = new Order_StoreCancelRequest();
        request.setNamespace("order");
        request.setType("cancelSendGoods");
        request.setOrder_action_id(actionOrderId);
        rh.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                activity.showDialog(response);
                if (GeneralResponse.isSuccess(response)) {
                    loadOrderDetail();
                } else {
                    showDialog(response);
                }
            }
        });
    }

    private void confirmGoodsSent(String actionOrderId) {
        // Same flow again, keyed by the action id with the confirmSendGoods type.
        final ApiRequestHelper rh = new ApiRequestHelper<>();
        Enter_GoodsRequest request = new Enter_GoodsRequest();
        request.setNamespace("order");
        request.setType("confirmSendGoods");
        request.setOrder_action_id(actionOrderId);
        rh.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                activity.showDialog(response);
                if (GeneralResponse.isSuccess(response)) {
                    loadOrderDetail();
                } else {
                    showDialog(response);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initWidget does not load, so this call makes the first load. It also refreshes the
        // screen after returning from payment, review, renewal or other screens.
        loadOrderDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void gotoPayForResult() {
        // Opens the pay result screen with only the action id, unlike the Alipay path, which also
        // passes paymoney.
        Bundle bundle = new Bundle();
        bundle.putString("action_order_id", actionOrderId);
        showActivity(PayForResultActivity.class, bundle);
    }

    private void checkRenew() {
        // Sends renewCheck for orderId. check_flag "Y" with a loaded bean opens XuZuActivity, any
        // other flag does nothing visible, and a failed response is shown in a dialog.
        Judge_ExpayRequest request = new Judge_ExpayRequest();
        request.setNamespace("order");
        request.setType("renewCheck");
        request.setOrder_id(orderId);
        remote.queryForLoading(request, Judge_ExpayResponse.class, new ResponseCallback<Judge_ExpayResponse>() {
            @Override
            public void onResponse(Judge_ExpayResponse response) {
                if (Judge_ExpayResponse.isSuccess(response)) {
                    if (response.getData().getCheck_flag().equals("Y")) {
                        if (orderDetail != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("orderDetailBean", orderDetail);
                            activity.showActivity(XuZuActivity.class, bundle);
                        }
                    }
                } else {
                    showDialog(response);
                }
            }
        });
    }

    private void loadPayWays(final String actionOrderId, final String payMoney, final View anchorView) {
        // Clearing first keeps repeated pay taps from stacking duplicate entries in the shared
        // list.
        payTypes.clear();
        GetPay_UrlRequest request = new GetPay_UrlRequest();
        final ApiRequestHelper rh = new ApiRequestHelper<>();
        request.setNamespace("base");
        request.setType("getAppPayTypeEx");
        request.setOrder_action_id(actionOrderId);
        rh.queryForLoading(request, PayWayChooseResponse.class, new ResponseCallback<PayWayChooseResponse>() {
            @Override
            public void onResponse(PayWayChooseResponse response) {
                if (PayWayChooseResponse.isSuccess(response)) {
                    if (response.getData().size() > 0) {
                        // Each entry's title and name become a PayTypeBean's title and type; that
                        // type string later picks the pay tool in showPayPopup.
                        for (int i = 0; i < response.getData().size(); i++) {
                            PayTypeBean payTypeBean = new PayTypeBean();
                            payTypeBean.setTitle(response.getData().get(i).getTitle());
                            payTypeBean.setType(response.getData().get(i).getName());
                            payTypes.add(payTypeBean);
                        }
                        showPayPopup(actionOrderId, payMoney, anchorView);
                    } else {
                        activity.showDialogError("暂未开通,敬请期待");
                    }
                } else {
                    activity.showDialogError("暂未开通,敬请期待");
                }
            }
        });
    }

    private void showPayPopup(final String actionOrderId, final String payMoney, View anchorView) {
        // The listener's payType parameter shadows the field and holds the chosen entry's type.
        // Each of the five checked types hands actionOrderId and payMoney to its own tool; any
        // other type does nothing.
        payPopup = new PopupViewToPay(activity, payMoney, payTypes, new PopupViewToPay.OnPayConfirmListener() {
            @Override
            public void onPayConfirm(View view, int position, String payType) {
                JsonUtil.logStr("花呗", payType);
                if (payType.equals("wx")) {
                    new WXPayTool(activity).wx_pay(actionOrderId, payMoney);
                }
                if (payType.equals("alipay")) {
                    // After the Alipay SDK call, its callback opens PayForResultActivity with the
                    // id and amount, whatever the response says.
                    new AlipaySdkPayTool(activity).payOrder(actionOrderId, new ResponseCallback<GeneralResponse>() {
                        @Override
                        public void onResponse(GeneralResponse response) {
                            Bundle bundle = new Bundle();
                            bundle.putString("action_order_id", actionOrderId);
                            bundle.putString("paymoney", payMoney);
                            activity.showActivity(PayForResultActivity.class, bundle);
                        }
                    });
                }
                if (payType.equals("aliprepay")) {
                    new PayWayHelper(activity).startAlipayPay(actionOrderId, payType);
                }
                if (payType.equals("allinpay")) {
                    new AllinPayTool(activity).payAllinPay(actionOrderId, payMoney);
                }
                if (payType.equals("allincpay")) {
                    new AllinPayTool(activity).payAllinCPay(actionOrderId, payMoney);
                }
            }
        });
        // The popup is shown against the anchor passed in from widgetClick, which is the pay
        // button.
        payPopup.showPopupWindow(anchorView);
    }

    //监听系统的事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the order list, finishes this screen and consumes the event; other
        // keys get the default handling.
        boolean handled = false;
        // 按返回键的时候，到这里来了，所以，我们在这里可以做自己的处理，然后让它不再往下传递
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.showActivity(MyOrderActivity.class);
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
