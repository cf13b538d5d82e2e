/*
 * Shows one tab of the user's order list: the tab index given to newInstance picks an order
 * category, and onLoad asks the order list endpoint for that category and appends the results to
 * OrderListAdapter. The pull-to-refresh list and ListViewLoadHelper use this fragment as their
 * LoadCallback. Tapping a row opens OrderDetailsActivity with that order's id. cancelOrder and
 * ensureGoods are package-private, the adapter receives this fragment in its constructor, and both
 * post a change and reload the list on success. The adapter, list and load view are set up in
 * initWidget, which must run before onLoad.
 */
package com.aldara.mall.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Order;
import com.aldara.mall.bean.api.request.CancelOrderRequest;
import com.aldara.mall.bean.api.request.EnsureGoodsRequest;
import com.aldara.mall.bean.api.request.OrderRequest;
import com.aldara.mall.bean.api.response.OrderResponse;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.api.CancelOrderApi;
import com.aldara.mall.common.tools.api.GoodsOrderApi;
import com.aldara.mall.common.tools.view.ListViewLoadView;
import com.aldara.mall.common.tools.view.LoadCallback;
import com.aldara.mall.common.tools.view.ListViewLoadHelper;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.core.custom.CustomFragment;

import org.kymjs.kjframe.ui.BindView;

public class AllOrderFragment extends CustomFragment implements LoadCallback {
	@BindView(id = R.id.pull_AllOrder_listview)
	PullToRefreshListView pull_AllOrder_listview;// 这个订单listview
	@BindView(id = R.id.loadView)
	ListViewLoadView loadView; // 加载更多
	OrderListAdapter adapter; // 订单适配器

	/**
	 * Raw tab position from the fragment arguments, kept only to derive order_type.
	 */
	private int tabindex = 0;// TAB选项卡ID
	/**
	 * Category code 0 to 4 that onLoad turns into the request's category string.
	 */
	private int order_type; // 订单类型

	/**
	 * The tab index goes into the arguments Bundle rather than a field, so it survives when the
	 * system recreates the fragment.
	 */
	public static AllOrderFragment newInstance(int tabindex) {
		AllOrderFragment fragMent = new AllOrderFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("tabindex", tabindex);
		fragMent.setArguments(bundle);
		return fragMent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (CustomActivity) getActivity();
		// Works only for fragments built by newInstance, since a fragment created without
		// arguments has a null getArguments().
		tabindex = getArguments().getInt("tabindex");
		// Tabs 1 to 4 keep their own number as the order type, and any other index, including
		// negatives, falls back to 0.
		switch (tabindex) {
		case 1:
			order_type = 1;
			break;
		case 2:
			order_type = 2;
			break;
		case 3:
			order_type = 3;
			break;
		case 4:
			order_type = 4;
			break;
		default:
			order_type = 0;
			break;
		}
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_all_order, container, false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		adapter = new OrderListAdapter(this);
		pull_AllOrder_listview.setAdapter(adapter);
		pull_AllOrder_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapate, View view,
							int arg2, long arg3) {
						// The pull-to-refresh list counts its header row in click positions, so
						// the adapter index is one less; the first order is clicked at position 1
						// and read at index 0.
						if (adapate.getAdapter().getItem(arg2) != null) {
							if (!GeneralResponse.isNetworkAvailable(activity)) {
								activity.showToast("请您检查网络连接");
							}else {
								// 这个订单详情
								Order order = (Order) adapter
										.getItemAt(arg2 - 1);
								Bundle bundle = new Bundle();
								bundle.putInt("default-data", order.getId());
								activity.showActivity(OrderDetailsActivity.class, bundle);
							}
						}
					}
				});
		// Hands the helper this fragment as its LoadCallback, along with the load view, adapter
		// and list it coordinates.
		ListViewLoadHelper.bindListView(loadView, adapter, pull_AllOrder_listview, this);
		onLoad();
	}

	@Override
	public void onLoad() {
		ApiRequestHelper client = new ApiRequestHelper<>();
		OrderRequest request = new OrderRequest();
		request.setServerUrl("http://api.shop.example/Order/list");
		// Only one of these checks can match; for example, order_type 2 sends "NOT_RECEIVING" and
		// 4 sends "LEASE".
		if (order_type==0) {
			request.setCategory("");
		}
		if (order_type==1) {
			request.setCategory("UNPAID");
		}
		if (order_type==2) {
			request.setCategory("NOT_RECEIVING");
		}
		if (order_type==3) {
			request.setCategory("NOT_PRAISE");
		}
		if (order_type==4) {
			request.setCategory("LEASE");
		}
		client.queryList(adapter, request, OrderResponse.class,
				new ResponseCallback<OrderResponse>() {

					@Override
					public void onResponse(OrderResponse bean) {
						// New rows are appended before the refresh spinner stops, and the load
						// view's state is then updated from both the response and the adapter.
						adapter.addData(bean.getData());
						pull_AllOrder_listview.onRefreshComplete();
						ListViewLoadHelper.updateLoadState(loadView, bean, adapter);
					}

				});
	}

	final void cancelOrder(int orderId) {
		CancelOrderApi cancelOrder = new CancelOrderApi();
		CancelOrderRequest request = new CancelOrderRequest();
		request.setOrderId(orderId);
		cancelOrder.updateCancleOrder(request, new ResponseCallback<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse bean) {
				// 判断取消订单是否成功，成功则刷新列表
				if (GeneralResponse.isSuccess(bean)) {
					activity.showToast(bean);
					// Reloading after a successful cancel makes the list reflect the order's new
					// state; a failure only shows the server message.
					onLoad();
				} else {
					activity.showToast(bean);
				}
			}
		});
	}

	final void ensureGoods(int order_id) {
		GoodsOrderApi getGoods = new GoodsOrderApi();
		EnsureGoodsRequest request = new EnsureGoodsRequest();
		request.setOrderId(order_id);
		getGoods.updateEnsureGoods(request, new ResponseCallback<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse bean) {
				if (GeneralResponse.isSuccess(bean)) {
					activity.showToast(bean);
					// 确认收货后刷新列表
					onLoad();
				} else {
					activity.showToast(bean);
				}
			}
		});
	}

	@Override
	public void onResume() {
		// 立刻加载数据
		super.onResume();
		// Reloads each time the fragment comes back to the foreground, for example after returning
		// from OrderDetailsActivity.
		onLoad();
	}
}
