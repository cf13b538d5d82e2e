/*
 * A fragment that shows one tab of a coupon center: it fetches the coupons for the coupon type
 * picked by its tab index, lists them in a pull-to-refresh list, and lets the user claim one by
 * tapping its image. newInstance stores the tab index, onCreate reads it, and initWidget builds
 * the adapter and loads the first tab. Other tabs load from setUserVisibleHint. loadCoupons checks
 * the network and then calls requestCoupons. That method sends the request, merges the returned
 * lists into the shared coupons list and hands it to the adapter, while showState switches the
 * overlay layouts. A successful claim in receiveCoupon resets page and reloads through the same
 * path.
 */
package com.aldara.mall.ui.myuser;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrator.lib.core.adapter.MyBaseAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Citem_zulinBean;
import com.aldara.mall.bean.api.request.CouponsRequest;
import com.aldara.mall.bean.api.response.CouponsResponse;
import com.aldara.mall.bean.api.response.MsgResponse;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.core.custom.CustomFragment;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class CoupCenterFragment extends CustomFragment {
	/**
	 * Read from the fragment arguments in onCreate; it picks the requested coupon type and decides
	 * whether this tab loads as soon as its widgets exist.
	 */
	private int tabIndex;

	/**
	 * One list instance that is reused: each successful response clears and refills it, and it is
	 * then passed to adapter.changeList.
	 */
	private List<Citem_zulinBean> coupons = new ArrayList<Citem_zulinBean>();
	@BindView(id = R.id.pull_Coupons_listview)
	private PullToRefreshListView listView;

	private CouponAdapter adapter;
	/**
	 * Overwritten by requestCoupons for indexes 0 to 5; any other index leaves the previous value,
	 * which starts as an empty string.
	 */
	private String couponType = "";
	/**
	 * Set back to 1 before each pull refresh and after a successful claim; the empty-state
	 * branches show the empty overlay only while it equals 1.
	 */
	private int page = 1;

	/**
	 * Both retry buttons are wired through click = true to widgetClick, where each calls
	 * loadCoupons.
	 */
	@BindView(id = R.id.bt_internet_again, click = true)
	private Button retryButton;
	@BindView(id = R.id.bt_internet_error, click = true)
	private Button errorRetryButton;

	/**
	 * The four layouts below are shown and hidden only by showState.
	 */
	@BindView(id = R.id.line_internet)
	private LinearLayout internetLayout;
	@BindView(id = R.id.line_internet_empty)
	private LinearLayout emptyDataLayout;
	@BindView(id = R.id.line_internet_error)
	private LinearLayout errorLayout;
	@BindView(id = R.id.activityEmpty)
	private LinearLayout emptyLayout;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_coup_center, container, false);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager marks the first tab visible before the fragment is created; initWidget loads it
		// then. Other tabs load when CoreApplication.isFragGetQuan is set and their adapter holds no
		// items.
		if (isVisibleToUser && activity != null) {
			if (tabIndex == 0 && adapter == null) {
				loadCoupons();
			} else {
				if (CoreApplication.isFragGetQuan
						&& adapter.getList().size() < 1) {
					loadCoupons();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments set by newInstance; "tabindex" is the key written there.
		tabIndex = this.getArguments().getInt("tabindex");
		// The activity is needed later by the network check in loadCoupons, the adapter
		// constructor and the toasts in receiveCoupon.
		activity = (CustomActivity) getActivity();
	}

	@Override
	protected void initWidget(View view) {
		super.initWidget(view);
		adapter = new CouponAdapter();
		listView.setAdapter(adapter);
		// In BOTH mode a pull on either the header or the footer reaches onRefresh, and each one
		// resets to page 1 and reloads the whole list rather than appending to it.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.isHeaderShown() || refreshView.isFooterShown()) {
					page = 1;
					adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
					loadCoupons();
				}
			}
		});
		// Handles the first tab, whose visibility hint was set before the view existed, so
		// setUserVisibleHint could not load it then.
		if (getUserVisibleHint() && tabIndex == 0) {
			loadCoupons();
		}
	}

	private void loadCoupons() {
		// When offline it shows the no-network overlay (state 2) and ends the refresh, so a pull
		// gesture does not leave the spinner running.
		if (!GeneralResponse.isNetworkAvailable(activity)) {
			showState(2);
			listView.onRefreshComplete();
		} else {
			requestCoupons(tabIndex);
		}
	}

	private void requestCoupons(final int index) {
		// Maps the tab index to one of six CouponsActivity type constants, which are sent as
		// coupon_type.
		switch (index) {
		case 0: // 现金券
			couponType = CouponsActivity.t_cash_coupon;
			break;
		case 1: // 资格券
			couponType = CouponsActivity.t_qualification_coupon;
			break;
		case 2: // 换购券
			couponType = CouponsActivity.t_exchange_coupon;
			break;
		case 3: // 积分券
			couponType = CouponsActivity.t_integral_coupon;
			break;
		case 4: // 租机券
			couponType = CouponsActivity.t_voucher_coupon;
			break;
		case 5: // 优惠券
			couponType = CouponsActivity.t_rental_coupon;
			break;
		}
		ApiRequestHelper couponromp = new ApiRequestHelper<>();
		CouponsRequest couponrequest = new CouponsRequest();
		couponrequest.setNamespace("order");
		couponrequest.setType("getCouponList");
		couponrequest.setCoupon_type(couponType);
		// The user id comes from shared preferences and falls back to an empty string when none is
		// stored.
		couponrequest.setVip_id(CoreApplication.preferences
				.getString("userid", ""));
		couponrequest.setIs_renew("no");
		couponromp.queryForLoading(couponrequest, CouponsResponse.class,
				new ResponseCallback<CouponsResponse>() {

					@Override
					public void onResponse(CouponsResponse response) {
						// Ends the pull-to-refresh animation before the result is checked, so it
						// stops on success and on failure alike.
						listView.onRefreshComplete();
						if (CouponsResponse.isSuccess(response)) {
							if (response.getData() != null) {
								// Clears the list, then appends every non-empty list in the
								// response in a fixed order: rental, cash, integral, exchange,
								// qualification, voucher. For example, a response with 2 cash and
								// 1 voucher coupon gives 3 rows, the cash ones first.
								coupons.clear();
								if (response.getData().getT_rental_coupon() != null&&
										response.getData().getT_rental_coupon().size()>0) {
									coupons.addAll(response.getData().getT_rental_coupon());
								}
								if (response.getData().getT_cash_coupon() != null&&
										response.getData().getT_cash_coupon().size()>0) {
									coupons.addAll(response.getData().getT_cash_coupon());
								}
								if (response.getData().getT_integral_coupon() != null&&
										response.getData().getT_integral_coupon().size()>0) {
									coupons.addAll(response.getData().getT_integral_coupon());
								}
								if (response.getData().getT_exchange_coupon() != null&&
										response.getData().getT_exchange_coupon().size()>0) {
									coupons.addAll(response.getData().getT_exchange_coupon());
								}
								if (response.getData().getT_qualification_coupon() != null&&
										response.getData().getT_qualification_coupon().size()>0) {
									coupons.addAll(response.getData().getT_qualification_coupon());
								}
								if (response.getData().getT_voucher_coupon() != null&&
										response.getData().getT_voucher_coupon().size()>0) {
									coupons.addAll(response.getData().getT_voucher_coupon());
								}
								adapter.changeList(coupons);
								// State 3 falls to the default case of showState, which hides
								// every overlay so the list is visible.
								if (coupons != null && coupons.size() > 0) {
									showState(3);
								} else{
									if (page == 1) {
										showState(0);
									}
								}
							} else {
								if (page == 1) {
									showState(0);
								}
							}
						} else {
							// A failed response shows the error overlay and leaves the earlier
							// list contents in the adapter.
							showState(1);
						}
					}
				});
	}

	/**
	 * Claims one coupon by its id and type. On success it shows a toast, resets to page 1 and
	 * reloads, so the claimed percentage is refreshed. On failure it only shows a toast.
	 */
	private void receiveCoupon(String coupon_id,String coupon_type) {
		ApiRequestHelper couponromp = new ApiRequestHelper<>();
		CouponsRequest couponrequest = new CouponsRequest();
		couponrequest.setNamespace("order");
		couponrequest.setType("receiveCoupon");
		couponrequest.setVip_id(CoreApplication.preferences
				.getString("userid", ""));
		couponrequest.setCoupon_id(coupon_id);
		couponrequest.setCoupon_type(coupon_type);
		couponromp.queryForLoading(couponrequest, MsgResponse.class,
				new ResponseCallback<MsgResponse>() {

					@Override
					public void onResponse(MsgResponse response) {
						// Logs the server message before checking for success, so both outcomes
						// are logged.
						Log.e("优惠券领取=======", response.getMsg());
						if (MsgResponse.isSuccess(response)) {
							activity.showToast("优惠券领取成功");
							page = 1;
							adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
							loadCoupons();
						} else {
							activity.showToast("优惠券领取失败，请稍后再试");
						}
					}
				});
	}

	/**
	 * The row adapter: getLayoutId supplies the item layout, createHolder makes a CouponViewHolder
	 * and bindView casts the holder and item for bindCoupon.
	 */
	private class CouponAdapter extends ViewHolderAdapter {

		@Override
		public void bindView(Object holder, Object item, int position) {
			bindCoupon((CouponViewHolder) holder, (Citem_zulinBean) item, position);
		}

		@Override
		public Object createHolder() {
			return newViewHolder();
		}

		public CouponAdapter() {
			super(activity);
		}

		public void bindCoupon(CouponViewHolder holder,final Citem_zulinBean item,
				int position) {
			// Row and view sizes are set from fixed design values converted by
			// CoreApplication.getViewH and getViewW on every bind.
			holder.itemLayout.getLayoutParams().height = CoreApplication
                    .getViewH(203);
			holder.itemLayout.getLayoutParams().width = CoreApplication
                    .getViewW(653);
			holder.placeholderView.getLayoutParams().width = CoreApplication
                    .getViewW(280);
			holder.timeText.getLayoutParams().height = CoreApplication
                    .getViewH(70);
			holder.getNumText.getLayoutParams().height = CoreApplication
                    .getViewH(70);

			// Recycled rows keep old colors, so all seven texts are reset to text_color4 first. A
			// matched type then recolors four of them, and the block after the type branches
			// recolors the other four.
			holder.moneyText.setTextColor(getResources().getColor(
					R.color.text_color4));
			holder.conditionText.setTextColor(getResources().getColor(
					R.color.text_color4));
			holder.stateText.setTextColor(getResources().getColor(
					R.color.text_color4));
			holder.typeText.setTextColor(getResources().getColor(
					R.color.text_color4));
			holder.timeText.setTextColor(getResources().getColor(
					R.color.text_color4));
			holder.detailText.setTextColor(getResources().getColor(
					R.color.text_color4));
			holder.contentText.setTextColor(getResources().getColor(
					R.color.text_color4));

			// Hidden by default because only the voucher and exchange branches show it, and a
			// recycled row may still have it visible.
			holder.detailText.setVisibility(View.GONE);
			if (item.getCoupon_enable_type()!=null) {
				if (item.getCoupon_enable_type().equals("fix")) {
					if(item.getCoupon_enable_start()!=null && item.getCoupon_enable_end()!=null){
						// A "fix" period shows the first 10 characters of the start and end
						// strings joined by 至, so both strings need at least 10 characters.
						holder.timeText.setText(item.getCoupon_enable_start().substring(0, 10)
								+ "至" + item.getCoupon_enable_end().substring(0, 10));
					}
				} else if (item.getCoupon_enable_type().equals("dynamic")) {
					// A "dynamic" period shows the day count followed by 天内有效.
					holder.timeText.setText(item.getCoupon_enable_days()
							+ "天内有效");
				} else{
					holder.timeText.setText("");
				}
			}

			if (item.getSendcount()!=null) {
				// Both counts must be numeric strings and the total must be non-zero. Integer
				// division truncates: 37 sent of 150 gives 3700 / 150 = 24, shown as 已领 on one
				// line and 24% on the next.
				int getnum = Integer.parseInt(item.getSendcount());
				int getall = Integer.parseInt(item.getCoupon_total());
				holder.getNumText.setText("已领\n" + (getnum * 100 / getall) + "%");
			} else{
				holder.getNumText.setText("");
			}
			// Each type branch sets its own background, claim image, accent color for four texts
			// and labels, comparing against the same constants requestCoupons sends.
			if (item.getCoupon_type()!=null) {
				if (item.getCoupon_type().equals(CouponsActivity.t_rental_coupon)) {
					holder.itemLayout
							.setBackgroundResource(R.mipmap.bg_my_quan_zulin);
					holder.usedImage.setImageResource(R.mipmap.quan_toget_youhui);
					holder.getNumText.setTextColor(getResources().getColor(
							R.color.color_youhui));
					holder.moneyText.setTextColor(getResources().getColor(
							R.color.color_youhui));
					holder.conditionText.setTextColor(getResources().getColor(
							R.color.color_youhui));
					holder.stateText.setTextColor(getResources().getColor(
							R.color.color_youhui));

					holder.typeText.setText("优惠券");
					holder.moneyText.setText(item.getCoupon_value() + "天");
					holder.conditionText.setText("优惠券：" + item.getCoupon_name());
					// For example, condition 30 and value 3 give "(租期满30天送3天)".
					holder.contentText.setText("(租期满" + item.getCondition()
							+ "天送" + item.getCoupon_value() + "天)");

				} else if (item.getCoupon_type().equals(CouponsActivity.t_cash_coupon)) {
					holder.itemLayout
							.setBackgroundResource(R.mipmap.bg_my_quan_xianjin);
					holder.usedImage
							.setImageResource(R.mipmap.quan_toget_xianjin);
					holder.getNumText.setTextColor(getResources().getColor(
							R.color.color_xianjin));
					holder.moneyText.setTextColor(getResources().getColor(
							R.color.color_xianjin));
					holder.conditionText.setTextColor(getResources().getColor(
							R.color.color_xianjin));
					holder.stateText.setTextColor(getResources().getColor(
							R.color.color_xianjin));

					holder.typeText.setText("现金券");
					holder.moneyText.setText("¥" + item.getCoupon_value());
					holder.conditionText
							.setText("现金券：" + item.getCoupon_name());
					holder.contentText.setText("");

				} else if (item.getCoupon_type().equals(CouponsActivity.t_integral_coupon)) {
					holder.itemLayout
							.setBackgroundResource(R.mipmap.bg_my_quan_jifen);
					holder.usedImage.setImageResource(R.mipmap.quan_toget_jifen);
					holder.getNumText.setTextColor(getResources().getColor(
							R.color.color_jifen));
					holder.moneyText.setTextColor(getResources().getColor(
							R.color.color_jifen));
					holder.conditionText.setTextColor(getResources().getColor(
							R.color.color_jifen));
					holder.stateText.setTextColor(getResources().getColor(
							R.color.color_jifen));

					holder.typeText.setText("积分券");
					holder.moneyText.setText(item.getCoupon_value() + "分");
					holder.conditionText
							.setText("积分券：" + item.getCoupon_name());
					holder.contentText.setText("");

				} else if (item.getCoupon_type().equals(CouponsActivity.t_qualification_coupon)) {
					holder.itemLayout
							.setBackgroundResource(R.mipmap.bg_my_quan_zige);
					holder.usedImage.setImageResource(R.mipmap.quan_toget_zige);
					holder.getNumText.setTextColor(getResources().getColor(
							R.color.color_zige));
					holder.moneyText.setTextColor(getResources().getColor(
							R.color.color_zige));
					holder.conditionText.setTextColor(getResources().getColor(
							R.color.color_zige));
					holder.stateText.setTextColor(getResources().getColor(
							R.color.color_zige));

					holder.typeText.setText("资格券");
					holder.moneyText.setText(item.getQualification_product());
					holder.conditionText
							.setText("资格券：" + item.getCoupon_name());
					holder.contentText.setText("");

				} else if (item.getCoupon_type().equals(CouponsActivity.t_voucher_coupon)) {
					holder.itemLayout
							.setBackgroundResource(R.mipmap.bg_my_quan_daijin);
					holder.usedImage.setImageResource(R.mipmap.quan_toget_zuji);
					holder.getNumText.setTextColor(getResources().getColor(
							R.color.color_zuji));
					holder.moneyText.setTextColor(getResources().getColor(
							R.color.color_zuji));
					holder.conditionText.setTextColor(getResources().getColor(
							R.color.color_zuji));
					holder.stateText.setTextColor(getResources().getColor(
							R.color.color_zuji));

					holder.detailText.setVisibility(View.VISIBLE);
					holder.typeText.setText("租机券");

					// The key type must parse as an integer. Types 0 and 1 show a yuan amount and
					// types 2 and 3 a percentage, with 0 and 2 applying to rent and 1 and 3 to the
					// deductible. For example, type 2 with value "15" shows "15%" and "减免租金15%".
					switch (Integer.parseInt(item.getVoucher_key_type())) {
					case 0:
						holder.moneyText.setText("¥" + item.getCoupon_value());
						holder.detailText.setText("减免租金" + item.getCoupon_value()
								+ "元");
						break;
					case 1:
						holder.moneyText.setText("¥" + item.getCoupon_value());
						holder.detailText
                                .setText("减免免赔" + item.getCoupon_value() + "元");
						break;
					case 2:
						holder.moneyText.setText(item.getCoupon_value() + "%");
						holder.detailText.setText("减免租金"
								+ item.getCoupon_value() + "%");
						break;
					case 3:
						holder.moneyText.setText(item.getCoupon_value() + "%");
						holder.detailText.setText("减免免赔"
								+ item.getCoupon_value() + "%");
						break;
					}

					holder.conditionText.setText("租机券：" + item.getCoupon_name());
					holder.contentText.setText("(租期" + item.getCondition()
								+ "天以上可使用)");
				} else if (item.getCoupon_type().equals(CouponsActivity.t_exchange_coupon)) {
					holder.itemLayout
						.setBackgroundResource(R.mipmap.bg_my_quan_huangou);
					holder.usedImage
						.setImageResource(R.mipmap.quan_toget_huangou);
					holder.getNumText.setTextColor(getResources().getColor(
						R.color.color_huangou));
					holder.moneyText.setTextColor(getResources().getColor(
						R.color.color_huangou));
					holder.conditionText.setTextColor(getResources().getColor(
						R.color.color_huangou));
					holder.stateText.setTextColor(getResources().getColor(
						R.color.color_huangou));

					holder.detailText.setVisibility(View.VISIBLE);
					holder.typeText.setText("换购券");
					// The exchange branch shows the raw coupon value in both the amount and the
					// detail text.
					holder.moneyText.setText(item.getCoupon_value());
					holder.detailText.setText(item.getCoupon_value());
					holder.conditionText.setText("换购券：" + item.getCoupon_name());
					// Without a condition the content text is cleared so a recycled row does not
					// show another coupon's terms.
					if (item.getCondition()!=null) {
						holder.contentText
							.setText("(租期" + item.getCondition() + "天以上可使用)");
					} else{
						holder.contentText.setText("");
					}
				}
			}

			// Applied after the type branches, these four colors override the text_color4 defaults
			// for every row.
			holder.typeText.setTextColor(getResources().getColor(
					R.color.text_color7));
			holder.detailText.setTextColor(getResources().getColor(
					R.color.text_color3));
			holder.contentText.setTextColor(getResources().getColor(
					R.color.text_color1));
			holder.timeText.setTextColor(getResources().getColor(
					R.color.text_color3));
			// A new listener on each bind captures this row's item, so a tap claims the coupon now
			// shown even when the row view is recycled.
			holder.usedImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					receiveCoupon(item.getId(),item.getCoupon_type());
				}
			});
		}

		@Override
		public int getLayoutId() {
			return R.layout.item_quan_center;
		}

		public CouponViewHolder newViewHolder() {
			return new CouponViewHolder();
		}
	}

	private class CouponViewHolder {

		@BindView(id = R.id.usemoney_txt)
		TextView moneyText;
		@BindView(id = R.id.usetype_txt)
		TextView typeText;
		@BindView(id = R.id.usecondition_txt)
		TextView conditionText;
		@BindView(id = R.id.usestate_txt)
		TextView stateText;
		@BindView(id = R.id.usetime_txt)
		TextView timeText;
		@BindView(id = R.id.usecontent_txt)
		TextView contentText;
		@BindView(id = R.id.huidetail_txt)
		TextView detailText;
		@BindView(id = R.id.getnum_txt)
		TextView getNumText;

		@BindView(id = R.id.haveuse_img)
		ImageView usedImage;
		@BindView(id = R.id.item_layout)
		RelativeLayout itemLayout;

		@BindView(id = R.id.kong0_view)
		TextView placeholderView;
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// Both the no-network and error retry buttons just repeat loadCoupons, which checks the
		// network again first.
		switch (v.getId()) {
            case R.id.bt_internet_again:
                loadCoupons();
                break;
            case R.id.bt_internet_error:
                loadCoupons();
                break;
		}
	}

	/**
	 * Hides all four overlays, then shows the outer container with one inner layout: 0 for empty
	 * data, 1 for an error, 2 for no network. Any other value, such as the 3 used after a
	 * successful load, leaves them all hidden.
	 */
	public void showState(int state) {
		internetLayout.setVisibility(View.GONE);
		emptyDataLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		switch (state) {
            case 0:
                emptyLayout.setVisibility(View.VISIBLE);
                emptyDataLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                emptyLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                emptyLayout.setVisibility(View.VISIBLE);
                internetLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
		}
	}

	/**
	 * Instances must come from this factory; otherwise getArguments returns null and onCreate
	 * fails when it reads "tabindex".
	 */
	public static CoupCenterFragment newInstance(int index) {
		CoupCenterFragment f = new CoupCenterFragment();
		Bundle args = new Bundle();
		args.putInt("tabindex", index);
		f.setArguments(args);
		return f;
	}
}
