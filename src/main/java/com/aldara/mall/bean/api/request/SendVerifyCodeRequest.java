package com.aldara.mall.bean.api.request;

/**
 * 短信验证码的发送与校验（base/sendMessage、checkRand；旧接口发送 category）
 */
public class SendVerifyCodeRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private String x;
	private String y;
	private String check_code;
	private String rand;
	private String category;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setX(String x) {
		this.x = x;
	}

	public void setY(String y) {
		this.y = y;
	}

	public void setCheck_code(String check_code) {
		this.check_code = check_code;
	}

	public void setRand(String rand) {
		this.rand = rand;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
