package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 扫码支付的二维码内容
 */
public class PayQRCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}
}
