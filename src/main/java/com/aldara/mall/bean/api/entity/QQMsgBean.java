package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * QQ 用户资料
 */
public class QQMsgBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nickname;
	private String gender;
	private String province;
	private String city;
	private String figureurl_qq_2;

	public String getNickname() {
		return nickname;
	}

	public String getGender() {
		return gender;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getFigureurl_qq_2() {
		return figureurl_qq_2;
	}
}
