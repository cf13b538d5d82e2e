package com.aldara.mall.bean.api.request;

/**
 * 修改个人资料（updateuser）
 */
public class MyinfoUpdateRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private String nickname;
	private String realname;
	private int sex;
	private String birthday;
	private String area;
	private String address;
	private String phone;
	private String heard_img_url;

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setHeard_img_url(String heard_img_url) {
		this.heard_img_url = heard_img_url;
	}
}
