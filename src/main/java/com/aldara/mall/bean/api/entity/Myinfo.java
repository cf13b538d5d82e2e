package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 个人资料：未填写的项为空串
 */
public class Myinfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String phone;
	private String area_id;
	private String area_name;
	private String heard_img_url;
	private String nickname;
	private String realname;
	private String sex;
	private String birthday;
	private String address;

	public String getPhone() {
		return phone;
	}

	public String getArea_id() {
		return area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public String getHeard_img_url() {
		return heard_img_url;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRealname() {
		return realname;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getAddress() {
		return address;
	}
}
