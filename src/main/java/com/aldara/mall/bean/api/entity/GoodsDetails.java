/*
 * Gathers the details of one product: goods_id, defmonths and isfreepay as ints, the default
 * prices and discount as strings, lists of images, months and Spec entries, and descriptive text.
 * Every list getter returns the stored reference itself, so a caller that changes a returned list
 * also changes this object's list.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsDetails implements Serializable{
	private int goods_id;
	private int defmonths;
	/**
	 * The default prices and discount are text, unlike the BigDecimal amounts in GoodsArray, so
	 * any arithmetic on them needs parsing first.
	 */
	private String default_rent_price;// 默认租金
	private String default_foregift_price;// 默认押金
	private String default_free_price;// 默认买断
	private String discount;// 折扣
	private String name;
	private List<String> img;
	/**
	 * months holds strings while defmonths is an int, so matching the default against the list
	 * needs a conversion.
	 */
	private List<String> months;
	private List<Spec> spec;
	private String description;
	private String goods_name;
	private String thumb_img;
	/**
	 * isfreepay is an int, so it reads 0 when it has never been set.
	 */
	private int isfreepay;
	public String getDefault_foregift_price() {
		return default_foregift_price;
	}
	public String getDefault_free_price() {
		return default_free_price;
	}
	public String getDefault_rent_price() {
		return default_rent_price;
	}
	public int getDefmonths() {
		return defmonths;
	}
	public String getDescription() {
		return description;
	}
	public String getDiscount() {
		return discount;
	}
	public int getGoods_id() {
		return goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public List<String> getImg() {
		return img;
	}
	public int getIsfreepay() {
		return isfreepay;
	}
	public List<String> getMonths() {
		return months;
	}
	public String getName() {
		return name;
	}
	public List<Spec> getSpec() {
		return spec;
	}
	public String getThumb_img() {
		return thumb_img;
	}
	public String getValues() {
		return values;
	}
	public void setDefault_foregift_price(String default_foregift_price) {
		this.default_foregift_price = default_foregift_price;
	}
	public void setDefault_free_price(String default_free_price) {
		this.default_free_price = default_free_price;
	}
	public void setDefault_rent_price(String default_rent_price) {
		this.default_rent_price = default_rent_price;
	}
	public void setDefmonths(int defmonths) {
		this.defmonths = defmonths;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public void setImg(List<String> img) {
		this.img = img;
	}
	public void setIsfreepay(int isfreepay) {
		this.isfreepay = isfreepay;
	}
	public void setMonths(List<String> months) {
		this.months = months;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSpec(List<Spec> spec) {
		this.spec = spec;
	}
	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}
	public void setValues(String values) {
		this.values = values;
	}
	/**
	 * values is declared after the accessors that use it; Java allows this because field order
	 * does not limit access from methods.
	 */
	private String values;
}
