package com.aldara.mall.bean.api.request;

//修改地址//
public class UpadtaAddressrequest extends MyRequest {

	private int addressid;
	private String area_id;
	private String mobile;
	private String address;
	private String accept_name;
	private String zip;

	public UpadtaAddressrequest() {
		setServerUrl("http://api.shop.example/products/edit_address");
	}

	public String getAccept_name() {
		return accept_name;
	}

	public String getAddress() {
		return address;
	}

	public int getAddressid() {
		return addressid;
	}

	public String getArea_id() {
		return area_id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getZip() {
		return zip;
	}

	public void setAccept_name(String accept_name) {
		this.accept_name = accept_name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddressid(int addressid) {
		this.addressid = addressid;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}
	
	
}
