/*
 * Shows one order's details and offers the actions that fit its current state. The order handed in
 * under the "Order" binding supplies the action id and action type; each time the screen resumes,
 * loadOrderDetail fetches the full record with the "order"/"queryOrderDetail" request. Its success
 * callback copies many response fields into instance state, fills the text, money and image views,
 * and then calls refreshActionViews. That method hides every optional view and button, then shows
 * again only those chosen by the action type, paid flag, action state, order state, pay type and
 * pickup type. widgetClick dispatches taps only while the network is available. Server checks run
 * before the renew, clean-info and franchise screens open, and a cancel or confirm that succeeds
 * reloads the details.
 */
package com.aldara.mall.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Order;
import com.aldara.mall.bean.api.entity.OrderDetail;
import com.aldara.mall.bean.api.request.Enter_GoodsRequest;
import com.aldara.mall.bean.api.request.Judge_ExpayRequest;
import com.aldara.mall.bean.api.request.OrderDetailsTRequest;
import com.aldara.mall.bean.api.request.Order_CancelRequest;
import com.aldara.mall.bean.api.response.Judge_ExpayResponse;
import com.aldara.mall.bean.api.response.OrderDetailsResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.utils.money.MoneyUtils;
import com.aldara.mall.ui.sesame.ZMRenewActivity;
import com.aldara.mall.util.TimeUtil;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * OrderDetails_SesameActivity
 *
 * @description 订单详情（芝麻）
 */
public class OrderDetails_SesameActivity extends CoreActivity {

    @BindView(id = R.id.tv_od_sesame_no)
    private TextView orderNoText;                                   // 订单号
    @BindView(id = R.id.tv_od_sesame_notime)
    private TextView noTimeText;                                    // 订单下单时间
    @BindView(id = R.id.im_od_sesame_state)
    private ImageView stateImage;                                   // 订单状态图标
    @BindView(id = R.id.im_od_sesame_wuliu)
    private ImageView logisticsImage;                               // 物流图标
    /**
     * Its tag is 0 when a tap should open the express tracking screen and 1 when the view only
     * shows text. widgetClick unboxes the tag, and every branch that makes this view visible also
     * sets the tag.
     */
    @BindView(id = R.id.tv_od_sesame_wuliu, click = true)
    private TextView logisticsText;                                 // 物流信息
    @BindView(id = R.id.view_od_sesame_onedp)
    private View divider;                                           // 分割线
    @BindView(id = R.id.rela_od_sesame_address)
    private RelativeLayout addressLayout;                           // 邮寄地址
    @BindView(id = R.id.tv_od_sesame_name)
    private TextView nameText;                                      // 收件人姓名
    @BindView(id = R.id.tv_od_sesame_phone)
    private TextView phoneText;                                     // 收件人联系方式
    @BindView(id = R.id.tv_od_sesame_address)
    private TextView addressText;                                   // 收件人地址
    @BindView(id = R.id.im_od_sesame_goods)
    private ImageView goodsImage;                                   // 商品图片
    @BindView(id = R.id.tv_od_sesame_phonename)
    private TextView goodsNameText;                                 // 商品名称
    @BindView(id = R.id.tv_od_sesame_serialnumber)
    private TextView serialNumberText;                              // 商品序列号
    @BindView(id = R.id.tv_od_sesame_payway)
    private TextView payWayText;                                    // 押金支付方式
    /**
     * One button serves three actions, chosen by its tag: 0 opens the evaluation screen, 1 dials
     * the fixed mall hotline and 2 dials servicePhone from the details. The refresh methods set
     * the text and the tag together each time they show the button.
     */
    @BindView(id = R.id.bt_od_sesame_evaluation, click = true)
    private Button evaluationButton;                                // 联系客服（立即评价）
    @BindView(id = R.id.tv_od_sesame_time2)
    private TextView leaseTimeText;                                 // 租赁起止时间
    @BindView(id = R.id.tv_od_sesame_couptime2)
    private TextView leaseDaysText;                                 // 租赁使用天数
    @BindView(id = R.id.tv_od_sesame_way2)
    private TextView payMethodText;                                 // 支付方式
    @BindView(id = R.id.tv_od_sesame_message2)
    private TextView receiptText;                                   // 开具发票
    @BindView(id = R.id.tv_od_sesame_invoice_info2)
    private TextView remarkText;                                    // 订单留言
    @BindView(id = R.id.tv_od_sesame_rent2)
    private TextView rentText;                                      // 租金
    @BindView(id = R.id.tv_od_sesame_expay2)
    private TextView expayText;                                     // 免押费用
    @BindView(id = R.id.tv_od_sesame_amount2)
    private TextView amountText;                                    // 支付金额
    @BindView(id = R.id.lin_od_sesame_bottom)
    private LinearLayout bottomLayout;                              // 底部布局
    /**
     * Cancels the order through cancelOrder. The refresh methods show it only in unpaid, waiting
     * or rejected lease states.
     */
    @BindView(id = R.id.btn_od_sesame_lift1, click = true)
    private Button liftButton1;                                     // 底部布局按钮1
    /**
     * Runs the franchise check in openFranchise. It is shown only for a finished lease whose order
     * state is "lease_service".
     */
    @BindView(id = R.id.btn_od_sesame_lift2, click = true)
    private Button liftButton2;                                     // 底部布局按钮2
    /**
     * Runs the clean-info check in openCleanMessage. It appears together with liftButton2 and
     * rightButton2.
     */
    @BindView(id = R.id.btn_od_sesame_center1, click = true)
    private Button centerButton;                                    // 底部布局按钮3
    /**
     * Runs the renew check in openRenew.
     */
    @BindView(id = R.id.btn_od_sesame_right2, click = true)
    private Button rightButton2;
    /**
     * Confirms pickup or receipt with orderActionId. Its label is set to the pickup or receipt
     * text by the lease state that shows it.
     */
    @BindView(id = R.id.btn_od_sesame_right3, click = true)
    private Button rightButton3;
    /**
     * Shown only in the "lease_finish" action state. Any later refresh hides it again.
     */
    @BindView(id = R.id.rela_od_sesame_agree)                           // 阅读并同意
    private RelativeLayout agreeLayout;
    /**
     * Opens AgreementActivity with the order action id.
     */
    @BindView(id = R.id.tv_od_sesame_agree2, click = true)
    private TextView agreeText;

    /**
     * Injected from the launching screen's data under the key "Order". initWidget and
     * loadOrderDetail dereference it, so the screen cannot start without it.
     */
    @BindData(key = "Order")
    private Order order;

    /**
     * Stays null until the first successful detail load. For that reason the cancel click checks
     * it before calling cancelOrder.
     */
    private String orderId;                                     // 订单id
    /**
     * Taken from the bound order, not from the detail response. "lease" selects the lease layout
     * and status branch; any other value selects the cancel branch.
     */
    private String actionType;                                  // 订单流程类型
    private String goodsName;                                   // 商品名称
    /**
     * Filled from each response. The switch statements in refreshLeaseStatus and
     * refreshCancelStatus branch on it.
     */
    private String actionState;                                 // 订单流程
    /**
     * Filled from each response and compared inside every status case, together with actionState.
     */
    private String orderState;                                  // 订单状态
    /**
     * Passed as a Serializable to the clean-info and franchise screens. It is null before the
     * first load succeeds, so those handlers open nothing until then.
     */
    private OrderDetail.OrderDetailBean orderDetailBean;       // 订单详情
    /**
     * Taken from the bound order in initWidget. It is sent by confirmShipment, passed to the renew
     * and agreement screens, and guarded for null before a confirm.
     */
    private String orderActionId;
    private String productImageUrl;                             // 商品图片
    /**
     * Starts empty but is replaced by the response value on every load. "online" and "store" are
     * the two values the refresh methods act on.
     */
    private String payType = "";                                // 支付方式
    /**
     * Starts empty and is replaced on every load. "sm" means pickup at a store and "express" means
     * delivery; the contact button's text and tag follow from it.
     */
    private String getGoodsType = "";                           // 取货方式
    private String payTypeText = "";
    /**
     * Display label built from getGoodsType. It is appended after "+" in the pay method text, so
     * an unrecognised type leaves only the prefix and the plus sign.
     */
    private String getGoodsText = "";
    private String extraText = "";
    private String leaseDuration = "";
    private String leaseBeginTime = "";                         // 租赁开始时间
    private String leaseEndTime = "";                           // 租赁结束时间
    /**
     * Computed as total_amount minus the deductible price through MoneyUtils.subtract, with each
     * blank treated as "0.00". For example, a total of 300.00 and a deductible of 100.00 give the
     * difference 200.
     */
    private String payableAmount = "";                          // 用户应该支付
    private String creditMonthMoney = "";
    private String consigneeAddress2 = "";                      // 收件人地址

    /**
     * Starts as "1" and is overwritten by the response's imei on every successful load.
     */
    private String imei2 = "1";                         //imei
    /**
     * Replaced with "0.00" in initWidget when the bound order's value is null or blank.
     */
    private String payRealMoney;                        // 支付押金
    private String currentTime;                         // 当前时间
    private String createTime;                          // 创建时间
    private String leasePayMode;                        // 商户 支付方式
    private String servicePhone;                        // 客服电话
    private String judgeFlag;                           // 商户 是否评价
    private String actionOperStatus;                    // 商户 是否为系统自动取消
    private String deductibleAmount = "";
    private String serialNumber = "";                   // 序列号
    /**
     * Sent to ExpressDetailActivity as "express_no" when the tracking link is tapped.
     */
    private String expressNo;                           // 物流单号
    private String partnerName;                         // 物流公司
    private String arriveTime;                          // 物流时间
    private String payStatus;                           // 支付状态
    /**
     * Shown as it arrives in the lease-days field, or as "0天" when null or blank.
     */
    private String sendLease;                           // 已租时间
    /**
     * The values "2" and "3" override the state-based display in refreshActionViews: "2" shows the
     * in-transaction image and "3" shows the completed image.
     */
    private String payedFlag;                           // 订单状态

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_order_details__sesame);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The retry listeners are attached once here, before any load, so the empty and error
        // views can rerun the detail request.
        setupEmptyViewRetry();
        // Both ids come from the bound order and are available before any network call.
        orderActionId = order.getOrder_action_id();
        payRealMoney = order.getOrder_pay_real_money();
        // A null or whitespace-only amount becomes "0.00", so later code always sees a number
        // string.
        if (payRealMoney == null || payRealMoney.trim().equals("")) {
            payRealMoney = "0.00";
        }
        actionType = order.getAction_type();
        // A "cancel" order changes the title and hides the address block. Every other type shows
        // the block, but loadOrderDetail fills the recipient fields only for "lease".
        if (actionType.equals("cancel")) {
            titleBar.tvTitle.setText("取消订单详情");
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The network check comes before the dispatch, so no tap starts a request or opens a
        // screen while offline; the user sees an error dialog instead.
        if (!GeneralResponse.isNetworkAvailable(this)) {
            showDialogError("请检查您的网络连接");
        } else {
            switch (v.getId()) {
                case R.id.tv_od_sesame_wuliu:
                    // The cast unboxes the tag that the refresh methods stored. For example,
                    // "lease_send" with online payment and express delivery stores 0, so a tap
                    // opens tracking, while a store payment or store pickup stores 1 and the tap
                    // does nothing.
                    if ((int) logisticsText.getTag() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("product_image_url", productImageUrl);
                        bundle.putString("order_goods_name", goodsName);
                        bundle.putString("express_no", expressNo);
                        activity.showActivity(ExpressDetailActivity.class, bundle);
                    }
                    break;
                case R.id.bt_od_sesame_evaluation:
                    // The three checks are separate ifs, and each tag value matches at most one of
                    // them.
                    if ((int) evaluationButton.getTag() == 0) {// 立即评价
                        Bundle bundle = new Bundle();
                        bundle.putString("Order_id", order.getOrder_id());
                        bundle.putString("Order_action_id", order.getOrder_action_id());
                        bundle.putString("goods_id", order.getOrder_goods_id());
                        activity.showActivity(Order_EvaluateActivity.class, bundle);
                    }
                    if ((int) evaluationButton.getTag() == 1) {// 联系客服
                        callHotline();
                    }
                    if ((int) evaluationButton.getTag() == 2) {// 联系客服
                        callServicePhone();
                    }
                    break;
                case R.id.btn_od_sesame_lift1:
                    if (orderId != null) {
                        cancelOrder(orderId);
                    }
                    break;
                case R.id.btn_od_sesame_lift2:
                    openFranchise();                // 开通加盟
                    break;
                case R.id.btn_od_sesame_right3:
                    // The action id, not the order id, is what confirmShipment sends, even though
                    // its parameter is named orderId.
                    if (orderActionId != null) {
                        confirmShipment(orderActionId);
                    }
                    break;
                case R.id.btn_od_sesame_center1:
                    openCleanMessage();             // 释放个人信息
                    break;
                case R.id.btn_od_sesame_right2:
                    openRenew();                    // 申请续租
                    break;
                case R.id.tv_od_sesame_agree2:     //点击阅读
                    Bundle bundle = new Bundle();
                    bundle.putString("action_order_id", orderActionId);
                    showActivity(AgreementActivity.class, bundle);
                    break;
            }
        }
    }

    /**
     * 获取订单详情
     */
    private void loadOrderDetail() {
        // The request identifies the order by the bound order's action id, so it does not depend
        // on any earlier response.
        OrderDetailsTRequest request = new OrderDetailsTRequest();
        request.setNamespace("order");
        request.setType("queryOrderDetail");
        request.setOrderActionId(order.getOrder_action_id());
        remote.queryForLoading(request, OrderDetailsResponse.class, new ResponseCallback<OrderDetailsResponse>() {
            @Override
            public void onResponse(OrderDetailsResponse response) {
                // Only a successful response hides the empty or error view and refreshes the
                // fields.
                if (OrderDetailsResponse.isSuccess(response)) {
                    activityEmpty.hidden();
                    orderId = response.getData().getOrderDetail().getOrder_id();                              // 订单号
                    orderDetailBean = response.getData().getOrderDetail();                                    // 订单详情
                    imei2 = response.getData().getOrderDetail().getImei();                          //imei号
                    String order_no_time = response.getData().getOrderDetail().getCreate_time();         // 订单下单时间
                    // The first five characters are dropped. For a value shaped like "yyyy-MM-dd
                    // HH:mm:ss", that removes the four-digit year and its dash, so the month
                    // onward is shown. A null value or one of five characters or fewer shows the
                    // error text instead.
                    if (order_no_time != null && order_no_time.length() > 5) {
                        noTimeText.setText(order_no_time.substring(5, order_no_time.length()));
                    } else {
                        noTimeText.setText("时间错误");
                    }
                    // Recipient fields are filled only for lease orders. For other types those
                    // views keep their layout text, and consigneeAddress2 keeps its earlier value.
                    if (actionType.equals("lease")) {
                        nameText.setText(response.getData().getOrderDetail().getOrder_consignee());               // 收件人姓名
                        phoneText.setText(response.getData().getOrderDetail().getOrder_recive_phone());           // 收件人电话
                        addressText.setText(response.getData().getOrderDetail().getOrder_recive_address());       // 收件人地址
                        consigneeAddress2 = response.getData().getOrderDetail().getOrder_recive_address();
                    }
                    goodsName = response.getData().getOrderDetail().getOrder_goods_name();                    // 商品名称
                    goodsNameText.setText(goodsName);                                                         // 商品名称
                    // The deposit pay type is appended exactly as the server sends it, with no
                    // mapping to a label.
                    payWayText.setText("押金支付：" + response.getData().getOrderDetail().getOrder_money_pay_type());
                    expressNo = response.getData().getOrderDetail().getSend_express_no();                     // 物流单号
                    partnerName = response.getData().getOrderDetail().getPartner_name();                      // 物流公司
                    arriveTime = response.getData().getOrderDetail().getArrive_time();                        // 物流时间
                    servicePhone = response.getData().getOrderDetail().getService_phone();                    // 客服电话
                    productImageUrl = response.getData().getOrderDetail().getProduct_image_url();             // 商品图片
                    // The store's product image mipmap is passed to ImageUtils as the placeholder
                    // image.
                    ImageUtils.showImage(goodsImage, productImageUrl, R.mipmap.im_myphone);
                    actionOperStatus = response.getData().getOrderDetail().getAction_oper_status();           // 是否为系统自动取消
                    currentTime = response.getData().getOrderDetail().getCurrentTime();                       // 当前时间
                    createTime = response.getData().getOrderDetail().getCreate_time();                        // 创建时间
                    payType = response.getData().getOrderDetail().getOrder_pay_type();                        // 支付方式
                    getGoodsType = response.getData().getOrderDetail().getOrder_getgoods();                   // 取货方式
                    leasePayMode = response.getData().getOrderDetail().getOrder_lease_pay_mode();             // 商户 支付方式
                    judgeFlag = response.getData().getOrderDetail().getJudge_flag();                          // 商户 是否评价
                    actionState = response.getData().getOrderDetail().getAction_state();                      // 订单流程
                    payStatus = response.getData().getOrderDetail().getOrder_pay_status();                    // 支付状态
                    orderState = response.getData().getOrderDetail().getOrder_state();                        // 订单状态
                    sendLease = response.getData().getOrderDetail().getSend_lease();
                    payedFlag = response.getData().getOrderDetail().getPayed();                               //订单状态
                    // A blank value is shown as zero days, so the field never appears empty.
                    if (sendLease == null || sendLease.trim().equals("")) {
                        leaseDaysText.setText("0天");
                    } else {
                        leaseDaysText.setText(sendLease);                                          // 租赁使用天数
                    }
                    // getOrder_remark is compared with equals directly, so a null from the server
                    // throws there. A null or empty serial number or receipt name shows the
                    // placeholder text or hint.
                    if (response.getData().getOrderDetail().getSn() == null || response.getData().getOrderDetail().getSn().equals("")) {
                        serialNumberText.setText("序列号：暂无信息");
                    } else {
                        serialNumberText.setText("序列号：" + response.getData().getOrderDetail().getSn());        // S/N序列号
                    }
                    leaseBeginTime = response.getData().getOrderDetail().getLease_begin_time();
                    leaseEndTime = response.getData().getOrderDetail().getLease_end_time();
                    // TimeUtil.daysBetween receives the end time first and the begin time second.
                    // Its result is turned into a string by concatenation.
                    leaseDuration = "" + TimeUtil.daysBetween(leaseEndTime, leaseBeginTime);
                    // The not-started text appears only when both times are empty. If only one is
                    // empty, the range still prints with that side blank.
                    if (leaseBeginTime.equals("") && leaseEndTime.equals("")) {
                        leaseTimeText.setText("租期未开始");
                    } else {
                        leaseTimeText.setText(leaseBeginTime + "至" + leaseEndTime);        // 租赁起止时间
                    }
                    // payType is mapped to a label: "online" becomes online payment, "store"
                    // becomes pay at store, and any other value, including null, becomes empty.
                    if (payType != null && payType.equals("online")) {
                        payTypeText = "在线支付";
                    } else if (payType != null && payType.equals("store")) {
                        payTypeText = "到店支付";
                    } else {
                        payTypeText = "";
                    }
                    // The same mapping is applied to the pickup type: "sm" becomes store pickup,
                    // "express" becomes mail delivery, and anything else becomes empty.
                    if (getGoodsType != null && getGoodsType.equals("sm")) {
                        getGoodsText = "上门自提";
                    } else if (getGoodsType != null && getGoodsType.equals("express")) {
                        getGoodsText = "快递邮寄";
                    } else {
                        getGoodsText = "";
                    }
                    if (response.getData().getOrderDetail().getReceipt_name() == null || response.getData().getOrderDetail().getReceipt_name().equals("")) {
                        receiptText.setHint("暂无发票信息");
                    } else {
                        receiptText.setText(response.getData().getOrderDetail().getReceipt_name());            // 发票信息
                    }
                    if (response.getData().getOrderDetail().getOrder_remark().equals("")) {
                        remarkText.setHint("暂无留言信息");
                    } else {
                        remarkText.setText(response.getData().getOrderDetail().getOrder_remark());             // 备注留言
                    }
                    creditMonthMoney = response.getData().getOrderDetail().getCredit_month_money();
                    deductibleAmount = response.getData().getOrderDetail().getOrder_deductible_price();
                    serialNumber = response.getData().getOrderDetail().getSn();
                    String rent = response.getData().getOrderDetail().getCredit_month_money();                     // 租金
                    String amount = response.getData().getOrderDetail().getTotal_amount();                         // 总金额
                    String rentAmount = response.getData().getOrderDetail().getOrder_deductible_price();           // 抵扣金额
                    String playAmout = response.getData().getOrderDetail().getOrder_pay_money();                   // 支付总额
                    // Null or blank amounts become "0.00" before they reach MoneyUtils, which is
                    // given only number strings here.
                    if (amount == null || amount.trim().equals("")) {
                        amount = "0.00";
                    }
                    if (rentAmount == null || rentAmount.trim().equals("")) {
                        rentAmount = "0.00";
                    }
                    if (playAmout == null || playAmout.trim().equals("")) {
                        playAmout = "0.00";
                    }
                    // Computed only after the blanks above are defaulted. For example, a total of
                    // 300.00 with no deductible price gives 300.
                    payableAmount = MoneyUtils.subtract(amount, rentAmount);                        //  应付
                    // A blank rent is shown directly as "¥ 0.00" without going through
                    // MoneyUtils.format.
                    if (rent == null || rent.trim().equals("")) {
                        rentText.setText("¥ 0.00");                                                               // 租金
                    } else {
                        rentText.setText("¥ " + MoneyUtils.format(rent));                         // 租金
                    }
                    amountText.setText("¥ " + MoneyUtils.format(playAmout));                          // 支付金额
                    // The deposit-free fee field shows the order's deductible price, not a
                    // separate value.
                    expayText.setText("¥ " + MoneyUtils.format(rentAmount));                          // 免押费用
                    // Only the order-number prefix differs between lease and other types; the pay
                    // method text is built the same way in both branches.
                    if (actionType.equals("lease")) {
                        orderNoText.setText("租赁订单：" + orderId);                                               // 订单号
                        payMethodText.setText("支付宝信用分期" + "+" + getGoodsText);
                    } else {
                        orderNoText.setText("取消订单：" + orderId);                                               // 订单号
                        payMethodText.setText("支付宝信用分期" + "+" + getGoodsText);
                    }
                    // Called last, because refreshActionViews reads payType, getGoodsType,
                    // actionState, orderState, judgeFlag, payedFlag and the logistics fields set
                    // above.
                    refreshActionViews();
                } else if (response.getCode().equals("S1000")) {                                                     //S1000
                    activityEmpty.lin_empty_show();
                } else {
                    // On any other failure, the network state decides between the offline view and
                    // the error view, and a toast with the response appears only in the error
                    // case.
                    if (!GeneralResponse.isNetworkAvailable(activity)) {
                        // 无网络
                        activityEmpty.lin_internet_show();
                    } else {
                        // 网络连接错误
                        showToast(response);
                        activityEmpty.lin_error_show();
                    }
                }
            }
        });
    }

    /**
     * 计算两时间之差（毫秒），解析失败时返回0
     */
    public static long getTimeDifference(String time1, String time2) {
        // A new formatter is built on each call, so concurrent callers never share parser state.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    // 时间格式
        long diff = 0;
        try {
            Date d1 = sdf.parse(time1);
            Date d2 = sdf.parse(time2);
            // The result is time1 minus time2 in milliseconds. For example, time1 one hour after
            // time2 gives 3600000, and swapping the arguments gives a negative value. If either
            // string fails to parse, the method returns 0, the same as for equal times.
            diff = d1.getTime() - d2.getTime();
        } catch (Exception e) {

        }
        return diff;
    }

    /**
     * 判断展示的布局
     */
    private void refreshActionViews() {
        // Every optional view is hidden first because this runs after each reload: on resume, and
        // after a cancel or confirm succeeds. Without the reset, buttons from an earlier state
        // would stay visible. stateImage is not reset here, so every path below sets it or keeps
        // the previous image.
        bottomLayout.setVisibility(View.GONE);
        liftButton1.setVisibility(View.GONE);                   // 左按钮1
        liftButton2.setVisibility(View.GONE);                   // 左按钮2
        rightButton2.setVisibility(View.GONE);                  // 右按钮2
        rightButton3.setVisibility(View.GONE);                 // 右按钮3
        centerButton.setVisibility(View.GONE);                  // 中间按钮
        logisticsImage.setVisibility(View.GONE);                // 物流信息图标
        logisticsText.setVisibility(View.GONE);                 // 物流信息
        evaluationButton.setVisibility(View.GONE);
        evaluationButton.setVisibility(View.GONE);              // 评价按钮
        divider.setVisibility(View.GONE);                       // 分割线
        agreeLayout.setVisibility(View.GONE);                   // 阅读并同意
        if (actionType.equals("lease")) {
            // Store payment or store pickup shows the logistics company and arrival time as plain
            // text, with tag 1 so a tap does nothing. Later branches may replace that text and
            // tag.
            if (payType.equals("store") || getGoodsType.equals("sm")) {
                divider.setVisibility(View.VISIBLE);
                logisticsText.setVisibility(View.VISIBLE);
                logisticsText.setText(partnerName + "  " + arriveTime);
                logisticsText.setTag(1);
            }
            // Paid flags "2" and "3" bypass refreshLeaseStatus, so none of the bottom buttons
            // appear. Only the contact button shows, and only when the pickup type is "sm" or
            // "express".
            if (payedFlag != null && payedFlag.equals("2")) {
                if (getGoodsType.equals("sm")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系门店");
                    evaluationButton.setTag(2);
                }
                if (getGoodsType.equals("express")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系示例商城");
                    evaluationButton.setTag(1);
                }
                stateImage.setBackground(getResources().getDrawable(R.mipmap.order_transact));//已支付交易中
            } else if (payedFlag != null && payedFlag.equals("3")) {
                if (getGoodsType.equals("sm")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系门店");
                    evaluationButton.setTag(2);
                }
                if (getGoodsType.equals("express")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系示例商城");
                    evaluationButton.setTag(1);
                }
                stateImage.setBackground(getResources().getDrawable(R.mipmap.order_completed));//已完结
            } else {
                refreshLeaseStatus();                   // 租赁状态展示
            }
        } else {
            // Orders that are not leases show no buttons at all. Paid flags "2" and "3" pick the
            // image, and all other flags defer to refreshCancelStatus.
            if (payedFlag != null && payedFlag.equals("2")) {
                stateImage.setBackground(getResources().getDrawable(R.mipmap.order_transact));//已支付交易中
            } else if (payedFlag != null && payedFlag.equals("3")) {
                stateImage.setBackground(getResources().getDrawable(R.mipmap.order_completed));//已完结
            } else {
                refreshCancelStatus();                  // 取消状态展示
            }
        }
    }

    /**
     * 租赁状态
     */
    private void refreshLeaseStatus() {
        // Each case first sets the contact button from the pickup type, then the status image and
        // bottom buttons from orderState and payType. For example, "lease_nopay" with order state
        // "nopay" and payment "online" shows the waiting-for-payment image, a pay-by-midnight
        // notice with tag 1, and the cancel button.
        switch (actionState) {
            case "lease_nopay": {                   // 未付款
                if (getGoodsType.equals("sm")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系门店");
                    evaluationButton.setTag(2);
                }
                if (getGoodsType.equals("express")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系示例商城");
                    evaluationButton.setTag(1);
                }
                if (orderState.equals("nopay")) {
                    if (payType.equals("online")) {
                        stateImage.setBackground(getResources().getDrawable(R.mipmap.order_forpayment));//等待付款
                        divider.setVisibility(View.VISIBLE);
                        logisticsText.setVisibility(View.VISIBLE);
                        logisticsText.setText("请于当日24点前完成支付");
                        logisticsText.setTag(1);
                        bottomLayout.setVisibility(View.VISIBLE);
                        liftButton1.setVisibility(View.VISIBLE);
                    }
                    // Store payment in the unpaid state gets the same image and cancel button as
                    // online payment, but no deadline notice.
                    if (payType.equals("store")) {
                        stateImage.setBackground(getResources().getDrawable(R.mipmap.order_forpayment));//等待付款
                        bottomLayout.setVisibility(View.VISIBLE);
                        liftButton1.setVisibility(View.VISIBLE);
                    }
                } else if (orderState.equals("nopay_can_ing")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_canceling));//取消中
                } else if (orderState.equals("cancel")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));//已取消
                } else {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));//已取消
                }
                break;
            }
            case "lease_wait_send": {                   // 等待发货
                if (getGoodsType.equals("sm")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系门店");
                    evaluationButton.setTag(2);
                }
                if (getGoodsType.equals("express")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系示例商城");
                    evaluationButton.setTag(1);
                }
                // While waiting for shipment, only order state "lease_ing" offers cancel, and only
                // for online or store payment.
                if (orderState.equals("lease_ing")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_staygoods));//等待发货
                    if (payType.equals("online")) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        liftButton1.setVisibility(View.VISIBLE);
                    }
                    if (payType.equals("store")) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        liftButton1.setVisibility(View.VISIBLE);
                    }
                } else if (orderState.equals("cancel")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));//已取消
                } else if (orderState.equals("wait_cancel")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_canceling));//  取消中
                } else if (orderState.equals("lease_ing")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_transact));//交易中
                } else {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));//已取消
                }
                break;
            }
            case "lease_wait_store_confirm": {          // 审核中
                if (getGoodsType.equals("sm")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系门店");
                    evaluationButton.setTag(2);
                }
                if (getGoodsType.equals("express")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系示例商城");
                    evaluationButton.setTag(1);
                }
                // Two pairs count as waiting for store confirmation: "nopay" with store payment
                // and "lease_ing" with online payment. Both allow the order to be cancelled.
                if (orderState.equals("nopay") && payType.equals("store")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_waitinglist));//待门店确认
                    bottomLayout.setVisibility(View.VISIBLE);
                    liftButton1.setVisibility(View.VISIBLE);
                } else if (orderState.equals("lease_ing") && payType.equals("online")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_waitinglist));//待门店确认
                    bottomLayout.setVisibility(View.VISIBLE);
                    liftButton1.setVisibility(View.VISIBLE);
                } else if (orderState.equals("cancel")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));//已取消
                } else if (orderState.equals("wait_cancel")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_canceling));//取消中
                } else if (orderState.equals("lease_ing")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_transact));//交易中
                } else {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));//已取消
                }
                break;
            }
            case "lease_wait_get_confirm": {             // 待取货
                if (getGoodsType.equals("sm")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系门店");
                    evaluationButton.setTag(2);
                }
                if (getGoodsType.equals("express")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系示例商城");
                    evaluationButton.setTag(1);
                }
                // The waiting-for-pickup image is set whatever the order state. The confirm button
                // appears only when the state is "lease_ing" and the payment is online or store.
                stateImage.setBackground(getResources().getDrawable(R.mipmap.order_machine));//待取机
                if (orderState.equals("lease_ing")) {
                    if (payType.equals("online")) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        rightButton3.setVisibility(View.VISIBLE);
                        rightButton3.setText("确认提货");
                    }
                    if (payType.equals("store")) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        rightButton3.setVisibility(View.VISIBLE);
                        rightButton3.setText("确认提货");
                    }
                }
                break;
            }
            case "lease_send": {                        // 已发货
                if (getGoodsType.equals("sm")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系门店");
                    evaluationButton.setTag(2);
                }
                if (getGoodsType.equals("express")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系示例商城");
                    evaluationButton.setTag(1);
                }
                stateImage.setBackground(getResources().getDrawable(R.mipmap.order_hasshipped));//已发货
                // The confirm-receipt button and the tracking link appear only when all three
                // conditions hold. Any other combination shows just the shipped image and the
                // contact button.
                if (orderState.equals("lease_ing") && payType.equals("online") && getGoodsType.equals("express")) {
                    divider.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    rightButton3.setVisibility(View.VISIBLE);
                    rightButton3.setText("确认收货");
                    logisticsImage.setVisibility(View.VISIBLE);
                    logisticsText.setVisibility(View.VISIBLE);
                    logisticsText.setText("查看物流");
                    logisticsText.setTag(0);
                }
                break;
            }
            case "lease_receive": {                     // 已收货
                if (getGoodsType.equals("sm")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系门店");
                    evaluationButton.setTag(2);
                }
                if (getGoodsType.equals("express")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系示例商城");
                    evaluationButton.setTag(1);
                }
                stateImage.setBackground(getResources().getDrawable(R.mipmap.order_leaseing));//租赁中
                // After receipt, only express orders get the tracking link with tag 0. Store
                // pickups show the leasing image alone.
                if (getGoodsType.equals("express")) {
                    divider.setVisibility(View.VISIBLE);
                    logisticsImage.setVisibility(View.VISIBLE);
                    logisticsText.setVisibility(View.VISIBLE);
                    logisticsText.setText("查看物流");
                    logisticsText.setTag(0);
                }
                break;
            }
            case "lease_reject": {                      // 拒签中
                if (getGoodsType.equals("sm")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系门店");
                    evaluationButton.setTag(2);
                }
                if (getGoodsType.equals("express")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系示例商城");
                    evaluationButton.setTag(1);
                }
                stateImage.setBackground(getResources().getDrawable(R.mipmap.order_rejected));//已拒签
                // A rejected delivery shows the cancel button, not a confirm button, together with
                // the tracking link for online express orders.
                if (orderState.equals("lease_ing") && payType.equals("online") && getGoodsType.equals("express")) {
                    divider.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    liftButton1.setVisibility(View.VISIBLE);
                    logisticsImage.setVisibility(View.VISIBLE);
                    logisticsText.setVisibility(View.VISIBLE);
                    logisticsText.setText("查看物流");
                    logisticsText.setTag(0);
                }
                break;
            }
            // This case never shows the contact button. It shows the agreement row for every order
            // state.
            case "lease_finish": {
                agreeLayout.setVisibility(View.VISIBLE);
                // An order in service shows the franchise, renew and clean-info buttons for both
                // pay types. The evaluate button, with tag 0, is added only when judgeFlag is "0".
                if (orderState.equals("lease_service")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_leaseing));//租赁中
                    if (payType.equals("online")) {
                        divider.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        liftButton2.setVisibility(View.VISIBLE);
                        rightButton2.setVisibility(View.VISIBLE);
                        centerButton.setVisibility(View.VISIBLE);
                        // Only online express orders add the tracking link here; store-paid orders
                        // never get it in this state.
                        if (getGoodsType.equals("express")) {
                            logisticsImage.setVisibility(View.VISIBLE);
                            logisticsText.setVisibility(View.VISIBLE);
                            logisticsText.setText("查看物流");
                            logisticsText.setTag(0);
                        }
                        if (judgeFlag.equals("0")) {
                            evaluationButton.setVisibility(View.VISIBLE);
                            evaluationButton.setText("立即评价");
                            evaluationButton.setTag(0);
                        }
                    }
                    if (payType.equals("store")) {
                        divider.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        liftButton2.setVisibility(View.VISIBLE);
                        rightButton2.setVisibility(View.VISIBLE);
                        centerButton.setVisibility(View.VISIBLE);
                        if (judgeFlag.equals("0")) {
                            evaluationButton.setVisibility(View.VISIBLE);
                            evaluationButton.setText("立即评价");
                            evaluationButton.setTag(0);
                        }
                    }
                } else if (orderState.equals("over")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_completed));//已完结
                } else {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_transact));//交易中
                }
                break;
            }
            case "lease_cancel": {                      // 已取消
                if (getGoodsType.equals("sm")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系门店");
                    evaluationButton.setTag(2);
                }
                if (getGoodsType.equals("express")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系示例商城");
                    evaluationButton.setTag(1);
                }
                stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));//已取消
                break;
            }
            case "order_invalid": {                     // 无效订单处理
                if (getGoodsType.equals("sm")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系门店");
                    evaluationButton.setTag(2);
                }
                if (getGoodsType.equals("express")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系示例商城");
                    evaluationButton.setTag(1);
                }
                stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));//已失效
                break;
            }
            // An unknown action state still gets the contact button and shows the cancelled image.
            default: {
                if (getGoodsType.equals("sm")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系门店");
                    evaluationButton.setTag(2);
                }
                if (getGoodsType.equals("express")) {
                    evaluationButton.setVisibility(View.VISIBLE);
                    evaluationButton.setText("联系示例商城");
                    evaluationButton.setTag(1);
                }
                stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));//已取消
                break;
            }
        }
    }

    /**
     * 取消状态
     */
    private void refreshCancelStatus() {
        // Each cancel state changes the image only when orderState has its expected value.
        // Otherwise stateImage keeps whatever image it already had, because refreshActionViews
        // does not reset it.
        switch (actionState) {
            case "cancel_audit": {                      // 等待审核
                if (orderState.equals("cancel_ing")) {// 取消中
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_audit));//审核中
                }
                break;
            }
            case "cancel_audit_pass": {                 // 审核通过
                if (orderState.equals("cancel_ing")) {// 取消中
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_checked));//已审核
                }
                break;
            }
            case "cancel_wait_back_money": {            // 等待退款
                if (orderState.equals("cancel_ing")) {// 取消中
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_refund));//退款
                }
                break;
            }
            case "cancel_audit_fail": {                 // 审核不通过
                if (orderState.equals("cancel")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_auditfailure));//审核未通过
                }
                break;
            }
            case "cancel_revoke": {                     // 撤销取消
                if (orderState.equals("cancel")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_auditfailure));//审核未通过
                }
                break;
            }
            case "cancel_finish": {                     // 取消完成
                if (orderState.equals("over")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_completed));//已完结
                }
                break;
            }
            case "order_invalid ": {                    // 无效订单处理
                stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));//已取消
                break;
            }
            default: {
                stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));//已取消
                break;
            }
        }
    }

    // 联系热线
    public void callHotline() {
        // The call starts only when the confirmation dialog reports a click on btn_ok. The number
        // shown and the number dialled are both fixed strings.
        MyDialogTool.showChooseDialog(activity,
                "即将进行通话",
                "是否确认与" + "400-000-0000" + "进行通话",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_ok) {
                            org.kymjs.kjframe.utils.SystemTool.startTel("4000000000", activity);
                        }
                    }
                });
    }

    // 联系客服
    public void callServicePhone() {
        // The number is trimmed for the dialog text but dialled exactly as the server sent it.
        MyDialogTool.showChooseDialog(activity,
                "即将进行通话",
                "是否确认与" + servicePhone.trim() + "进行通话",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_ok) {
                            org.kymjs.kjframe.utils.SystemTool.startTel(servicePhone, activity);
                        }
                    }
                });
    }

    /**
     * 绑定异常view重新加载列表
     */
    private void setupEmptyViewRetry() {
        // Both retry buttons, the one in the offline view and the one in the error view, simply
        // rerun the detail request.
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

    /**
     * 取消订单
     */
    private void cancelOrder(String orderId) {
        // This local ApiRequestHelper shadows the inherited remote, so each call builds its own
        // helper.
        ApiRequestHelper remote = new ApiRequestHelper<>();         // 初始化
        // Cancelling sends the order id as order_id, unlike confirmShipment, which sends the
        // action id.
        Order_CancelRequest request = new Order_CancelRequest();
        request.setNamespace("order");
        request.setType("cancelorder");
        request.setOrder_id(orderId);
        remote.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                // The response dialog is shown before the success check. On success, reloading the
                // details redraws the buttons for the new state.
                OrderDetails_SesameActivity.this.activity.showDialog(response);
                if (GeneralResponse.isSuccess(response)) {
                    loadOrderDetail();
                } else {
                    showDialog(response);
                }
            }
        });
    }

    /**
     * 确认发货
     */
    private void confirmShipment(String orderId) {
        ApiRequestHelper remote = new ApiRequestHelper<>();         // 初始化
        Enter_GoodsRequest request = new Enter_GoodsRequest();
        request.setNamespace("order");
        request.setType("confirmSendGoods");
        // The value given here comes from orderActionId in widgetClick and is sent as
        // order_action_id.
        request.setOrder_action_id(orderId);
        remote.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                // This follows the same pattern as cancelOrder: show the response, then reload on
                // success so the confirm button disappears once the state moves on.
                OrderDetails_SesameActivity.this.activity.showDialog(response);
                if (GeneralResponse.isSuccess(response)) {
                    loadOrderDetail();
                } else {
                    showDialog(response);
                }
            }
        });
    }

    /**
     * 再次加载
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on first display and on every return from a screen opened here, such as
        // evaluation or renewal, so the state shown is always fresh from the server.
        loadOrderDetail();
    }

    /**
     * 申请续租
     */
    private void openRenew() {
        Judge_ExpayRequest request = new Judge_ExpayRequest();
        request.setNamespace("order");
        request.setType("renewCheck");
        // orderId is the value from the last successful load, which the button relies on, since
        // the button appears only after a load.
        request.setOrder_id(orderId);
        remote.queryForLoading(request, Judge_ExpayResponse.class, new ResponseCallback<Judge_ExpayResponse>() {
            @Override
            public void onResponse(Judge_ExpayResponse response) {
                if (Judge_ExpayResponse.isSuccess(response)) {
                    // Only check_flag "Y" opens the renew screen. A successful response with any
                    // other flag does nothing visible.
                    if (response.getData().getCheck_flag().equals("Y")) {
                        if (orderDetailBean != null) {
                            Bundle bundle = new Bundle();
                            // The renew screen gets only the action id, even though a loaded
                            // detail is required before it opens.
                            bundle.putString("order_action_id", orderActionId);
                            activity.showActivity(ZMRenewActivity.class, bundle);
                        }
                    }
                } else {
                    showDialog(response);
                }
            }
        });
    }

    /**
     * 释放个人信息
     */
    private void openCleanMessage() {
        Judge_ExpayRequest request = new Judge_ExpayRequest();
        request.setNamespace("order");
        request.setType("exitCheck");
        request.setOrder_id(orderId);
        // This request sets its own server URL instead of relying on the helper's default.
        request.setServerUrl("https://api.mall.example/mobile/interface.do?");
        remote.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    if (orderDetailBean != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderDetailBean", orderDetailBean);
                        // cleantype 2 marks this entry path; openFranchise passes 1 when it opens
                        // the same screen.
                        bundle.putInt("cleantype", 2);
                        activity.showActivity(CleanMsgActivity.class, bundle);
                    }
                } else {
                    showDialog(response);
                }
            }
        });
    }

    /**
     * 开通加盟
     */
    //跳转OpenFranchiseActivity/跳转CleanMsgActivity
    private void openFranchise() {
        Judge_ExpayRequest request = new Judge_ExpayRequest();
        request.setNamespace("order");
        request.setType("mPCheck");
        request.setOrder_id(orderId);
        // Like openCleanMessage, this request sets its own server URL.
        request.setServerUrl("https://api.mall.example/mobile/interface.do?");
        remote.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    if (orderDetailBean != null) {
                        // Only an "expay" action type whose action state is "exit_audit_pass" goes
                        // to CleanMsgActivity with cleantype 1. Every other successful case opens
                        // OpenFranchiseActivity with the detail bean.
                        if (actionType.equals("expay")) {
                            if (actionState.equals("exit_audit_pass")) {//退出审核通过
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("orderDetailBean", orderDetailBean);
                                bundle.putInt("cleantype", 1);
                                activity.showActivity(CleanMsgActivity.class, bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("orderDetailBean", orderDetailBean);
                                activity.showActivity(OpenFranchiseActivity.class, bundle);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("orderDetailBean", orderDetailBean);
                            activity.showActivity(OpenFranchiseActivity.class, bundle);
                        }
                    }
                } else {
                    showDialog(response);
                }
            }
        });
    }
}
