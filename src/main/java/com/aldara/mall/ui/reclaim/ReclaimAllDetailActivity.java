/*
 * Shows one recycling order's detail. initWidget sets up the retry buttons and calls loadDetail.
 * The loadDetail callback fills every view from the returned MyReclaimDetail, keeps that object in
 * detail and works out the balance and final amounts. widgetClick routes clicks to a service-phone
 * dialog, a cancel confirmation, the order state page or the price-record dialog. Cancelling runs
 * through a confirm dialog and then cancelOrder, which on success reloads this page and asks
 * MyReclaimActivity to refresh. Each request sends the namespace shg, the order id and the session
 * token.
 */
package com.aldara.mall.ui.reclaim;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.MyReclaimDetail;
import com.aldara.mall.bean.api.request.Order_CancelRequest;
import com.aldara.mall.bean.api.request.ReclaimDetailRequest;
import com.aldara.mall.bean.api.request.ReclaimHistoryRequest;
import com.aldara.mall.bean.api.response.MyReclaimDetailResponse;
import com.aldara.mall.bean.api.response.MyReclaimStateResponse;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.view.myFlowLayout;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.text.DecimalFormat;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 回收订单详情页
 */
public class ReclaimAllDetailActivity extends CoreUserActivity {


    /**
     * Order id read from the launch data under the key Order_id; every request on this page and
     * the state-page launch use it.
     */
    @BindData(key = "Order_id")
    private String orderId;

    @BindView(id = R.id.tv_reclaim_order_state)
    private TextView orderStateView;
    @BindView(id = R.id.tv_reclaim_order_time)
    private TextView orderTimeView;

    @BindView(id = R.id.tv_od_reclaim_no)
    private TextView orderNoView;

    @BindView(id = R.id.im_od_reclaim_goods)
    private ImageView goodsImageView;
    @BindView(id = R.id.tv_od_reclaim_phonename)
    private TextView phoneNameView;
    @BindView(id = R.id.tv_reclaim_type)
    private TextView typeView;
    @BindView(id = R.id.tv_reclaim_door_time)
    private TextView doorTimeView;
    @BindView(id = R.id.tv_reclaim_account)
    private TextView accountView;
    @BindView(id = R.id.tv_reclaim_adress)
    private TextView addressView;
    @BindView(id = R.id.tv_reclaim_detail_adress)
    private TextView detailAddressView;

    @BindView(id = R.id.tv_reclaim_preestimate_money)
    private TextView preestimateMoneyView;
    @BindView(id = R.id.tv_reclaim_final_money)
    private TextView finalMoneyView;
    @BindView(id = R.id.tv_check_price_record, click = true)
    private TextView checkPriceRecordView;

    @BindView(id = R.id.tv_reclaim_advance_paymoney)
    private TextView advancePayView;
    @BindView(id = R.id.tv_reclaim_balance_payment)
    private TextView balancePaymentView;

    @BindView(id = R.id.tv_add_reward)
    TextView couponNameView;
    @BindView(id = R.id.tv_add_money)
    TextView couponMoneyView;
    /**
     * Shown together with rewardNameView only when the order carries a coupon amount, and hidden
     * otherwise.
     */
    @BindView(id = R.id.rl_reward_money)
    TextView rewardMoneyView;
    @BindView(id = R.id.rl_reward_name)
    TextView rewardNameView;
    /**
     * Holds one label per attribute value; addAttrLabels clears and refills it on each load.
     */
    @BindView(id = R.id.flowlayout_tv)
    myFlowLayout flowLayout;

    @BindView(id = R.id.rl_reclaim_state, click = true)
    private RelativeLayout stateLayout;

    @BindView(id = R.id.bt_contact_service, click = true)
    private Button contactServiceButton;
    @BindView(id = R.id.bt_cancel_order, click = true)
    private Button cancelOrderButton;

    /**
     * Last successfully loaded order; loadDetail may overwrite its confirm_money with the estimate
     * before the amounts are computed.
     */
    private MyReclaimDetail detail;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_reclaim_all_detail);
    }


    @Override
    public void initWidget() {
        super.initWidget();
        // The retry handlers are set before the first request, so an offline or error view that
        // request shows can already be retried.
        initRetryClicks();
        loadDetail();
    }

    private void loadDetail() {
        ReclaimDetailRequest request = new ReclaimDetailRequest();
        request.setNamespace("shg");
        request.setOrder_id(orderId);
        request.setType("getOrderDetail");
        request.setToken(SessionCache.getToken());
        // On success the page is filled. A response code of S1000 shows the empty view. Any other
        // failure shows the offline view when there is no network, and otherwise a toast plus the
        // error view.
        remote.queryForLoading(request, MyReclaimDetailResponse.class,
                new ResponseCallback<MyReclaimDetailResponse>() {
                    @Override
                    public void onResponse(MyReclaimDetailResponse response) {
                        if (MyReclaimDetailResponse.isSuccess(response)) {
                            activityEmpty.hidden();
                            detail = response.getData();
                            addAttrLabels(detail.getAttr_value());

                            orderStateView.setText(detail.getState_value());
                            orderTimeView.setText(detail.getCreate_time());
                            orderNoView.setText(detail.getOrder_id());
                            ImageUtils.showImage(goodsImageView, detail.getGoods_image(), R.mipmap.im_myphone);

                            phoneNameView.setText(detail.getGoods_name());
                            typeView.setText("上门回收");
                            doorTimeView.setText(detail.getService_time());
                            accountView.setText("星橙账户余额(可提现)");
                            // The address is split on spaces: the first part goes to addressView
                            // and the second to detailAddressView, so "CityA Road5" gives "CityA"
                            // and "Road5". With no space the detail line is empty, and any parts
                            // after the second are not shown.
                            String[] address = detail.getAddress().split(" ");
                            addressView.setText(address[0]);
                            detailAddressView.setText(address.length > 1 ? address[1] : "");

                            preestimateMoneyView.setText("¥" + detail.getAmount());
                            // With no confirmed amount yet, the estimate is copied into
                            // confirm_money so the sums below still use a number. For example,
                            // amount "250" with an empty confirm_money gives a final money of 250.
                            if (detail.getConfirm_money().equals("")) {
                                detail.setConfirm_money(detail.getAmount());
                            }
                            advancePayView.setText("¥" + detail.getPre_amount());

                            // Cancelling is offered only while the state is wait_confirm or
                            // wait_recycle; every other state hides the button.
                            if (detail.getState().equals("wait_confirm") || detail.getState().equals("wait_recycle")) {
                                cancelOrderButton.setVisibility(View.VISIBLE);
                            } else {
                                cancelOrderButton.setVisibility(View.GONE);
                            }
                            //计算余额支付
                            double finalMoney = Double.parseDouble(detail.getConfirm_money());//回收金额
                            // Balance is the confirmed amount minus the prepaid amount. For
                            // example, confirm 300 and pre_amount 100 give 200, which the #.00
                            // pattern shows as ¥200.00.
                            double balancePayment = finalMoney - Double.parseDouble(detail.getPre_amount());
                            double rewardMoney = 0;
                            // A null or empty coupon amount leaves rewardMoney at 0 and hides both
                            // reward rows. Otherwise its number is added to the final amount, and
                            // its name and amount are shown.
                            if (detail.getCoupon_money() == null || detail.getCoupon_money().equals("")) {
                                rewardMoneyView.setVisibility(View.GONE);
                                rewardNameView.setVisibility(View.GONE);
                            } else {
                                rewardMoneyView.setVisibility(View.VISIBLE);
                                rewardNameView.setVisibility(View.VISIBLE);
                                rewardMoney = Double.parseDouble(detail.getCoupon_money());
                                couponNameView.setText(detail.getCoupon_name());
                                couponMoneyView.setText(detail.getCoupon_money());
                            }
                            DecimalFormat df = new DecimalFormat("#.00");
                            balancePaymentView.setText("¥" + df.format(balancePayment));
                            // Final money adds the coupon to the confirmed amount and is printed
                            // by plain double concatenation, not the #.00 format. For example, 300
                            // plus a coupon of 20 shows ¥320.0.
                            finalMoneyView.setText("¥" + (rewardMoney + finalMoney));

                        } else if (response.getCode().equals("S1000")) {
                            activityEmpty.lin_empty_show();
                        } else {
                            if (!GeneralResponse.isNetworkAvailable(activity)) {
                                activityEmpty.lin_internet_show();
                            } else {
                                showToast(response);
                                activityEmpty.lin_error_show();
                            }
                        }
                    }
                });
    }

    /**
     * 给标签LayoutFlow
     */
    private void addAttrLabels(String[] strArray) {
        // Clearing first keeps a reload, such as the one after a cancel, from adding a second copy
        // of the labels.
        flowLayout.removeAllViews();
        for (String str : strArray) {
            KJLoger.d("ReclaimDetail", str);
            // Each value gets its own label inflated from textview_label, added in array order.
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.textview_label, null);
            tv.setText(str);
            flowLayout.addView(tv);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_contact_service:
                MyDialogTool.alertDialog_lz_phone(activity);
                break;
            case R.id.bt_cancel_order:
                showCancelConfirm();
                break;
            // Opens the state history page, passing the same order id and the namespace that page
            // uses for its request.
            case R.id.rl_reclaim_state:
                Bundle b = new Bundle();
                b.putString("Order_id", orderId);
                b.putString("namespace", "shg");
                activity.showActivity(ReclaimOrderStateActivity.class, b);
                break;
            case R.id.tv_check_price_record:
                loadPriceRecord();
                break;
        }
    }

    private void showCancelConfirm() {
        MyDialogTool.showChooseDialog(
                activity,
                "提示",
                "取消订单将从您的星橙账户余额中扣除订单预付款金额，是否确定取消？",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the dialog's button clicks; only the view with id
                        // btn_ok cancels, and any other click does nothing here.
                        if (v.getId() == R.id.btn_ok) {
                            cancelOrder(orderId);
                        }
                    }
                });
    }

    /**
     * 取消订单
     */
    private void cancelOrder(String order_id) {
        // Uses a fresh ApiRequestHelper rather than the page's remote field; the request carries
        // the type cancelOrder.
        ApiRequestHelper orderRemote = new ApiRequestHelper<>();
        Order_CancelRequest request = new Order_CancelRequest();
        request.setNamespace("shg");
        request.setType("cancelOrder");
        request.setOrder_id(order_id);
        request.setToken(SessionCache.getToken());
        orderRemote.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse r) {
                // On success the detail is reloaded so the new state shows. The order list page is
                // also told to refresh through the listener held on MyReclaimActivity.
                if (GeneralResponse.isSuccess(r)) {
                    loadDetail();
                    showToast("取消订单成功！");
                    MyReclaimActivity.reclaimUpdataListener.refresh();
                } else {
                    showToast("取消订单失败，请重试！");
                }
            }
        });
    }

    /**
     * Uses the same history request type as the state page but with r_type price; the returned
     * list goes straight to a price-record dialog.
     */
    private void loadPriceRecord() {
        ReclaimHistoryRequest request = new ReclaimHistoryRequest();
        request.setNamespace("shg");
        request.setType("getHistory");
        request.setOrder_id(orderId);
        request.setR_type("price");
        request.setToken(SessionCache.getToken());
        remote.queryForLoading(request, MyReclaimStateResponse.class,
                new ResponseCallback<MyReclaimStateResponse>() {
                    @Override
                    public void onResponse(MyReclaimStateResponse response) {
                        MyDialogTool.showPriceRecord(activity, response.getData());
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning to the page while offline raises an error dialog
        // even if the detail is already shown.
        if (!GeneralResponse.isNetworkAvailable(this)) {
            showDialogError("请检查您的网络连接");
        }
    }

    @Override
    protected void onUserReady() {

    }


    /**
     * The retry buttons on both the offline view and the error view rerun loadDetail.
     */
    private void initRetryClicks() {
        activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });

        activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
    }

}
