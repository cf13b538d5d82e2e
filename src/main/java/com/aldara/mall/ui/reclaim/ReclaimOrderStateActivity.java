/*
 * Shows the state history of one recycling order as a vertical timeline. initWidget sets up the
 * retry buttons, attaches a StateAdapter to the list and calls loadStateHistory. That request asks
 * for the history with r_type state, using the order id and namespace passed in by the detail
 * page. A successful result replaces the adapter's list. The adapter draws each row, highlighting
 * the first and dropping the connecting line under the last.
 */
package com.aldara.mall.ui.reclaim;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.ReclaimState;
import com.aldara.mall.bean.api.request.ReclaimHistoryRequest;
import com.aldara.mall.bean.api.response.MyReclaimStateResponse;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 回收订单状态信息页
 */
public class ReclaimOrderStateActivity extends CoreUserActivity {

    StateAdapter adapter;

    @BindView(id = R.id.lv_order_state)
    ListView stateListView;

    @BindData(key = "Order_id")
    private String orderId;

    /**
     * Namespace for the request, passed in by the caller; the detail page sends shg.
     */
    @BindData(key = "namespace")
    private String namespace;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_reclaim_orderstate);
    }


    @Override
    public void initWidget() {
        super.initWidget();
        initRetryClicks();
        adapter = new StateAdapter();
        stateListView.setAdapter(adapter);
        loadStateHistory();
    }


    private void loadStateHistory() {
        ReclaimHistoryRequest request = new ReclaimHistoryRequest();
        request.setNamespace(namespace);
        request.setType("getHistory");
        request.setOrder_id(orderId);
        request.setR_type("state");
        request.setToken(SessionCache.getToken());
        // Response handling matches the detail page: S1000 shows the empty view, and other
        // failures show the offline or error view depending on network state.
        remote.queryList(adapter, request, MyReclaimStateResponse.class,
                new ResponseCallback<MyReclaimStateResponse>() {
                    @Override
                    public void onResponse(MyReclaimStateResponse response) {
                        // Any exception thrown while handling the response, for example from a
                        // missing data list, is printed and the views are left as they were.
                        try {
                            if (MyReclaimStateResponse.isSuccess(response)) {
                                KJLoger.d("列表长x度", response.getData().size() + "");
                                activityEmpty.hidden();
                                adapter.changeList(response.getData());
                            } else if (response.getCode().equals("S1000")) {
                                activityEmpty.lin_empty_show();
                            } else {
                                if (!GeneralResponse.isNetworkAvailable(activity)) {
                                    activityEmpty.lin_internet_show();
                                } else {
                                    activity.showToast(response);
                                    activityEmpty.lin_error_show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Views of one timeline row, marked with ids from the row layout item_reclaim_state_list.
     */
    public class StateViewHolder {
        @BindView(id = R.id.iv_status)
        ImageView statusIcon;
        @BindView(id = R.id.iv_line)
        ImageView lineIcon;
        @BindView(id = R.id.tv_status)
        TextView statusText;
        @BindView(id = R.id.tv_time)
        TextView timeText;
    }

    private class StateAdapter extends ViewHolderAdapter {
        public StateAdapter() {
            super(activity);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_reclaim_state_list;
        }

        @Override
        public Object createHolder() {
            return newViewHolder();
        }

        public StateViewHolder newViewHolder() {
            return new StateViewHolder();
        }

        @Override
        public void bindView(Object holder, Object item, int position) {
            bindView((StateViewHolder) holder, (ReclaimState) item, position);
        }

        public void bindView(StateViewHolder holder, ReclaimState item, int position) {
            // Only the last row hides the line, so the timeline ends at the final entry. With 3
            // entries, positions 0 and 1 keep the line and position 2 drops it; a single entry is
            // both first and last, so it has no line.
            if (this.getList().size() - 1 == position) {//最后一条数据不显示连线
                holder.lineIcon.setVisibility(View.GONE);
            } else {
                holder.lineIcon.setVisibility(View.VISIBLE);
            }
            // Position 0, the first entry in the returned list, gets the point icon and cff6344
            // text; every other row gets the plain icon and c888888. Both branches set each value,
            // so a reused row never keeps an earlier row's look.
            if (position == 0) {//第一条数据
                holder.statusIcon.setImageResource(R.mipmap.icon_cycle_red_point);
                holder.statusText.setTextColor(ReclaimOrderStateActivity.this.getResources().getColor(R.color.cff6344));
                holder.timeText.setTextColor(ReclaimOrderStateActivity.this.getResources().getColor(R.color.cff6344));
            } else {
                holder.statusIcon.setImageResource(R.mipmap.icon_cycle_red);
                holder.statusText.setTextColor(ReclaimOrderStateActivity.this.getResources().getColor(R.color.c888888));
                holder.timeText.setTextColor(ReclaimOrderStateActivity.this.getResources().getColor(R.color.c888888));
            }
            holder.statusText.setText(item.getState_value());
            holder.timeText.setText(item.getCreate_time());
        }

    }

    @Override
    protected void onUserReady() {

    }

    /**
     * Both retry buttons rerun loadStateHistory.
     */
    private void initRetryClicks() {
        activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStateHistory();
            }
        });

        activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStateHistory();
            }
        });
    }

}
