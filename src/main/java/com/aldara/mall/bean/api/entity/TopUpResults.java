package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 充值结果
 */
public class TopUpResults implements Serializable {

	private static final long serialVersionUID = 1L;

	private String recharge_account;
	private String recharge_status;
	private String recharge_no;
	private String recharge_type;
	private String recharge_pay_type;
	private String recharge_time;
	private String userbalance;

	public String getRecharge_account() {
		return recharge_account;
	}

	public String getRecharge_status() {
		return recharge_status;
	}

	public String getRecharge_no() {
		return recharge_no;
	}

	public String getRecharge_type() {
		return recharge_type;
	}

	public String getRecharge_pay_type() {
		return recharge_pay_type;
	}

	public String getRecharge_time() {
		return recharge_time;
	}

	public String getUserbalance() {
		return userbalance;
	}
}
