package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 微信授权登录的凭证
 */
public class WXLogin implements Serializable {

	private static final long serialVersionUID = 1L;

	private String openid;
	private String access_token;

	public String getOpenid() {
		return openid;
	}

	public String getAccess_token() {
		return access_token;
	}
}
