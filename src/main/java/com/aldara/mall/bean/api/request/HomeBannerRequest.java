package com.aldara.mall.bean.api.request;

/**
 * 首页轮播图（旧接口）
 */
public class HomeBannerRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	public HomeBannerRequest() {
		setServerUrl("http://api.shop.example/products/banner_list");
	}
}
