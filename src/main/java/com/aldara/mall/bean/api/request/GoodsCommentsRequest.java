package com.aldara.mall.bean.api.request;

/**
 * 商品评论列表（旧接口）
 */
public class GoodsCommentsRequest extends MyRequestList {

	private static final long serialVersionUID = 1L;

	public GoodsCommentsRequest() {
		setServerUrl("http://api.shop.example/products/comments");
	}

	private int goodsId;

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
}
