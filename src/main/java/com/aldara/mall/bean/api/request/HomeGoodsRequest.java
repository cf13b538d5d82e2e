package com.aldara.mall.bean.api.request;

/**
 * 首页商品（旧接口）
 */
public class HomeGoodsRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	public HomeGoodsRequest() {
		setServerUrl("http://api.shop.example/products/goods_list");
	}
}
