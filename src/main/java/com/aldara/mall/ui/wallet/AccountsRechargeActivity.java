/*
 * Collects a top-up amount and turns it into a recharge order. Clicking bt_rec_way sends the typed
 * amount as a TopUp_OrderRequest through remote. On a successful reply, the recharge number is
 * passed as the default-data extra to PayWaySeclectActivity, which lets the user pick how to pay
 * it.
 */
package com.aldara.mall.ui.wallet;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.TopUp_OrderRequest;
import com.aldara.mall.bean.api.response.TopUp_OrderResponse;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.view.EditInputFilter;
import com.aldara.mall.ui.core.CoreActivity;
import com.jalrator.lib.util.StringUtils;

import org.kymjs.kjframe.ui.BindView;

public class AccountsRechargeActivity extends CoreActivity {

	@BindView(id = R.id.et_rec_money)
	EditText et_rec_money;

	@BindView(id = R.id.bt_rec_way, click = true)
	Button bt_rec_way;

	String rechargeno;

	@Override
	public void initWidget() {
		super.initWidget();
		// setFilters replaces any filters defined in the layout, so EditInputFilter is the only
		// filter on the amount field.
		InputFilter[] filters = { new EditInputFilter() };
		et_rec_money.setFilters(filters);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.ac_accounts_recharge);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_rec_way:
			String _money = et_rec_money.getText().toString();
			// Only emptiness is checked here; the amount is sent as the text string, not parsed
			// into a number.
			if (StringUtils.isEmpty(_money)) {
				showToast("请输入充值金额!");
			} else {
				requestRecharge(_money);
			}
			break;

		default:
			break;
		}
	}

	private void requestRecharge(String money) {

		TopUp_OrderRequest request = new TopUp_OrderRequest();

		request.setMoney(money);

		remote.query(request, TopUp_OrderResponse.class,
				new ResponseCallback<TopUp_OrderResponse>() {

					@Override
					public void onResponse(TopUp_OrderResponse response) {
						if (TopUp_OrderResponse.isSuccess(response)) {

							// The recharge number is kept in the field as well as passed on; on
							// failure, showToast receives the whole response.
							rechargeno = response.getData().getRechargeno();
							Bundle extras = new Bundle();
							extras.putString("default-data", rechargeno);
							showActivity(PayWaySeclectActivity.class, extras);

						} else {
							showToast(response);
						}
					}
				});

	}

}
