package com.aldara.mall.bean.api.request;

/**
 * 找回登录密码（旧接口），验证码经 setCode 发送
 */
public class RetrievePasswordRequest extends MyRequest {

	private static final long serialVersionUID = 1L;
	public RetrievePasswordRequest() {
		setServerUrl("https://api.mall.example/mobile/retrievePassword.do");
	}

	private String mobile;
	private String password;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
