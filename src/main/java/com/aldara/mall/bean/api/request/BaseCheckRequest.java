package com.aldara.mall.bean.api.request;

/**
 * 预约前的用户校验（旧接口）
 */
public class BaseCheckRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private String username;

	public BaseCheckRequest() {
		setServerUrl("http://api.shop.example/bespeak/check");
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
