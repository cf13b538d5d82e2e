package com.aldara.mall.bean.api.request;

/**
 * 余额明细（getVipMoneyHistory）
 */
public class PersonDetailsRequest extends MyRequestList {

	private static final long serialVersionUID = 1L;

	private String day_before;

	public void setDay_before(String day_before) {
		this.day_before = day_before;
	}
}
