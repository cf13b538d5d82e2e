package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 门店热门商品
 */
public class StoreHotBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ReMenBean> list;

	public List<ReMenBean> getList() {
		return list;
	}
}
