/*
 * Shows one page-at-a-time, pull-to-refresh list of the user's lease orders, filtered by a server
 * status that is chosen from the integer "type" argument, and lets the user act on each order.
 * initWidget turns the type into statusFilter, attaches an OrderAdapter and wires the list so that
 * pulling down reloads page 1 and pulling up asks for the next page; loadOrders sends the query
 * and hands the returned list to the adapter. For each row, bindView fills in the fields and calls
 * updateState, which picks the status label and which of the three buttons show. The button
 * handlers then dispatch on the button's current text to pay, confirm receipt, cancel or open
 * another screen. Cancelling or confirming reloads the list on success, and onResume reloads it
 * and resumes any payment that SessionCache marks as pending.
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

import com.jalrator.lib.core.adapter.MyBaseAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Myorder;
import com.aldara.mall.bean.api.entity.Order;
import com.aldara.mall.bean.api.request.Enter_GoodsRequest;
import com.aldara.mall.bean.api.request.MyorderRequest;
import com.aldara.mall.bean.api.request.Order_CancelRequest;
import com.aldara.mall.bean.api.response.MyorderResponse;
import com.aldara.mall.common.core.Custom_Fragment;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.AlipaySdkPayTool;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.PayWayHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.utils.money.MoneyUtils;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.DateUtils;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class MyOrderFragment extends Custom_Fragment {
    /**
     * Sent as order_status with every query. It stays "" for type 0, for the default -1 and for
     * any value outside 1 to 6.
     */
    private String statusFilter = "";
    /**
     * One-based page index. Only the refresh listener changes it: it goes back to 1 on pull-down
     * and up by one on pull-up. Reloads after cancel or confirm reuse whatever value it holds.
     */
    private int pageNumber = 1;
    /**
     * Tab selector taken from the arguments. It is -1 only when there are no arguments, and
     * loadOrders also checks it for the value 4.
     */
    int type = -1;
    private OrderAdapter adapter;

    @BindView(id = R.id.pull_lease_list)
    private PullToRefreshListView orderList;

    @BindView(id = R.id.lin_leaseorder_empty)
    private LinearLayout emptyLayout;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.activity_my_order, container, false);
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);

        // newInstance always stores "type". Bundle.getInt gives 0 for a missing key, so a bundle
        // without it means "all orders".
        Bundle bundle = getArguments();
        if (bundle != null) { // 根据类型显示相应的列表
            type = bundle.getInt("type");
        }
        // For example, type 3 gives "lease_wait_send", and type 0 or -1 gives "", which means no
        // status filter.
        statusFilter = statusOf(type);
        adapter = new OrderAdapter();// 订单列表适配器
        orderList.setAdapter(adapter);
        // The list switches to emptyLayout whenever the adapter holds no rows.
        orderList.setEmptyView(emptyLayout);
        bindItemClick(); // 绑定项目点击事件
        // BOTH enables the header (pull-down) and the footer (pull-up) gestures that the listener
        // below tells apart.
        orderList.setMode(PullToRefreshBase.Mode.BOTH); // 设置下拉刷新和上拉加载模式
        orderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<
                ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase
                                  < ListView> refreshView) {

                // A pull-down restarts at page 1 and puts the adapter in update state before
                // loading. For example, after two pull-ups pageNumber is 3, and a pull-down resets
                // it to 1.
                if (refreshView.isHeaderShown()) {
                    pageNumber = 1;
                    adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE); // 下拉刷新
                    loadOrders();
                }
                // A pull-up moves to the next page in add state, so the rows that come back go
                // through the adapter's add path rather than its update path.
                if (refreshView.isFooterShown()) {
                    pageNumber = pageNumber + 1;
                    adapter.setState(MyBaseAdapter.CHANGE_STATE_ADD); // 上拉加载
                    loadOrders();
                }

            }
        });
    }

    /**
     * Maps the tab index 0 to 6 to the order_status string the server filters on. Types 2 and 6
     * map to exit statuses, while 1, 3, 4 and 5 map to lease statuses.
     */
    private String statusOf(int type) {
        String status = "";
        switch (type) {
            case 0:
                status = "";
                break;

            case 1:
                status = "lease_nopay"; //待付款
                break;

            case 2:
                status = "exit_wait_audit"; //待审批
                break;

            case 3:
                status = "lease_wait_send"; //待发货
                break;

            case 4:
                status = "lease_wait_receive"; //待收货
                break;

            case 5:
                status = "lease_finish"; //租赁中
                break;

            case 6:
                status = "exit_expay";
                break;
        }
        return status;
    }

    /**
     * Factory that puts the type into the fragment arguments. Android keeps those arguments when
     * it recreates the fragment, and initWidget reads them back.
     */
    public static MyOrderFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        MyOrderFragment fragment = new MyOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Builds the "order/queryapporderlist" request for the current statusFilter and pageNumber and
     * runs it through ApiRequestHelper.queryList with the adapter. The adapter state that the
     * refresh listener set beforehand decides how changeList treats the result.
     */
    public void loadOrders() {
        ApiRequestHelper<MyorderResponse> helper = new ApiRequestHelper<>();
        MyorderRequest request = new MyorderRequest();
        request.setNamespace("order");
        request.setType("queryapporderlist");
        request.setAction_type("");
        request.setOrder_status(statusFilter);
        request.setPageNumber(pageNumber);
        request.setCreate_time("30000");
        // The same page index is sent twice, as the int pageNumber and as the string page.
        request.setPage(pageNumber + "");
        // Only the "to be received" tab (type 4) also sends action_state, with the same value,
        // "lease_wait_receive".
        if (type == 4) {
            request.setAction_state(statusFilter);
        }
        helper.queryList(adapter, request, MyorderResponse.class, new ResponseCallback<MyorderResponse>() {
            @Override
            public void onResponse(MyorderResponse response) {
                // The refresh spinner is stopped first, so it ends whether the call succeeds,
                // fails or throws below.
                orderList.onRefreshComplete();
                try {
                    // On success, the order list inside the Myorder payload goes to changeList.
                    // The log line and changeList both cast the data to Myorder and read its list.
                    if (MyorderResponse.isSuccess(response)) {
                        KJLoger.d("列表长x度", "" + ((Myorder) response.getData()).getOrderList().size());
                        adapter.changeList((((Myorder) response.getData()).getOrderList()));
                    } else if (!response.getCode().equals("S1000") && GeneralResponse.isNetworkAvailable(activity)) {
                        activity.showToast("请先登录！");
                    }
                } catch (Exception e) {
                    // A null code, payload or list, or a failed cast, ends up here. The exception
                    // is printed and the list is left unchanged.
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Sends "order/confirmSendGoods" for one action id. It is reached only from a right button
     * labelled "确认收货", and on success it reloads the list.
     */
    private void confirmReceipt(String order_action_id) {
        ApiRequestHelper<GeneralResponse> helper = new ApiRequestHelper<>();
        Enter_GoodsRequest request = new Enter_GoodsRequest();
        request.setNamespace("order");
        request.setType("confirmSendGoods");
        request.setOrder_action_id(order_action_id);
        helper.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                // The response dialog is shown before the success check, on every outcome.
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
     * Sends "order/cancelorder" for an order id. It is reached from a left button labelled "取消订单",
     * and on success it reloads with the current page and adapter state.
     */
    private void cancelOrder(String order_id) {
        ApiRequestHelper<GeneralResponse> helper = new ApiRequestHelper<>();
        Order_CancelRequest request = new Order_CancelRequest();
        request.setNamespace("order");
        request.setType("cancelorder");
        request.setOrder_id(order_id);
        helper.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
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
     * Tapping a row opens OrderAllDetailActivity with that row's Order as a Serializable under the
     * key "Order".
     */
    private void bindItemClick() {

        orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The click position is shifted down by one to skip the list's refresh header, so
                // the first order row (position 1) maps to entity 0. action_type is read here only
                // for the log line below.
                String action_type = adapter.getEntity(position - 1).getAction_type();
                Bundle bundle = new Bundle();
                bundle.putSerializable("Order", adapter.getEntity(position - 1));
                activity.showActivity(OrderAllDetailActivity.class, bundle);
                KJLoger.d("订单状态", "===============action_type===========" + action_type);
            }
        });

    }


    /**
     * Row adapter for Order items. It inflates item_allorder_list, creates one ViewHolder per row
     * view through createHolder, and fills it in bindView.
     */
    private class OrderAdapter extends ViewHolderAdapter<Order, ViewHolder> {
        public OrderAdapter() {
            super(activity);
        }

        @Override
        public ViewHolder createHolder() {
            return new ViewHolder();
        }


        @Override
        public int getLayoutId() {
            return R.layout.item_allorder_list;
        }

        @Override
        public void bindView(ViewHolder holder, final Order order, int position) {
            holder.goodsNameText.setText(order.getOrder_goods_name());
            // The order number is shown after a fixed label with three spaces between them.
            holder.tv_leaseorder_no.setText("订单编号" + "   " + order.getOrder_id());
            // 设置商品图片
            String image_url = order.getImage_url();
            // A null or blank image URL shows the fixed "image lost" drawable. Otherwise
            // ImageUtils loads the URL and is also given the empty-order drawable.
            if (image_url == null || image_url.trim().equals("")) {
                holder.goodsPhoto.setImageResource(R.mipmap.img_product_lose);
            } else {
                ImageUtils.showImage(holder.goodsPhoto, order.getImage_url(), R.mipmap.im_order_empty);
            }
            // The time is written in both branches, so a reused row view never keeps the previous
            // order's time.
            String orderCreateDateString = order.getCreate_time();
            if (orderCreateDateString != null) {
                holder.createTimeText.setText(orderCreateDateString);
            } else {
                holder.createTimeText.setText("");
            }

            // 设置期租价
            int days = Integer.parseInt(order.getOrder_lease());
            // Integer.parseInt and Double.parseDouble throw on null or non-numeric text, so
            // order_lease and credit_month_money must be numeric strings here.
            double dayRent = Double.parseDouble(order.getCredit_month_money()); // 原始价格是月租价

            // Leases shorter than 30 days show the monthly amount divided by 30. For example, 90
            // per month over 7 days shows 3.0 after MoneyUtils.format2, while 90 over 30 or more
            // days shows 90.
            if (days < 30) {
                dayRent = dayRent / 30; // 不足1个月的以日租价收费
            }
            holder.periodPriceText.setText("每期代扣   ¥ " + MoneyUtils.format2(dayRent + ""));

            // 设置租赁时长
            holder.leaseDurationText.setText("租赁时长   " + order.getOrder_lease() + "天");
            // updateState first hides all buttons and then shows the ones the state needs, so it
            // must run before the buy-out override below or it would hide that button again.
            updateState(holder, order);
            // 设置状态和按钮
            if (order.getIs_waitsale().equals("1") && !order.getOrder_lease_pay_mode().equals("1")) {
                holder.leftButton.setVisibility(View.VISIBLE);
                holder.leftButton.setText("申请买断");
                holder.detailText.setVisibility(View.INVISIBLE);
            }

            // The handlers read the button's current text, so the labels set in updateState and
            // bindView must match these strings exactly. Any other text does nothing.
            holder.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.rightButton.getText().toString().equals("立即支付")) {
                        String today = DateUtils.today();
                        try {
                            // Payment is allowed only when create_time is on today's date.
                            // Otherwise an error dialog is shown, and a date that cannot be parsed
                            // is printed and ignored.
                            if (DateUtils.areSameDay(today, order.getCreate_time())) {
                                // The order's pay mode, pay type, action id and real paid amount
                                // go to payOrder, which chooses the payment path from the mode.
                                payOrder(order.getOrder_lease_pay_mode(), order.getPay_type(), order.getOrder_action_id(),
                                        order.getOrder_pay_real_money());
                            } else {
                                activity.showDialogError("该订单不是当天订单");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (holder.rightButton.getText().toString().equals("确认收货")) {
                        confirmReceipt(order.getOrder_action_id());
                    }

                }
            });
            // The left button runs one of three actions, chosen by its text: cancel the order,
            // open the detail screen with the Order, or open OrderLeaseToSaleActivity with both
            // the order id and the action id.
            holder.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.leftButton.getText().toString().equals("取消订单")) {
                        cancelOrder(order.getOrder_id());
                    } else if (holder.leftButton.getText().toString().equals("立即免赔")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Order", order);
                        activity.showActivity(OrderAllDetailActivity.class, bundle);
                    } else if (holder.leftButton.getText().toString().equals("申请买断")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", order.getOrder_id());
                        bundle.putString("action_order_id", order.getOrder_action_id());
                        activity.showActivity(OrderLeaseToSaleActivity.class, bundle);
                    }

                }
            });
            // The center button is labelled "联系客服" only in the "in progress" and sale states, and
            // that label opens ContactWayActivity.
            holder.centerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.centerButton.getText().toString().equals("联系客服")) {
                        activity.showActivity(ContactWayActivity.class);
                    }

                }
            });


        }
    }


    public class ViewHolder {

        @BindView(id = R.id.tv_leaseorder_goodsname)
        TextView goodsNameText;

        @BindView(id = R.id.tv_leaseorder_state)
        TextView stateText;

        @BindView(id = R.id.tv_leaseorder_time1)
        TextView createTimeText;

        @BindView(id = R.id.tv_leaseorder_payway)
        TextView periodPriceText;

        @BindView(id = R.id.tv_leaseorder_time2)
        TextView leaseDurationText;

        @BindView(id = R.id.im_leaseorder_goodsphoto)
        ImageView goodsPhoto;

        @BindView(id = R.id.bt_leaseorder_lift)
        Button leftButton;
        @BindView(id = R.id.bt_leaseorder_center)
        Button centerButton;

        @BindView(id = R.id.bt_leaseorder_right)
        Button rightButton;

        @BindView(id = R.id.todetail_txt)
        TextView detailText;

        @BindView(id = R.id.tv_leaseorder_no)
        public TextView tv_leaseorder_no;
    }


    /**
     * 更新订单状态显示
     */
    private void updateState(ViewHolder holder, Order order) {
        // Every mutable part of the row is reset first: the default label color, the detail hint
        // shown, and all three buttons gone. This stops a reused row view from keeping the
        // previous order's buttons.
        holder.stateText.setTextColor(getResources().getColor(R.color.color_cff6344));
        holder.detailText.setVisibility(View.VISIBLE);
        holder.leftButton.setVisibility(View.GONE);
        holder.rightButton.setVisibility(View.GONE);
        holder.centerButton.setVisibility(View.GONE);
        holder.rightButton.setTextColor(getResources().getColor(R.color.color_cff6344));
        String payed = order.getPayed();
        // The payed flag comes before all state strings: "2" means in progress with contact
        // support, and "3" means completed in green. Only other values, including null, reach the
        // action_state switch.
        if (payed != null && payed.equals("2")) {
            holder.stateText.setText("办理中");
            holder.detailText.setVisibility(View.INVISIBLE);
            holder.centerButton.setVisibility(View.VISIBLE);
            holder.centerButton.setText("联系客服");
        } else if (payed != null && payed.equals("3")) {
            holder.stateText.setText("已完成");
            holder.stateText.setTextColor(getResources().getColor(R.color.color_c1CB377));
            holder.detailText.setVisibility(View.INVISIBLE);
            holder.centerButton.setVisibility(View.VISIBLE);
            holder.centerButton.setText("联系客服");

        } else {
            String action_state = order.getAction_state();
            String order_state = order.getOrder_state();

            // A null action_state is switched as "" and takes the default branch. The later equals
            // calls need order_state and the other fields they read to be non-null.
            switch (action_state == null ? "" : action_state) {
                case "lease_nopay": // 租赁待支付
                    // An unpaid new lease shows both cancel and pay. Pay mode "PC" hides the pay
                    // button and leaves only cancel.
                    if (order_state.equals("nopay")) {
                        holder.stateText.setText("待付款");
                        holder.detailText.setVisibility(View.INVISIBLE);
                        holder.leftButton.setVisibility(View.VISIBLE);
                        holder.rightButton.setVisibility(View.VISIBLE);
                        holder.leftButton.setText("取消订单");
                        holder.rightButton.setText("立即支付");
                        if (order.getOrder_lease_pay_mode().equals("PC")) {
                            holder.rightButton.setVisibility(View.GONE);
                        }
                    } else if (order_state.equals("nopay_can_ing")) {
                        holder.stateText.setText("取消中");
                    } else if (order_state.equals("cancel")) {
                        holder.stateText.setText("已取消");
                    } else {
                        holder.stateText.setText("已取消");
                    }
                    break;
                // A pending check shows "cancelling" only when the order is waiting to be
                // cancelled, and "awaiting review" in every other case.
                case "wait_checking":
                    if (order_state.equals("wait_cancel")) {
                        holder.stateText.setText("取消中");
                    } else {
                        holder.stateText.setText("待审核");
                    }
                    break;
                case "lease_cancel": // 租赁取消
                    holder.stateText.setText("已取消");
                    break;
                case "lease_wait_send": // 租赁待发货
                    // A locked order that is being leased shows "in progress" with a cancel
                    // button. getAction_oper_status must be non-null on this path.
                    if (order_state.equals("lease_ing")) {
                        String oper_status = order.getAction_oper_status();
                        if (oper_status.equals("lock")) {
                            holder.stateText.setText("办理中");
                            holder.detailText.setVisibility(View.INVISIBLE);
                            holder.leftButton.setVisibility(View.VISIBLE);
                            holder.leftButton.setText("取消订单");
                        } else {
                            holder.stateText.setText("待发货");
                        }
                    } else if (order_state.equals("cancel")) {
                        holder.stateText.setText("已取消");
                    } else if (order_state.equals("wait_cancel")) {
                        holder.stateText.setText("待审核");
                    } else {
                        holder.stateText.setText("已取消");
                    }
                    break;
                // Every shipped order reads "shipped", but only a lease_ing order gets the
                // confirm-receipt button that calls confirmReceipt.
                case "lease_send": // 租赁已发货
                    holder.stateText.setText("已发货");
                    if (order_state.equals("lease_ing")) {
                        holder.detailText.setVisibility(View.INVISIBLE);
                        holder.rightButton.setVisibility(View.VISIBLE);
                        holder.rightButton.setText("确认收货");
                    }
                    break;

                // These three states set nothing beyond the reset above, and the label text is
                // left as it is.
                case "lease_wait_get_confirm": // 租赁待用户确认
                    break;
                case "lease_wait_store_confirm": // 租赁待门店发货
                    break;
                case "lease_receive": // 租赁已收货
                    holder.stateText.setText("已完成");
                    break;
                case "exit_wait_store_get": // 退租待门店收货
                    break;
                case "lease_reject": // 租赁拒收
                    holder.stateText.setText("已拒收");
                    break;
                // An active lease is shown in green, and its buy-out button follows the same
                // pay-mode "1" exclusion that bindView applies. "over" and "end" both count as
                // completed.
                case "lease_finish": // 租赁完成
                    if (order_state.equals("lease_service")) {
                        holder.stateText.setText("租赁中");
                        holder.stateText.setTextColor(getResources().getColor(R.color.color_c1CB377));
                        if (!order.getOrder_lease_pay_mode().equals("1")) {
                            holder.leftButton.setVisibility(View.VISIBLE);
                            holder.leftButton.setText("申请买断");
                            holder.detailText.setVisibility(View.INVISIBLE);
                        }
                    } else if (order_state.equals("over") || order_state.equals("end")) {
                        holder.stateText.setText("已完成");
                        holder.stateText.setTextColor(getResources().getColor(R.color.color_c1CB377));
                    } else if (order_state.equals("event_ing")) {
                        holder.stateText.setText("办理中");
                        holder.detailText.setVisibility(View.INVISIBLE);
                        holder.centerButton.setVisibility(View.VISIBLE);
                        holder.centerButton.setText("联系客服");
                    } else {
                        holder.stateText.setText("办理中");
                    }
                    break;
                // An unpaid renewal shows only the pay button, with no cancel, and only while
                // order_state is "renew_ing".
                case "renew_nopay": // 续租待支付
                    if (order_state.equals("renew_ing")) {
                        holder.stateText.setText("待付款");
                        holder.detailText.setVisibility(View.INVISIBLE);
                        holder.rightButton.setVisibility(View.VISIBLE);
                        holder.rightButton.setText("立即支付");
                    } else {
                        holder.stateText.setText("已取消");
                    }
                    break;
                case "renew_have_pay": // 续租已支付
                    holder.stateText.setText("已付款");
                    break;
                case "renew_finish": // 续租完成
                    if (order_state.equals("over")) {
                        holder.stateText.setText("已完成");
                        holder.stateText.setTextColor(getResources().getColor(R.color.color_c1CB377));
                    } else {
                        holder.stateText.setText("租赁中");
                    }
                    break;
                // In the exit stages, the action type decides: for "exit", only order_state
                // "exit_ing" shows the stage and anything else shows cancelled. "expay" shows the
                // stage whatever order_state is, and any other action type leaves the label as it
                // is.
                case "exit_wait_audit": // 待审批
                    if (order.getAction_type().equals("exit")) {
                        if (order_state.equals("exit_ing")) {
                            holder.stateText.setText("待审核");
                        } else {
                            holder.stateText.setText("已取消");
                        }
                    } else if (order.getAction_type().equals("expay")) {
                        holder.stateText.setText("待审核");
                    }
                    break;
                case "exit_wait_lezu_get": // 待收货
                    if (order.getAction_type().equals("exit")) {
                        if (order_state.equals("exit_ing")) {
                            holder.stateText.setText("待收货");
                        } else {
                            holder.stateText.setText("已取消");
                        }
                    } else if (order.getAction_type().equals("expay")) {
                        holder.stateText.setText("待收货");
                    }
                    break;
                // "cancel_tosale" means the sale-conversion review was not passed. Any other
                // order_state apart from "exit_ing" shows cancelled.
                case "exit_wait_quality": // 退租待质检
                    if (order_state.equals("exit_ing")) {
                        holder.stateText.setText("待质检");
                    } else if (order_state.equals("cancel_tosale")) {
                        holder.stateText.setText("未过审");
                    } else {
                        holder.stateText.setText("已取消");
                    }
                    break;
                case "exit_wait_back_money": // 退租待退款
                    if (order.getAction_type().equals("exit")) {
                        if (order_state.equals("exit_ing")) {
                            holder.stateText.setText("待退款");
                        } else {
                            holder.stateText.setText("已取消");
                        }
                    } else if (order.getAction_type().equals("expay")) {
                        holder.stateText.setText("待退款");
                    }
                    break;
                case "exit_back_money": // 退租已退款
                    if (order.getAction_type().equals("exit")) {
                        if (order_state.equals("exit_ing")) {
                            holder.stateText.setText("已退款");
                        } else {
                            holder.stateText.setText("已取消");
                        }
                    } else if (order.getAction_type().equals("expay")) {
                        holder.stateText.setText("已退款");
                    }
                    break;
                case "exit_audit_pass": // 审核通过
                    if (order.getAction_type().equals("exit")) {
                        if (order_state.equals("exit_ing")) {
                            holder.stateText.setText("已过审");
                        } else {
                            holder.stateText.setText("已取消");
                        }
                    } else if (order.getAction_type().equals("expay")) {
                        holder.stateText.setText("已过审");
                        holder.detailText.setVisibility(View.INVISIBLE);
                    }
                    break;
                case "exit_audit_fail": // 审核不通过
                    holder.stateText.setText("已取消");
                    break;
                case "exit_finish": // 退租完成
                    if (order_state.equals("over")) {
                        holder.stateText.setText("已完成");
                        holder.stateText.setTextColor(getResources().getColor(R.color.color_c1CB377));
                    } else if (order_state.equals("cancel_tosale")) {
                        holder.stateText.setText("未过审");
                    } else {
                        holder.stateText.setText("已取消");
                    }
                    break;
                // Sale orders always get the contact-support button. Only order_state "over" turns
                // the label into green "completed".
                case "saleing":
                    if (order_state.equals("over")) {
                        holder.stateText.setText("已完成");
                        holder.stateText.setTextColor(getResources().getColor(R.color.color_c1CB377));
                    } else {
                        holder.stateText.setText("办理中");
                    }
                    holder.detailText.setVisibility(View.INVISIBLE);
                    holder.centerButton.setVisibility(View.VISIBLE);
                    holder.centerButton.setText("联系客服");
                    break;
                // Each cancel stage sets a label only when order_state matches its expected value.
                // Otherwise the label is left as it is.
                case "cancel_audit_pass":
                    if (order_state.equals("cancel_ing")) {
                        holder.stateText.setText("取消中");
                    }
                    break;
                case "cancel_wait_back_money":
                    if (order_state.equals("cancel_ing")) {
                        holder.stateText.setText("待退款");
                    }
                    break;
                case "cancel_audit":
                    if (order_state.equals("cancel_ing")) {
                        holder.stateText.setText("待审核");
                    }
                    break;
                case "cancel_finish":
                    if (order_state.equals("over") || (order_state.equals("end"))) {
                        holder.stateText.setText("已完成");
                        holder.stateText.setTextColor(getResources().getColor(R.color.color_c1CB377));
                    }
                    break;
                case "cancel_audit_fail":
                    if (order_state.equals("cancel")) {
                        holder.stateText.setText("未过审");
                    }
                    break;
                case "cancel_revoke":
                    if (order_state.equals("cancel")) {
                        holder.stateText.setText("未过审");
                    }
                    break;
                case "order_invalid ":
                    holder.stateText.setText("已取消");
                    break;
                // This also catches a null action_state, which the switch receives as "", and any
                // state string not listed above.
                default:
                    holder.stateText.setText("已取消");
                    break;
            }

        }


    }


    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, so coming back from the detail, payment or buy-out
        // screens shows fresh states.
        loadOrders();
        String CPqy = SessionCache.getValue("CPqy");
        // A pending payment is flagged in SessionCache with "T". Its id and type are read first,
        // then all three keys are cleared before payment starts, so a later resume does not start
        // it again.
        if (CPqy != null && CPqy.equals("T")) {
            final String order_action_id = SessionCache.getValue("CPid");
            String pay_type = SessionCache.getValue("CPtype");
            SessionCache.setValue("CPqy", null);
            SessionCache.setValue("CPid", null);
            SessionCache.setValue("CPtype", null);
            KJLoger.d("支付宝", order_action_id + "=order_action_id=========pay_type=" + pay_type);
            new PayWayHelper(activity).startAlipayPay(order_action_id, pay_type);
        }
    }

    /**
     * 支付订单
     *
     * @param pay_mode        支付模式(PC,P,CP,C)
     * @param pay_type        支付方式
     * @param actionOrderId   action_order_id
     * @param actionOrderMony action_order_money
     */
    private void payOrder(String pay_mode, String pay_type, final String actionOrderId, final String actionOrderMony) {
        // The pay mode decides the path: "P" pays directly through PayWayHelper, "CP" and "C" sign
        // an agreement and pass the mode along, and any other mode, such as "PC", goes through
        // AlipaySdkPayTool. A null pay_mode throws on the first comparison.
        KJLoger.d("。。。", "pay_mode:" + pay_mode);
        if (pay_mode.equals("P")) {
            PayWayHelper payWayHelper = new PayWayHelper(activity);
            payWayHelper.startAlipayPay(actionOrderId, pay_type);
        } else if (pay_mode.equals("CP")) {
            new PayWayHelper(activity).signAlipayAgreement(actionOrderId, pay_type, pay_mode); //签约
        } else if (pay_mode.equals("C")) {
            new PayWayHelper(activity).signAlipayAgreement(actionOrderId, pay_type, pay_mode); //签约
        } else {
            AlipaySdkPayTool helper = new AlipaySdkPayTool(activity);
            helper.payOrder(actionOrderId,
                    new ResponseCallback<GeneralResponse>() {
                        @Override
                        public void onResponse(GeneralResponse response) {
                            // 已收回调信息，但不一定支付成功，需要查询确认
                            Bundle bundle = new Bundle();
                            // The result screen is given the action id and the amount so that it
                            // can check the payment and show what was charged.
                            bundle.putString("action_order_id", actionOrderId);
                            bundle.putString("paymoney", actionOrderMony);
                            activity.showActivity(PayForResultActivity.class, bundle);
                        }
                    });
        }
    }
}
