package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 支付方式选项：type 为 cxk/xyk/wx/alipay/allinpay 等
 */
public class PayTypeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
