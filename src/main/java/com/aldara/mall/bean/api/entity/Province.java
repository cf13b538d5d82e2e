package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 省、市或区县
 */
public class Province implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
