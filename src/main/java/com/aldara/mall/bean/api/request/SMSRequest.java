package com.aldara.mall.bean.api.request;

/**
 * 获取验情短信
 */
public class SMSRequest extends MyRequest{

	private String mobile;
	
	public SMSRequest(){
		setServerUrl("http://api.shop.example/quote/sendmsg");
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
}
