package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 充值支付方式
 */
public class PayWay implements Serializable {

	private static final long serialVersionUID = 1L;

	private int paymentid;

	public int getPaymentid() {
		return paymentid;
	}
}
