package com.aldara.mall.bean.api.request;

/**
 * 订单支付（旧接口）
 */
public class OrderPayRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private int orderId;

	public OrderPayRequest() {
		setServerUrl("http://api.shop.example/Alipay/getAPPSign");
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
