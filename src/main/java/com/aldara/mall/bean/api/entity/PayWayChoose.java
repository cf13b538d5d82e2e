package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 可用的支付方式：name 为支付方式代码，title 为显示名
 */
public class PayWayChoose implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String title;

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}
}
