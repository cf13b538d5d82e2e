package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 可用的优惠券
 */
public class Poup implements Serializable {

	private static final long serialVersionUID = 1L;
	private String coupon_name;
	private String coupon_enable_end;

	public String getCoupon_name() {
		return coupon_name;
	}

	public String getCoupon_enable_end() {
		return coupon_enable_end;
	}
}
