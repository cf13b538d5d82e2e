package com.aldara.mall.bean.api.request;

/**
 * 支付宝登录（base/registerOrLogin）
 */
public class AlipayLoginRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private String openId;
	private String orderNo;

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
