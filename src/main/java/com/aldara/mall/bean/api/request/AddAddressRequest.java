package com.aldara.mall.bean.api.request;

/**
 * 新增收货地址（旧接口）
 */
public class AddAddressRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private int area_id;
	private String accept_name;
	private String address;
	private String zip;
	private String mobile;

	public AddAddressRequest() {
		setServerUrl("http://api.shop.example/products/add_address");
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

	public void setAccept_name(String accept_name) {
		this.accept_name = accept_name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
