/*
 * Shows the user's point total and a list of point entries. onUserReady attaches an empty
 * PointListAdapter to the list first, then fires two independent queries whose callbacks may
 * arrive in either order. loadPointSum fills the total and the membership label, and
 * loadPointDetails replaces the adapter's list. A failure of either query only shows a toast.
 */
package com.aldara.mall.ui.user;

import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.PointDetails;
import com.aldara.mall.bean.api.entity.Point_list;
import com.aldara.mall.bean.api.request.IntegeralRequest;
import com.aldara.mall.bean.api.request.PonitDetailsRequest;
import com.aldara.mall.bean.api.response.IntegeralResponse;
import com.aldara.mall.bean.api.response.PointDetailsResponse;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;

import org.kymjs.kjframe.ui.BindView;

public class MyPointActivity extends CoreUserActivity {
	@BindView(id=R.id.tv_mypoint_points) private TextView pointsText;
	@BindView(id=R.id.tv_mypoint_vip) private TextView vipText;
	@BindView(id=R.id.list_mypoint) private ListView listView;

	private PointListAdapter adapter;
	private PointDetails pointDetails;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_my_point);
	}

	@Override
	protected void onUserReady() {
		// The adapter must exist before loadPointDetails runs, because its callback calls
		// changeList on it.
		adapter=new PointListAdapter();
		listView.setAdapter(adapter);
		loadPointSum();
		loadPointDetails();
	}

	/**
	 * @Description: 查询积分总分
	 * @return void
	 */
	private void loadPointSum(){
		ApiRequestHelper<IntegeralResponse> helper = new ApiRequestHelper<IntegeralResponse>();
		IntegeralRequest request = new IntegeralRequest();
		request.setType("getVipPonitSum");
		helper.query(request, IntegeralResponse.class, new ResponseCallback<IntegeralResponse>() {
			@Override
			public void onResponse(IntegeralResponse response) {
				if (IntegeralResponse.isSuccess(response)) {
					pointsText.setText(response.getData().getIntegral());
					// The membership label is a fixed text, not read from the response.
					vipText.setText("V1会员");
				} else {
					showToast(response);
				}
			}
		});
	}

	/**
	 * @Description: 获取积分明细列表
	 * @return void
	 */
	private void loadPointDetails(){
		ApiRequestHelper<PointDetailsResponse> helper = new ApiRequestHelper<PointDetailsResponse>();
		PonitDetailsRequest request = new PonitDetailsRequest();
		request.setType("getVipPonit");
		// Point type "0" and a day_before of 3000 are sent as fixed values on every request.
		request.setPoint_type("0");
		request.setDay_before(3000);
		helper.query(request, PointDetailsResponse.class, new ResponseCallback<PointDetailsResponse>() {
			@Override
			public void onResponse(PointDetailsResponse response) {
				if (PointDetailsResponse.isSuccess(response)) {
					adapter.changeList(response.getData().getList());
				} else {
					showToast(response);
				}
			}
		});
	}

	private class PointViewHolder {
		@BindView(id=R.id.tv_item_mypoint_name) TextView nameText;
		@BindView(id=R.id.tv_item_mypoint_time) TextView timeText;
		@BindView(id=R.id.tv_item_points) TextView pointText;
	}
	private class PointListAdapter extends ViewHolderAdapter<Point_list, PointViewHolder> {

		public PointListAdapter() {
			// getLayoutId and createHolder supply the row layout and holder that the base adapter
			// works with.
			super(activity);
		}
		@Override
		public int getLayoutId() {
			return R.layout.item_list_mypoint;
		}
		@Override
		public PointViewHolder createHolder() {
			return new PointViewHolder();
		}
		@Override
		public void bindView(PointViewHolder h, Point_list p, int position) {
			h.nameText.setText(p.getNAME());
			h.timeText.setText(p.getCREATE_TIME());
			// TYPE is placed directly before POINT_VALUE with no separator, so both strings
			// together form the row's points text.
			h.pointText.setText(p.getTYPE()+p.getPOINT_VALUE());
		}
	}

}
