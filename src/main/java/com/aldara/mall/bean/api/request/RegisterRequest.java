/*
 * Gathers the registration form: mobile number, avatar and invitation codes, the text-message
 * code, nickname and passwords. The constructor targets the shared endpoint. Only the login
 * password is transformed on the way in, by EncodeUtil.encode in its setter; every other field
 * keeps the string passed to it.
 */
package com.aldara.mall.bean.api.request;

import com.jalrator.lib.util.EncodeUtil;

public class RegisterRequest extends MyRequest {

	/**
	 * If instances are serialized, changing this value stops forms serialized earlier from loading
	 * into this class.
	 */
	private static final long serialVersionUID = 1L;
	private String mobile;
	private String heard_img_url; // 头像
	private String join_invite_code; // 邀请码参与人
	private String promoter_code; // 上级推广员编号
	private String invitationCode; // 机会邀请码
	private String login_password;
	private String rand; // 短信验证码
	private String nick_name;
	private String password;

	public RegisterRequest() {
		setServerUrl("https://api.mall.example/mobile/interface.do?");
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHeard_img_url() {
		return heard_img_url;
	}

	public void setHeard_img_url(String heard_img_url) {
		this.heard_img_url = heard_img_url;
	}

	public String getJoin_invite_code() {
		return join_invite_code;
	}

	public void setJoin_invite_code(String join_invite_code) {
		this.join_invite_code = join_invite_code;
	}

	public String getPromoter_code() {
		return promoter_code;
	}

	public void setPromoter_code(String promoter_code) {
		this.promoter_code = promoter_code;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	/**
	 * Returns the encoded value, not the text that was passed in. Passing this result back into
	 * setLogin_password would encode it a second time.
	 */
	public String getLogin_password() {
		return login_password;
	}

	// the password is stored only in encoded form
	public void setLogin_password(String login_password) {
		this.login_password = EncodeUtil.encode(login_password);
	}

	public String getRand() {
		return rand;
	}

	public void setRand(String rand) {
		this.rand = rand;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * Stored as given, without EncodeUtil; only login_password goes through encoding.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
}
