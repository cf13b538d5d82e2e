/*
 * Lists the user's reclaim orders in a pull-to-refresh list and lets the user open an order's
 * detail or cancel a pending one. loadOrders sends a getOrderList request with the session token
 * and, in its callback, ends the refresh animation and either fills the adapter or shows the
 * empty, no-network or error panel. It runs on every resume, on pull-down, from the empty-panel
 * retry buttons, after a successful cancel and through the static reclaimUpdataListener. Orders in
 * wait_confirm or wait_recycle show a cancel button that confirms through a dialog before sending
 * cancelOrder. Other states show a detail link instead. The link and a row tap both open
 * ReclaimAllDetailActivity with the order id under "Order_id".
 */
package com.aldara.mall.ui.reclaim;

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
import com.aldara.mall.bean.api.entity.MyReclaimDetail;
import com.aldara.mall.bean.api.request.Order_CancelRequest;
import com.aldara.mall.bean.api.request.ReclaimRequest;
import com.aldara.mall.bean.api.response.MyReclaimResponse;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.gallery.listener.Refreshable;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class MyReclaimActivity extends CoreUserActivity {
    /**
     * Public and static so code outside this activity can reload the list; each initWidget
     * replaces it, so it points at the last instance built.
     */
    public static Refreshable reclaimUpdataListener;

    @BindView(id = R.id.pull_lease_list)
    private PullToRefreshListView listView;

    @BindView(id = R.id.lin_leaseorder_empty)
    private LinearLayout emptyView;

    private ReclaimAdapter adapter;

    @Override
    protected void onUserReady() {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_reclaim_order);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Retry buttons are bound before any load, so they already work when the first error panel
        // appears.
        bindEmptyActions();
        adapter = new ReclaimAdapter();
        listView.setAdapter(adapter);
        // With an empty view set, the list shows emptyView whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        bindItemClick();

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Marks the adapter as updating before the reload, since queryList receives the
                // same adapter.
                adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                loadOrders();
            }
        });
        reclaimUpdataListener = new Refreshable() {
            @Override
            public void refresh() {
                loadOrders();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume shows any state change made on the detail screen.
        loadOrders();
    }

    /**
     * Sends getOrderList under the shg namespace with the session token. On success the empty
     * panels are hidden and the adapter list is replaced with the data. Code S1000 shows the
     * empty-list panel. Otherwise an unreachable network shows the internet panel, and any other
     * reply shows a login toast and the error panel.
     */
    private void loadOrders() {
        ApiRequestHelper helper = new ApiRequestHelper<>();
        ReclaimRequest request = new ReclaimRequest();
        request.setNamespace("shg");
        request.setType("getOrderList");
        request.setToken(SessionCache.getToken());
        helper.queryList(adapter, request, MyReclaimResponse.class, new ResponseCallback<MyReclaimResponse>() {
            @Override
            public void onResponse(MyReclaimResponse response) {
                // Called before the branches so the pull-down spinner stops whatever the outcome.
                listView.onRefreshComplete();
                try {
                    if (MyReclaimResponse.isSuccess(response)) {
                        activityEmpty.hidden();

                        adapter.changeList(response.getData());

                    } else if (response.getCode().equals("S1000")) {
                        activityEmpty.lin_empty_show();

                    } else if (!GeneralResponse.isNetworkAvailable(activity)) {
                        activityEmpty.lin_internet_show();
                    } else {
                        activity.showToast("请先登录！");
                        activityEmpty.lin_error_show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon,
                                    long id) {

                // The click position is treated as one ahead of the adapter index, so a tap
                // reported at position 1 reads entity 0. The state is read only for the log line
                // below.
                String type = adapter.getEntity(positon - 1).getState();

                Bundle bundle = new Bundle();
                bundle.putString("Order_id", adapter.getEntity(positon - 1).getOrder_id());
                activity.showActivity(ReclaimAllDetailActivity.class, bundle);
                KJLoger.d("订单状态", "===============action_type===========" + type);


            }
        });
    }

    /**
     * Row views for item_reclaim_list, filled by the adapter's bindView.
     */
    public class ViewHolder {
        @BindView(id = R.id.tv_leaseorder_time1)
        TextView timeText;
        @BindView(id = R.id.tv_leaseorder_goodsname)
        TextView goodsNameText;
        @BindView(id = R.id.tv_reclaim_money)
        TextView moneyText;
        @BindView(id = R.id.tv_leaseorder_state)
        TextView stateText;

        @BindView(id = R.id.im_leaseorder_goodsphoto)
        ImageView goodsImage;
        @BindView(id = R.id.bt_reclaimorder_cancel)
        Button cancelButton;

        @BindView(id = R.id.tv_check_detail)
        TextView detailText;

        @BindView(id = R.id.tv_leaseorder_no)
        public TextView tv_leaseorder_no;

    }

    /**
     * Binds MyReclaimDetail entries to rows inflated from item_reclaim_list, and createHolder
     * supplies a fresh ViewHolder for each new row.
     */
    private class ReclaimAdapter extends ViewHolderAdapter<MyReclaimDetail, ViewHolder> {

        public ReclaimAdapter() {
            super(activity);
        }

        @Override
        public void bindView(ViewHolder holder, final MyReclaimDetail entity, int position) {
            holder.goodsNameText.setText(entity.getGoods_name());
            holder.tv_leaseorder_no.setText("订单编号   " + entity.getOrder_id());
            String photo = entity.getGoods_image();
            // Blank or whitespace-only image paths fall back to the lost-product image. Otherwise
            // the URL is loaded through ImageUtils, with im_order_empty passed as the fallback
            // resource.
            if (photo != null && !photo.trim().equals("")) {
                holder.goodsImage.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageUtils.showImage(holder.goodsImage, entity.getGoods_image(), R.mipmap.im_order_empty);

            } else {
                holder.goodsImage.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.goodsImage.setImageResource(R.mipmap.img_product_lose);
            }
            String time = entity.getCreate_time();
            // A null time is set to empty text so a reused row does not keep the previous order's
            // time.
            if (time != null) {
                holder.timeText.setText(time);
            } else {
                holder.timeText.setText("");
            }

            holder.moneyText.setText("\u00A5" + entity.getAmount());
            holder.stateText.setText(entity.getState_value());
            // Only these two states can be cancelled. They get the cancel button and the highlight
            // colour, while every other state gets the detail link and the normal colour. Each
            // branch sets both visibilities because rows are reused.
            if (entity.getState().equals("wait_confirm")||entity.getState().equals("wait_recycle") ) {

                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.detailText.setVisibility(View.GONE);
                holder.stateText.setTextColor(getResources().getColor(R.color.cff6344));
            } else {
                holder.detailText.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.stateText.setTextColor(getResources().getColor(R.color.color_c525252));
            }

            // Listeners are set again on every bind so a reused row acts on its current entity's
            // order id.
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelDialog(entity.getOrder_id());
                }
            });

            holder.detailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Order_id", entity.getOrder_id());
                    activity.showActivity(ReclaimAllDetailActivity.class, bundle);
                }
            });

        }

        @Override
        public int getLayoutId() {
            return R.layout.item_reclaim_list;
        }

        @Override
        public ViewHolder createHolder() {
            return new ViewHolder();
        }
    }

    /**
     * Opens a confirm dialog; only a click on the view with id btn_ok cancels the order, and any
     * other button does nothing here.
     */
    private void showCancelDialog(final String orderId) {
        MyDialogTool.showChooseDialog(activity, "提示", "取消订单将从您的优享账户余额中扣除订单预付款金额，是否确定取消？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_ok) {
                    cancelOrder(orderId);
                }
            }
        });
    }

    /**
     * Sends cancelOrder for the given order with the session token through queryForLoading. On
     * success it shows a toast and reloads the list so the order's new state appears; otherwise it
     * shows a retry toast and leaves the list as is.
     */
    private void cancelOrder(String orderId) {
        ApiRequestHelper helper = new ApiRequestHelper<>();
        Order_CancelRequest request = new Order_CancelRequest();
        request.setNamespace("shg");
        request.setType("cancelOrder");
        request.setOrder_id(orderId);
        request.setToken(SessionCache.getToken());
        helper.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {

            @Override
            public void onResponse(GeneralResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    showToast("取消订单成功！");
                    loadOrders();
                } else {
                    showToast("取消订单失败，请重试！");
                }
            }

        });
    }

    /**
     * The no-network and error retry buttons both simply run loadOrders again.
     */
    private void bindEmptyActions() {
        activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrders();
            }
        });
        activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrders();
            }
        });

    }
}
