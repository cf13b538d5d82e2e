package com.aldara.mall.bean.api.request;

/**
 * 确认收货（旧接口）
 */
public class EnsureGoodsRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private int orderId;

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
