package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 产品中心的商品列表
 */
public class ProductCenter implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ListBean> list;

	public List<ListBean> getList() {
		return list;
	}

	/**
	 * 一件商品：good_sign 含 D/A/B 时显示对应角标
	 */
	public static class ListBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String product_name;
		private String mon_price;
		private String sale_num;
		private String image_attr;
		private String good_sign;

		public String getId() {
			return id;
		}

		public String getProduct_name() {
			return product_name;
		}

		public String getMon_price() {
			return mon_price;
		}

		public String getSale_num() {
			return sale_num;
		}

		public String getImage_attr() {
			return image_attr;
		}

		public String getGood_sign() {
			return good_sign;
		}
	}
}
