/*
 * Shows the details of a lease-return order in two requests. Each time the screen resumes it first
 * fetches the general order detail by the order action id of the injected Order and keeps it in
 * orderDetail. Only then does it request the return-specific data, whose callback fills every
 * view. Fields cache values from both responses so that refreshStateView can choose the price rows
 * and the status image from actionState and orderState. Retry buttons on the empty and error
 * overlay restart the whole chain from the first request.
 */
package com.aldara.mall.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Order;
import com.aldara.mall.bean.api.entity.OrderDetail;
import com.aldara.mall.bean.api.request.OrderDetailsTRequest;
import com.aldara.mall.bean.api.response.OrderDetailsResponse;
import com.aldara.mall.bean.api.response.OrderDetailsTResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.utils.money.MoneyUtils;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class OrderDetails_ExitActivity extends CoreActivity {
    /**
     * Injected under key "Order" before use; its order action id drives both requests, read once
     * in initWidget and again directly in loadOrderDetail.
     */
    @BindData(key = "Order")
    private Order order;

    @BindView(id = R.id.tv_od_exit_no)//退租单号
    private TextView orderNoView;
    @BindView(id = R.id.tv_od_exit_notime)//时间
    private TextView createTimeView;
    @BindView(id = R.id.im_od_exit_state)//状态
    private ImageView stateImage;
    @BindView(id = R.id.im_od_exit_goods)//商品图片
    private ImageView goodsImage;
    @BindView(id = R.id.tv_od_exit_phonename)//商品名
    private TextView phoneNameView;
    @BindView(id = R.id.tv_od_exit_serialnumber)//序列号
    private TextView serialNoView;
    @BindView(id = R.id.tv_od_exit_payway)//支付方式
    private TextView payWayView;
    @BindView(id = R.id.tv_od_exit_time2)//租期
    private TextView rentTimeView;
    @BindView(id = R.id.tv_od_exit_couptime2)//已使用天数
    private TextView leaseDaysView;
    @BindView(id = R.id.tv_od_exit_reason2)//退租原因
    private TextView reasonView;
    @BindView(id = R.id.tv_od_exit_way4)//退租方式
    private TextView exitWayView;

    /**
     * Only one of this express panel and the store panel below is visible at a time;
     * loadExitDetail picks it from the exit type in the rent info.
     */
    @BindView(id = R.id.lin_od_exit_express_content)//快递退租包裹内容
    private LinearLayout expressContent;
    @BindView(id = R.id.tv_od_exit_company2)//快递公司
    private TextView expressCompanyView;
    @BindView(id = R.id.tv_od_exit_express2)//快递单号
    private TextView expressNoView;
    @BindView(id = R.id.tv_od_exit_hedging2)//保价
    private TextView hedgingView;

    @BindView(id = R.id.lin_od_exit_store_content)//门店退租包裹内容
    private LinearLayout storeContent;
    @BindView(id = R.id.tv_od_exit_store2)//门店
    private TextView storeView;
    @BindView(id = R.id.tv_od_exit_storetime2)//时间
    private TextView storeTimeView;

    @BindView(id = R.id.tv_od_exit_deposit2)//押金退款
    private TextView depositView;
    @BindView(id = R.id.tv_od_exit_proof2)//提供凭证
    private TextView proofView;
    @BindView(id = R.id.tv_od_exit_user2)//客户信息
    private TextView userView;

    @BindView(id = R.id.tv_od_exit_goodsprice2)//商品金额
    private TextView goodsPriceView;
    @BindView(id = R.id.tv_od_exit_rentp2)//租金
    private TextView rentPriceView;
    @BindView(id = R.id.tv_od_exit_deductions2)//折旧费
    private TextView deductionsView;
    @BindView(id = R.id.tv_od_exit_break2)//违约金
    private TextView breakView;
    @BindView(id = R.id.tv_od_exit_amount2)//实退金额
    private TextView amountView;

    /**
     * Copied from the injected order in initWidget and sent by loadExitDetail; loadOrderDetail
     * reads the same id straight from order instead.
     */
    private String orderActionId;

    private String productImageUrl;
    private String actionOperStatus;
    private String actionState;
    private String orderState;
    private String receiptName;
    private String leaseDays;
    private String payedStatus;

    /**
     * Goods total minus the deductible price, computed in loadExitDetail; every branch that sets
     * the goods price row shows this value formatted by MoneyUtils.
     */
    private String netAmount;
    private String outDayMoney;
    /**
     * The fields from here to deposit come from the money info of the return response;
     * refreshStateView prints them unformatted after the currency sign in the states that show
     * settled amounts.
     */
    private String backMoney;
    private String lossMoney;
    private String realRentMoney;
    private String deposit;

    private String expressVal;
    private String exitType;
    private String expressName;
    private String expressNo;
    private String rentName;
    private String rentPhone;
    private String arriveTime;
    private String rentBegin;
    private String rentEnd;
    private String remark;

    private String partnerName;

    /**
     * Set only by a successful loadOrderDetail response; loadExitDetail renders nothing unless
     * this is non-null, so the two requests must run in that order.
     */
    private OrderDetail.OrderDetailBean orderDetail;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_order_details__exit);
    }

    @Override
    public void initWidget() {
        // Only wires the retry buttons and caches the id; the first load happens in onResume,
        // which runs after this.
        super.initWidget();
        bindRetryListeners();
        orderActionId = order.getOrder_action_id();
    }

    /**
     * Second request of the chain, sent with type "queryOrderDetailByType"; its callback merges
     * fields from orderDetail with the rent, lease, partner and money info of this response to
     * fill the page.
     */
    private void loadExitDetail() {
        OrderDetailsTRequest request = new OrderDetailsTRequest();
        request.setNamespace("order");
        request.setType("queryOrderDetailByType");
        request.setOrderActionId(orderActionId);
        remote.queryForLoading(request, OrderDetailsTResponse.class, new ResponseCallback<OrderDetailsTResponse>() {
            @Override
            public void onResponse(OrderDetailsTResponse response) {
                // Rendering needs both a successful response and an orderDetail left by
                // loadOrderDetail; if either is missing, control falls to the code, network and
                // error checks below.
                if (OrderDetailsTResponse.isSuccess(response) && orderDetail != null) {
                    activityEmpty.hidden();
                    orderNoView.setText("退租订单：" + orderDetail.getOrder_id());
                    String create_time = orderDetail.getCreate_time();
                    // Drops the first five characters, so a value shaped like "yyyy-MM-dd HH:mm"
                    // is shown as "MM-dd HH:mm"; null or values of six characters or fewer show
                    // the time-error text.
                    if (create_time != null && create_time.length() > 6) {
                        createTimeView.setText(create_time.substring(5, create_time.length()));
                    } else {
                        createTimeView.setText("时间错误");
                    }

                    phoneNameView.setText(orderDetail.getOrder_goods_name());
                    productImageUrl = orderDetail.getProduct_image_url();
                    actionOperStatus = orderDetail.getAction_oper_status();
                    actionState = orderDetail.getAction_state();
                    orderState = orderDetail.getOrder_state();
                    receiptName = orderDetail.getReceipt_name();
                    leaseDays = orderDetail.getSend_lease();
                    payedStatus = orderDetail.getPayed();

                    // A null lease count shows "0天"; otherwise the server string is shown exactly
                    // as sent, with no unit appended.
                    if (leaseDays == null) {
                        leaseDaysView.setText("0天");
                    } else {
                        leaseDaysView.setText(leaseDays);
                    }

                    // Kept in a field because the price rows are written later, either in the
                    // payed-status branches or in refreshStateView.
                    netAmount = MoneyUtils.subtract(orderDetail.getTotal_amount(),orderDetail.getOrder_deductible_price());

                    ImageUtils.showImage(goodsImage, productImageUrl, R.mipmap.im_myphone);

                    // Null or empty serial numbers both fall back to the no-information text.
                    if (orderDetail.getSn() == null || orderDetail.getSn().equals("")) {
                        serialNoView.setText("序列号：暂无信息");
                    } else {
                        serialNoView.setText("序列号：" + orderDetail.getSn());
                    }

                    payWayView.setText("押金支付：" + orderDetail.getOrder_money_pay_type());

                    // Proof text depends only on whether a receipt name is present: without one
                    // only the deposit slip is listed, with one an invoice is listed too.
                    if (receiptName == null || receiptName.equals("")) {
                        proofView.setText("有押金凭条");
                    } else {
                        proofView.setText("有发票及押金凭条");
                    }

                    // The rent, lease, partner and money info objects are dereferenced without
                    // null checks, so the response is expected to carry all four.
                    expressName = response.getData().getRentInfo().getSend_express_name();
                    expressNo = response.getData().getRentInfo().getSend_express_no();
                    expressVal = response.getData().getRentInfo().getSend_express_val();

                    rentEnd = response.getData().getLeaseInfo().getOrder_rent_end();
                    rentBegin = response.getData().getLeaseInfo().getOrder_rent_begin();
                    partnerName = response.getData().getPartnerInfo().getPartner_name();

                    arriveTime = response.getData().getRentInfo().getArrive_time();

                    remark = response.getData().getLeaseInfo().getOrder_remark();
                    // A null or blank remark leaves the reason view with whatever text it already
                    // holds.
                    if (remark != null && remark.trim().length() > 0) {
                        reasonView.setText(remark);
                    }

                    // Keeps the date part by cutting three characters before the first colon; for
                    // "yyyy-MM-dd HH:mm:ss" the first colon is at index 13, so substring(0, 10)
                    // yields "yyyy-MM-dd". Both ends must be non-null, longer than four characters
                    // and contain a colon, otherwise the not-started text is shown.
                    if (rentBegin != null && rentEnd != null && rentBegin.length() > 4 && rentBegin.contains(":") && rentEnd.length() > 4 && rentEnd.contains(":")) {
                        rentBegin = rentBegin.substring(0, rentBegin.indexOf(":") - 3);
                        rentEnd = rentEnd.substring(0, rentEnd.indexOf(":") - 3);
                        rentTimeView.setText(rentBegin + "至" + rentEnd);
                    } else {
                        rentTimeView.setText("租期未开始");
                    }

                    exitType = response.getData().getRentInfo().getOrder_exit_type();

                    // Only the exact value "store" selects the store panel; every other exit type
                    // is shown as an express return.
                    if (exitType.equals("store")) {
                        exitWayView.setText("门店退租");
                        expressContent.setVisibility(View.GONE);
                        storeContent.setVisibility(View.VISIBLE);

                        storeView.setText(partnerName);
                        storeTimeView.setText(arriveTime);

                    } else {
                        exitWayView.setText("快递退租");
                        storeContent.setVisibility(View.GONE);
                        expressContent.setVisibility(View.VISIBLE);

                        expressCompanyView.setText(expressName);
                        expressNoView.setText(expressNo);

                        // Any value other than "1" shows the parcel as insured.
                        if (expressVal.equals("1")) {//"1" 表示不保价
                            hedgingView.setText("否");
                        } else {
                            hedgingView.setText("是");
                        }

                    }

                    rentName = response.getData().getRentInfo().getRent_name();
                    rentPhone = response.getData().getRentInfo().getRent_phone();
                    depositView.setText("退还到账户余额");
                    // Name and phone must both be non-empty to be shown, joined by a plus sign; if
                    // either is missing the no-customer text appears.
                    if (rentName != null && !rentName.equals("") && rentPhone != null && !rentPhone.equals("")) {
                        userView.setText(rentName + "+" + rentPhone);
                    } else {
                        userView.setText("暂无客户信息");
                    }

                    realRentMoney = response.getData().getMoneyInfo().getReal_rent_money();
                    deposit = response.getData().getMoneyInfo().getOrder_deposit();
                    outDayMoney = response.getData().getMoneyInfo().getOut_day_money();
                    backMoney = response.getData().getMoneyInfo().getBack_money();
                    lossMoney = response.getData().getMoneyInfo().getLoss_money();

                    // Payed status "2" or "3" takes priority over actionState: both show zero
                    // deductions and the pending-accounting amount text, and differ only in the
                    // status image; any other status, including null, defers to refreshStateView.
                    if (payedStatus != null && payedStatus.equals("2")) {
                        goodsPriceView.setText("¥ " + MoneyUtils.format(netAmount));
                        rentPriceView.setText("-¥ " + "0.00");
                        deductionsView.setText("-¥ 0.00");
                        breakView.setText("-¥ 0.00");
                        amountView.setText("以财务核算为准");
                        stateImage.setBackground(getResources().getDrawable(R.mipmap.order_transact));
                    } else if (payedStatus != null && payedStatus.equals("3")) {
                        goodsPriceView.setText("¥ " + MoneyUtils.format(netAmount));
                        rentPriceView.setText("-¥ " + "0.00");
                        deductionsView.setText("-¥ 0.00");
                        breakView.setText("-¥ 0.00");
                        amountView.setText("以财务核算为准");
                        stateImage.setBackground(getResources().getDrawable(R.mipmap.order_completed));

                    } else {
                        refreshStateView();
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

    /**
     * 获取订单详情数据
     */
    private void loadOrderDetail() {
        OrderDetailsTRequest request = new OrderDetailsTRequest();
        request.setNamespace("order");
        request.setType("queryOrderDetail");
        request.setOrderActionId(order.getOrder_action_id());
        // First request of the chain, sent with type "queryOrderDetail". On success it stores
        // orderDetail before calling loadExitDetail, which is what makes the null check in that
        // callback pass.
        remote.query(request, OrderDetailsResponse.class, new ResponseCallback<OrderDetailsResponse>() {
            @Override
            public void onResponse(OrderDetailsResponse response) {
                if (OrderDetailsResponse.isSuccess(response)) {
                    activityEmpty.hidden();
                    orderDetail = response.getData().getOrderDetail();

                    loadExitDetail();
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


    /**
     * Chooses the price rows from actionState and the status image from orderState. Only
     * "exit_audit_pass", "exit_back_money" and "exit_finish" with orderState "over" show the real
     * rent, loss, overdue and refund amounts; every other state shows zero deductions and the
     * pending-accounting text.
     */
    private void refreshStateView() {
        switch (actionState) {
            case "exit_wait_store_get":
                goodsPriceView.setText("¥ " + MoneyUtils.format(netAmount));
                rentPriceView.setText("-¥ " + "0.00");
                deductionsView.setText("-¥ 0.00");
                breakView.setText("-¥ 0.00");
                amountView.setText("以财务核算为准");
                // While the order is still "exit_ing" the waiting-for-store image is shown; every
                // other order state, "cancel" included, gets the cancel image.
                if (orderState.equals("exit_ing")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_backmachine));
                } else if (orderState.equals("cancel")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                } else {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }
                break;

            case "exit_wait_audit":
                goodsPriceView.setText("¥ " + MoneyUtils.format(netAmount));
                rentPriceView.setText("-¥ " + "0.00");
                deductionsView.setText("-¥ 0.00");
                breakView.setText("-¥ 0.00");
                amountView.setText("以财务核算为准");
                // Each remaining state follows the same pattern: orderState "exit_ing" selects the
                // image for that step, and anything else shows the cancel image unless a case
                // checks a further value.
                if (orderState.equals("exit_ing")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_audit));
                } else {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }
                break;

            case "exit_audit_fail":
                goodsPriceView.setText("¥ " + MoneyUtils.format(netAmount));
                rentPriceView.setText("-¥ " + "0.00");
                deductionsView.setText("-¥ 0.00");
                breakView.setText("-¥ 0.00");
                amountView.setText("以财务核算为准");
                if (orderState.equals("cancel")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                } else {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }
                break;

            case "exit_audit_pass":
                goodsPriceView.setText("¥ " + MoneyUtils.format(netAmount));
                // The amounts are shown as the server sent them, without MoneyUtils formatting,
                // unlike the goods price on the line above.
                rentPriceView.setText("-¥ " + realRentMoney);
                deductionsView.setText("-¥ " + lossMoney);
                breakView.setText("-¥ " + outDayMoney);
                amountView.setText("¥ " + backMoney);
                if (orderState.equals("exit_ing")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_checked));
                } else {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }
                break;

            case "exit_wait_quality":
                goodsPriceView.setText("¥ " + MoneyUtils.format(netAmount));
                rentPriceView.setText("-¥ " + "0.00");
                deductionsView.setText("-¥ 0.00");
                breakView.setText("-¥ 0.00");
                amountView.setText("以财务核算为准");
                if (orderState.equals("exit_ing")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_quality));
                } else if (orderState.equals("cancel_tosale")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_auditfailure));
                } else {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }
                break;

            case "exit_wait_lezu_get":
                goodsPriceView.setText("¥ " + MoneyUtils.format(netAmount));
                rentPriceView.setText("-¥ " + "0.00");
                deductionsView.setText("-¥ 0.00");
                breakView.setText("-¥ 0.00");
                amountView.setText("以财务核算为准");
                if (orderState.equals("exit_ing")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_forgoods));
                } else {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }
                break;

            case "exit_wait_back_money":
                goodsPriceView.setText("¥ " + MoneyUtils.format(netAmount));
                rentPriceView.setText("-¥ " + "0.00");
                deductionsView.setText("-¥ 0.00");
                breakView.setText("-¥ 0.00");
                amountView.setText("以财务核算为准");
                if (orderState.equals("exit_ing")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_refund));
                } else {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }
                break;

            case "exit_back_money":
                goodsPriceView.setText("¥ " + MoneyUtils.format(netAmount));
                rentPriceView.setText("-¥ " + realRentMoney);
                deductionsView.setText("-¥ " + lossMoney);
                breakView.setText("-¥ " + outDayMoney);
                amountView.setText("¥ " + backMoney);
                if (orderState.equals("exit_ing")) {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_hasrefund));
                } else {
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }
                break;

            // Here orderState decides the price rows as well as the image: "over" shows the
            // settled amounts, while "cancel_tosale" and all other values show zero deductions.
            case "exit_finish":
                if (orderState.equals("over")) {
                    goodsPriceView.setText("¥ " + MoneyUtils.format(netAmount));
                    rentPriceView.setText("-¥ " + realRentMoney);
                    deductionsView.setText("-¥ " + lossMoney);
                    breakView.setText("-¥ " + outDayMoney);
                    amountView.setText("¥ " + backMoney);
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_completed));
                } else if (orderState.equals("cancel_tosale")) {
                    goodsPriceView.setText("¥ " + MoneyUtils.format(netAmount));
                    rentPriceView.setText("-¥ " + "0.00");
                    deductionsView.setText("-¥ 0.00");
                    breakView.setText("-¥ 0.00");
                    amountView.setText("以财务核算为准");
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_auditfailure));
                } else {
                    goodsPriceView.setText("¥ " + MoneyUtils.format(netAmount));
                    rentPriceView.setText("-¥ " + "0.00");
                    deductionsView.setText("-¥ 0.00");
                    breakView.setText("-¥ 0.00");
                    amountView.setText("以财务核算为准");
                    stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }
                break;
            // Unlike the cases above, this case and the default set only the image and leave the
            // price rows with their layout text.
            case "order_invalid ":
                stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                break;
            default:
                stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                break;
        }

    }

    /**
     * Both overlay buttons rerun loadOrderDetail, so a retry always repeats the full two-request
     * chain rather than only the step that failed.
     */
    private void bindRetryListeners() {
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

    @Override
    protected void onResume() {
        // Loading here rather than in initWidget refetches both requests whenever the screen comes
        // back to the foreground, so the shown state follows any change made elsewhere.
        super.onResume();
        //获取详情数据
        loadOrderDetail();
    }

}
