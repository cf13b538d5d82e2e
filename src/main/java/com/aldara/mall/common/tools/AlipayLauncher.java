package com.aldara.mall.common.tools;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.aldara.mall.bean.api.request.DepositRequest;
import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

/** Withdraws balance (the same cash request as the bank-card path) and hands alipays:// links to the Alipay app. */
public class AlipayLauncher {

	private CustomActivity activity;

	public AlipayLauncher(CustomActivity activity) {
		this.activity = activity;
	}

	public void deposit(String amount, final ResponseCallback<GeneralResponse> callback) {
		DepositRequest request = new DepositRequest();
		request.setType("cash");
		request.setMoney(amount);
		new ApiRequestHelper<GeneralResponse>().updateForLoading(request, new ResponseCallback<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse response) {
				if (!GeneralResponse.isSuccess(response)) {
					activity.showDialog(response);
				}
				callback.onResponse(response);
			}
		});
	}

	public void open(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "请先安装支付宝", Toast.LENGTH_SHORT).show();
		}
	}
}
