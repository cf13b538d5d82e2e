package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表
 */
public class Myorder implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Order> orderList;

	public List<Order> getOrderList() {
		return orderList;
	}
}
