package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 手机规格筛选项（颜色、内存或机型）：id 为空串时表示全部
 */
public class PhoneColorBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
