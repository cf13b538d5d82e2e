package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 门店可选的机型
 */
public class StoreModelItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String good_name;

	public String getId() {
		return id;
	}

	public String getGood_name() {
		return good_name;
	}
}
