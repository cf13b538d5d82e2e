package com.aldara.mall.bean.api.entity;

/**
 * 收支明细: one line of the balance statement (desc, in, out, balance after, time).
 */
public class PaymentDetails extends P_D {

	private static final long serialVersionUID = 1L;
}
