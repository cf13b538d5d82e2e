/*
 * Lists the user's maintenance orders in a pull-to-refresh list, with pay, cancel and detail
 * actions on each row. The list reloads on every onResume, on pull-down, after a successful
 * cancel, from the retry buttons, and whenever another screen calls the static
 * reclaimUpdataListener set in initWidget. OrderAdapter binds each MaintenaceDetail row and picks
 * which buttons show from order_state. Tapping a row or its detail text opens
 * MaintenanceDetailActivity with the order id under the "Order_id" key that screen binds, and
 * cancelling asks for confirmation first.
 */
package com.aldara.mall.ui.maintenance;

import android.os.Bundle;
import android.view.View;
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
import com.aldara.mall.bean.api.entity.MaintenaceDetail;
import com.aldara.mall.bean.api.request.Order_CancelRequest;
import com.aldara.mall.bean.api.request.ReclaimRequest;
import com.aldara.mall.bean.api.response.MyMaintenanceResponse;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.PayWayHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.gallery.listener.Refreshable;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;

/**
 * 我的维修订单
 */
public class MyMaintenanceActivity extends CoreUserActivity {
    /**
     * Static hook that MaintenanceDetailActivity calls after a cancel. It holds an anonymous class
     * tied to whichever instance last ran initWidget, and it stays null until one has.
     */
    public static Refreshable reclaimUpdataListener;
    @BindView(id = R.id.pull_lease_list)
    private PullToRefreshListView orderListView;
    private MyMaintenanceActivity.OrderAdapter orderAdapter;
    @BindView(id = R.id.lin_leaseorder_empty)
    private LinearLayout emptyLayout;//空视图
    @BindView(id = R.id.iv_mainten_empty)
    private ImageView emptyImage;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_reclaim_order);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        bindRetryListeners();
        orderAdapter = new MyMaintenanceActivity.OrderAdapter();
        orderListView.setAdapter(orderAdapter);
        emptyImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_mainten_empty));
        // When there are no rows, the list shows emptyLayout with its maintenance image instead of
        // a blank area.
        orderListView.setEmptyView(emptyLayout);//设置空视图
        bindItemClick();
        //此为接口回调从而实现下拉刷新
        orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 2: 下拉刷新状态
                orderAdapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                // The adapter's state is set to CHANGE_STATE_UPDATE just before this load, and
                // queryList receives that adapter along with the request.
                loadOrderList();
            }
        });

        //收到通知时刷新这个页面
        reclaimUpdataListener = new Refreshable() {
            @Override
            public void refresh() {
                loadOrderList();
            }
        };

    }

    @Override
    protected void onUserReady() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadOrderList();


    }

    /**
     * Requests the order list with namespace yswx through queryList, which also receives the
     * adapter. The callback stops the pull spinner first, so it ends on every outcome. It then
     * shows the rows, the empty state for S1000, the offline view, or a login toast with the error
     * view.
     */
    private void loadOrderList() {
        ApiRequestHelper request = new ApiRequestHelper();

        ReclaimRequest orderRequest = new ReclaimRequest();
        orderRequest.setNamespace("yswx");
        orderRequest.setType("getOrderList");

        request.queryList(orderAdapter, orderRequest, MyMaintenanceResponse.class, new ResponseCallback<MyMaintenanceResponse>() {
            @Override
            public void onResponse(MyMaintenanceResponse response) {
                orderListView.onRefreshComplete();
                // Any exception while handling the response is printed and swallowed, which leaves
                // the list as it was.
                try {
                    if (MyMaintenanceResponse.isSuccess(response)) {
                        activityEmpty.hidden();
                        orderAdapter.changeList(response.getData());
                    } else {
                        if (response.getCode().equals("S1000")) {
                            activityEmpty.lin_empty_show();
                        } else {
                            if (!GeneralResponse.isNetworkAvailable(activity)) {
                                activityEmpty.lin_internet_show();
                            } else {
                                showToast("请先登录！");
                                activityEmpty.lin_error_show();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private class OrderAdapter extends ViewHolderAdapter<MaintenaceDetail, MyMaintenanceActivity.ViewHolder> {
        public OrderAdapter() {
            super(activity);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_mainten_list;
        }

        @Override
        public MyMaintenanceActivity.ViewHolder createHolder() {
            return new MyMaintenanceActivity.ViewHolder();
        }

        @Override
        public void bindView(final MyMaintenanceActivity.ViewHolder holder, final MaintenaceDetail item, int position) {
            holder.tv_mainten_no.setText("订单编号   " + item.getOrder_id());
            String timeDisplay = item.getCreate_time();
            // A missing create_time clears the text, so a recycled row does not keep another
            // order's time.
            if (timeDisplay != null) {
                holder.timeText.setText(timeDisplay);
            } else {
                holder.timeText.setText("");
            }
            holder.moneyText.setText("¥" + item.getOrder_money());
            holder.stateText.setText(item.getOrder_state_name());
            holder.problemText.setText(item.getProject_names());
            holder.phoneTypeText.setText(item.getBrand_name() + item.getModel_name());
            //设置按钮控件的显示隐藏
            if (item.getOrder_state().equals("wait_pay") || item.getOrder_state().equals("wait_confirm")) {
                if (item.getOrder_state().equals("wait_pay")) {
                    holder.payButton.setVisibility(View.VISIBLE);
                } else {
                    holder.payButton.setVisibility(View.GONE);
                }
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.detailText.setVisibility(View.GONE);
            } else {
                holder.detailText.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.GONE);
            }
            //设置界面监听
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelDialog(item.getOrder_id());
                }
            });
            holder.payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayWayHelper pay = new PayWayHelper(activity);
                    pay.startYswxPay(item.getOrder_id(), "aldara://MaintenanceActivity");
                }
            });
            holder.detailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Order_id", item.getOrder_id());
                    activity.showActivity(MaintenanceDetailActivity.class, bundle);
                }
            });

        }
    }

    /**
     * Row taps subtract one from position because the pull-to-refresh list counts its header row
     * as position 0. Without the shift a tap opens the next order, and the last row goes out of
     * range.
     */
    private void bindItemClick() {
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("Order_id", orderAdapter.getEntity(position - 1).getOrder_id());
                activity.showActivity(MaintenanceDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Only a click whose view id is btn_ok sends the cancel; any other id returns without action.
     */
    private void showCancelDialog(final String orderId) {
        MyDialogTool.showChooseDialog(activity, "提示", "取消订单后，冻结的花呗额度将自动解冻，是否确认取消订单？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_ok) {
                    cancelOrder(orderId);
                } else
                    return;
            }
        });
    }

    /**
     * Cancels with the session token. On success it shows a toast and reloads the list; on failure
     * it only shows a toast and leaves the rows unchanged.
     */
    private void cancelOrder(String orderId) {
        ApiRequestHelper request = new ApiRequestHelper();

        Order_CancelRequest order_cancelRequest = new Order_CancelRequest();
        order_cancelRequest.setNamespace("yswx");
        order_cancelRequest.setType("cancelOrder");
        order_cancelRequest.setOrder_id(orderId);
        order_cancelRequest.setToken(SessionCache.getToken());
        request.queryForLoading(order_cancelRequest, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    showToast("取消订单成功！");
                    loadOrderList();
                } else {
                    showToast("取消订单失败，请重试！");
                }
            }
        });
    }

    /**
     * Both retry buttons of the shared empty/error container run loadOrderList again.
     */
    private void bindRetryListeners() {
        activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrderList();
            }
        });
        activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrderList();
            }
        });
    }

    /**
     * Holds the row views for OrderAdapter and is created by createHolder; each annotation names
     * its field's view id.
     */
    public class ViewHolder {
        @BindView(id = R.id.tv_mainten_time)
        TextView timeText;
        @BindView(id = R.id.tv_mainten_state)
        TextView stateText;
        @BindView(id = R.id.im_mainten_goodsphoto)
        ImageView goodsPhoto;
        @BindView(id = R.id.tv_mainten_phone_type)
        TextView phoneTypeText;
        @BindView(id = R.id.tv_mainten_problem)
        TextView problemText;
        @BindView(id = R.id.tv_mainten_money)
        TextView moneyText;
        @BindView(id = R.id.tv_check_detail)
        TextView detailText;
        @BindView(id = R.id.bt_mainten_cancel)
        Button cancelButton;
        @BindView(id = R.id.bt_mainten_pay)
        Button payButton;
        @BindView(id = R.id.tv_mainten_no)
        public TextView tv_mainten_no;
    }
}
