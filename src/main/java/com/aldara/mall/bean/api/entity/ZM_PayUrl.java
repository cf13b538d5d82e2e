package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 支付宝代扣签约：isSign 为 "true" 时已签约，否则打开 appUrl 签约
 */
public class ZM_PayUrl implements Serializable {

	private static final long serialVersionUID = 1L;

	private String isSign;
	private String appUrl;

	public String getIsSign() {
		return isSign;
	}

	public String getAppUrl() {
		return appUrl;
	}
}
