package com.aldara.mall.common.tools;

import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

/** Pays a recharge order by its pay way id; way 6 is Alipay through the SDK. */
public class PaymentApi {

	private CustomActivity activity;

	public PaymentApi(CustomActivity activity) {
		this.activity = activity;
	}

	public void pay(String rechargeNo, int payWay, ResponseCallback<GeneralResponse> callback) {
		if (payWay == 6) {
			new AlipaySdkPayTool(activity).payByType(rechargeNo, "getRechargePayUrl", callback);
		}
	}
}
