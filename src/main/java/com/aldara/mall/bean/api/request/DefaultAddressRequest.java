package com.aldara.mall.bean.api.request;

/**
 * 设为默认收货地址（旧接口）
 */
public class DefaultAddressRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private String accessToken;

	public DefaultAddressRequest() {
		setServerUrl("http://api.shop.example/products/default_address");
	}
	private int addressid;

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAddressid(int addressid) {
		this.addressid = addressid;
	}
}
