package com.aldara.mall.bean.api.request;

import com.jalrator.lib.util.EncodeUtil;

/**
 * 修改登录密码（updateuserpassword），密码编码后发送
 */
public class UpdatePwRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private String new_password;
	private String old_password;

	public void setNew_password(String new_password) {
		this.new_password = EncodeUtil.encode(new_password);
	}

	public void setOld_password(String old_password) {
		this.old_password = EncodeUtil.encode(old_password);
	}
}
