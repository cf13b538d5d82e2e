/*
 * Shows the detail screen for one renewal order, taken from the Order object bound under the key
 * "Order". Each time the screen resumes, it asks the "order" namespace for "queryOrderDetail"
 * using the order's action id. On success it fills the views, turns blank money strings into
 * "0.00" and picks a state image. On failure it shows an empty, no-network or error panel, and the
 * retry buttons on those panels rerun the same query. actionState, orderState and payType are
 * written by the response handler and then read by updateStateImage, so that method is only useful
 * after a successful response.
 */
package com.aldara.mall.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Order;
import com.aldara.mall.bean.api.entity.PayTypeBean;
import com.aldara.mall.bean.api.request.OrderDetailsTRequest;
import com.aldara.mall.bean.api.response.OrderDetailsResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.utils.money.MoneyUtils;
import com.aldara.mall.util.PopupViewToPay;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class OrderDetails_SesameRenewActivity extends CoreActivity {

    @BindView(id = R.id.tv_od_sesamerenew_no)
    private TextView tvNo;
    @BindView(id = R.id.tv_od_sesamerenew_notime)
    private TextView tvNotime;
    @BindView(id = R.id.im_od_sesamerenew_state)
    private ImageView imState;
    @BindView(id = R.id.im_od_sesamerenew_wuliu)
    private ImageView imWuliu;
    @BindView(id = R.id.tv_od_sesamerenew_wuliu)
    private TextView tvWuliu;
    @BindView(id = R.id.tv_od_sesamerenew_name)
    private TextView tvName;
    @BindView(id = R.id.tv_od_sesamerenew_phone)
    private TextView tvPhone;
    @BindView(id = R.id.tv_od_sesamerenew_address)
    private TextView tvAddress;
    @BindView(id = R.id.im_od_sesamerenew_goods)
    private ImageView imGoods;
    @BindView(id = R.id.tv_od_sesamerenew_phonename)
    private TextView tvPhonename;
    @BindView(id = R.id.tv_od_sesamerenew_serialnumber)
    private TextView tvSerialnumber;
    @BindView(id = R.id.tv_od_sesamerenew_payway)
    private TextView tvPayway;
    @BindView(id = R.id.tv_od_sesamerenew_time4)
    private TextView tvTime4;

    @BindView(id = R.id.tv_od_sesamerenew_couptime4)
    private TextView tvCoutime4;
    @BindView(id = R.id.tv_od_sesamerenew_way2)
    private TextView tvWay2;
    @BindView(id = R.id.tv_od_sesamerenew_message2)
    private TextView tvMessage2;
    @BindView(id = R.id.tv_od_sesamerenew_rent2)
    private TextView tvRent2;
    @BindView(id = R.id.tv_od_sesamerenew_expay2)
    private TextView tvExpay2;
    @BindView(id = R.id.tv_od_sesamerenew_amount2)
    private TextView tvAmount2;

    /**
     * These fields are filled from the most recent detail response, except payRealMoney and
     * actionId, which come from the bound order in initWidget.
     */
    private String actionState;
    private String orderState;
    private String currentTime;
    private String createTime;
    private String actionOperStatus;
    private String actionId;
    private String payRealMoney;
    /**
     * Starting as an empty string keeps the "online" comparison in updateStateImage false before
     * any response has arrived.
     */
    private String payType = "";
    private PopupViewToPay popupViewToPay;
    private String goodsName = "";
    private String payNote;
    private String orderNote;
    private List<PayTypeBean> payTypeBeans = new ArrayList<>();
    @BindView(id = R.id.view_od_sesamerenew_ine)
    private View viewIne;
    private String sendLease;
    private String payed;
    @BindData(key = "Order")
    private Order order;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_order_details__sesame_renew);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // The retry listeners are attached once here, and each click reissues the same detail
        // query as onResume.
        bindRetryButtons();
        // order is used without a null check, so the screen depends on the "Order" binding being
        // present before this runs.
        actionId = order.getOrder_action_id();
        payRealMoney = order.getOrder_pay_real_money();

        // 当前需要支付的金额
        if (null == payRealMoney || payRealMoney.trim().equals("")) {
            payRealMoney = "0.00";
        }

    }

    /**
     * Builds the detail request from the bound order's action id and renders the reply on the UI.
     * Because it is called from onResume and from both retry buttons, it can run many times, and
     * each successful reply overwrites every view and state field.
     */
    private void loadOrderDetails() {
        OrderDetailsTRequest request = new OrderDetailsTRequest();
        request.setNamespace("order");//模块
        request.setType("queryOrderDetail");//方法
        request.setOrderActionId(order.getOrder_action_id());
        remote.queryForLoading(request, OrderDetailsResponse.class, new ResponseCallback<OrderDetailsResponse>() {
            @Override
            public void onResponse(OrderDetailsResponse response) {

                // On success, the empty panel is hidden and rendering continues. On failure, code
                // "S1000" shows the empty panel; otherwise the device's connectivity decides
                // between the no-network panel and the generic error panel. The return leaves the
                // detail views exactly as they were.
                if (OrderDetailsResponse.isSuccess(response)) {
                    activityEmpty.hidden();
                } else {
                    if (response.getCode().equals("S1000")) {
                        activityEmpty.lin_empty_show();
                    } else {
                        if (!GeneralResponse.isNetworkAvailable(activity)) {
                            activityEmpty.lin_internet_show();
                        } else {
                            activityEmpty.lin_error_show();
                        }
                    }
                    return;
                }

                // From here on, a successful response is assumed to carry data and an order
                // detail.
                tvNo.setText("续租订单：" + response.getData().getOrderDetail().getOrder_id());

                String str_time = response.getData().getOrderDetail().getCreate_time();
                // Removes the first five characters of the create time. For example, a
                // 19-character value shows characters 5 through 18, while a null value or one of
                // five characters or fewer shows the fallback text.
                if(null != str_time && str_time.length() > 5){
                    tvNotime.setText(str_time.substring(5,str_time.length()));
                }else{
                    tvNotime.setText("时间错误");
                }
                //收货人
                tvName.setText(response.getData().getOrderDetail().getOrder_consignee());
                //收货人手机
                tvPhone.setText(response.getData().getOrderDetail().getOrder_recive_phone());
                //收货人地址
                tvAddress.setText(response.getData().getOrderDetail().getOrder_recive_address());
                //商品名称
                goodsName = response.getData().getOrderDetail().getOrder_goods_name();
                tvPhonename.setText(goodsName);
                //商品图片
                ImageUtils.showImage(imGoods, response.getData().getOrderDetail().getProduct_image_url(), R.mipmap.im_myphone);
                //商品序列号
                if (null == response.getData().getOrderDetail().getSn() || response.getData().getOrderDetail().getSn().equals("")) {
                    tvSerialnumber.setText("序列号：暂无信息");
                } else {
                    tvSerialnumber.setText("序列号：" + response.getData().getOrderDetail().getSn());
                }

                //押金支付方式
                tvPayway.setText("押金支付：" + response.getData().getOrderDetail().getOrder_money_pay_type());
                String str_leasetime = response.getData().getOrderDetail().getLease_begin_time();  //后台租赁时间
                String end_leasetime = response.getData().getOrderDetail().getLease_end_time();  //后台结束租赁时间
                // Plain string concatenation is used here, so a null begin or end time appears as
                // the text "null" on either side of the separator.
                tvTime4.setText(str_leasetime + "至" + end_leasetime);

                payType = response.getData().getOrderDetail().getOrder_pay_type();
                // This label is fixed; payType is kept only for the reminder check in
                // updateStateImage.
                tvWay2.setText("支付宝信用分期+在线支付");

                // A hint is shown only while the view holds no text, so the placeholder appears
                // only on a view that was never given a receipt name.
                if (null == response.getData().getOrderDetail().getReceipt_name() || response.getData().getOrderDetail().getReceipt_name().equals("")) {
                    tvMessage2.setHint("暂无发票信息");
                } else {
                    tvMessage2.setText(response.getData().getOrderDetail().getReceipt_name());
                }

                // actionState, orderState and payed drive the state image below; the other values
                // are stored but not read elsewhere in this class.
                actionOperStatus = response.getData().getOrderDetail().getAction_oper_status();
                currentTime = response.getData().getOrderDetail().getCurrentTime();
                createTime = response.getData().getOrderDetail().getCreate_time();
                actionState = response.getData().getOrderDetail().getAction_state();
                orderState = response.getData().getOrderDetail().getOrder_state();
                sendLease = response.getData().getOrderDetail().getSend_lease();
                payed = response.getData().getOrderDetail().getPayed();

                String creditMonthMoney = response.getData().getOrderDetail().getCredit_month_money();
                String str_orderPayMoney = response.getData().getOrderDetail().getOrder_pay_money();
                String str_deductibles = response.getData().getOrderDetail().getOrder_deductible_price();

                // These three amounts get the same blank-to-"0.00" normalization, so
                // MoneyUtils.format never receives null or a blank string.
                if (null == creditMonthMoney || creditMonthMoney.trim().equals("")) {
                    creditMonthMoney = "0.00";
                }
                if (null == str_deductibles || str_deductibles.trim().equals("")) {
                    str_deductibles = "0.00";
                }
                if (null == str_orderPayMoney || str_orderPayMoney.trim().equals("")) {
                    str_orderPayMoney = "0.00";
                }
                // Only null falls back to "0天"; an empty string is shown as it is.
                if (sendLease == null) {
                    tvCoutime4.setText("0天");
                } else {
                    tvCoutime4.setText(sendLease);
                }
                tvRent2.setText("¥ " + MoneyUtils.format(creditMonthMoney));
                tvAmount2.setText("¥ "+MoneyUtils.format(str_orderPayMoney));
                tvExpay2.setText("¥ "+MoneyUtils.format(str_deductibles));

                // The payed flag overrides the action state. "2" shows the in-progress image and
                // "3" shows the completed image, and both hide the reminder row and divider. Any
                // other value, including null, defers to updateStateImage.
                if (payed != null && payed.equals("2")) {
                    imWuliu.setVisibility(View.GONE);
                    tvWuliu.setVisibility(View.GONE);
                    viewIne.setVisibility(View.GONE);
                    imState.setBackground(getResources().getDrawable(R.mipmap.order_transact));
                } else if (payed != null && payed.equals("3")) {
                    //订单完成
                    imWuliu.setVisibility(View.GONE);
                    tvWuliu.setVisibility(View.GONE);
                    viewIne.setVisibility(View.GONE);
                    imState.setBackground(getResources().getDrawable(R.mipmap.order_completed));
                }else {
                    updateStateImage();
                }
            }
        });


    }

    /**
     * First hides the reminder icon, text and divider, then picks the image from actionState, with
     * orderState refining two cases. For example, actionState "renew_nopay" with orderState
     * "renew_ing" and payType "online" shows the awaiting-payment image and makes the same-day
     * payment reminder and divider visible again.
     */
    private void updateStateImage() {
        imWuliu.setVisibility(View.GONE);
        tvWuliu.setVisibility(View.GONE);
        viewIne.setVisibility(View.GONE);
        switch (actionState) {
            case "renew_nopay":
                // A "renew_nopay" order whose order state is anything other than "renew_ing" is
                // treated as cancelled.
                if (orderState.equals("renew_ing")) {
                    imState.setBackground(getResources().getDrawable(R.mipmap.order_forpayment));
                    if ("online".equals(payType)) {
                        viewIne.setVisibility(View.VISIBLE);
                        tvWuliu.setVisibility(View.VISIBLE);
                        tvWuliu.setText("请于当日24点前完成支付");
                    }
                } else {
                    imState.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }
                break;
            case "renew_have_pay":
                imState.setBackground(getResources().getDrawable(R.mipmap.order_haspayment));
                break;
            case "renew_finish":
                // A finished renewal shows the completed image only when the order state is
                // "over"; otherwise it shows the leasing image.
                if (orderState.equals("over")) {
                    //订单已完成
                    imState.setBackground(getResources().getDrawable(R.mipmap.order_completed));
                }
                //租赁中
                else {
                    imState.setBackground(getResources().getDrawable(R.mipmap.order_leaseing));
                }
                break;

            case "order_invalid ":
                //已取消
                imState.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                break;
            // Any action state not matched above ends on the cancel image, the same as the
            // explicit invalid case.
            default:
                imState.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                break;
        }
    }

    /**
     * Both the no-network button and the error button run the same reload, so either failure panel
     * recovers the same way.
     */
    private void bindRetryButtons() {
        activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrderDetails();
            }
        });
        activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrderDetails();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the state, amounts and reminder when the user
        // returns from another screen, such as a payment flow opened elsewhere.
        loadOrderDetails();
    }
}
