package com.aldara.mall.bean.api.request;

/**
 * 订单列表（旧接口）
 */
public class OrderRequest extends MyRequestList {

	private static final long serialVersionUID = 1L;

	private String category;

	public void setCategory(String category) {
		this.category = category;
	}
}
