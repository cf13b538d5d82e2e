package com.aldara.mall.bean.api.request;

import com.jalrator.lib.util.EncodeUtil;

/**
 * 第三方账号绑定、解绑与查询（base/addthirdlogin、addthirdloginApp、relievethirdlogin、thirdloginQuery）
 */
public class AccountRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private String third_login_account;
	private String third_login_type;
	private String mobile;
	private String vip_id;
	private String bind_type;
	private String login_password;
	private String rand;
	private String address;
	private String nick_name;
	private String sex;
	private String heard_img_url;

	public void setThird_login_account(String third_login_account) {
		this.third_login_account = third_login_account;
	}

	public void setThird_login_type(String third_login_type) {
		this.third_login_type = third_login_type;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setVip_id(String vip_id) {
		this.vip_id = vip_id;
	}

	public void setBind_type(String bind_type) {
		this.bind_type = bind_type;
	}

	public void setLogin_password(String login_password) {
		this.login_password = EncodeUtil.encode(login_password);
	}

	public void setRand(String rand) {
		this.rand = rand;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setHeard_img_url(String heard_img_url) {
		this.heard_img_url = heard_img_url;
	}
}
