/*
 * Shows getVipMoneyHistory records in a list that refreshes from the top and pages from the
 * bottom. initWidget wires DetailAdapter, requests page 1 and installs the pull listener.
 * loadPersonDetails sends pageNumber, and its callback stops the spinner, passes the rows to the
 * adapter and sets pageLoaded, which the next bottom pull reads before advancing. Failures show a
 * network or error panel whose retry buttons repeat the request.
 */
package com.aldara.mall.ui.bank;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.lib.core.adapter.MyBaseAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.P_D;
import com.aldara.mall.bean.api.request.PersonDetailsRequest;
import com.aldara.mall.bean.api.response.PersonDetailsResponse;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.utils.money.MoneyUtils;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;

public class PersonDetailActivity extends CoreUserActivity{

	@BindView(id = R.id.list_person_details)
	private PullToRefreshListView personDetailsList;
	@BindView(id = R.id.line_internet_empty)
	private LinearLayout emptyView;

	private PersonDetailActivity.DetailAdapter adapter;
	/**
	 * 1-based page sent with each request. A top pull resets it to 1 and a bottom pull advances
	 * it.
	 */
	private int pageNumber = 1;
	/**
	 * True after a successful non-empty load. It starts true so the first bottom pull moves from
	 * page 1 to page 2.
	 */
	private boolean pageLoaded = true;
	@Override
	public void setRootView() {
		setContentView(R.layout.layout_person_detail);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		bindRetryClicks();
		adapter = new DetailAdapter();
		personDetailsList.setAdapter(adapter);
		personDetailsList.setEmptyView(emptyView);
		loadPersonDetails();
		personDetailsList.setMode(PullToRefreshBase.Mode.BOTH);
		personDetailsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			//下拉刷新第一页，上拉加载下一页
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.isHeaderShown()) {
					pageNumber = 1;
					// The adapter state is set before the request so the later changeList call
					// runs under it. The footer branch uses CHANGE_STATE_ADD instead.
					adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
					loadPersonDetails();
				}
				if(refreshView.isFooterShown()) {
					// After a failed or empty load the number is not advanced, so the same page is
					// requested again. For example, an empty page 3 leaves pageNumber at 3.
					if (pageLoaded) {
						pageNumber++;
					}
					adapter.setState(MyBaseAdapter.CHANGE_STATE_ADD);
					loadPersonDetails();
				}
			}
		});
	}



	@Override
	protected void onUserReady() {

	}

	private void loadPersonDetails() {
		ApiRequestHelper<PersonDetailsResponse> requestHelper = new ApiRequestHelper<PersonDetailsResponse>();
		PersonDetailsRequest request = new PersonDetailsRequest();
		request.setType("getVipMoneyHistory");
		request.setPageNumber(pageNumber);
		request.setDay_before("5000");
		requestHelper.queryForLoading(request, PersonDetailsResponse.class, new ResponseCallback<PersonDetailsResponse>() {
			@Override
			public void onResponse(PersonDetailsResponse response) {
				// Runs in both outcomes so the header or footer spinner stops even when the
				// response is an error.
				personDetailsList.onRefreshComplete();
				pageLoaded = PersonDetailsResponse.isSuccess(response);
				if(PersonDetailsResponse.isSuccess(response)){
					activityEmpty.hidden();
					// A null or empty list counts as the end of data. pageLoaded turns false so
					// the next bottom pull retries this page, and the list still goes to
					// changeList.
					if(response.getData().getList()==null||response.getData().getList().size()<1){
						activity.showToast("暂无更多信息");
						pageLoaded = false;
					}
					adapter.changeList(response.getData().getList());
				}else{
					if(GeneralResponse.isNetworkAvailable(activity)==false){
						activityEmpty.lin_internet_show();
					}else{
						showToast(response);
						activityEmpty.lin_error_show();
					}

				}

			}
		});
	}


	/**
	 * Both retry buttons reuse the current pageNumber and adapter state, so each repeats the
	 * request that failed.
	 */
	private void bindRetryClicks() {
		activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadPersonDetails();
			}
		});
		activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadPersonDetails();
			}
		});
	}

	private class ViewHolder{
		@BindView(id = R.id.czhi_txt)
		TextView descText;
		@BindView(id = R.id.czhiadd_txt)
		TextView addText;
		@BindView(id = R.id.czhitime_txt)
		TextView timeText;
		@BindView(id = R.id.czhimoney_txt)
		TextView moneyText;
	}

	private class DetailAdapter extends ViewHolderAdapter{

		public DetailAdapter() {
			super(activity);
		}

		@Override
		public int getLayoutId() {
			return R.layout.item_list_persondetails;
		}

		@Override
		public Object createHolder() {
			return newHolder();
		}

		@Override
		public void bindView(Object holder, Object item,int position) {
			bindView((PersonDetailActivity.ViewHolder)holder,(P_D)item,position);
		}

		public PersonDetailActivity.ViewHolder newHolder(){
			return new PersonDetailActivity.ViewHolder();
		}

		/**
		 * Zero income shows the outgoing amount with a minus sign in color_cff6344, zero outgoing
		 * shows the income with a plus sign, and anything else shows "- 0". The tests use exact
		 * string equality, so "0.00" does not count as zero. With IN "0" and OUT "12" the text is
		 * "- " plus format2 of "12".
		 */
		public void bindView(PersonDetailActivity.ViewHolder viewHolder, P_D dataList,int position) {
			viewHolder.descText.setText(dataList.getVIP_DESC());
			if(dataList.getIN_MONEY().equals("0")){
				viewHolder.addText.setTextColor(PersonDetailActivity.this.getResources().getColor(R.color.color_cff6344));
				viewHolder.addText.setText("- "+MoneyUtils.format2(dataList.getOUT_MONEY()));
			}else if(dataList.getOUT_MONEY().equals("0")){
				viewHolder.addText.setTextColor(PersonDetailActivity.this.getResources().getColor(R.color.color_c525252));
				viewHolder.addText.setText("+ "+MoneyUtils.format2(dataList.getIN_MONEY()));
			}else{
				viewHolder.addText.setTextColor(PersonDetailActivity.this.getResources().getColor(R.color.color_c525252));
				viewHolder.addText.setText("- 0");
			}

			viewHolder.timeText.setText(dataList.getCREATE_TIME());
			viewHolder.moneyText.setText("余额 "+MoneyUtils.format2(dataList.getVIP_SUM_MONEY()));
		}
	}
}
