package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一类手机规格：id 为 1 颜色、2 内存、123 机型
 */
public class PhoneListItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private List<PhoneColorBean> list;

	public String getId() {
		return id;
	}

	public List<PhoneColorBean> getList() {
		return list;
	}
}
