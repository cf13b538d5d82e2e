package com.aldara.mall.bean.api.request;

/**
 * 按是否免押计算租金（旧接口）
 */
public class IsfreeRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	public IsfreeRequest() {
		setServerUrl("http://api.shop.example/products/isfree");
	}

	private int products_id;
	private int isfree;
	private String discount;
	private int pay_way_id;
	private int month;

	public void setProducts_id(int products_id) {
		this.products_id = products_id;
	}

	public void setIsfree(int isfree) {
		this.isfree = isfree;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setPay_way_id(int pay_way_id) {
		this.pay_way_id = pay_way_id;
	}

	public void setMonth(int month) {
		this.month = month;
	}
}
