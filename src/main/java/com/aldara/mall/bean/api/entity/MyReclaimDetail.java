package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 回收订单：订单列表的一项与订单详情共用；state 为 wait_confirm/wait_recycle 时可取消
 */
public class MyReclaimDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String[] attr_value;
	private String state_value;
	private String create_time;
	private String order_id;
	private String goods_image;
	private String goods_name;
	private String service_time;
	private String address;
	private String amount;
	private String confirm_money;
	private String pre_amount;
	private String state;
	private String coupon_money;
	private String coupon_name;

	public String[] getAttr_value() {
		return attr_value;
	}

	public String getState_value() {
		return state_value;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getService_time() {
		return service_time;
	}

	public String getAddress() {
		return address;
	}

	public String getAmount() {
		return amount;
	}

	public String getConfirm_money() {
		return confirm_money;
	}

	public void setConfirm_money(String confirm_money) {
		this.confirm_money = confirm_money;
	}

	public String getPre_amount() {
		return pre_amount;
	}

	public String getState() {
		return state;
	}

	public String getCoupon_money() {
		return coupon_money;
	}

	public String getCoupon_name() {
		return coupon_name;
	}
}
