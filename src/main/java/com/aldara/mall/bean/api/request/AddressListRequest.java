package com.aldara.mall.bean.api.request;

/**
 * 收货地址列表（旧接口）
 */
public class AddressListRequest extends MyRequestList {

	private static final long serialVersionUID = 1L;

	public AddressListRequest() {
		setServerUrl("http://api.shop.example/products/address_list");
	}
}
