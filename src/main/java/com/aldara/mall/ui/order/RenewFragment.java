/*
 * Lists the user's renewal orders in a pull-to-refresh list and lets unpaid ones be paid.
 * loadOrders fetches the renew order list, then either fills RenewOrderAdapter or shows one of the
 * empty, offline or error layouts through showState. For each row, bindView copies the order's
 * fields into fragment fields, and updateStateIcon then reads them to pick the state image and
 * buttons. The row's right button either fetches the available payment types and opens a
 * PopupViewToPay that hands off to the chosen pay tool, or opens PayCodeActivity for paying in
 * store.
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
import com.aldara.mall.bean.api.request.MyorderRequest;
import com.aldara.mall.bean.api.request.GetPay_UrlRequest;
import com.aldara.mall.bean.api.response.MyorderResponse;
import com.aldara.mall.bean.api.response.PayWayChooseResponse;
import com.aldara.mall.common.core.Custom_Fragment;
import com.aldara.mall.common.tools.PayWayHelper;
import com.aldara.mall.common.tools.AllinPayTool;
import com.aldara.mall.common.tools.AlipaySdkPayTool;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.WXPayTool;
import com.aldara.mall.common.tools.utils.money.MoneyUtils;
import com.aldara.mall.util.PopupViewToPay;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.DateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 续租订单的Fragment
 */
public class RenewFragment extends Custom_Fragment {

	@BindView(id = R.id.pull_renew_list)
	private PullToRefreshListView  listView;
	@BindView(id = R.id.lin_reneworder_empty)
	private LinearLayout           renewEmptyView;
	@BindView(id = R.id.activityEmpty)
	private LinearLayout           emptyLayout;
	@BindView(id = R.id.line_internet_empty)
	private LinearLayout           internetEmptyLayout;

	@BindView(id = R.id.line_internet_error)
	private LinearLayout  internetErrorLayout;
	@BindView(id = R.id.bt_internet_error, click = true)
	private Button        errorRetryButton;

	@BindView(id = R.id.line_internet)
	private LinearLayout        internetLayout;
	@BindView(id = R.id.bt_internet_again, click = true)
	private Button              retryButton;
	/**
	 * The adapter stays null until initWidget runs, and setUserVisibleHint relies on that to skip
	 * loading before the views exist.
	 */
	private RenewOrderAdapter   adapter;

	/**
	 * These fields hold the values of whichever row RenewOrderAdapter.bindView bound most
	 * recently. updateStateIcon reads actionState, orderState and payType from them, so its result
	 * only matches the order bindView has just copied in.
	 */
	private String  createTime;//创建时间
	private String  nowTime;//当前时间
	private String  payType = "";
	private String  actionState;
	private String  orderState;
	private String  actionOperStatus;

	private String  payRealMoney;
	private String  creditMonthMoney;
	private String  payed;
	private String  leasePayMode;

	/**
	 * loadPayTypes clears and refills this list for every pay attempt, and the same list is handed
	 * to PopupViewToPay.
	 */
	private List<PayTypeBean>  payTypes = new ArrayList<>();
	private PopupViewToPay     payPopup;

	/**
	 * onPause sets this to 1 and nothing resets it. The first onResume does not reload, but every
	 * resume after any pause reloads the orders.
	 */
	private int     paused      = 0;
	private String  placeholder = "";

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_renew, parent, false);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		/**当fragment可见并且没有数据时加载数据*/
		if (isVisibleToUser) {
			/**如果已经加载过，则不再加载*/
			if (adapter != null && adapter.getList().size() < 1) {
				loadOrders();
			}
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		adapter = new RenewOrderAdapter();
		listView.setAdapter(adapter);
		// The list shows this view on its own whenever the adapter has no rows. It is separate
		// from the layouts that showState toggles.
		listView.setEmptyView(renewEmptyView);

		bindItemClick();

		// 设置下拉刷新
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down refresh reloads the whole list after switching the adapter to its
				// update state. queryList receives that state through the adapter.
				adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
				loadOrders();
			}
		});

	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_internet_again:
			loadOrders();
			break;
		case R.id.bt_internet_error:
			loadOrders();
			break;
		default:
		}

	}

	/**
	* 加载服务器订单
	*/
	public void loadOrders() {
		ApiRequestHelper<MyorderResponse>  queryHelper = new ApiRequestHelper<MyorderResponse>();
		MyorderRequest                  request     = new MyorderRequest();
		request.setNamespace("order");
		request.setType("queryorderList");
		request.setAction_type("renew");
		// onRefreshComplete runs first in every branch, so the pull indicator stops whether or not
		// the load worked. On success, showState(3) hides every status layout before the list is
		// replaced. With no network, state 2 is shown; any other failure shows a toast and state
		// 1.
		queryHelper.queryList(adapter, request, MyorderResponse.class, new ResponseCallback<MyorderResponse>() {
			public void onResponse(MyorderResponse response) {
				listView.onRefreshComplete();
				if (MyorderResponse.isSuccess(response)) {//加载列表
					showState(3);
					adapter.changeList(response.getData().getOrderList());
				} else if (!GeneralResponse.isNetworkAvailable(activity)) {
					showState(2);
				} else {
					activity.showToast(response);
					showState(1);
				}
			}
		});
	}

	private void updateStateIcon(ViewHolder holder, Order order) {
		// The list reuses holders across rows. Every optional widget is therefore hidden and the
		// countdown stopped first, so no buttons or labels carry over from the row that used this
		// holder before.
		holder.reserveLabelView.setVisibility(View.GONE);
		holder.arriveTimeView.setVisibility(View.GONE);
		holder.rightButton.setVisibility(View.GONE);
		holder.leftButton.setVisibility(View.GONE);
		holder.countdownView.setVisibility(View.GONE);
		holder.countdownView.stop();

		// A null actionState is mapped to "" because a switch on a null String throws. The empty
		// string falls to default and shows the cancelled icon.
		switch (actionState == null ? "" : actionState) {
		case "renew_nopay"://续租待支付
			// Only an order that is still renewing can be paid. Any other order with this action
			// state gets the cancelled icon and no buttons.
			if (orderState.equals("renew_ing")) {//续租中，可以支付
				holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_forpayment));

				if ("online".equals(payType)) {
					holder.rightButton.setVisibility(View.VISIBLE);
					holder.rightButton.setText("立即支付");
					// Tag 20 tells the button listener in bindView to take the online path: a
					// same-day check followed by payment type selection.
					holder.rightButton.setTag(20);
					holder.reserveLabelView.setVisibility(View.VISIBLE);
					holder.reserveLabelView.setText("请于当日24点前完成支付");
				}

				if ("store".equals(payType)) {
					holder.reserveLabelView.setVisibility(View.VISIBLE);
					holder.arriveTimeView.setVisibility(View.VISIBLE);
					holder.reserveLabelView.setText("预约到店时间：");
					holder.arriveTimeView.setText(order.getArrive_time());
					holder.rightButton.setVisibility(View.VISIBLE);
					holder.rightButton.setText("立即支付");
					// Tag 24 tells the button listener to open PayCodeActivity, which shows the
					// in-store payment QR code.
					holder.rightButton.setTag(24);
				}

			} else {
				holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
			}
			break;
		case "renew_have_pay"://续租已支付
			holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_haspayment));
			break;
		case "renew_finish"://已续租完成
			if (orderState.equals("over")) {//已完成
				holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_completed));
			} else {//租借中
				holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_leaseing));
			}
			break;
		case "order_invalid ": //无效订单
			holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
			break;
		default:
			holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_cancel));
			break;
		}
	}

	/**
	* 设置当前状态布局显示
	*/
	public void showState(int goStatus) {
		// All four layouts are hidden first, so at most one status shows. 0 shows the no-data
		// layout, 1 the error layout and 2 the offline layout. Any other value, including the 3
		// used after a successful load, leaves them all hidden.
		internetLayout.setVisibility(View.GONE);
		internetEmptyLayout.setVisibility(View.GONE);
		internetErrorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);

		switch (goStatus) {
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
		default:
			break;
		}
	}

	//获取时间差，返回毫秒数
	public static long getTimeDifference(String nowtime, String oldtime) {
		// Both strings must be in yyyy-MM-dd HH:mm:ss form. The result is nowtime minus oldtime in
		// milliseconds, so one hour apart gives 3600000, and the value is negative when oldtime is
		// later. A parse failure of either string returns 0.
		SimpleDateFormat   df      = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date               b;
		Date               now;
		long               diff    = 0;
		try {
			b = df.parse(oldtime);
			now = df.parse(nowtime);
			diff = now.getTime() - b.getTime();
		} catch (Exception e) {
		}
		return diff;
	}

	/**
	* 给listView设置item的点击事件
	*/
	private void bindItemClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The list position is shifted down by one before the adapter lookup, so a tap at
				// position 1 reads entity 0. Lease pay mode "C" opens the sesame renewal details;
				// any other mode, including null, opens the plain renewal details. Either way the
				// whole Order is passed as a Serializable under "Order".
				String  order_lease_pay_mode = adapter.getEntity(position - 1).getOrder_lease_pay_mode();
				if (order_lease_pay_mode != null && order_lease_pay_mode.equals("C")) {
					Bundle  bundle = new Bundle();
					bundle.putSerializable("Order", (Serializable) adapter.getEntity(position - 1));
					activity.showActivity(OrderDetails_SesameRenewActivity.class, bundle);
				} else {
					Bundle  bundle = new Bundle();
					bundle.putSerializable("Order", (Serializable) adapter.getEntity(position - 1));
					activity.showActivity(OrderDetails_RenewActivity.class, bundle);
				}

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (paused != 0) {
			loadOrders();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = 1;
	}

	private void loadPayTypes(final String s, final String paymoney, final View rightButton) {
		// Clearing first keeps repeated taps from piling up duplicate entries. Each response
		// item's title becomes the bean's title, and its name becomes the type string that the
		// popup later reports back as paytype.
		payTypes.clear();
		final GetPay_UrlRequest  request     = new GetPay_UrlRequest();
		ApiRequestHelper              queryHelper = new ApiRequestHelper<PayWayChooseResponse>();
		request.setNamespace("base");
		request.setType("getAppPayTypeEx");
		request.setOrder_action_id(s);
		queryHelper.queryForLoading(request, PayWayChooseResponse.class, new ResponseCallback<PayWayChooseResponse>() {
			@Override
			public void onResponse(PayWayChooseResponse response) {
				if (PayWayChooseResponse.isSuccess(response)) {
					// The popup opens only when at least one type comes back. An empty list and a
					// failed response both show the same not-yet-available dialog.
					if (response.getData().size() > 0) {
						for (int i = 0; i < response.getData().size(); i++) {
							PayTypeBean  paytypeBean = new PayTypeBean();
							paytypeBean.setTitle(response.getData().get(i).getTitle());
							paytypeBean.setType(response.getData().get(i).getName());
							payTypes.add(paytypeBean);
						}
						showPayPopup(s, paymoney, rightButton);
					} else {
						activity.showDialogError("暂未开通,敬请期待");
					}

				} else {
					activity.showDialogError("暂未开通,敬请期待");
				}

			}

		});

	}

	private void showPayPopup(final String s, final String paymoney, View rightButton) {
		payPopup = new PopupViewToPay(activity, paymoney, payTypes, new PopupViewToPay.OnPayConfirmListener() {
			@Override
			public void onPayConfirm(View view, int position, String paytype) {

				// Each pay type is tested by its own if, so an unrecognised type does nothing. Of
				// the five handled types, only the alipay path opens PayForResultActivity from
				// here, passing the order action id and the amount.
				if (paytype.equals("wx")) {
					WXPayTool  wxPayTool = new WXPayTool(activity);
					wxPayTool.wx_pay(s, paymoney);
				}
				if (paytype.equals("alipay")) {
					AlipaySdkPayTool  alipayToll = new AlipaySdkPayTool(activity);
					alipayToll.payOrder(s, new ResponseCallback<GeneralResponse>() {
						@Override
						public void onResponse(GeneralResponse response) {
							Bundle  bundle = new Bundle();
							bundle.putString("action_order_id", s);
							bundle.putString("paymoney", paymoney);
							activity.showActivity(PayForResultActivity.class, bundle);
						}
					});
				}
				if (paytype.equals("aliprepay")) {
					PayWayHelper  aliPrepayTool = new PayWayHelper(activity);
					aliPrepayTool.startAlipayPay(s, paytype);
				}

				if (paytype.equals("allinpay")) {
					AllinPayTool  allinPayTool = new AllinPayTool(activity);
					allinPayTool.payAllinPay(s, paymoney);
				}

				if (paytype.equals("allincpay")) {
					AllinPayTool  allinPayTool = new AllinPayTool(activity);
					allinPayTool.payAllinCPay(s, paymoney);
				}

			}
		});
		// The popup is anchored to the right button of the row that was tapped.
		payPopup.showPopupWindow(rightButton);
	}

	public class ViewHolder {
		@BindView(id = R.id.tv_reneworder_goodsname)
		TextView        goodsNameView;
		@BindView(id = R.id.tv_reneworder_payway)
		TextView        payWayView;
		@BindView(id = R.id.tv_reneworder_time1)
		TextView        createTimeView;
		@BindView(id = R.id.tv_reneworder_time2)
		TextView        rentTimeView;
		@BindView(id = R.id.tv_reneworder_time3)
		TextView        reserveLabelView;
		@BindView(id = R.id.tv_reneworder_price)
		TextView        priceView;
		@BindView(id = R.id.tv_reneworder_time5)
		TextView        arriveTimeView;
		@BindView(id = R.id.tv_reneworder_no)
		public TextView     tv_reneworder_no;
		@BindView(id = R.id.cv_reneworder_countdownView)
		CountdownView   countdownView;
		@BindView(id = R.id.im_reneworder_state)
		ImageView       stateImage;
		@BindView(id = R.id.im_reneworder_goodsphoto)
		ImageView       goodsImage;

		@BindView(id = R.id.bt_reneworder_lift)
		Button          leftButton;
		@BindView(id = R.id.bt_reneworder_right)
		Button          rightButton;
		@BindView(id = R.id.lin_reneworder_contents)
		LinearLayout    contentLayout;
	}

	/**
	 * This adapter turns each Order into one row. Its bindView also writes into the fragment's
	 * shared fields.
	 */
	private class RenewOrderAdapter extends ViewHolderAdapter<Order, ViewHolder> {

		public RenewOrderAdapter() {
			super(activity);
		}

		@Override
		public int getLayoutId() {
			return R.layout.item_reneworder_list;
		}

		@Override
		public ViewHolder createHolder() {
			return new ViewHolder();
		}

		@Override
		public void bindView(final ViewHolder holder, final Order orderDetail, final int position) {
			holder.goodsNameView.setText(orderDetail.getOrder_goods_name());

			String  imageUrl = orderDetail.getImage_url();
			if (imageUrl == null || imageUrl.trim().equals("")) {
				holder.goodsImage.setImageResource(R.mipmap.img_product_lose);
			} else {
				ImageUtils.showImage(holder.goodsImage, orderDetail.getImage_url(), R.mipmap.im_order_empty);
			}
			// These amounts are stored in fragment fields, so after binding they reflect this row
			// until the next row is bound.
			payRealMoney = orderDetail.getOrder_pay_real_money();
			creditMonthMoney = orderDetail.getCredit_month_money();
			//显示订单号
			holder.tv_reneworder_no.setText("续租订单：" + orderDetail.getOrder_id());
			createTime = orderDetail.getCreate_time();
			nowTime = orderDetail.getNow_time();
			// For a yyyy-MM-dd HH:mm:ss value, cutting the first five characters drops the year
			// and its dash and leaves MM-dd HH:mm:ss. A value of five characters or fewer shows an
			// error text instead.
			if (createTime != null && createTime.length() > 5) {
				holder.createTimeView.setText(createTime.substring(5, createTime.length()));
			} else {
				holder.createTimeView.setText("时间错误");
			}

			String  begin_time = orderDetail.getOrder_rent_begin();
			String  end_time   = orderDetail.getOrder_rent_end();

			payType = orderDetail.getOrder_pay_type();
			leasePayMode = orderDetail.getOrder_lease_pay_mode();
			actionState = orderDetail.getAction_state();
			orderState = orderDetail.getOrder_state();
			actionOperStatus = orderDetail.getAction_oper_status();
			payed = orderDetail.getPayed();
			//******************************************************************租借方式判断
			if (leasePayMode != null && leasePayMode.equals("C")) {
				if (creditMonthMoney != null && !creditMonthMoney.trim().equals("")) {
					holder.priceView.setText("¥ " + MoneyUtils.format(creditMonthMoney) + "/月");
				} else {
					holder.priceView.setText("¥ 0.00" + "/月");
				}
			} else {
				if (payRealMoney != null && !payRealMoney.trim().equals("")) {
					holder.priceView.setText("¥ " + MoneyUtils.format(payRealMoney));
				} else {
					holder.priceView.setText("¥ " + MoneyUtils.format("0.00"));
				}
			}
			//******************************************************************付款方式
			if (payType != null && payType.equals("online")) {
				holder.payWayView.setText("支付方式：在线支付");
			} else {
				if (leasePayMode != null && leasePayMode.equals("C")) {
					holder.payWayView.setText("支付方式：支付宝信用分期");
				} else {
					holder.payWayView.setText("支付方式：到店支付");
				}
			}
			//******************************************************************续租日期判断
			if (begin_time != null && end_time != null && begin_time.length() > 4 && begin_time.contains(":") && end_time.length() > 4 && end_time.contains(":")) {
				// For yyyy-MM-dd HH:mm:ss the first colon is at index 13, so cutting at 13 - 3 =
				// 10 keeps only the date part. Values that are too short or have no colon show
				// that the rent period has not started.
				begin_time = begin_time.substring(0, begin_time.indexOf(":") - 3);
				end_time = end_time.substring(0, end_time.indexOf(":") - 3);
				holder.rentTimeView.setText("续租时间：" + begin_time + "至" + end_time);
			} else {
				holder.rentTimeView.setText("续租时间：" + "租期未开始");
			}

			// A payed value of "2" or "3" overrides the action state. It clears the same widgets
			// updateStateIcon clears and shows the in-progress or completed icon. Any other value,
			// including null, goes through updateStateIcon.
			if (payed != null && payed.equals("2")) {
				holder.reserveLabelView.setVisibility(View.GONE);
				holder.arriveTimeView.setVisibility(View.GONE);
				holder.rightButton.setVisibility(View.GONE);
				holder.leftButton.setVisibility(View.GONE);
				holder.countdownView.setVisibility(View.GONE);
				holder.countdownView.stop();
				holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_transact));
			} else if (payed != null && payed.equals("3")) {
				holder.reserveLabelView.setVisibility(View.GONE);
				holder.arriveTimeView.setVisibility(View.GONE);
				holder.rightButton.setVisibility(View.GONE);
				holder.leftButton.setVisibility(View.GONE);
				holder.countdownView.setVisibility(View.GONE);
				holder.countdownView.stop();
				holder.stateImage.setBackground(getResources().getDrawable(R.mipmap.order_completed));
			} else {
				updateStateIcon(holder, orderDetail);
			}

			// The listener is replaced on every bind, so it always refers to this row's order, and
			// the tag set above decides the action.
			holder.rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ((int) holder.rightButton.getTag() == 20) {

						String  today_time = DateUtils.today();
						// The create time is read again from this row's order because the shared
						// field may hold another row's value by now. If the same-day check throws,
						// the stack trace is printed and no dialog appears.
						createTime = orderDetail.getCreate_time();
						try {
							if (DateUtils.areSameDay(today_time, createTime)) {

								loadPayTypes(orderDetail.getOrder_action_id(), orderDetail.getOrder_pay_real_money(), holder.rightButton);
							} else {
								activity.showDialogError("该订单不是当天订单");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if ((int) holder.rightButton.getTag() == 24) {
						Bundle  bundle = new Bundle();
						bundle.putString("action_order_id", orderDetail.getOrder_action_id());
						activity.showActivity(PayCodeActivity.class, bundle);
					}
				}
			});
		}

	}

}
