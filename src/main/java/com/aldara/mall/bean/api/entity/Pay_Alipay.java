package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 支付宝支付参数：url 为订单串，sign 为其签名
 */
public class Pay_Alipay implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String sign;

	public String getUrl() {
		return url;
	}

	public String getSign() {
		return sign;
	}
}
