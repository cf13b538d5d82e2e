package com.aldara.mall.bean.api.request;

/**
 * 通讯录列表
 * @ClassName: PhoneNumberInfoRequest.java
 */
public class PhoneNumberInfoRequest extends MyRequest{
	public String mobile;
	public String realname;
	private String lists;
	
	public PhoneNumberInfoRequest(){
		setServerUrl("http://api.shop.example/quote/maillist");
	}

	public String getLists() {
		return lists;
	}

	public String getMobile() {
		return mobile;
	}

	public String getRealname() {
		return realname;
	}

	public void setLists(String lists) {
		this.lists = lists;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}
	
	
	
}
