package com.aldara.mall.bean.api.request;

//--------预约抢机第二页-----------//
public class Yuyue2Request extends MyRequest{

	private String mobile;

	public Yuyue2Request(){
		setServerUrl("http://api.shop.example/bespeak/rank");
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	
}
