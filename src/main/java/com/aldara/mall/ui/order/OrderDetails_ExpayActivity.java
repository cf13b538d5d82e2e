/*
 * Displays the details of a return or excess-waiver action on a rental order, merging an order
 * bean with a second, action-specific response. initWidget sets the title and labels from msg,
 * checks the network and calls loadOrderDetail. If no bean was passed in, loadOrderDetail first
 * runs loadOrder, which fetches the bean with queryOrderDetail, stores it in orderDetail and calls
 * loadOrderDetail again. The second pass sends queryOrderDetailByType for action_order_id and
 * fills every view from that response together with orderDetail. Failures switch activityEmpty to
 * an empty, offline or error state, and its retry buttons re-enter loadOrderDetail.
 */
package com.aldara.mall.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Order;
import com.aldara.mall.bean.api.entity.OrderDetail;
import com.aldara.mall.bean.api.request.OrderDetailsTRequest;
import com.aldara.mall.bean.api.response.OrderDetailsResponse;
import com.aldara.mall.bean.api.response.OrderDetailsTResponse;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.utils.money.MoneyUtils;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * Shows the return (tuizu) or excess-waiver details of one order action, built from an
 * OrderDetailBean passed in (or loaded for the list's Order) and a queryOrderDetailByType response
 * for action_order_id.
 */
public class OrderDetails_ExpayActivity extends CoreUserActivity {

    /**
     * Set to the same rent figure as rentP2 in both branches of the rent calculation, so these two
     * views always show equal text.
     */
    @BindView(id = R.id.tv_od_expay_goodsprice2)
    private TextView goodsPrice2;// 商品原价
    /**
     * Receives orderDetail's deductible price as-is, without passing through MoneyUtils.format2.
     */
    @BindView(id = R.id.tv_od_expay_zengzhi)
    private TextView VAT_zhegnzhi;// 货款抵扣的增值税
    @BindView(id = R.id.tv_od_expay_rentp2)
    private TextView rentP2;// 租金
    /**
     * Shows loss_money from the response's money info, formatted, or "0.00" when that info or the
     * value is missing or blank.
     */
    @BindView(id = R.id.tv_od_expay_deductions2)
    private TextView deductions2;// 货款抵扣
    /**
     * Shows out_day_money from the money info, with the same "0.00" fallback as deductions2.
     */
    @BindView(id = R.id.tv_od_expay_break2)
    private TextView break_money2;// 违约金
    /**
     * Shows back_money only for the action states exit_back_money and exit_finish; any other state
     * shows a text saying finance decides the amount.
     */
    @BindView(id = R.id.tv_od_expay_amount2)
    private TextView amount2;// 退款金额

    /**
     * Read only when no orderDetail bean was passed in, to supply the action id; in that case this
     * extra must be present.
     */
    @BindData(key = "Order")
    private Order order;
    /**
     * A null value here makes loadOrderDetail fetch the bean through loadOrder before building the
     * screen; once set it is not replaced.
     */
    @BindData(key = "orderDetailBean")
    private OrderDetail.OrderDetailBean orderDetail;
    /**
     * Sent as the order action id in both requests; overwritten from order in initWidget when no
     * bean was passed.
     */
    @BindData(key = "action_order_id")
    private String action_order_id;
    /**
     * "tuizu" selects the return labels and any other value selects the waiver labels; equals is
     * called on it, so it must not be null.
     */
    @BindData(key = "msg")
    private String msg;
    /*服务时间*/
    @BindView(id = R.id.tv_od_expay_time2)
    private TextView footerpay_time;
    /**
     * Shows the bean's send_lease text, or "0天" when it is null.
     */
    @BindView(id = R.id.tv_od_expay_couptime2)
    private TextView mainpei_couptime;
    /*退租原因*/
    @BindView(id = R.id.tv_od_expay_why1)
    private TextView tv_od_exit_why;
    @BindView(id = R.id.tv_od_expay_why2)
    private TextView tv_od_exit_why2;
    /**
     * Visible only when the response carries at least one rent image.
     */
    @BindView(id = R.id.lin_od_expay_imgcontent)
    private LinearLayout receiptcontent;

    /* 图片内容*/
    @BindView(id = R.id.mainpeiimg_layout)
    private LinearLayout mainpeiimg_layout;
    /**
     * Only the first four image URLs are displayed, one per view in order; any further URLs are
     * ignored.
     */
    @BindView(id = R.id.im_od_expay_img1)
    private ImageView imageView1;
    @BindView(id = R.id.im_od_expay_img2)
    private ImageView imageView2;
    @BindView(id = R.id.im_od_expay_img3)
    private ImageView imageView3;
    @BindView(id = R.id.im_od_expay_img4)
    private ImageView imageView4;

    /*地址相关*/
    @BindView(id = R.id.rl_exit_adress, click = true)
    private RelativeLayout rl_exit_adress;
    /**
     * Exactly one of ll_store_exit and ll_sourice_exit is made visible, chosen by the response's
     * exit type.
     */
    @BindView(id = R.id.ll_store_exit)
    private LinearLayout ll_store_exit;
    @BindView(id = R.id.ll_sourice_exit)
    private LinearLayout ll_sourice_exit;
    @BindView(id = R.id.tv_od_expay_store)
    private TextView tv_od_expay_store; //门店名称
    @BindView(id = R.id.tv_od_expay_adress)
    private TextView tv_od_expay_adress; //门店地址
    @BindView(id = R.id.tv_od_expay_time)
    private TextView tv_od_expay_time; //预计到达的时间

    /*快递相关start*/
    @BindView(id = R.id.tv_od_expay_company2)
    private TextView tv_od_expay_company2; //快递公司
    @BindView(id = R.id.tv_od_expay_express2)
    private TextView tv_od_expay_express2; //快递单号
    @BindView(id = R.id.tv_od_expay_hedging2)
    private TextView tv_od_expay_hedging2; //是否要保险
//快递相关end

    @BindView(id = R.id.tv_od_expay_deposit2)
    private TextView tv_od_expay_deposit2; //归还押金
    @BindView(id = R.id.tv_od_expay_proof2)
    private TextView tv_od_expay_proof2; //是否具备发票及押金凭证
    @BindView(id = R.id.tv_od_expay_user2)
    private TextView tv_od_expay_user2; //客户信息
    /**
     * Replaced with the list from the response on each successful load.
     */
    private List<String> imageURLs = new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_order_details__expay);

    }

    @Override
    public void initWidget() {
        super.initWidget();

        // Bound before any request so the retry buttons work as soon as an error or offline view
        // appears.
        bindRetryListeners();
        // Without a bean, the action id is taken from the Order so that loadOrder can request the
        // full order.
        if (orderDetail == null) {
            action_order_id = order.getOrder_action_id();
        }


        // The return variant also hides the image layout; the waiver variant leaves it as the
        // layout defines it.
        if(msg.equals("tuizu")){
            titleBar.tvTitle.setText("查看退租信息");
            tv_od_exit_why.setText("退租原因");
            mainpeiimg_layout.setVisibility(View.GONE);
        }else{
            titleBar.tvTitle.setText("查看免赔信息");
            tv_od_exit_why.setText("免赔原因");
        }


        // When offline, a dialog is shown and no request is made; the retry buttons then start
        // loading.
        boolean isNetworkAvailable = GeneralResponse
                .isNetworkAvailable(this);
        if (!isNetworkAvailable) {

            showDialogError("请检查您的网络连接");
        } else {
            loadOrderDetail();//加载订单详情
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.rl_exit_adress:
                // Shows the receiving address from orderDetail, not the one in the response's rent
                // info that fills the store panel, with a click listener that does nothing.
                MyDialogTool.showOneChooseDialog (this, "门店地址",
                                                  orderDetail.getOrder_recive_address (), new View.OnClickListener () {
                                                      @Override
                                                      public void onClick(View v) {

                                                      }
                                                  });

                break;

        }
    }

    @Override
    protected void onUserReady() {
        //用户成功的状态信息

    }

    //加载网络请求
    private void loadOrderDetail() {
        // Two-step path: loadOrder calls back into this method after a successful fetch, so the
        // second request only runs once orderDetail is set.
        if (orderDetail == null) {
            loadOrder();
            return;
        }
        OrderDetailsTRequest request = new OrderDetailsTRequest();

        request.setNamespace("order");
        request.setType("queryOrderDetailByType");

        request.setOrderActionId(action_order_id);    /*传递参数*/

        remote.queryForLoading(request, OrderDetailsTResponse.class, new ResponseCallback<OrderDetailsTResponse>() {

            @Override
            public void onResponse(OrderDetailsTResponse response) {


                // Success alone is not enough; orderDetail must also be non-null, otherwise the
                // code falls through to the S1000, network and error checks.
                if (OrderDetailsTResponse.isSuccess(response) && orderDetail != null) {
                        activityEmpty.hidden();


                        // substring(0,10) keeps the first ten characters, the yyyy-MM-dd part of a
                        // timestamp, so the period reads as begin date, "至", then end date; a
                        // value shorter than ten characters throws
                        // StringIndexOutOfBoundsException.
                        String footer_time_str = response.getData().getLeaseInfo().getOrder_rent_end().substring(0,10);
                        String str_begintime = response.getData().getLeaseInfo().getOrder_rent_begin().substring(0,10);

                        footerpay_time.setText(str_begintime+"至"+footer_time_str);

                        String send_lease = orderDetail.getSend_lease();
                        if (send_lease == null){
                            mainpei_couptime.setText("0天");
                        }else{
                            mainpei_couptime.setText(send_lease);
                        }


                        // A null or empty remark is shown as "无".
                        String order_remark = response.getData().getLeaseInfo().getOrder_remark();

                        /*退租原因*/
                        if (order_remark != null && !order_remark.equals("")){
                            tv_od_exit_why2.setText(order_remark);
                        }else{
                            tv_od_exit_why2.setText("无");
                        }



                        // Calling size() on the result requires the rent info to return a non-null
                        // list.
                        imageURLs = response.getData().getRentInfo().getRent_image();

                        if (imageURLs.size()>0){
                            receiptcontent.setVisibility(View.VISIBLE);
                            // The switch maps index 0 to 3 onto the four image views, each with
                            // R.mipmap.im_order_empty as placeholder; the default case skips
                            // indexes of 4 and above.
                            for (int i = 0; i < imageURLs.size(); i++) {

                                switch (i) {

                                    case 0:
                                        ImageUtils.showImage (imageView1, imageURLs.get (0),
                                                R.mipmap.im_order_empty);


                                        break;

                                    case 1:
                                        ImageUtils.showImage (imageView2, imageURLs.get (1),
                                                R.mipmap.im_order_empty);

                                        break;

                                    case 2:
                                        ImageUtils.showImage (imageView3, imageURLs.get (2),
                                                R.mipmap.im_order_empty);

                                        break;

                                    case 3:
                                        ImageUtils.showImage (imageView4, imageURLs.get (3),
                                                R.mipmap.im_order_empty);

                                        break;

                                    default:
                                        break;
                                }
                            }
                        }else{
                            receiptcontent.setVisibility(View.GONE);
                        }
                        /*判断退租方式是门店退还，还是物流退回*/
                        if (response.getData().getRentInfo().getOrder_exit_type().equals("store")) {
                            // Exit type "store" shows the store name, address and expected arrival
                            // time from the rent info; any other value, such as a courier return,
                            // shows the express panel.
                            ll_store_exit.setVisibility(View.VISIBLE);
                            ll_sourice_exit.setVisibility(View.GONE);

                            tv_od_expay_store.setText(response.getData().getRentInfo().getSupplier_name());//门店名称
                            tv_od_expay_adress.setText(response.getData().getRentInfo().getOrder_recive_address());//门店地址
                            tv_od_expay_time.setText(response.getData().getRentInfo().getArrive_time());//预计到达时间


                        } else {
                            //物流退回
                            ll_store_exit.setVisibility(View.GONE);
                            ll_sourice_exit.setVisibility(View.VISIBLE);

                            String send_express_name = response.getData().getRentInfo().getSend_express_name();/*快递公司*/
                            String send_express_no = response.getData().getRentInfo().getSend_express_no();/*快递单号*/
                            String send_express_val = response.getData().getRentInfo().getSend_express_val();//是否要保险

                            tv_od_expay_company2.setText(send_express_name);
                            tv_od_expay_express2.setText(send_express_no);
                            // A value of "0" shows "否" and any other value shows "是"; a null value
                            // throws NullPointerException.
                            if (send_express_val.equals("0")) {
                                tv_od_expay_hedging2.setText("否");
                            } else {
                                tv_od_expay_hedging2.setText("是");
                            }


                        }

                        /*退还押金的操作*/
                        String order_lease_pay_mode = orderDetail.getOrder_lease_pay_mode();/*押金的结算方式*/
                        // Pay modes C, P and CP return the deposit along the original payment
                        // route; every other mode returns it to the account balance.
                        if (order_lease_pay_mode.equals("C") || order_lease_pay_mode.equals("P") || order_lease_pay_mode.equals("CP")){
                            tv_od_expay_deposit2.setText("原路返还");
                        }else{
                            tv_od_expay_deposit2.setText("退还到账户余额");
                        }

                        /*是否具备发票及押金凭证*/

                        String receipt_name = orderDetail.getReceipt_name();
                        // A non-empty receipt name means an invoice exists as well as the deposit
                        // slip; otherwise only the deposit slip is listed.
                        if (receipt_name != null && !receipt_name.equals("")){
                            tv_od_expay_proof2.setText("有发票及押金凭条");
                        }else{
                            tv_od_expay_proof2.setText("有押金凭条");
                        }


                        String order_consignee = orderDetail.getOrder_consignee();/*客户信息*/
                        String order_recive_phone = orderDetail.getOrder_recive_phone();
                        // The placeholder appears only when both name and phone are empty strings;
                        // if only one is empty, the other is still shown with two spaces after the
                        // name.
                        if (order_consignee.equals("") && order_recive_phone.equals("")){
                            tv_od_expay_user2.setText("暂无客户信息");
                        }else{
                            tv_od_expay_user2.setText(order_consignee + "  " + order_recive_phone);
                        }


                        /*租金的计算方式*/
                        //租金（只计算免赔对的)：month_money*order_lease/30
                        String order_lease = orderDetail.getOrder_lease();
                        String order_month_money = orderDetail.getOrder_month_money();
                        // Rent is months (lease days / 30) times monthly price, e.g. lease "180"
                        // and month money "298" give 1788.0, formatted by format2; a non-numeric
                        // value throws NumberFormatException.
                        if(order_lease != null && !order_lease.equals("") && order_month_money != null && !order_month_money.equals("")){
                            double order_lease_number  = Double.parseDouble(order_lease) / 30;
                            double order_month_money_number = Double.parseDouble(order_month_money);
                            double i = order_lease_number * order_month_money_number;
                            goodsPrice2.setText ("¥ " + MoneyUtils.format2 (i+""));  /*商品原价*/
                            rentP2.setText ("¥ " + MoneyUtils.format2 (i+""));     /*租金*/

                        }else{
                            // Fallback when lease days or monthly price is missing: the result of
                            // MoneyUtils.subtract on total amount minus deductible price, shown
                            // without format2.
                            String subtract = MoneyUtils.subtract (orderDetail.getTotal_amount (),
                                    orderDetail.getOrder_deductible_price ());
                            goodsPrice2.setText ("¥ " + subtract);     /*商品原价*/
                            rentP2.setText ("¥ " + subtract);        /*租金*/
                        }
                        // Raw deductible price, shown whichever rent branch ran.
                        VAT_zhegnzhi.setText ("¥ " + orderDetail.getOrder_deductible_price ());  /*货款抵扣的增值税*/


                        // These start as null so that, when money info is absent, back_money stays
                        // null and is later replaced by "0.00".
                        String loss_money = null;
                        String out_day_money = null;
                        String back_money = null;

                        if (response.getData().getMoneyInfo() != null) {
                            loss_money = response.getData().getMoneyInfo().getLoss_money();
                            out_day_money = response.getData().getMoneyInfo().getOut_day_money();
                            back_money = response.getData().getMoneyInfo().getBack_money();
                            // A blank or whitespace-only value becomes "0.00" before formatting;
                            // back_money gets the same check later, only in the states that
                            // display it.
                            if(loss_money == null || loss_money.trim().equals("")){
                                loss_money = "0.00";
                            }
                            if(out_day_money == null || out_day_money.trim().equals("")){
                                out_day_money = "0.00";
                            }
                            deductions2.setText ("¥ " + MoneyUtils.format2 (loss_money));
                            break_money2.setText ("¥ " + MoneyUtils.format2 (out_day_money));
                        } else {
                            deductions2.setText ("¥ " + "0.00");
                            break_money2.setText ("¥ " + "0.00");
                        }

                        // equals is called on the bean's action state, so a null state throws
                        // NullPointerException.
                        if (orderDetail.getAction_state().equals("exit_back_money") || orderDetail.getAction_state().equals("exit_finish")){
                            if(back_money == null || back_money.trim().equals("")){
                                back_money = "0.00";
                            }
                            amount2.setText("¥ "+ MoneyUtils.format2(back_money));

                        }else{
                            amount2.setText("以财务核算为准");
                        }

                } else if (response.getCode ().equals ("S1000")) {
                    // Code S1000 is treated as "no data" and shows the empty view instead of an
                    // error.
                    activityEmpty.lin_empty_show ();
                } else if (!GeneralResponse.isNetworkAvailable (activity)) {
                    //显示没网络，和错误页面
                    activityEmpty.lin_internet_show ();
                } else {
                    //显示错误界面
                    showToast (response);
                    // The error view's retry button, bound in bindRetryListeners, runs
                    // loadOrderDetail again.
                    activityEmpty.lin_error_show ();
                }

            }

        });
    }

    /**
     * 获取订单详情数据: the list hands in only its Order, so the full order is loaded first.
     */
    private void loadOrder() {
        // Reuses the same request class as loadOrderDetail with type queryOrderDetail and the same
        // action id, but sends it through remote.query instead of queryForLoading.
        OrderDetailsTRequest request = new OrderDetailsTRequest();
        request.setNamespace("order");
        request.setType("queryOrderDetail");
        request.setOrderActionId(action_order_id);
        remote.query(request, OrderDetailsResponse.class, new ResponseCallback<OrderDetailsResponse>() {
            @Override
            public void onResponse(OrderDetailsResponse response) {
                if (OrderDetailsResponse.isSuccess(response)) {
                    // Storing the bean before the call means the re-entered loadOrderDetail skips
                    // this branch and sends queryOrderDetailByType.
                    orderDetail = response.getData().getOrderDetail();
                    loadOrderDetail();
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
     * Both buttons call loadOrderDetail, so a retry goes through loadOrder again while orderDetail
     * is still null.
     */
    private void bindRetryListeners() {
        //没网络的情况
        activityEmpty.bt_internet_again.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                loadOrderDetail ();
            }
        });

        //接口错误
        activityEmpty.bt_internet_error.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                loadOrderDetail ();
            }
        });
    }
}
