package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商品规格：规格名（颜色、容量…）和可选的值
 */
public class Spec implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<String> values;

	public String getName() {
		return name;
	}

	public List<String> getValues() {
		return values;
	}
}
