package com.aldara.mall.bean.api.request;

/**
 * 提现（cash）
 */
public class DepositRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private String money;
	private String rand;

	public void setMoney(String money) {
		this.money = money;
	}

	public void setRand(String rand) {
		this.rand = rand;
	}
}
