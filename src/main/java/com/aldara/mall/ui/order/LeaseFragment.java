/*
 * Shows the user's lease orders and lease-cancel orders in one pull-to-refresh list, loaded by a
 * single request, and switches between the list and the no-network, error and empty layouts. For
 * each row, bindView first copies the order's values into shared fragment fields.
 * updateLeaseStatus and its two icon helpers then read those fields to choose the state icon and
 * the price, and to decide which of the two action buttons appear. Each visible button carries an
 * integer tag that the row's click listeners turn into an action: cancel, give up pickup, details,
 * pay, pay code, evaluate or confirm. Every server action reloads the list when it succeeds.
 * Online payment runs in order through a same-day check, loadPayTypes, showPayPopup and then the
 * payment tool for the chosen channel.
 */
package com.aldara.mall.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.jalrator.lib.core.adapter.MyBaseAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Order;
import com.aldara.mall.bean.api.entity.PayTypeBean;
import com.aldara.mall.bean.api.request.Enter_GoodsRequest;
import com.aldara.mall.bean.api.request.MyorderRequest;
import com.aldara.mall.bean.api.request.Order_CancelRequest;
import com.aldara.mall.bean.api.request.Order_StoreCancelRequest;
import com.aldara.mall.bean.api.request.GetPay_UrlRequest;
import com.aldara.mall.bean.api.response.MyorderResponse;
import com.aldara.mall.bean.api.response.PayWayChooseResponse;
import com.aldara.mall.common.core.Custom_Fragment;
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

import org.kymjs.kjframe.ui.BindView;

/**
 * Builds on Custom_Fragment for the activity field and the inflaterView, initWidget and
 * widgetClick hooks. The two buttons bound with click = true are the ones handled in widgetClick.
 */
public class LeaseFragment extends Custom_Fragment {

    /**
     * The list of order rows. initWidget sets leaseEmptyLayout as its empty view and attaches the
     * refresh and item-click listeners.
     */
    @BindView(id = R.id.pull_lease_list)
    private PullToRefreshListView leaseListView;
    /**
     * Outer container that showStatusView makes visible for codes 0 to 2, together with one of the
     * three inner layouts below.
     */
    @BindView(id = R.id.activityEmpty)
    private LinearLayout emptyLayout;
    @BindView(id = R.id.line_internet)
    private LinearLayout internetLayout;
    @BindView(id = R.id.line_internet_empty)
    private LinearLayout internetEmptyLayout;
    @BindView(id = R.id.line_internet_error)
    private LinearLayout internetErrorLayout;
    /**
     * Both retry buttons reach loadOrders through widgetClick.
     */
    @BindView(click = true, id = R.id.bt_internet_error)
    private Button internetErrorButton;
    @BindView(click = true, id = R.id.bt_internet_again)
    private Button internetAgainButton;
    @BindView(id = R.id.lin_leaseorder_empty)
    private LinearLayout leaseEmptyLayout;
    /**
     * Created in initWidget and null before it, which is why setUserVisibleHint checks it.
     */
    private LeaseOrderAdapter orderAdapter;
    /**
     * Per-row scratch fields. bindView writes them at the start of each bind and updateLeaseStatus
     * and the icon helpers read them, so they hold only the values of the row bound last.
     */
    private String nowTime;
    private String createTime;
    private String payType;
    private String getGoodsType;
    private String leasePayMode;
    private String actionType;
    private String judgeFlag;
    private String actionState;
    private String orderState;
    private String actionOperStatus;
    private String payedFlag;
    /**
     * This stays 0 until the first onPause. onResume therefore reloads only when coming back, not
     * on the first show, which initWidget already loads.
     */
    private int pausedFlag = 0;
    /**
     * Labels derived from the payment, delivery and lease-pay-mode codes in bindView. Empty until
     * a row matches one of the known codes.
     */
    private String payTypeText = "";
    private String deliveryText = "";
    private String payModeText = "";
    /**
     * Rent start and end of the current row, cut to their date part in bindView before display.
     */
    private String rentBegin = "";
    private String rentEnd = "";
    /**
     * Filled by loadPayTypes and handed to PopupViewToPay in showPayPopup, so the popup shows the
     * entries of the latest request.
     */
    private List<PayTypeBean> payTypes = new ArrayList<>();
    private String nextCreditDate;
    /**
     * The payment popup currently shown, rebuilt on each showPayPopup call.
     */
    private PopupViewToPay payPopup;

    /**
     * Set per row in bindView and read by updateLeaseStatus for the price text: the one-off paid
     * amount and the monthly credit installment amount.
     */
    private String payPrice;
    private String creditMonthMoney;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_lease, viewGroup, false);
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);

        //填充数据
        orderAdapter = new LeaseOrderAdapter();
        leaseListView.setAdapter(orderAdapter);
        // This empty view belongs to the list and is separate from the network layouts that
        // showStatusView controls.
        leaseListView.setEmptyView(leaseEmptyLayout);
        loadOrders();

        //绑定事件
        setupItemClick();
        // A pull gesture reloads the whole list. loadOrders calls onRefreshComplete in its
        // callback to end the pull state.
        leaseListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                orderAdapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                loadOrders();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // orderAdapter is null until initWidget runs, so a visibility change before the view exists
        // is ignored. Once visible, the fragment loads again only when the list is still empty.
        if (isVisibleToUser && orderAdapter != null) {
            int itemSize = orderAdapter.getList().size();
            if (itemSize < 1) {
                loadOrders();
            }
        }
    }

    @Override
    protected void widgetClick(View view) {
        super.widgetClick(view);

        // Both error layouts retry the same list request, whichever layout the last showStatusView
        // call left visible.
        switch (view.getId()) {
            case R.id.bt_internet_error:
                loadOrders();
                break;
            case R.id.bt_internet_again:
                loadOrders();
                break;
        }
    }

    /**
     * 查询订单
     */
    public void loadOrders() {
        // The request uses namespace order, type queryapporderlist and action type leasecancel.
        // One list therefore holds both lease and cancel rows, which bindView tells apart by each
        // order's action type.
        ApiRequestHelper<MyorderResponse> requestHelper = new ApiRequestHelper<>();
        MyorderRequest request = new MyorderRequest();
        request.setNamespace("order");
        request.setType("queryapporderlist");
        request.setAction_type("leasecancel");
        // queryList receives the adapter together with the request, and the callback replaces the
        // adapter's list on success.
        requestHelper.queryList(orderAdapter, request, MyorderResponse.class, new ResponseCallback<MyorderResponse>() {
            @Override
            public void onResponse(MyorderResponse response) {
                // Runs before the result is checked, so the pull state ends on success, failure
                // and exceptions alike.
                leaseListView.onRefreshComplete();
                try {
                    if (MyorderResponse.isSuccess(response)) {
                        // Code 3 hides every status layout, so the list shows either the new rows
                        // or its own empty view.
                        showStatusView(3);
                        orderAdapter.changeList(response.getData().getOrderList());
                    } else {
                        // With no network, code 2 shows the network layout. Otherwise the server
                        // response is toasted and code 1 shows the error layout with its retry
                        // button.
                        if (!GeneralResponse.isNetworkAvailable(activity))
                            showStatusView(2);
                        else {
                            activity.showToast(response);
                            showStatusView(1);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the response is printed and swallowed, leaving
                    // the list and status views as they were.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Viewholder
     */
    public static class ViewHolder{
        /**
         * Holds the views of one item_leaseorder_list row, found by the BindView ids. bindView and
         * updateLeaseStatus set every field on each bind.
         */
        @BindView(id = R.id.im_leaseorder_state)
        ImageView stateImage;
        @BindView(id = R.id.tv_leaseorder_goodsname)
        TextView goodsNameText;
        @BindView(id = R.id.tv_leaseorder_time1)
        TextView createTimeText;
        @BindView(id = R.id.tv_leaseorder_time2)
        TextView rentPeriodText;
        @BindView(id = R.id.tv_leaseorder_payway)
        TextView payWayText;
        @BindView(id = R.id.tv_leaseorder_price)
        TextView priceText;
        @BindView(id = R.id.im_leaseorder_goodsphoto)
        ImageView goodsImage;
        @BindView(id = R.id.tv_leaseorder_time3)
        TextView reserveLabelText;
        @BindView(id = R.id.tv_leaseorder_time5)
        TextView arriveTimeText;
        /**
         * The two action buttons of a row. updateLeaseStateIcon sets their integer tags, and the
         * click listeners in bindView read them to pick the action.
         */
        @BindView(id = R.id.bt_leaseorder_lift)
        Button leftButton;
        @BindView(id = R.id.bt_leaseorder_right)
        Button rightButton;
        @BindView(id = R.id.lin_leaseorder_contents)
        LinearLayout contentLayout;
        /**
         * updateLeaseStatus hides and stops this on every bind.
         */
        @BindView(id = R.id.cv_leaseorder_countdownView)
        CountdownView countdownView;
        /**
         * Shows the next repayment date for credit-mode orders in the lease_finish state.
         */
        @BindView(id = R.id.tv_leaseorder_zmtime)
        TextView zmTimeText;
        @BindView(id = R.id.tv_leaseorder_no)
        public TextView tv_leaseorder_no;
    }

    /**
     * 适配器
     */
    private class LeaseOrderAdapter extends com.jalrator.lib.core.adapter.ViewHolderAdapter<Order, ViewHolder> {

        public LeaseOrderAdapter() {
            // The base adapter receives the host activity.
            super(activity);
        }

        @Override
        public int getLayoutId() {
            // Row layout whose ids match the BindView annotations in ViewHolder.
            return R.layout.item_leaseorder_list;
        }

        @Override
        public ViewHolder createHolder() {
            return new ViewHolder();
        }

        @Override
        public void bindView(final ViewHolder viewHolder,final Order order, int position) {

            //支付金额
            payPrice = order.getOrder_pay_real_money();
            //信用分期一月租金
            creditMonthMoney = order.getCredit_month_money();

            //商品名称
            viewHolder.goodsNameText.setText(order.getOrder_goods_name());
            //商品照片
            if (order.getImage_url() != null && !order.getImage_url().trim().equals("")) {
                ImageUtils.showImage(viewHolder.goodsImage, order.getImage_url(), R.mipmap.im_order_empty);
            }else {
                viewHolder.goodsImage.setImageResource(R.mipmap.img_product_lose);
            }
            //下单时间
            createTime = order.getCreate_time();
            // Drops the first five characters. For a yyyy-MM-dd HH:mm:ss value this removes the
            // year and its dash, leaving MM-dd HH:mm:ss. A null value or one of five characters or
            // fewer shows the time error text.
            if (createTime != null && createTime.length() > 5) {
                viewHolder.createTimeText.setText(createTime.substring(5,createTime.length()));
            } else {
                viewHolder.createTimeText.setText("时间错误");
            }
            //当前时间
            nowTime = order.getNow_time();
            //起租时间
            rentBegin = order.getOrder_rent_begin();
            //结束时间
            rentEnd = order.getOrder_rent_end();
            //支付方式
            payType = order.getOrder_pay_type();
            //配送方式
            getGoodsType = order.getOrder_getgoods();
            //支付条件
            leasePayMode = order.getOrder_lease_pay_mode();
            //下一次分期日期
            nextCreditDate = order.getNext_credit_date();
            //action_type
            actionType = order.getAction_type();
            //judge_flag
            judgeFlag = order.getJudge_flag();
            //action_state
            actionState = order.getAction_state();
            //order_state
            orderState = order.getOrder_state();
            //action_oper_status
            actionOperStatus = order.getAction_oper_status();
            //支付状态
            payedFlag = order.getPayed();

            // Codes map to labels: online and store for payment, sm and express for delivery, and
            // C for the credit installment mode.
            if (payType.equals("online")) {
                payTypeText = "在线支付";
            }
            if (payType.equals("store")) {
                payTypeText = "到店支付";
            }
            if (getGoodsType.equals("sm")) {
                deliveryText = "上门自提";
            }
            if (getGoodsType.equals("express")) {
                deliveryText = "快递邮寄";
            }
            if (leasePayMode.equals("C")) {
                payModeText = "支付宝信用分期";
            }
            //租赁时间
            if (rentBegin != null && rentEnd != null && rentBegin.length() > 4 && rentBegin.contains(":") &&
                    rentEnd.length() > 4 && rentEnd.contains(":")) {
                rentBegin = rentBegin.substring(0, rentBegin.indexOf(":") - 3);
                rentEnd = rentEnd.substring(0, rentEnd.indexOf(":") - 3);
                viewHolder.rentPeriodText.setText("租赁时间：" + rentBegin + "至" + rentEnd);
            }else {
                // Null, short or colon-less dates show that the lease has not started.
                viewHolder.rentPeriodText.setText("租赁时间：" + "租期未开始");
            }

            //乐租订单
            if (actionType.equals("lease")) {
                //乐租订单号
                viewHolder.tv_leaseorder_no.setText("租赁订单：" + order.getOrder_id());
                //支付方式
                if (leasePayMode.equals("C")) {
                    viewHolder.payWayText.setText("支付配送：" + payModeText + "+" + deliveryText);
                }else {
                    viewHolder.payWayText.setText("支付配送：" + payTypeText + "+" + deliveryText);
                }
            }

            //取消订单
            if (actionType.equals("cancel")) {
                //取消订单号
                viewHolder.tv_leaseorder_no.setText("取消订单：" + order.getOrder_id());
                //支付方式
                if (leasePayMode.equals("C")) {
                    viewHolder.payWayText.setText("支付配送：" + payModeText + "+" + deliveryText);
                }else {
                    viewHolder.payWayText.setText("支付配送：" + deliveryText);
                }
            }

            //样式
            updateLeaseStatus(viewHolder, order);

            //按钮绑定事件
            viewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Online payment goes ahead only when DateUtils.areSameDay reports today and
                    // the order's create time as the same day, which matches the pay-by-midnight
                    // notice. Otherwise an error dialog appears, and an exception from the date
                    // check is printed without opening anything.
                    if ((int) viewHolder.rightButton.getTag() == 20) {
                        //支付方式选择
                        String last = DateUtils.today();
                        createTime = order.getCreate_time();
                        try {
                            if (DateUtils.areSameDay(last,createTime)) {
                                // The pay popup is anchored to the tapped right button.
                                loadPayTypes(order.getOrder_action_id(), order.getOrder_pay_real_money(),viewHolder.rightButton);
                            } else {
                                activity.showDialogError("该订单不是当天订单");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if ((int) viewHolder.rightButton.getTag() == 24) {
                        //支付码付款
                        Bundle bundle_pay = new Bundle();
                        bundle_pay.putString("action_order_id",order.getOrder_action_id());
                        activity.showActivity(PayCodeActivity.class, bundle_pay);
                    }
                    if ((int) viewHolder.rightButton.getTag() == 21) {
                        //评论
                        Bundle bundle_evaluate = new Bundle();
                        // The evaluate screen needs the order id, the action id and the goods id
                        // under these three keys.
                        bundle_evaluate.putString("Order_id", order.getOrder_id());
                        bundle_evaluate.putString("Order_action_id", order.getOrder_action_id());
                        bundle_evaluate.putString("goods_id", order.getOrder_goods_id());
                        activity.showActivity(Order_EvaluateActivity.class, bundle_evaluate);
                    }
                    if ((int) viewHolder.rightButton.getTag() == 22) {
                        //乐租订单确认提货
                        confirmGoodsSent(order.getOrder_action_id());
                    }
                }
            });
            // Left tags are 0 to cancel by order id, 4 to give up store pickup by action id, and 1
            // to open details. A button becomes visible only where updateLeaseStateIcon also sets
            // its tag, so a visible button carries this row's code.
            viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((int) viewHolder.leftButton.getTag() == 0) {
                        //取消订单
                        cancelOrder(order.getOrder_id());
                    }
                    if ((int) viewHolder.leftButton.getTag() == 4) {
                        //到店放弃提货
                        cancelStoreSend(order.getOrder_action_id());
                    }
                    if ((int) viewHolder.leftButton.getTag() == 1) {
                        //查看详情
                        if (order.getOrder_lease_pay_mode() != null && order.getOrder_lease_pay_mode().equals("C")) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Order", order);
                            activity.showActivity(OrderDetails_SesameActivity.class, bundle);
                        }else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Order", order);
                            activity.showActivity(OrderDetails_LeaseActivity.class, bundle);
                        }
                    }
                }
            });
        }
    }

    /**
     * 更新样式
     */
    private void updateLeaseStatus(final ViewHolder viewHolder,final Order order) {
        //隐藏下方
        viewHolder.reserveLabelText.setVisibility(View.GONE);
        viewHolder.arriveTimeText.setVisibility(View.GONE);
        viewHolder.rightButton.setVisibility(View.GONE);
        viewHolder.leftButton.setVisibility(View.GONE);

        //隐藏倒计时
        viewHolder.countdownView.setVisibility(View.GONE);
        // Stops any countdown still running from the order this reused view showed before.
        viewHolder.countdownView.stop();

        //隐藏价钱和下一期还款日
        viewHolder.priceText.setVisibility(View.GONE);
        viewHolder.zmTimeText.setVisibility(View.GONE);
        // Only lease rows show a price. Cancel rows keep it hidden.
        if (actionType.equals("lease")) {
            //显示价钱
            viewHolder.priceText.setVisibility(View.VISIBLE);

            // Mode C shows the monthly amount: ¥, then MoneyUtils.format of creditMonthMoney, then
            // /月. A null or blank amount shows 0.00 per month.
            if (leasePayMode != null
                    && leasePayMode.equals("C")) {
                if (creditMonthMoney != null && !creditMonthMoney.trim().equals("")) {
                    viewHolder.priceText.setText("¥ " + MoneyUtils.format(creditMonthMoney) + "/月");
                }else {
                    viewHolder.priceText.setText("¥ " + "0.00" + "/月");
                }
            }else {
                // Other modes show the real paid amount, or MoneyUtils.format of 0.00 when it is
                // null or blank.
                if (payPrice != null && !payPrice.trim().equals("")) {
                    viewHolder.priceText.setText("¥ " + MoneyUtils.format(payPrice));
                }else {

                    viewHolder.priceText.setText("¥ " + MoneyUtils.format("0.00"));
                }

                // Store-paid, non-credit orders also show the booked arrival time under its label.
                if (payType.equals("store")) {
                    viewHolder.reserveLabelText.setVisibility(View.VISIBLE);
                    viewHolder.arriveTimeText.setVisibility(View.VISIBLE);
                    viewHolder.reserveLabelText.setText("预约到店时间：");
                    viewHolder.arriveTimeText.setText(order.getArrive_time());
                }
            }

            // The paid flag is checked before the state: 2 shows the in-progress icon and 3 the
            // completed icon. In both cases updateLeaseStateIcon is skipped, so both buttons stay
            // hidden. Any other flag falls through to the state switch.
            if (payedFlag != null && payedFlag.equals("2")) {
                viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_transact));
            }else  if (payedFlag != null && payedFlag.equals("3")) {
                viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_completed));
            }else {
                updateLeaseStateIcon(viewHolder, order);
            }


        }
        // Cancel rows apply the same paid-flag check before the cancel-state switch. No button is
        // made visible for them.
        if (actionType.equals("cancel")) {
            if (payedFlag != null && payedFlag.equals("2")) {
                viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_transact));
            }else  if (payedFlag != null && payedFlag.equals("3")) {
                viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_completed));
            }else {
                updateCancelStateIcon(viewHolder, order);
            }
        }
    }


    /**
     * 租赁订单的状态图标与按钮
     */
    private void updateLeaseStateIcon(final ViewHolder viewHolder,final Order order) {
        // A null action state becomes the empty string, because switching on a null String throws.
        // The empty string lands in default and shows the cancelled icon.
        switch (actionState == null ? "" : actionState) {
            // Unpaid orders. Online payment gets cancel (tag 0) and pay now (tag 20) plus the
            // same-day notice. Store payment gets cancel and pay now with tag 24, which opens the
            // pay code screen.
            case "lease_nopay":
                if (orderState.equals("nopay")) {
                    if (payType.equals("online")) {
                        viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_forpayment));
                        viewHolder.leftButton.setVisibility(View.VISIBLE);
                        viewHolder.rightButton.setVisibility(View.VISIBLE);
                        viewHolder.leftButton.setText("取消订单");
                        viewHolder.leftButton.setTag(0);
                        viewHolder.rightButton.setText("立即支付");
                        viewHolder.rightButton.setTag(20);
                        viewHolder.reserveLabelText.setVisibility(View.VISIBLE);
                        viewHolder.reserveLabelText.setText("请于当日24点前完成支付");
                    }
                    if (payType.equals("store")) {
                        viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_forpayment));
                        viewHolder.leftButton.setVisibility(View.VISIBLE);
                        viewHolder.rightButton.setVisibility(View.VISIBLE);
                        viewHolder.leftButton.setText("取消订单");
                        viewHolder.leftButton.setTag(0);
                        viewHolder.rightButton.setText("立即支付");
                        viewHolder.rightButton.setTag(24);
                    }
                }else if (orderState.equals("nopay_can_ing")) {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_canceling));
                }else if (orderState.equals("cancel")) {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }else {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }
                break;
            // Awaiting shipment. In lease_ing both payment types get only a cancel button, and the
            // other order states just set the matching icon.
            case "lease_wait_send":
                if (orderState.equals("lease_ing")) {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_staygoods));
                    if (payType.equals("online")) {
                        viewHolder.leftButton.setVisibility(View.VISIBLE);
                        viewHolder.leftButton.setText("取消订单");
                        viewHolder.leftButton.setTag(0);
                    }
                    if (payType.equals("store")) {
                        viewHolder.leftButton.setVisibility(View.VISIBLE);
                        viewHolder.leftButton.setText("取消订单");
                        viewHolder.leftButton.setTag(0);
                    }
                }else if (orderState.equals("cancel")) {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }else if (orderState.equals("wait_cancel")) {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_canceling));
                }else if (orderState.equals("lease_ing")) {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_transact));
                }else {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }
                break;
            case "lease_wait_store_confirm":
                // The waiting icon is set first and may be replaced below. Cancel is offered to
                // unpaid store orders and to online orders in lease_ing.
                viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_waitinglist));
                if (orderState.equals("nopay") && payType.equals("store")) {
                    viewHolder.leftButton.setVisibility(View.VISIBLE);
                    viewHolder.leftButton.setText("取消订单");
                    viewHolder.leftButton.setTag(0);
                }else if (orderState.equals("lease_ing") && payType.equals("online")) {
                    viewHolder.leftButton.setVisibility(View.VISIBLE);
                    viewHolder.leftButton.setText("取消订单");
                    viewHolder.leftButton.setTag(0);
                }else if (orderState.equals("cancel")) {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }else if (orderState.equals("wait_cancel")) {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_canceling));
                }else if (orderState.equals("lease_ing")) {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_transact));
                }else {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }
                break;
            // Ready for pickup. In lease_ing either payment type gets confirm pickup (tag 22) and
            // give up pickup (tag 4).
            case "lease_wait_get_confirm":
                viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_machine));
                if (orderState.equals("lease_ing")) {
                    if (payType.equals("online")) {
                        viewHolder.rightButton.setVisibility(View.VISIBLE);
                        viewHolder.leftButton.setVisibility(View.VISIBLE);
                        viewHolder.rightButton.setText("确认提货");
                        viewHolder.rightButton.setTag(22);
                        viewHolder.leftButton.setText("放弃提货");
                        viewHolder.leftButton.setTag(4);
                    }
                    if (payType.equals("store")) {
                        viewHolder.rightButton.setVisibility(View.VISIBLE);
                        viewHolder.leftButton.setVisibility(View.VISIBLE);
                        viewHolder.rightButton.setText("确认提货");
                        viewHolder.rightButton.setTag(22);
                        viewHolder.leftButton.setText("放弃提货");
                        viewHolder.leftButton.setTag(4);
                    }
                }
                break;
            // Shipped. Only online orders in lease_ing get a confirm receipt button, and store
            // orders get none.
            case "lease_send":
                viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_hasshipped));
                if (orderState.equals("lease_ing")) {
                    if (payType.equals("online")) {
                        viewHolder.rightButton.setVisibility(View.VISIBLE);
                        viewHolder.rightButton.setText("确认收货");
                        viewHolder.rightButton.setTag(22);
                    }
                }
                break;
            case "lease_receive":
                viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_leaseing));
                break;
            // Rejected. Only online orders in lease_ing can still cancel.
            case "lease_reject":
                viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_rejected));
                if (orderState.equals("lease_ing")) {
                    if (payType.equals("online")) {
                        viewHolder.leftButton.setVisibility(View.VISIBLE);
                        viewHolder.leftButton.setText("取消订单");
                        viewHolder.leftButton.setTag(0);
                    }
                }

                break;
            // In service, mode C with a known date shows the next repayment date. After-sale (tag
            // 1) opens the details, and evaluate (tag 21) appears while judgeFlag is 0. Over or
            // end shows completed, and any other state shows in progress.
            case "lease_finish":
                if (orderState.equals("lease_service")) {
                    if (leasePayMode.equals("C") && nextCreditDate != null) {
                        viewHolder.zmTimeText.setVisibility(View.VISIBLE);
                        viewHolder.zmTimeText.setText("下一个还款日期：" + nextCreditDate);
                    }
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_leaseing));
                    if (payType.equals("online")) {
                        viewHolder.leftButton.setVisibility(View.VISIBLE);
                        viewHolder.leftButton.setText("售后服务");
                        viewHolder.leftButton.setTag(1);
                        if (judgeFlag.equals("0")) {
                            viewHolder.rightButton.setVisibility(View.VISIBLE);
                            viewHolder.rightButton.setText("立即评价");
                            viewHolder.rightButton.setTag(21);
                        }
                    }
                    if (payType.equals("store")) {
                        viewHolder.leftButton.setVisibility(View.VISIBLE);
                        viewHolder.leftButton.setText("售后服务");
                        viewHolder.leftButton.setTag(1);
                        if (judgeFlag.equals("0")) {
                            viewHolder.rightButton.setVisibility(View.VISIBLE);
                            viewHolder.rightButton.setText("立即评价");
                            viewHolder.rightButton.setTag(21);
                        }
                    }
                }else if (orderState.equals("over") || orderState.equals("end")) {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_completed));
                }else {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_transact));
                }

                break;
            // Cancelled, invalid and unknown states all show the cancelled icon without buttons.
            case "lease_cancel":
                viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                break;
            case "order_invalid ":
                viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                break;

            default:
                viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                break;
        }
    }

    /**
     * Maps cancel-flow states to icons: audit, canceling, refund, audit failure (also used for
     * revoke) and completed. Each icon is set only when the order state is the one expected for
     * that step.
     */
    private void updateCancelStateIcon(final ViewHolder viewHolder,final Order order) {
        switch (actionState == null ? "" : actionState) {
            case "cancel_audit":
                if (orderState.equals("cancel_ing")) {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_audit));
                }
                break;
            case "cancel_audit_pass":
                if (orderState.equals("cancel_ing")) {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_canceling));
                }
                break;
            case "cancel_wait_back_money":
                if (orderState.equals("cancel_ing")) {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_refund));
                }
                break;
            case "cancel_audit_fail":
                if (orderState.equals("cancel")) {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_auditfailure));
                }
                break;
            case "cancel_revoke":
                if (orderState.equals("cancel")) {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_auditfailure));
                }
                break;
            case "cancel_finish":
                if (orderState.equals("over") || orderState.equals("end")) {
                    viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_completed));
                }

                break;
            case "order_invalid ":
                viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                break;

            default:
                viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                break;
        }
    }

    /**
     * 显示状态
     */
    public void showStatusView(int statusView) {
        // Code 0 shows the empty-data layout, 1 the server error layout and 2 the no-network
        // layout, each inside emptyLayout. Code 3, or any other value, leaves all four hidden.
        internetLayout.setVisibility(View.GONE);
        internetEmptyLayout.setVisibility(View.GONE);
        internetErrorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        switch (statusView) {
            case 0:
                emptyLayout.setVisibility(View.VISIBLE);
                internetEmptyLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                emptyLayout.setVisibility(View.VISIBLE);
                internetErrorLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                emptyLayout.setVisibility(View.VISIBLE);
                internetLayout.setVisibility(View.VISIBLE);
                break;
            case 3:

                break;
        }
    }

    /**
     * 计算两个时间差，返回毫秒值，解析失败时返回0
     *
     * @param vCurrentDate 当前时间
     * @param vOldDate     目标时间
     */
    public static long diffMillis(String vCurrentDate, String vOldDate) {
        // Returns current minus old in milliseconds. Two times one hour apart give 3600000, and
        // the result is negative when the old time is later. A parse failure, including null
        // input, leaves 0.
        long diff = 0;
        // Both strings must match yyyy-MM-dd HH:mm:ss. A new formatter per call keeps
        // SimpleDateFormat, which is not thread-safe, out of shared state.
        SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date currentDate = myFmt2.parse(vCurrentDate);
            Date oldDate = myFmt2.parse(vOldDate);
            diff = currentDate.getTime() - oldDate.getTime();
        } catch (Exception e) {
        }
        return diff;
    }

    /**
     * 点击订单详情
     */
    private void setupItemClick() {
        // Tapping a row opens the same detail screens as the after-sale button, chosen by the
        // credit mode.
        leaseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Click positions are one past the adapter index, so position 1 opens item 0.
                String order_lease_pay_mode = orderAdapter.getEntity(i - 1).getOrder_lease_pay_mode();
                if (order_lease_pay_mode != null && order_lease_pay_mode.equals("C")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Order", orderAdapter.getEntity(i - 1));
                    activity.showActivity(OrderDetails_SesameActivity.class, bundle);

                }else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Order", orderAdapter.getEntity(i - 1));
                    activity.showActivity(OrderDetails_LeaseActivity.class, bundle);
                }

            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder(String orderId) {
        // Sends cancelorder for the order id through queryForLoading. The response dialog is
        // shown, and on success the list reloads so the row shows its new state.
        ApiRequestHelper<GeneralResponse> requestHelper = new ApiRequestHelper<>();
        Order_CancelRequest request = new Order_CancelRequest();
        request.setNamespace("order");
        request.setType("cancelorder");
        request.setOrder_id(orderId);

        requestHelper.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                activity.showDialog(response);
                if (GeneralResponse.isSuccess(response)) {
                    loadOrders();
                } else {
                    activity.showDialog(response);
                }
            }
        });
    }

    /**
     * 到店取消放弃提货
     */
    private void cancelStoreSend(String orderActionId) {
        // Give-up-pickup request, keyed by the order action id rather than the order id. On
        // success the list reloads.
        ApiRequestHelper<GeneralResponse> requestHelper = new ApiRequestHelper<>();
        Order_StoreCancelRequest request = new Order_StoreCancelRequest();
        request.setNamespace("order");
        request.setType("cancelSendGoods");
        request.setOrder_action_id(orderActionId);

        requestHelper.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                activity.showDialog(response);
                if (GeneralResponse.isSuccess(response)) {
                    loadOrders();
                } else {
                    activity.showDialog(response);
                }
            }
        });
    }

    /**
     * 确认提货
     */
    private void confirmGoodsSent(String orderActionId) {
        // Sends confirmSendGoods for both pickup and receipt confirmation. On success the list
        // reloads so the row moves to its next state.
        ApiRequestHelper<GeneralResponse> requestHelper = new ApiRequestHelper<>();
        Enter_GoodsRequest request = new Enter_GoodsRequest();
        request.setNamespace("order");
        request.setType("confirmSendGoods");
        request.setOrder_action_id(orderActionId);

        requestHelper.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                activity.showDialog(response);
                if (GeneralResponse.isSuccess(response)) {
                    loadOrders();
                } else {
                    activity.showDialog(response);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pausedFlag != 0) {
            loadOrders();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that the fragment has left the screen, so coming back from a detail, payment or
        // evaluation screen opened here reloads the list in onResume.
        pausedFlag = 1;
    }

    /**
     * 选择支付方式
     * @param orderActionId
     * @param payMoney
     */
    private void loadPayTypes(final String orderActionId, final String payMoney, final View view) {
        // Cleared before the request so the popup never lists entries from an earlier tap.
        payTypes.clear();
        GetPay_UrlRequest request = new GetPay_UrlRequest();
        ApiRequestHelper<PayWayChooseResponse> requestHelper = new ApiRequestHelper<>();
        // Asks the base namespace with getAppPayTypeEx for the payment channels of this order
        // action id.
        request.setNamespace("base");
        request.setType("getAppPayTypeEx");
        request.setOrder_action_id(orderActionId);

        requestHelper.queryForLoading(request, PayWayChooseResponse.class, new ResponseCallback<PayWayChooseResponse>() {
            @Override
            public void onResponse(PayWayChooseResponse response) {
                if (PayWayChooseResponse.isSuccess(response)) {
                    if (response.getData().size() > 0) {
                        // Each returned entry's title becomes the bean title and its name is
                        // stored as the bean type.
                        for (int i = 0; i < response.getData().size(); i++) {
                            PayTypeBean bean = new PayTypeBean();
                            bean.setTitle(response.getData().get(i).getTitle());
                            bean.setType(response.getData().get(i).getName());
                            payTypes.add(bean);
                        }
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
     * 选择支付方式
     * @param orderActionId
     * @param payMoney
     * @param view
     */
    private void showPayPopup(final String orderActionId, final String payMoney, final View view) {
        // The popup gets the amount and the shared payTypes list. Its confirm callback dispatches
        // on resultContent to one payment tool, and a value matching none of the five codes starts
        // nothing.
        payPopup = new PopupViewToPay(activity, payMoney, payTypes, new PopupViewToPay.OnPayConfirmListener() {
            @Override
            public void onPayConfirm( View view, int position, String resultContent) {

                //微信支付
                if (resultContent.equals("wx")) {

                    new WXPayTool(activity).wx_pay(orderActionId, payMoney);
                }

                //网页支付宝走服务器同步
                if (resultContent.equals("alipay")) {
                    // Web Alipay. Once AlipaySdkPayTool calls back, the result screen opens with
                    // action_order_id and paymoney without the response being checked, so that
                    // screen shows the outcome.
                    AlipaySdkPayTool alipayTool =new AlipaySdkPayTool(activity);
                    alipayTool.payOrder(orderActionId, new ResponseCallback<GeneralResponse>() {
                        @Override
                        public void onResponse(GeneralResponse response) {
                            Bundle bundle = new Bundle();
                            bundle.putString("action_order_id", orderActionId);
                            bundle.putString("paymoney", payMoney);
                            activity.showActivity(PayForResultActivity.class, bundle);
                        }
                    });

                }

                //手机支付宝
                if (resultContent.equals("aliprepay")) {

                    // The Alipay app path passes resultContent on to PayWayHelper together with
                    // the action id.
                    new PayWayHelper(activity).startAlipayPay(orderActionId, resultContent);

                }

                //汇付支付
                if (resultContent.equals("allinpay")) {
                    // allinpay and allincpay both use AllinPayTool with the action id and amount.
                    // allincpay calls the credit-card method.
                    new AllinPayTool(activity).payAllinPay(orderActionId, payMoney);
                }

                //汇付信用卡支付
                if (resultContent.equals("allincpay")) {
                    new AllinPayTool(activity).payAllinCPay(orderActionId, payMoney);
                }
            }
        });
        // Shows the popup anchored to the view passed in, which is the row's right button.
        payPopup.showPopupWindow(view);
    }
}
