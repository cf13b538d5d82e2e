package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 充值订单
 */
public class TopUp_Order implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rechargeno;

	public String getRechargeno() {
		return rechargeno;
	}
}
