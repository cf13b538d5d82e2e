package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 回收订单的一条状态或报价记录
 */
public class ReclaimState implements Serializable {

	private static final long serialVersionUID = 1L;

	private String state_value;
	private String price;
	private String create_time;

	public String getState_value() {
		return state_value;
	}

	public String getPrice() {
		return price;
	}

	public String getCreate_time() {
		return create_time;
	}
}
