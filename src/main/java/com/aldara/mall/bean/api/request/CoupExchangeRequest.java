package com.aldara.mall.bean.api.request;

/**
 * 兑换优惠券（旧接口）
 */
public class CoupExchangeRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	public CoupExchangeRequest() {
		setServerUrl("http://api.shop.example/products/propexchange");
	}

	private String accessNumber;

	public void setAccessNumber(String accessNumber) {
		this.accessNumber = accessNumber;
	}
}
