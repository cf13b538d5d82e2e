/*
 * Holds a product summary as ten string fields: goods_id and productid, rentnum, rent_price, img,
 * hot, neww, gname, capacity and color. Even ids and counts are strings, so nothing is parsed
 * here, and a null value reads back as null.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class HomeGoods implements Serializable{
	private String productid;
	private String gname;
	/**
	 * rentnum and rent_price are text, so sorting or summing them needs conversion first.
	 */
	private String rentnum;
	private String rent_price;
	private String img;
	/**
	 * hot and neww are stored as strings, and this class does not restrict them to any set of
	 * allowed values.
	 */
	private String hot;
	private String neww;
	private String goods_id;
	private String capacity;
	private String color;
	public String getCapacity() {
		return capacity;
	}
	public String getColor() {
		return color;
	}
	public String getGname() {
		return gname;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public String getHot() {
		return hot;
	}
	public String getImg() {
		return img;
	}
	public String getNeww() {
		return neww;
	}
	public String getProductid() {
		return productid;
	}
	public String getRent_price() {
		return rent_price;
	}
	public String getRentnum() {
		return rentnum;
	}
	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setGname(String gname) {
		this.gname = gname;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public void setHot(String hot) {
		this.hot = hot;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setNeww(String neww) {
		this.neww = neww;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public void setRent_price(String rent_price) {
		this.rent_price = rent_price;
	}
	public void setRentnum(String rentnum) {
		this.rentnum = rentnum;
	}
	
}
