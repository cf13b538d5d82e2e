/*
 * Lists the payment methods for one recharge order and starts payment for the chosen one. The
 * recharge number arrives under default-data. initWidget builds the adapter, fetches the methods
 * with a PayWayRequest of type pay and binds the click handler. The tapped row's paymentid picks
 * the branch in handlePayment. A finished payment call opens TopUpResultsActivity with the
 * recharge number and a result of 0 or 1.
 */
package com.aldara.mall.ui.wallet;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.PayWay;
import com.aldara.mall.bean.api.request.PayWayRequest;
import com.aldara.mall.bean.api.response.PayWayResponse;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.PaymentApi;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.ui.core.CoreActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class PayWaySeclectActivity extends CoreActivity {

	@BindData(key = "default-data")
	String rechargeno;

	PayWayListAdapter adapter;

	@BindView(id = R.id.list_pay_way)
	ListView list_pay_way;

	public void loadPayWays() {

		ApiRequestHelper<PayWayResponse> client = new ApiRequestHelper<PayWayResponse>();
        PayWayRequest request = new PayWayRequest();
        request.setType("pay");

		client.queryList(adapter,
                request,
                PayWayResponse.class,
				new ResponseCallback<PayWayResponse>() {

					@Override
					public void onResponse(PayWayResponse response) {
						adapter.setData(response.getData());
					}
				});
	}

	@Override
	public void initWidget() {
		super.initWidget();

		adapter = new PayWayListAdapter(this);
		list_pay_way.setAdapter(adapter);
		loadPayWays();

		list_pay_way.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Position i is used directly as the adapter index; unlike the message list, no
				// offset is applied.
				Log.i("========", i + "  "+((PayWay) adapter.getItemAt(i)).getPaymentid());
				int payType = ((PayWay) adapter.getItemAt(i)).getPaymentid();

				// An empty recharge number stops payment and shows a toast instead.
				if (!rechargeno.equals("")) {
					handlePayment(payType, rechargeno);
				} else {
					showToast("充值异常");
				}
			}

		});
	}

    private void handlePayment(int payType, String rechargeNo) {
        // Only paymentid 6 leads to a payment call. Ids 9 and 10 show a not-yet-available toast,
        // and any other id does nothing.
        if (payType == 6) {
            new PaymentApi(this).pay(rechargeNo, payType, new ResponseCallback<GeneralResponse>() {
                @Override
                public void onResponse(GeneralResponse apiResult) {
                    // status stays 0 unless the reply is a success, so a failed pay call opens the
                    // result page with result 0 and its retry button.
                    int status = 0;
                    if (GeneralResponse.isSuccess(apiResult)) {
                        status = 1;
                    }
                    openResultPage(status);
                }
            });
        } else if (payType == 9) {
            showToast("暂未开通，敬请期待");
        } else if (payType == 10) {
            showToast("暂未开通，敬请期待");
        }
    }

    private void openResultPage(int status) {
        Bundle b = new Bundle();
        // Uses the field rechargeno, which holds the same value that initWidget passed to
        // handlePayment as rechargeNo.
        b.putString("rechargeno", rechargeno);
        b.putInt("result", status);
        showActivity(TopUpResultsActivity.class, b);
    }

    @Override
	public void setRootView() {
		setContentView(R.layout.ac_pay_way_select);
	}

}
