package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 一条推广记录
 */
public class PromoteItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private String num;
	private String status;
	private String promoter_code;

	public String getMobile() {
		return mobile;
	}

	public String getNum() {
		return num;
	}

	public String getStatus() {
		return status;
	}

	public String getPromoter_code() {
		return promoter_code;
	}
}
