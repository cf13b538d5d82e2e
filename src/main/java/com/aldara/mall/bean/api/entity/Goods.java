/*
 * Summarises one product with an int goods_id and string goods_name, day_price and img. The
 * accessors store and return these values unchanged.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class Goods implements Serializable{
	private int goods_id;
	private String goods_name;
	/**
	 * day_price is text, so it keeps whatever formatting it was given and is never parsed.
	 */
	private String day_price;
	private String img;
	public String getDay_price() {
		return day_price;
	}
	public int getGoods_id() {
		return goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public String getImg() {
		return img;
	}
	public void setDay_price(String day_price) {
		this.day_price = day_price;
	}
	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public void setImg(String img) {
		this.img = img;
	}
	
}
