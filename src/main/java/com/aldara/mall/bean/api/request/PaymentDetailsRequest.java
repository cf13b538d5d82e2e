package com.aldara.mall.bean.api.request;

/**
 * 收支明细（旧接口）
 */
public class PaymentDetailsRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	public PaymentDetailsRequest() {
		setServerUrl("http://api.shop.example/order/payment_details");
	}
}
