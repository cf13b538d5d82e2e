package com.aldara.mall.bean.api.request;

/**
 * 商品价格（product/getGoodsPrice）
 */
public class GoodsPriceRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private String goodsId;
	private String payType;

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
}
