package com.aldara.mall.bean.api.request;

/**
 * 商品详情（旧接口）
 */
public class GoodsDetailsRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	public GoodsDetailsRequest() {
		setServerUrl("http://api.shop.example/products/details");
	}

	private int goods_id;

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}
}
