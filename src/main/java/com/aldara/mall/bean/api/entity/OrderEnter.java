/*
 * Pairs the text order_no with the int orderid; until set, orderid reads 0 and order_no reads
 * null.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class OrderEnter implements Serializable{
	private String order_no;
	private int orderid;
	public String getOrder_no() {
		return order_no;
	}
	public int getOrderid() {
		return orderid;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}
	
	
}
