package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 商品的一个规格值：specification 为 1 颜色、2 内存
 */
public class SPE_VALUEJSON implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String specification;

	public String getId() {
		return id;
	}

	public String getSpecification() {
		return specification;
	}
}
