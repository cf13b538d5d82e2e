package com.aldara.mall.bean.api.request;

/**
 * 商品详情（product/getGoodsByGoodsId）
 */
public class GetGoodsDetailsRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private String id;

	public void setId(String id) {
		this.id = id;
	}
}
