package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 所选规格的价格
 */
public class Specification implements Serializable {

	private static final long serialVersionUID = 1L;

	private ProductinfoBean productinfo;
	private int pay_way_id;
	private String discount;

	public ProductinfoBean getProductinfo() {
		return productinfo;
	}

	public int getPay_way_id() {
		return pay_way_id;
	}

	public String getDiscount() {
		return discount;
	}

	/**
	 * 规格对应的商品与价格
	 */
	public static class ProductinfoBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String foregift_price;
		private String free_price;
		private String rent_price;
		private int products_id;

		public String getForegift_price() {
			return foregift_price;
		}

		public String getFree_price() {
			return free_price;
		}

		public String getRent_price() {
			return rent_price;
		}

		public int getProducts_id() {
			return products_id;
		}
	}
}
