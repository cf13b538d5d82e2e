package com.aldara.mall.bean.api.request;

/**
 * 删除收货地址（旧接口）
 */
public class DeleteAddressRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private int addressid;

	public DeleteAddressRequest() {
		setServerUrl("http://api.shop.example/products/del_address");
	}

	public void setAddressid(int addressid) {
		this.addressid = addressid;
	}
}
