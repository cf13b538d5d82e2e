package com.aldara.mall.bean.api.request;

/**
 * 短信验证码登录（旧接口），验证码经 setCode 发送
 */
public class CodeToLoginRequest extends MyRequest {

	private static final long serialVersionUID = 1L;
	public CodeToLoginRequest() {
		setServerUrl("https://api.mall.example/mobile/codeLogin.do");
	}

	private String username;
	private String deviceId;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
