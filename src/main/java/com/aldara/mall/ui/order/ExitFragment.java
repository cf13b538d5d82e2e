/*
 * Shows the user's return orders in a pull-to-refresh list. loadOrders asks the order service for
 * the list with action type exit, hands the result to the adapter and switches the state panels
 * between content, error and no-network. Loading is triggered by becoming visible with an empty
 * list, pulling to refresh, either retry button, and resuming after a pause. Each row shows the
 * order number, goods name and image, a trimmed creation time, the rental period and a status
 * icon. Tapping a row opens OrderDetails_ExitActivity with that order.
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
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 退租订单
 */
public class ExitFragment extends Custom_Fragment {
	/**
	 * emptyOrderLayout is set as this list's empty view in initWidget, so it appears whenever the
	 * adapter holds no orders.
	 */
	@BindView(id = R.id.pull_exit_list)
	private PullToRefreshListView exitListView;

	@BindView(id = R.id.lin_exitorder_empty)
	private LinearLayout emptyOrderLayout;

    /**
     * These panels are switched only by showState, and both retry buttons simply call loadOrders
     * again.
     */
    @BindView(id = R.id.line_internet)
    private LinearLayout internetLayout;
    @BindView(id = R.id.activityEmpty)
    private LinearLayout emptyLayout;

    @BindView(id = R.id.line_internet_error)
    private LinearLayout internetErrorLayout;
    @BindView(id = R.id.line_internet_empty)
    private LinearLayout internetEmptyLayout;
    @BindView(id = R.id.bt_internet_error, click = true)
    private Button errorRetryButton;
    @BindView(id = R.id.bt_internet_again, click = true)
    private Button retryButton;
	private OrderAdapter adapter;
	private List<Order> orderList = new ArrayList<Order>();

	/**
	 * Written by bindView for each row and read by applyStateBackground, so the icon mapping must
	 * run right after bindView sets them for that same row.
	 */
	private String createTime,getGoods,actionState,orderState,actionOperStatus,payed;
	/**
	 * Stays 0 until the first onPause and is never reset, so every resume after a pause reloads.
	 */
	private int pausedFlag = 0;

	String rentStart = "";
	String rentOver = "";

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
									Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_exit, container,false);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// adapter is null until initWidget runs, so visibility changes before that load nothing.
		// Afterwards, becoming visible loads only when the list is empty.
		if (isVisibleToUser && adapter != null
				&& adapter.getList().size() < 1) {
			loadOrders();
		}
	}

	@Override
	protected void initWidget(View view) {
		super.initWidget(view);
		adapter = new OrderAdapter();
		exitListView.setAdapter(adapter);
		exitListView.setEmptyView(emptyOrderLayout);
        bindItemClick();
		exitListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
				loadOrders();
			}
		});
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);

        switch (v.getId()){
            case R.id.bt_internet_again:
                loadOrders();
                break;
            case R.id.bt_internet_error:
                loadOrders();
                break;
            default:
                break;
        }
    }

	private void bindItemClick() {
		exitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// One is subtracted from the clicked position to get the adapter index. For
				// example, a tap reported at position 1 opens adapter entry 0.
				bundle.putSerializable("Order", adapter.getEntity(position - 1));
				activity.showActivity(OrderDetails_ExitActivity.class, bundle);
			}
		});
	}

	public class ViewHolder {

		@BindView(id = R.id.tv_exitorder_no)
		public TextView tv_exitorder_no;

		@BindView(id = R.id.im_exitorder_goodsphoto)
		ImageView photoImage;
		@BindView(id = R.id.tv_exitorder_goodsname)
		TextView goodsNameText;
		@BindView(id = R.id.tv_exitorder_price)
		TextView priceText;
		@BindView(id = R.id.tv_exitorder_time1)
		TextView time1Text;
		@BindView(id = R.id.tv_exitorder_time2)
		TextView time2Text;
		@BindView(id = R.id.tv_exitorder_payway)
		TextView payWayText;
		@BindView(id = R.id.im_exitorder_state)
		ImageView stateImage;
	}

	public void loadOrders() {
        ApiRequestHelper requestHelper = new ApiRequestHelper<>();
        MyorderRequest request = new MyorderRequest();
        request.setNamespace("order");
        request.setType("queryorderList");
        request.setAction_type("exit");
        requestHelper.queryList(adapter, request, MyorderResponse.class, new ResponseCallback<MyorderResponse>() {
            @Override
            public void onResponse(MyorderResponse response) {
                // Ends the pull-to-refresh indicator whatever the outcome.
                exitListView.onRefreshComplete();

                if (MyorderResponse.isSuccess(response)) {
                    // State 3 falls to the default case, so all state panels are hidden. An empty
                    // list then shows only emptyOrderLayout.
                    showState(3);
                    orderList = response.getData().getOrderList();
                    adapter.changeList(orderList);
                } else {
                    // A failure with no network shows the no-network panel. Any other failure
                    // shows the response as a toast and the load-error panel.
                    boolean isNetwork = GeneralResponse.isNetworkAvailable(activity);
                    if (!isNetwork) {
                        showState(2);
                    } else {
                        activity.showToast(response);
                        showState(1);
                    }
                }
            }
        });
	}

	/**
	 * Builds each row from item_exitorder_list through ViewHolder and writes the order's fields
	 * into the fragment's shared fields during bindView.
	 */
	private class OrderAdapter extends ViewHolderAdapter<Order, ViewHolder> {

		public OrderAdapter() {
			super(ExitFragment.this.activity);
		}

		@Override
		public int getLayoutId() {
			return R.layout.item_exitorder_list;
		}

		@Override
		public ViewHolder createHolder() {
			return new ViewHolder();
		}

		@Override
		public void bindView(ViewHolder viewHolder,
									 Order entity, int position) {

            viewHolder.tv_exitorder_no.setText("退租订单："+entity.getOrder_id());

            viewHolder.goodsNameText.setText(entity.getOrder_goods_name());
            String img = entity.getImage_url();
            // A null or blank URL shows img_product_lose without loading. Otherwise the image is
            // loaded with im_order_empty passed along.
            if (img != null && !img.trim().equals(""))
                ImageUtils.showImage(viewHolder.photoImage,
                        entity.getImage_url(), R.mipmap.im_order_empty);
            else
                viewHolder.photoImage.setImageResource(R.mipmap.img_product_lose);

            createTime = entity.getCreate_time();
            // Drops the first five characters. For example, a 19-character value keeps its last
            // 14, while null or five characters or fewer shows the error text.
            if (createTime != null && createTime.length() > 5) {
                viewHolder.time1Text.setText(createTime.substring(5, createTime.length()));
            } else {
                viewHolder.time1Text.setText("时间错误");
            }

            rentStart = entity.getOrder_rent_start();
            rentOver = entity.getOrder_rent_over();
            getGoods = entity.getOrder_getgoods();
            actionState = entity.getAction_state();
            orderState = entity.getOrder_state();
            actionOperStatus = entity.getAction_oper_status();
            payed = entity.getPayed();
            // Both values must be non-null, longer than four characters and contain a colon. Each
            // is then cut to the characters before the point three places ahead of its first
            // colon. For example, a first colon at index 13 keeps characters 0 to 9.
            if (rentStart != null && rentOver != null && rentStart.length() > 4
                    && rentStart.contains(":") && rentOver.length() > 4
                    && rentOver.contains(":")) {
                rentStart = rentStart.substring(0,
                        rentStart.indexOf(":") - 3);
                rentOver = rentOver.substring(0, rentOver.indexOf(":") - 3);

                viewHolder.time2Text.setText("租赁时间：" + rentStart + "至" + rentOver);

            } else {
                viewHolder.time2Text.setText("租赁时间：租期未开始");
            }

            // A payed value of "2" or "3" picks its icon and returns before the state mapping.
            // Null or any other value falls through to applyStateBackground.
            if(payed != null && payed.equals("2")){
                viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_transact));

                return;
            }else if(payed != null && payed.equals("3")) {
                viewHolder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_completed));

                return;
            }else {
                applyStateBackground(viewHolder);
            }
        }
	}

    /**
     * Uses actionState and orderState as bindView last set them, so it must not run for a row
     * other than the one just bound.
     */
    private void applyStateBackground(ViewHolder holder) {
        // A null actionState or orderState gets the cancelled icon, the same icon the mapping
        // below gives whenever neither value matches.
        if (actionState == null || orderState == null) {
            holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
            return;
        }
        // Most states give a distinct icon only when orderState is exit_ing and the cancelled icon
        // otherwise. For example, exit_wait_quality with cancel_tosale gives the audit-failure
        // icon, and exit_finish needs over for the completed icon.
        switch (actionState) {
            case "exit_wait_audit":

                if(orderState.equals("exit_ing")){
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_audit));
                } else {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }

                break;
            case "exit_audit_fail":

                if(orderState.equals("cancel")){
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                } else {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }

                break;
            case "exit_audit_pass":
                if(orderState.equals("exit_ing")){
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_checked));
                } else {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }

                break;
            case "exit_wait_lezu_get":
                if(orderState.equals("exit_ing")){
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_forgoods));
                } else {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }

                break;
            case "exit_wait_quality":

                if(orderState.equals("exit_ing")){
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_quality));
                } else if(orderState.equals("cancel_tosale")) {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_auditfailure));
                } else {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }

                break;
            case "exit_back_money":
                if(orderState.equals("exit_ing")){
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_hasrefund));
                } else {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }

                break;
            case "exit_wait_store_get":
                if(orderState.equals("exit_ing")){
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_backmachine));
                } else if(orderState.equals("cancel")) {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                } else {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }

                break;
            case "exit_wait_back_money":
                if(orderState.equals("exit_ing")){
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_refund));
                } else {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }

                break;
            case "exit_finish":
                if(orderState.equals("over")){
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_completed));
                } else if(orderState.equals("cancel_tosale")) {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_auditfailure));
                } else {
                    holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                }

                break;
			// The label ends in a space, so only a value with that trailing space matches it. Any
			// other value reaches default, which sets the same icon.
			case "order_invalid ":
                holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));

                break;
            default:
                holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
                break;
        }
    }

    // 0: empty result, 1: load error, 2: no network; any other value hides all state views
    public void showState(int state){
        internetLayout.setVisibility(View.GONE);
        internetEmptyLayout.setVisibility(View.GONE);
        internetErrorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        // Each of cases 0 to 2 shows emptyLayout together with exactly one inner panel.
        switch (state) {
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
            default:
                break;
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// The first resume is skipped because pausedFlag is still 0. After any pause, for example
		// returning from the order details screen, each resume reloads the list.
		if (pausedFlag != 0) {
			loadOrders();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		pausedFlag = 1;
	}
}
