package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 芝麻信用授权页地址
 */
public class ShouQuan2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}
}
