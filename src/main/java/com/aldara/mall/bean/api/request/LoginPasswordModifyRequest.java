package com.aldara.mall.bean.api.request;

/**
 * 修改登录密码（旧接口），密码由调用方 MD5 后传入
 */
public class LoginPasswordModifyRequest extends MyRequest {

	private static final long serialVersionUID = 1L;
	public LoginPasswordModifyRequest() {
		setServerUrl("https://api.mall.example/mobile/modifyPassword.do");
	}

	private String category;
	private String newPassword;
	private String oldPassword;

	public void setCategory(String category) {
		this.category = category;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}
}
