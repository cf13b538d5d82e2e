package com.aldara.mall.bean.api.request;

/**
 * 订单支付（旧接口）
 */
public class OrderPayRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private int orderId;

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
