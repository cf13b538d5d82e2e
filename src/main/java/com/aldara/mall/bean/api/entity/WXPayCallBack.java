package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 微信支付完成后的订单信息
 */
public class WXPayCallBack implements Serializable {

	private static final long serialVersionUID = 1L;

	private String order_no;
	private String price;

	public String getOrder_no() {
		return order_no;
	}

	public String getPrice() {
		return price;
	}
}
