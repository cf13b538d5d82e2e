/*
 * Shows the balance and withdrawable amount fetched with type getVipMoney, and links to the
 * cash-out choice and history screens. loadPrice runs from onResume, so the figures refresh each
 * time the screen comes back to the front. Retry buttons bound in onUserReady call it again after
 * a failure.
 */
package com.aldara.mall.ui.bank;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.PriceRequest;
import com.aldara.mall.bean.api.response.PriceResponse;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.utils.money.MoneyUtils;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;

public class PriceInfoActivity extends CoreUserActivity {

	@BindView(id = R.id.tv_priceinfo_money1)
	private TextView balanceText;
	@BindView(id = R.id.tv_priceinfo_money2)
	private TextView drawMoneyText;
	@BindView(id = R.id.lin_priceinfo_deposit,click = true)
	private LinearLayout depositLayout;
	@BindView(id = R.id.lin_priceinfo_persondetails,click = true)
	private LinearLayout personDetailsLayout;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_price_info);
	}

	/**
	 * Only binds the retry buttons; the first load comes from onResume.
	 */
	@Override
	protected void onUserReady() {
		bindRetryClicks();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Navigation is refused with an error dialog when offline, so both panels open their
		// screen only when there is a connection.
		if(!GeneralResponse.isNetworkAvailable(activity)){
			showDialogError("请检查你的网络连接");
		}else{
			switch (v.getId()){
				case R.id.lin_priceinfo_deposit:
					activity.showActivity(ChooseCashWayActivity.class);
					break;
				case R.id.lin_priceinfo_persondetails:
					activity.showActivity(PersonDetailActivity.class);
					break;
				default:
					break;
			}
		}
	}

	private void loadPrice() {
		ApiRequestHelper<PriceResponse> requestHelper = new ApiRequestHelper<>();
		PriceRequest request = new PriceRequest();
		request.setType("getVipMoney");
		requestHelper.queryForLoading(request, PriceResponse.class, new ResponseCallback<PriceResponse>() {
			@Override
			public void onResponse(PriceResponse response) {
				// Both amounts pass through MoneyUtils.format2 before they are shown.
				if (PriceResponse.isSuccess(response)) {
					activityEmpty.hidden();
					balanceText.setText(MoneyUtils.format2(response.getData().getBalance()));
					drawMoneyText.setText(MoneyUtils.format2(response.getData().getVip_draw_money()));

				} else {
					// A failure with no connection shows the network panel. Otherwise it is
					// treated as a login problem, shown with a toast and the error panel.
					if(GeneralResponse.isNetworkAvailable(activity)==false){
						activityEmpty.lin_internet_show();
					}else{
                        showToast("请先登录！");
						activityEmpty.lin_error_show();
					}


				}

			}
		});

	}

	/**
	 * Reloads on every resume, including after returning from ChooseCashWayActivity or
	 * PersonDetailActivity, so changed amounts appear.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadPrice();
	}

	private void bindRetryClicks() {
		activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadPrice();
			}
		});
		activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadPrice();
			}
		});
	}
}
