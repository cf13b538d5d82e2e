/*
 * Shows the user's expay order list: loadOrders asks the server for orders, fills
 * ExpayOrderAdapter and switches between the list and the no-network, error and empty panels
 * through setPageState. A load starts when the page first becomes visible with an empty list, on
 * pull-to-refresh, on either retry button, and on every resume after a pause. Each row is bound by
 * bindView, which copies the order's state strings into fragment fields that updateStateIcon then
 * reads to pick the status icon. Tapping a row or its button opens OrderDetails_ExpayActivity with
 * that order.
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
import com.aldara.mall.bean.api.entity.Order;
import com.aldara.mall.bean.api.request.MyorderRequest;
import com.aldara.mall.bean.api.response.MyorderResponse;
import com.aldara.mall.common.core.Custom_Fragment;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.ImageUtils;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * @ClassName: ExpayFragment
 * @Description: 免赔订单列表页面
 */
public class ExpayFragment extends Custom_Fragment {

    /**
     * Parent of the three status panels; setPageState shows it only together with exactly one of
     * them.
     */
    @BindView(id = R.id.activityEmpty)
    private LinearLayout emptyLayout; //子控件（无网络、无数据、请求错误）的父容器

    @BindView(id = R.id.line_internet)
    private LinearLayout internetLayout; //无网络页面
    @BindView(id = R.id.line_internet_empty)
    private LinearLayout internetEmptyLayout; //无数据页面
    @BindView(id = R.id.line_internet_error)
    private LinearLayout internetErrorLayout; //网络请求失败页面

    /**
     * click = true sends taps on both retry buttons to widgetClick.
     */
    @BindView(id = R.id.bt_internet_again, click = true)
    private Button retryButton; //无网络页面重试按钮
    @BindView(id = R.id.bt_internet_error, click = true)
    private Button errorRetryButton;//网络请求失败页面重试按钮

    @BindView(id = R.id.pull_expay_list)
    private PullToRefreshListView orderListView; //订单数据列表

    @BindView(id = R.id.lin_expayorder_empty)
    private LinearLayout orderEmptyLayout; // 无数据页面

    /**
     * Created in initWidget, so it is still null when setUserVisibleHint runs before the views
     * exist.
     */
    private ExpayOrderAdapter adapter;

    private List<Order> orderList = new ArrayList<Order>(); //订单数据集合
    private String emptyText = "";

    private int needRefresh = 0; //暂停过后再次显示时为 1，需要刷新

    /**
     * These row fields are scratch space shared by every row: bindView overwrites them for each
     * order, and updateStateIcon reads whatever the last bind left.
     */
    private String actionState; //action_state
    private String orderState; //order_state  订单状态
    private String actionOperStatus; //action_oper_status

    private String createTime; //create_time  下单时间

    private String payed; //payed  为 2 或 3 时直接决定状态图标
    /**
     * Holds the raw rental start first and is then trimmed in place by bindView before display.
     */
    private String rentStart = ""; //rent_start  租期开始时间
    private String rentEnd = ""; //rent_end  租期结束时间


    @Override
    protected View inflaterView(LayoutInflater mInflater, ViewGroup mContainer,
                              Bundle mSavedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return mInflater.inflate(R.layout.fragment_expay,
                mContainer, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the page is shown, the adapter exists and it holds no orders, so
        // switching back to a filled tab does not refetch.
        if (isVisibleToUser && adapter != null && adapter.getList().size() < 1) {
            loadOrders();
        }
    }

    @Override
    protected void initWidget(View mContextView) {
        super.initWidget(mContextView);

        adapter = new ExpayOrderAdapter();
        orderListView.setAdapter(adapter);
        // The list swaps to orderEmptyLayout whenever the adapter has no items.
        orderListView.setEmptyView(orderEmptyLayout);

        //点击Item跳转订单详情页
        setItemClickListener();

        //下拉刷新
        orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Puts the adapter in the update state before reloading; the same adapter is then
                // handed to queryList.
                adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                loadOrders();
            }
        });


    }


    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Both retry buttons run the same full reload.
        switch (v.getId()) {
            case R.id.bt_internet_again://无网络页面重试按钮
                loadOrders();
                break;
            case R.id.bt_internet_error: //网络请求失败页面重试按钮
                loadOrders();
                break;
        }
    }


    /**
     * @Method: setItemClickListener
     * @Description: 设置订单列表点击事件
     */
    private void setItemClickListener() {
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                // Subtracts one to turn the list row position into the adapter index, so one row
                // is taken to come before the first order.
                bundle.putSerializable("Order", adapter.getEntity(position - 1));
                bundle.putString("msg", "mianpei");
                activity.showActivity(OrderDetails_ExpayActivity.class,
                        bundle);
            }

        });
    }

    /**
     * @Method: loadOrders
     * @Description: 更新订单列表数据
     */
    public void loadOrders() {

        // A fresh helper and request are built on every call; the request is tagged with the order
        // namespace, the queryorderList type and action type expay.
        ApiRequestHelper requestHelper = new ApiRequestHelper<>();
        MyorderRequest request = new MyorderRequest();

        request.setNamespace("order");
        request.setType("queryorderList");
        request.setAction_type("expay");
        requestHelper.queryList(adapter, request, MyorderResponse.class, new ResponseCallback<MyorderResponse>() {
            @Override
            public void onResponse(MyorderResponse result) {
                // Stops the pull-to-refresh spinner first, so it stops whether the call succeeds
                // or fails.
                orderListView.onRefreshComplete();
                if (MyorderResponse.isSuccess(result)) {
                    // State 3 matches no case in setPageState, so all status panels stay hidden
                    // and the list shows.
                    setPageState(3);
                    orderList = result.getData().getOrderList();
                    adapter.changeList(orderList);
                } else {
                    // On failure, a missing connection shows the no-network panel; otherwise the
                    // result is toasted and the error panel shown.
                    if (!GeneralResponse.isNetworkAvailable(activity)) {
                        setPageState(2);
                    } else {
                        activity.showToast(result);
                        setPageState(1);
                    }
                }
            }
        });

    }

    /**
     * 更新状态标识图标
     */
    private void updateStateIcon(ViewHolder holder) {

        //隐藏显示设置
        holder.liftButton.setVisibility(View.GONE);
        holder.payWayText.setVisibility(View.GONE);
        // A null actionState is mapped to an empty string because switching on a null String
        // throws, so such orders fall to the default cancel icon.
        switch (actionState == null ? "" : actionState) {
            case "exit_wait_audit": //等待审核
                // The button and pay-way text are hidden above for every row, so a reused row
                // never keeps them from an earlier order; only exit_audit_pass shows the button
                // again.
                holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_audit));
                break;
            case "exit_audit_fail": //审核失败
                holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                break;
            case "exit_audit_pass": //审核通过，显示按钮
                holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_checked));
                holder.liftButton.setVisibility(View.VISIBLE);
                break;
            case "exit_wait_lezu_get": //等待收货
                holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_forgoods));
                break;
            case "exit_wait_quality": //质检中
                // The icon here depends on orderState as well: exit_ing shows the quality icon,
                // cancel_tosale the audit-failure icon, anything else the cancel icon.
                if (orderState.equals("exit_ing")) {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_quality));
                } else if (orderState.equals("cancel_tosale")) {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_auditfailure));
                } else {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }
                break;
            case "exit_back_money":
                holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_hasrefund));
                break;
            case "exit_wait_store_get": //等待门店收货
                // Only an orderState of exit_ing gives the return icon; every other value ends on
                // the cancel icon.
                if (orderState.equals("exit_ing")) {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_backmachine));
                } else if (orderState.equals("cancel")) {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }else{
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }
                break;
            case "exit_wait_back_money": //等待退款
                holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_refund));
                break;
            case "exit_finish": //订单结束
                // A finished order shows completed only for over, audit-failure for cancel_tosale,
                // and cancel otherwise.
                if (orderState.equals("over")) {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_completed));
                } else if (orderState.equals("cancel_tosale")) {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_auditfailure));
                } else {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }
                break;
            case "order_invalid ":   //订单无效，显示取消图标

                holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                break;
            default:
                holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                break;

        }

    }


    /**
     * Hides all four panels first and then shows the parent plus one child for 0 (no data), 1
     * (request error) or 2 (no network); any other value leaves everything hidden.
     */
    public void setPageState(int state) {
        //无网络页面
        internetLayout.setVisibility(View.GONE);
        //无数据页面
        internetEmptyLayout.setVisibility(View.GONE);
        //网络请求错误页面
        internetErrorLayout.setVisibility(View.GONE);
        //页面父容器
        emptyLayout.setVisibility(View.GONE);

        switch (state) {
            case 0://无数据
                emptyLayout.setVisibility(View.VISIBLE);
                internetEmptyLayout.setVisibility(View.VISIBLE);
                break;

            case 1://网络请求错误
                emptyLayout.setVisibility(View.VISIBLE);
                internetErrorLayout.setVisibility(View.VISIBLE);
                break;

            case 2://无网络
                emptyLayout.setVisibility(View.VISIBLE);
                internetLayout.setVisibility(View.VISIBLE);
                break;

        }
    }

    //再次显示时刷新数据
    @Override
    public void onResume() {
        super.onResume();
        // needRefresh is set in onPause and never cleared, so every resume after the first pause
        // reloads the list.
        if (needRefresh != 0) {
            loadOrders();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        needRefresh = 1;
    }


    //订单数据列表操作
    private class ExpayOrderAdapter extends ViewHolderAdapter<Order, ViewHolder> {

        /**
         * Passes the hosting activity to the base adapter.
         */
        public ExpayOrderAdapter() {
            super(activity);
        }

        @Override
        public int getLayoutId() {
            // Layout inflated for each row; its view ids are the ones bound into ViewHolder.
            return R.layout.item_expayorder_list;
        }

        /**
         * Gives each new row its own holder.
         */
        public ViewHolder createHolder() {
            return new ViewHolder();
        }


        /**
         * @Method: fillItem
         * @Description: 填充订单列表item
         */
        @Override
        public void bindView(ViewHolder holder, final Order order, int position) {


            holder.goodsNameText.setText(order.getOrder_goods_name());


            String image_url = order.getImage_url();
            // A null or blank URL shows the product-missing image; otherwise the URL is loaded,
            // with im_order_empty passed to ImageUtils as the alternate image.
            if (image_url == null || image_url.trim().equals(""))
                holder.goodsPhotoImage.setImageResource(com.aldara.mall.R.mipmap.img_product_lose);
            else {
                ImageUtils.showImage(holder.goodsPhotoImage, order.getImage_url(), R.mipmap.im_order_empty);
            }
            holder.tv_expayorder_no.setText("免赔订单：" + order.getOrder_id());


            createTime = order.getCreate_time();
            // Needs more than five characters so substring(5) is valid; it drops the first five,
            // so a 16-character time keeps its last 11.
            if (createTime != null && createTime.length() > 5)
                holder.timeText.setText(createTime.substring(5, createTime.length()));
            else
                holder.timeText.setText("时间错误");



            //租期时间：

            rentStart = order.getOrder_rent_start();
            rentEnd = order.getOrder_rent_over();
            //订单状态
            actionState = order.getAction_state();
            orderState = order.getOrder_state();
            actionOperStatus = order.getAction_oper_status();
            payed = order.getPayed();


            // Both ends must be present, longer than four characters and contain a colon, else the
            // row says the rental has not started.
            if (rentStart != null && rentEnd != null && rentStart.length() > 4 && rentStart.contains(":")
                    && rentEnd.length() > 4 && rentEnd.contains(":")) {
                // Cuts three characters before the first colon; for "abcdefgh 12:30" the colon is
                // at 11, so it keeps the first 8, "abcdefgh", dropping the space and hour.
                rentStart = rentStart.substring(0, rentStart.indexOf(":") - 3);
                rentEnd = rentEnd.substring(0, rentEnd.indexOf(":") - 3);
                holder.rentText.setText("租赁时间：" + rentStart + "至" + rentEnd);
            } else {

                holder.rentText.setText("租赁时间：" + "租期未开始");

            }



            //payed 为 2 或 3 时直接显示对应图标，否则按订单状态显示
            if (payed != null && payed.equals("2")) {
                // Payed values 2 and 3 skip updateStateIcon, so these branches hide the button and
                // text themselves.
                holder.liftButton.setVisibility(View.GONE);
                holder.payWayText.setVisibility(View.GONE);
                holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_transact));
            } else if (payed != null && payed.equals("3")) {
                holder.liftButton.setVisibility(View.GONE);
                holder.payWayText.setVisibility(View.GONE);
                holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_completed));
            } else {
                // Must stay after the field assignments above, because updateStateIcon reads
                // actionState and orderState from the fields rather than from this order.
                updateStateIcon(holder);
            }

            //按钮点击跳转订单详情页
            holder.liftButton.setOnClickListener(new View.OnClickListener() {
                // Set again on every bind so a reused row's button opens the order now shown in
                // it, using the same extras as a row tap.
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Order", order);
                    bundle.putString("msg", "mianpei");
                    activity.showActivity(OrderDetails_ExpayActivity.class,
                            bundle);
                }
            });

        }
    }

    /**
     * Holds one row's views, looked up by the ids in item_expayorder_list and filled by bindView,
     * with the status image and button also changed by updateStateIcon.
     */
    public class ViewHolder {
        @BindView(id = R.id.tv_expayorder_no)
        public TextView tv_expayorder_no;
        @BindView(id = R.id.tv_expayorder_time1)
        TextView timeText;
        @BindView(id = R.id.tv_expayorder_time2)
        TextView rentText;
        @BindView(id = R.id.tv_expayorder_payway)
        TextView payWayText;
        @BindView(id = R.id.im_expayorder_state)
        ImageView stateImage;
        @BindView(id = R.id.tv_expayorder_goodsname)
        TextView goodsNameText;
        @BindView(id = R.id.tv_expayorder_price)
        TextView priceText;
        @BindView(id = R.id.im_expayorder_goodsphoto)
        ImageView goodsPhotoImage;
        @BindView(id = R.id.bt_expayorder_lift)
        Button liftButton;
    }

}
