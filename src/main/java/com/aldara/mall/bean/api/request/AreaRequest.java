package com.aldara.mall.bean.api.request;

/**
 * 下级地区列表（旧接口）
 */
public class AreaRequest extends MyRequestList {

	private static final long serialVersionUID = 1L;

	private int parentid;

	public AreaRequest() {
		setServerUrl("http://api.shop.example/products/area_list");
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}
}
