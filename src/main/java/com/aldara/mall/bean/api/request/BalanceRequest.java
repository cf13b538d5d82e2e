package com.aldara.mall.bean.api.request;

/**
 * 账户余额（旧接口）
 */
public class BalanceRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	public BalanceRequest() {
		setType("getVipMoney");
	}
}
