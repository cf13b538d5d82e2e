package com.aldara.mall.bean.api.request;

/**
 * 取消订单（旧接口）
 */
public class CancelOrderRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private int orderId;

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
