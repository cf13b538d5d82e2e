package com.aldara.mall.bean.api.request;

/**
 * 芝麻信用回调验签（zima/decryptAndVerifySign、zhimaAuthCallBack）
 */
public class ZMRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private String flag;
	private String params;
	private String sign;

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
